/*
 * Applet that reads its page parameters into fields in init, loads its text templates and two
 * images, then builds the main view with the status tab. It places that view either in its own
 * ChatFrame or in the applet itself. start launches the ticker and a ConnectThread. Reader and
 * listener code then use send to write lines, getText to fill templates, and the tab lookups to
 * find or open tabs by name.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PopupMenu;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

public class esChat
    extends Applet
{
    // settings from the page
    String host;
    String port;
    String nickName;
    String userName;
    String hostName;
    String realName;
    String password;
    String nickPassword;
    String loginMode;
    String encoding;
    String commandPrefix;
    String mentionAlert;
    String mentionAlertText;
    String mentionAction;
    String mentionActionText;
    String closeMessage;
    String defaultCloseMessage;
    String keyMode;
    String typingNotice;
    String fontName;
    int fontStyle;
    int fontSize;
    Color backgroundColor;

    // the connection
    Socket socket;
    BufferedReader reader;
    BufferedWriter writer;
    boolean closing;
    int retries;
    int idleTicks;
    String[] hostList;
    boolean denyList;

    // the view
    TabView mainView;
    StatusTab statusTab;
    Dimension panelSize;
    boolean layoutChanged;
    boolean rankChanged;
    MessageTicker ticker;
    PopupMenu popup;
    Image boxImage;
    Image iconImage;
    private final Properties texts = new Properties();

    public void init()
    {
        // host and closeMessage are read raw, so an absent one is null; the others read through
        // text(), which gives "".
        host = getParameter("host");
        port = text("port");
        nickName = text("nickName");
        userName = text("userName");
        hostName = text("hostName");
        realName = text("realName");
        password = text("password");
        nickPassword = text("nickPassword");
        loginMode = text("loginMode");
        encoding = text("encoding");
        commandPrefix = text("commandPrefix");
        mentionAlert = text("mentionAlert");
        mentionAlertText = text("mentionAlertText");
        mentionAction = text("mentionAction");
        mentionActionText = text("mentionActionText");
        closeMessage = getParameter("closeMessage");
        defaultCloseMessage = text("defaultCloseMessage");
        keyMode = text("keyMode");
        typingNotice = text("typingNotice");
        fontName = text("fontName");
        // A value that does not parse throws NumberFormatException out of init.
        fontStyle = number("fontStyle", Font.PLAIN, 10);
        fontSize = number("fontSize", 12, 10);
        // Read as hex, with white as the default: "ff0000" gives red.
        backgroundColor = new Color(number("backgroundColor", 0xffffff, 16));
        // Any failure here is dropped; with no texts loaded, every getText result is "".
        try
        {
            texts.load(getClass().getResourceAsStream("texts.properties"));
            boxImage = getImage(getClass().getResource("box.png"));
            iconImage = getImage(getClass().getResource("icon.png"));
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(boxImage, 0);
            tracker.addImage(iconImage, 1);
            // Blocks init until both images have loaded or failed.
            tracker.waitForAll();
        }
        catch(Exception exception) { }
        // This is a snapshot of the applet's size at init; input lines take their width from it.
        panelSize = getSize();
        ticker = new MessageTicker(this);
        mainView = new TabView();
        popup = new PopupMenu();
        mainView.tabs.add(popup);
        statusTab = new StatusTab(this);
        // The status tab goes in first, so it becomes index 0, the one TabBar.clear keeps, and the
        // first one shown.
        mainView.tabs.addTab(statusTab);
        if("true".equalsIgnoreCase(getParameter("frame")))
        {
            new ChatFrame(this);
            // ChatFrame adds mainView to itself, and a component has one parent, so init must not
            // add it to the applet too.
            return;
        }
        setLayout(new BorderLayout());
        add(mainView, BorderLayout.CENTER);
    }

    public void start()
    {
        ticker.start();
        reconnect();
    }

    private String text(String name)
    {
        String value = getParameter(name);
        return value == null ? "" : value;
    }

    private int number(String name, int absent, int radix)
    {
        String value = getParameter(name);
        return value == null ? absent : Integer.parseInt(value, radix);
    }

    /**
     * Synchronized so that lines from different threads never interleave. Write errors, including
     * a writer not yet set, are dropped.
     */
    synchronized void send(String line, int priority)
    {
        try
        {
            writer.write(line + "\r\n");
            writer.flush();
        }
        catch(Exception exception) { }
    }

    void print(String text)
    {
        mainView.tabs.getCurrent().appendMessage(text);
    }

    String getText(int n, String a, String b, String c)
    {
        // Replacements run in turn, so a %2 or %3 inside an earlier value is replaced too.
        // Example: template "<%1> %2" with "me", "hi" gives "<me> hi"; a missing template gives
        // "".
        return texts.getProperty(String.valueOf(n), "").replace("%1", a).replace("%2", b).replace("%3", c);
    }

    void disconnect(Socket socket, Object unused)
    {
        try
        {
            // If closing the socket throws, the streams are left open.
            socket.close();
            reader.close();
            writer.close();
        }
        catch(Exception exception) { }
    }

    // the values of the page's parameters a+b+"1", a+b+"2", ... with null after the last
    String[] readList(String a, String b)
    {
        Vector values = new Vector();
        // The loop stops at the first missing index: with parameters ending in 1 and 3 only, just
        // the first is read, giving {value1, null}.
        for(String value; (value = getParameter(a + b + (values.size() + 1))) != null; )
            values.addElement(value);
        // The one extra slot stays null and marks the end.
        String[] list = new String[values.size() + 1];
        values.copyInto(list);
        return list;
    }

    void reconnect()
    {
        new ConnectThread(this).start();
    }

    // a line typed in the status tab goes to the server without its first character
    void command(String line, boolean quiet)
    {
        // "/join #x" goes out as "join #x"; an empty line throws StringIndexOutOfBoundsException.
        send(line.substring(1), 1);
    }

    ChatTabPanel getPrivateTab(String name)
    {
        ChatTabPanel tab = mainView.tabs.getTab(name);
        // Any named tab that is not a channel counts as private.
        return tab instanceof ChannelWindow ? null : tab;
    }

    ChannelWindow getChannelTab(String name)
    {
        ChatTabPanel tab = mainView.tabs.getTab(name);
        return tab instanceof ChannelWindow ? (ChannelWindow)tab : null;
    }

    ChatTabPanel openPrivateTab(String name)
    {
        ChatTabPanel tab = getPrivateTab(name);
        // A tab is made only when none by that name exists, case ignored, so later messages from
        // the same nick reuse it.
        if(tab == null)
            mainView.tabs.addTab(tab = new ChatTabPanel(this, name));
        return tab;
    }
}
