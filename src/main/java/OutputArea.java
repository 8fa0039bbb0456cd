/*
 * Paints a vector of strings, one per row, either as a tab's message lines or, in list mode, as
 * names where a mouse press selects a row. The offset is a pixel shift that moves every row up; it
 * is set by scrollTo. redraw fits the scroll bar to the item count and to the rows that fit, then
 * asks the parent ScrollingTextPane to update. So the scroller field must be set, and the parent
 * must be a ScrollingTextPane, before any item is added or the area is resized.
 */
import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

// draws a view's message lines, or a list of names one of which can be selected
class OutputArea
    extends Canvas
{
    InputPanel inputPanel;
    LineScroller scroller;
    private final esChat chat;
    private final boolean list;
    private final Vector items;
    private boolean autoScroll;
    private int offset;
    private int selected;

    OutputArea(esChat esChat, int offset, boolean list)
    {
        chat = esChat;
        this.offset = offset;
        this.list = list;
        items = new Vector(100, 100);
        autoScroll = true;
        selected = -1;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    private int lineHeight()
    {
        return getFontMetrics(getFont()).getHeight();
    }

    public void appendLine(String line)
    {
        items.addElement(line);
        redraw();
    }

    public void addItem(String item)
    {
        items.addElement(item);
        redraw();
    }

    // puts the item before the first one that sorts after it
    public void insertItem(String item)
    {
        int i = 0;
        // Equal names stop nothing, so a new name goes after any that compare equal: inserting
        // "Bob" into alice, bob, carol lands at index 2.
        while(i < items.size() && ((String)items.elementAt(i)).compareToIgnoreCase(item) <= 0)
            i++;
        items.insertElementAt(item, i);
        redraw();
    }

    public void removeItem(String item)
    {
        // Only the first equal element is removed if the same string was added twice.
        items.removeElement(item);
        redraw();
    }

    public boolean containsItem(String item)
    {
        return items.contains(item);
    }

    public Vector getItems()
    {
        // This is the area's own vector, so changes a caller makes to it show on the next paint.
        return items;
    }

    public String getSelectedItem()
    {
        // Gives null when nothing is selected or when the selection lies past the end, for example
        // after a press below the last row.
        return selected >= 0 && selected < items.size() ? (String)items.elementAt(selected) : null;
    }

    public void clear()
    {
        items.removeAllElements();
        selected = -1;
        redraw();
    }

    public void setAutoScroll(boolean flag)
    {
        autoScroll = flag;
    }

    public void scrollTo(int pixels)
    {
        offset = pixels;
        repaint();
    }

    // fits the scroll bar to the lines, at the newest one when the view follows them
    public void redraw()
    {
        int visible = Math.max(1, getHeight() / lineHeight());
        // When following, the value asked for is the item count, and Scrollbar clamps it to
        // maximum minus visible. With 25 lines and 10 rows visible, 25 becomes 15, so the last ten
        // lines show.
        scroller.setValues(autoScroll ? items.size() : scroller.getValue(), visible, 0, Math.max(items.size(), visible));
        ((ScrollingTextPane)getParent()).updateScrollPosition();
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        redraw();
    }

    protected void processMouseEvent(MouseEvent evt)
    {
        if(list && evt.getID() == MouseEvent.MOUSE_PRESSED)
        {
            // The row is taken from the pixel offset: a press at y 40 with offset 30 and 15-pixel
            // rows gives 70 / 15 = row 4.
            selected = (evt.getY() + offset) / lineHeight();
            repaint();
        }
        super.processMouseEvent(evt);
    }

    public void paint(Graphics g)
    {
        int height = lineHeight();
        int ascent = g.getFontMetrics().getAscent();
        for(int i = 0; i < items.size(); i++)
        {
            int y = i * height - offset;
            if(i == selected)
            {
                g.setColor(Color.lightGray);
                g.fillRect(0, y, getWidth(), height);
            }
            g.setColor(getForeground());
            // drawString takes a baseline, so the ascent is added to the row's top.
            g.drawString((String)items.elementAt(i), 2, y + ascent);
        }
        if(!list)
            chat.ticker.paint(g, getWidth() - 200, getHeight() - 100);
    }
}
