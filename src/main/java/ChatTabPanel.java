/*
 * Shows one chat channel as a tab: a scrolling message view fills the panel and an input panel
 * sits along the bottom edge. appendMessage is the entry point for incoming text. It may send
 * alert commands through the shared esChat object, turns the tab red when another tab is showing,
 * and splits text at a separator into two lines. The panel listens to its own resize events and
 * copies its size into esChat, where it raises a layout flag. The hasUnread and hasMention flags
 * are set only by appendMessage and cleared only by resetState.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ChatTabPanel
    extends Panel
    implements ActionListener, ComponentListener
{
    /**
     * Pane that shows this channel's lines; it shares inputPanel with the input row below it.
     */
    public ScrollingTextPane messageView;
    public String channelName;
    public String topic;
    TextArea outputArea;
    InputPanel inputPanel;
    boolean pending;
    /**
     * Set by appendMessage and cleared only by resetState, so it stays true until something calls
     * resetState.
     */
    public boolean hasUnread;
    public boolean hasMention;
    /**
     * Keeps the name given at construction; channelName is public and can be reassigned later.
     */
    String originalName;
    private final esChat chat;

    /**
     * Entries 2 to 5 are read by appendMessage: 2 as the line separator, 3 as the value the alert
     * settings are compared with, and 4 and 5 as text spliced into sent commands.
     */
    private static String[] strings = {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")};

    // strings are stored XOR-masked with a five-value repeating key
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        // XOR is its own inverse, so the same loop masks and unmasks; position i uses key slot i %
        // 5, so index 7 takes the third slot.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 84;
                break;
            case 1:
                key = 77;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 11;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance, so equal decoded strings share one
        // object.
        return new String(chars).intern();
    }

    /**
     * Registers itself as its own component listener so resizes reach componentResized. The input
     * panel is built before the message view because the view is handed that input panel.
     */
    ChatTabPanel(esChat esChat, String name)
    {
        chat = esChat;
        topic = "";
        outputArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        pending = false;
        hasUnread = false;
        hasMention = false;
        addComponentListener(this);
        channelName = name;
        originalName = name;
        setLayout(new BorderLayout());
        setBackground(esChat.backgroundColor);
        inputPanel = new InputPanel(esChat, name);
        inputPanel.textField.setFont(new Font(esChat.fontName, esChat.fontStyle, esChat.fontSize));
        inputPanel.textField.setBackground(esChat.backgroundColor);
        messageView = new ScrollingTextPane(esChat, inputPanel, false);
        outputArea.setFont(new Font(esChat.fontName, esChat.fontStyle, esChat.fontSize));
        outputArea.setBackground(esChat.backgroundColor);
        add(messageView, BorderLayout.CENTER);
        Panel bottomRow = new Panel(new BorderLayout());
        Panel inputRow = new Panel(new BorderLayout());
        inputRow.add(inputPanel, BorderLayout.CENTER);
        bottomRow.add(inputRow, BorderLayout.CENTER);
        add(bottomRow, BorderLayout.SOUTH);
        // Clicks are caught on the view's inner output component, and the listener is given this
        // panel.
        messageView.output.addMouseListener(new TabMouseListener(this));
    }

    /**
     * Gives code outside the class the esChat instance this panel was built with, since the field
     * is private.
     */
    static esChat getChat(ChatTabPanel panel)
    {
        return panel.chat;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
    }

    public void appendMessage(String message)
    {
        if(message.indexOf("") > 0)
        {
            hasUnread = true;
            // When the alert mode equals strings[3], ignoring case, it sends the command prefix, a
            // space, the channel name, strings[5] and the alert text, with 1 as the second
            // argument.
            if(chat.mentionAlert.equalsIgnoreCase(strings[3]))
                chat.send((new StringBuffer()).append(chat.commandPrefix).append(" ").append(channelName).append(strings[5]).append(chat.mentionAlertText).append("").toString(), 1);
            if(chat.mentionAction.equalsIgnoreCase(strings[3]))
            {
                // The action command is sent only when its text is non-empty, even if the mode
                // matches.
                if(chat.mentionActionText.length() > 0)
                    chat.send((new StringBuffer()).append(chat.commandPrefix).append(" ").append(channelName).append(strings[4]).append(chat.mentionActionText).append("").toString(), 1);
            }
            hasMention = true;
        }
        // Only one leading newline is removed; a second one stays in the text.
        if(message.startsWith("\n"))
            message = message.substring(1);
        // highlight this tab when it is not the one showing
        if(chat.mainView.tabs.getCurrent() != this)
            chat.mainView.tabs.setTabColor(chat.mainView.tabs.indexOf(channelName), Color.red);
        // text before the separator goes on its own line
        if(message.indexOf(strings[2]) > -1)
        {
            String head = message.substring(0, message.indexOf(strings[2]));
            messageView.addLine(head);
            // Only the first separator splits the text. The three characters starting at it are
            // dropped, so for "ab", then the separator, then "cd", the lines added are "ab" and
            // "cd".
            message = message.substring(message.indexOf(strings[2]) + 3);
        }
        messageView.addLine(message);
    }

    public void componentHidden(ComponentEvent componentevent)
    {
    }

    public void componentMoved(ComponentEvent componentevent)
    {
    }

    public void componentResized(ComponentEvent componentevent)
    {
        // Stores the new size in shared esChat state and lays out the input row again. It then
        // sets a flag so other code knows the layout changed.
        chat.panelSize = getSize();
        inputPanel.updateLayout();
        chat.layoutChanged = true;
    }

    public void componentShown(ComponentEvent componentevent)
    {
    }

    /**
     * Clears both flags but leaves the tab colour as it is.
     */
    public void resetState()
    {
        hasUnread = false;
        hasMention = false;
    }

}
