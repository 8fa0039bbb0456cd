/*
 * Keeps a short queue of at most five trimmed lines and draws them in a box that slides up from
 * below. The box is drawn from slices of the chat's box image with an icon in its corner. A
 * background loop ticks every 100 ms: it drops the oldest line about every five seconds, moves the
 * box while a slide is pending, and repaints the output of whichever tab is current. addLine feeds
 * the queue, paint draws it, and run drives timing and repaint through the shared offsetY, dirty
 * and tick fields.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

class MessageTicker
    extends Thread
{
    private final esChat chat;

    MessageTicker(esChat chat)
    {
        super();
        enabled = true;
        dirty = false;
        autoScroll = true;
        lines = new Vector(10, 10);
        tick = 0;
        offsetY = 100;
        this.chat = chat;
    }

    void addLine(String s)
    {
        // Lines longer than 30 characters keep their first 30 and get the suffix appended; a sixth
        // line pushes out the oldest.
        if(s.length() > 30)
            s = (new StringBuffer(String.valueOf(s.substring(0, 30)))).append(suffix).toString();
        lines.addElement(s);
        if(lines.size() > 5)
            lines.removeElementAt(0);
        // Only the first line in an empty queue restarts the slide, from 100 px below its resting
        // place.
        if(lines.size() == 1)
        {
            dirty = true;
            offsetY = 100;
        }
    }

    public void paint(Graphics g, int x, int y)
    {
        int k = lines.size();
        if(k <= 0)
            return;
        // The 30x30 box image is split into a 10 px top strip and a body strip, three columns
        // each; the middle column stretches to 180 px and the body to 90 px, giving a 200x100 box
        // shifted down by offsetY.
        g.drawImage(chat.boxImage, x, y + offsetY, x + 10, y + 10 + offsetY, 0, 0, 10, 10, null);
        g.drawImage(chat.boxImage, x + 10, y + offsetY, x + 190, y + 10 + offsetY, 10, 0, 20, 10, null);
        g.drawImage(chat.boxImage, x + 190, y + offsetY, x + 200, y + 10 + offsetY, 20, 0, 30, 10, null);
        g.drawImage(chat.boxImage, x, y + 10 + offsetY, x + 10, y + 100 + offsetY, 0, 10, 10, 20, null);
        g.drawImage(chat.boxImage, x + 10, y + 10 + offsetY, x + 190, y + 100 + offsetY, 10, 10, 20, 20, null);
        g.drawImage(chat.boxImage, x + 190, y + 10 + offsetY, x + 200, y + 100 + offsetY, 20, 10, 30, 20, null);
        synchronized(lines)
        {
            for(k = 0; k < lines.size(); k++)
            {
                g.setColor(Color.gray);
                // Rows sit 18 px apart starting 18 px below the box top, so the fifth line (k = 4)
                // lands at 90 px.
                g.drawString((String)lines.elementAt(k), x + 10, y + k * 18 + 18 + offsetY);
            }
        }
        // Copies a 15x15 region of the icon image into the box's top right corner.
        g.drawImage(chat.iconImage, x + 180, y + offsetY + 6, x + 195, y + offsetY + 21, 212, 92, 227, 107, null);
    }

    public void run()
    {
        while(true)
        {
            try {
                Thread.sleep(100L);
                if(lines.size() > 0)
                {
                    // Drop the oldest line after a while and slide the box in
                    tick++;
                    // Ticks count only while lines are queued; the 51st tick, about 5.1 s, removes
                    // the oldest line and restarts the count.
                    if(tick > 50)
                    {
                        lines.removeElementAt(0);
                        tick = 0;
                    }
                    // While a slide is pending the box rises 10 px per tick, so from 100 it
                    // reaches 0 in ten ticks, where it is clamped and the slide ends.
                    if(dirty)
                        offsetY -= 10;
                    if(offsetY <= 0)
                    {
                        offsetY = 0;
                        dirty = false;
                    }
                    // The thread ends for good once the main view or its tabs are missing.
                    if(chat.mainView == null)
                        return;
                    if(chat.mainView.tabs == null)
                        return;
                    Component component = chat.mainView.tabs.getCurrent();
                    if(component instanceof ChannelWindow)
                        ((ChannelWindow)component).messageView.output.repaint();
                    if(component instanceof ChatTabPanel)
                        ((ChatTabPanel)component).messageView.output.repaint();
                    if(component instanceof StatusTab)
                        ((StatusTab)component).messageView.output.repaint();
                }
            }catch(Exception exception) { }
        }
    }

    boolean enabled;
    boolean dirty;
    boolean autoScroll;
    Vector lines;
    int tick;
    int offsetY;
    private static String suffix;

    static 
	{
        char ac[] = "".toCharArray();
        for(int i = 0; ac.length > i; i++)
        {
            switch(i % 5)
            {
            case 0:
                ac[i] ^= 14;
                break;

            case 1:
                // Same XOR scheme as the other string tables, with keys 14, 1, 91, 92, 60 cycling
                // on index mod 5; the result is the suffix added to trimmed lines.
                ac[i] ^= 1;
                break;

            case 2:
                ac[i] ^= 91;
                break;

            case 3:
                ac[i] ^= 92;
                break;

            default:
                ac[i] ^= 60;
                break;
            }
        }
        suffix = (new String(ac)).intern();
    }
}
