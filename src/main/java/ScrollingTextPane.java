/*
 * Pairs an OutputArea in the centre with a LineScroller on the right. Both share the caller's
 * input panel, and the output holds a reference to the scroller. Scroll positions are counted in
 * lines, and lineHeight, taken from the output font, turns a line count into a pixel offset.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Panel;

class ScrollingTextPane
    extends Panel
{
    public OutputArea output;
    public LineScroller scrollBar;
    /**
     * Read once in the constructor; nothing in this class updates it later.
     */
    int outputHeight;
    /**
     * Pixel height of one line in the output's current font; the scroller gets this value once, at
     * construction.
     */
    int lineHeight;
    private final esChat chat;

    private static String[] strings = {
        unmask(""),
        unmask("")};

    // strings are stored XOR-masked with a five-value repeating key
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 125;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 42;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 72;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ScrollingTextPane(esChat esChat, InputPanel inputpanel, boolean list)
    {
        chat = esChat;
        setLayout(new BorderLayout());
        setBackground(esChat.backgroundColor);
        // The boolean chooses list mode; ChatTagPanel passes true and ChatTabPanel passes false.
        output = new OutputArea(esChat, 0, list);
        output.inputPanel = inputpanel;
        output.setFont(new Font(esChat.fontName, esChat.fontStyle, esChat.fontSize));
        lineHeight = getFontMetrics(output.getFont()).getHeight();
        add(output, BorderLayout.CENTER);
        scrollBar = new LineScroller(esChat, lineHeight);
        scrollBar.inputPanel = inputpanel;
        add(scrollBar, BorderLayout.EAST);
        output.scroller = scrollBar;
        outputHeight = output.getHeight();
    }

    public void addLine(String line)
    {
        output.appendLine(line);
    }

    /**
     * Does nothing if the output area is null; otherwise empties it.
     */
    public void flush()
    {
        if(output == null)
            return;
        output.clear();
    }

    public void updateScrollPosition()
    {
        int offset = scrollBar.getScrollLine() * lineHeight;
        output.scrollTo(offset);
    }

    /**
     * Applies the font to the output only, not to the panel. It then recomputes lineHeight and
     * scrolls again, so the same line index stays at the top. The scroller keeps the line height
     * it was given when it was built.
     */
    public void setFont(Font font)
    {
        output.setFont(font);
        lineHeight = getFontMetrics(font).getHeight();
        updateScrollPosition();
    }

}
