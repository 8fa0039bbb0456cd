/*
 * Test helper that listens on a loopback port and writes a temporary HTML page whose applet tag
 * points the chat at that port with the given parameters, then opens it through PageViewer. accept
 * and connect take the chat's socket, and write sends server lines. settle and join rely on the
 * reader handling lines in order to know when earlier lines are done. waitFor polls a condition,
 * textBands measures what an OutputArea paints, and close releases the socket and every window.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

// A page with the applet, opened through the browser stand-in, and the server's end of its socket.
class ChatPage
{
    final ServerSocket server;
    final esChat chat;
    final File page;
    BufferedReader in;
    Writer out;
    private int settled;

    // name, value pairs that add to or replace the page's parameters; a null value leaves one out
    ChatPage(String... params) throws Exception
    {
        // Port 0 takes any free port; only loopback connections are accepted.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Insertion order keeps the defaults first and lets a passed pair replace a default in its
        // place.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("host", "127.0.0.1");
        values.put("port", String.valueOf(server.getLocalPort()));
        values.put("nickName", "me");
        values.put("commandPrefix", "PRIVMSG");
        // Parameters come in name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < params.length; i += 2)
            values.put(params[i], params[i + 1]);
        StringBuilder html = new StringBuilder("<applet code=\"esChat\" width=\"600\" height=\"400\">\n");
        for(Map.Entry<String, String> value : values.entrySet())
            if(value.getValue() != null)
                html.append("<param name=\"" + value.getKey() + "\" value=\"" + value.getValue() + "\">\n");
        page = File.createTempFile("chatpage", ".html");
        Files.write(page.toPath(), html.append("</applet>").toString().getBytes("UTF-8"));
        chat = (esChat)PageViewer.open(page).applet;
    }

    ChatPage accept() throws Exception
    {
        // With five-second timeouts, a chat that never connects or never writes fails the test
        // instead of hanging it.
        server.setSoTimeout(5000);
        Socket socket = server.accept();
        socket.setSoTimeout(5000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        return this;
    }

    // takes the connection and reads the three login lines
    ChatPage connect() throws Exception
    {
        accept();
        // Exactly three lines are dropped: the ones the login test reads one by one.
        for(int i = 0; i < 3; i++)
            in.readLine();
        return this;
    }

    void write(String line) throws Exception
    {
        out.write(line + "\r\n");
        out.flush();
    }

    ChannelWindow join(String channel, String names) throws Exception
    {
        // The chat's own JOIN opens the channel tab, and 353 then fills its list: ":srv 353 me =
        // #x :alice bob" gives p[3] "#x" and p[4] "alice bob".
        write(":me!u@h JOIN :" + channel);
        write(":srv 353 me = " + channel + " :" + names);
        settle();
        return chat.getChannelTab(channel);
    }

    // the reader takes lines in turn: once this one shows, all written before it are handled
    void settle() throws Exception
    {
        // The counter makes each marker unique, so a line left from an earlier settle cannot
        // match. 366 is not a command the reader handles, so the line lands in the status tab
        // behind its lead spaces, which endsWith ignores.
        String end = ":End of names " + ++settled;
        write(":srv 366 me * " + end);
        waitFor(() -> shown(chat.statusTab).endsWith(end));
    }

    void close() throws Exception
    {
        server.close();
        for(Window window : Window.getWindows())
            window.dispose();
    }

    static String shown(ChatTabPanel tab)
    {
        return String.join("\n", tab.messageView.output.getItems());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Polls every 50 ms and fails with "timed out" after about five seconds.
        for(long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(50))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    // the top row and the inked width of each band of text that the area paints
    static List<int[]> textBands(OutputArea area)
    {
        // The area must have a nonzero size, since BufferedImage rejects a zero width or height.
        BufferedImage image = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setFont(area.getFont());
        area.paint(g);
        List<int[]> bands = new ArrayList<>();
        boolean inBand = false;
        for(int y = 0; y < image.getHeight(); y++)
        {
            int right = 0;
            for(int x = 0; x < image.getWidth(); x++)
                if((image.getRGB(x, y) & 0xff) < 128)
                    right = x;
            // A band starts at an inked row after an uninked one. Ink only in column 0 counts as
            // none, since right stays 0.
            if(right > 0 && !inBand)
                bands.add(new int[] {y, right});
            else if(right > 0)
                bands.get(bands.size() - 1)[1] = Math.max(bands.get(bands.size() - 1)[1], right);
            inBand = right > 0;
        }
        return bands;
    }
}
