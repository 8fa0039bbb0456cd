/*
 * Stand-in for the web browser that hosts the applet; it is not part of the chat. It reads a
 * page's <applet> tag and its <param>s, gives the applet a stub and context (parameters,
 * document and code base, images; showDocument only prints what it was asked), puts it in a
 * Frame and calls init() and start().  Run: java -cp target/classes PageViewer stubs/example.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageViewer implements AppletStub, AppletContext
{
    private final Map<String, String> params = new HashMap<>();
    private final URL page;
    private URL codeBase;
    Applet applet;
    Frame frame;

    PageViewer(URL page)
    {
        this.page = page;
    }

    public static void main(String[] args) throws Exception
    {
        open(new File(args[0])).frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) { System.exit(0); }
        });
    }

    static PageViewer open(File file) throws Exception
    {
        String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        PageViewer viewer = new PageViewer(file.toURI().toURL());
        Matcher tag = Pattern.compile("<applet([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        if(!tag.find())
            throw new IllegalArgumentException("no <applet> tag in " + file);
        Map<String, String> attributes = new HashMap<>();
        Matcher attribute = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(tag.group(1));
        while(attribute.find())
            attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
        Matcher param = Pattern.compile("<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
        while(param.find())
            viewer.params.put(param.group(1).toLowerCase(), param.group(2));
        viewer.codeBase = new URL(viewer.page, attributes.getOrDefault("codebase", "."));
        String code = attributes.get("code").replaceAll("\\.class$", "");
        viewer.applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
        Dimension size = new Dimension(Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height")));
        viewer.applet.setStub(viewer);
        viewer.applet.setSize(size);
        viewer.applet.setPreferredSize(size);
        viewer.frame = new Frame(file.getName());
        viewer.frame.add(viewer.applet);
        viewer.applet.init();
        viewer.frame.pack();
        viewer.frame.setVisible(true);
        viewer.applet.start();
        return viewer;
    }

    /**
     * A browser reports an applet as active only after start() and before stop(); this stub
     * reports it as active at all times, including during init().
     */
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    /**
     * Unlike a browser, this stub has no audio and returns no clip for any URL.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * A browser finds a page applet by its name; this stub returns null for every name.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("status " + status); }
    /**
     * Streams are ignored: setStream keeps nothing, and getStream returns null for every key.
     */
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
