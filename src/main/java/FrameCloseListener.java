/*
 * When its frame starts closing, asks the owning applet's browser context to show a page taken
 * from a string table in a target taken from the same table, ignoring any failure, and then
 * disposes the frame. It also brings the frame back to the front each time it loses focus.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

final class FrameCloseListener
    extends WindowAdapter
{
    private final ChatFrame frame;

    FrameCloseListener(ChatFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        try
        {
            // A malformed address or a missing context throws here; the exception is swallowed so
            // dispose always runs.
            ChatFrame.getApplet(frame).getAppletContext().showDocument(new URL(strings[0]), strings[1]);
        }
        catch(Exception exception) { }
        frame.dispose();
    }

    /**
     * Losing focus immediately raises the frame again, keeping it above other windows.
     */
    public void windowDeactivated(WindowEvent evt) { frame.toFront(); }


    private static String[] strings;
    static 
    {
    	// Both entries are built by XORing characters with keys cycling on index mod 5 (57, 62,
    	// 56, 75, 1) and interned.
    	String as[] = new String[2];
        char ac[] = "".toCharArray();
        for(int i = 0; ac.length > i; i++)
        {
            switch(i % 5)
            {
            case 0: ac[i] ^= 57; break;
            case 1: ac[i] ^= 62; break;
            case 2: ac[i] ^= 56; break;
            case 3: ac[i] ^= 75; break;
            default: ac[i] ^= 1; break;
            }
        }

        as[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        for(int j = 0; ac.length > j; j++)
        {
            switch(j % 5)
            {
            case 0: ac[j] ^= 57; break;
            case 1: ac[j] ^= 62; break;
            case 2: ac[j] ^= 56; break;
            case 3: ac[j] ^= 75; break;
            default: ac[j] ^= 1; break;
            }
        }

        as[1] = (new String(ac)).intern();
        strings = as;
    }
}
