import java.awt.Frame;

// the window the chat moves into when the page asks for one
class ChatFrame
    extends Frame
{
    private final esChat applet;

    ChatFrame(esChat applet)
    {
        this.applet = applet;
        add(applet.mainView);
        addWindowListener(new FrameCloseListener(this));
        setSize(applet.getSize());
        setVisible(true);
    }

    static esChat getApplet(ChatFrame frame)
    {
        return frame.applet;
    }
}
