/*
 * Checks how the chat's views draw, scroll and select text; each test gets a freshly connected
 * ChatPage that is closed afterwards. Drawing is judged through ChatPage.textBands on a view's
 * output area, with band spacing compared to the view's line height. The tests cover the scrolling
 * message pane, the order and mouse selection of a channel's user list, and the ticker's line
 * limit, cut length, slide-in and timed removal.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ViewTest
{
    private ChatPage page;
    private esChat chat;

    @Before
    public void open() throws Exception
    {
        page = new ChatPage().connect();
        chat = page.chat;
    }

    @After
    public void close() throws Exception
    {
        page.close();
    }

    @Test
    public void linesAreDrawnInOrderFollowingTheNewestAndScrollBack() throws Exception
    {
        ChatTabPanel tab = chat.openPrivateTab("pal");
        chat.mainView.tabs.select(1);
        ScrollingTextPane view = tab.messageView;
        int lineHeight = view.lineHeight;
        // line i is i + 1 letters wide, so the bands drawn tell which lines show
        for(int i = 0; i < 40; i++)
            view.addLine("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM".substring(0, i + 1));
        List<int[]> bands = ChatPage.textBands(view.output);
        int shown = view.output.getHeight() / lineHeight;
        assertEquals(40 - shown, view.scrollBar.getScrollLine());
        assertTrue(bands.size() >= shown);
        // The test treats a band's index 1 as its width, which grows down the pane because later
        // lines are longer, and index 0 as its top, which steps by exactly one lineHeight.
        for(int i = 1; i < bands.size(); i++)
        {
            assertTrue(bands.get(i)[1] > bands.get(i - 1)[1]);
            assertEquals(lineHeight, bands.get(i)[0] - bands.get(i - 1)[0]);
        }
        int newest = bands.get(bands.size() - 1)[1];
        view.scrollBar.setValue(0);
        view.scrollBar.dispatchEvent(new AdjustmentEvent(view.scrollBar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
        bands = ChatPage.textBands(view.output);
        // Scrolled to the top, the first band is the one-letter line, far narrower than a
        // twentieth of the widest line drawn before.
        assertTrue(bands.get(0)[1] < newest / 20);
        view.setFont(new Font(chat.fontName, Font.PLAIN, 30));
        bands = ChatPage.textBands(view.output);
        // After the switch to a 30-point font, line spacing follows the new font's metrics and is
        // no longer the old lineHeight.
        assertEquals(view.getFontMetrics(view.output.getFont()).getHeight(), bands.get(1)[0] - bands.get(0)[0]);
        assertTrue(bands.get(1)[0] - bands.get(0)[0] > lineHeight);
    }

    @Test
    public void theUserListDrawsAndSelectsItsNamesInOrder() throws Exception
    {
        // a list of fewer than four names is redrawn in the order they came
        ChatTagPanel users = page.join("#c", "dave carol bob amy").userList;
        users.addName("cat", true);
        users.addName("zoe", false);
        users.removeName("dave");
        OutputArea list = users.chatView.output;
        assertEquals(Arrays.asList("amy", "cat", "carol", "bob", "zoe"), list.getItems());
        assertEquals(5, ChatPage.textBands(list).size());
        // Nothing has been clicked yet, so there is no selected name.
        assertNull(users.getInput());
        int lineHeight = users.chatView.lineHeight;
        // A press at lineHeight + 2 lands in the second row, which holds "cat".
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, lineHeight + 2, 1, false));
        assertEquals("cat", users.getInput());
        // A press at 6 * lineHeight falls below all five rows and clears the selection.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 6 * lineHeight, 1, false));
        assertNull(users.getInput());
    }

    @Test
    public void theTickerSlidesInUpToFiveCutLinesAndDropsTheOldest() throws Exception
    {
        for(int i = 0; i < 7; i++)
            chat.ticker.addLine(i + " a line that is longer than thirty characters");
        // Of the seven lines only five are kept; the two oldest are dropped, and a kept line is
        // cut to 30 characters.
        assertEquals(5, chat.ticker.lines.size());
        assertTrue(((String)chat.ticker.lines.elementAt(0)).startsWith("2 a line"));
        assertEquals(30, ((String)chat.ticker.lines.elementAt(4)).length());
        // Waits until the newest line has finished sliding in.
        ChatPage.waitFor(() -> chat.ticker.offsetY == 0);
        OutputArea view = chat.statusTab.messageView.output;
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        view.paint(image.getGraphics());
        // Near the bottom edge the pane shows the ticker's fill, while 100 pixels higher it is
        // still black.
        assertEquals(0xfffadc, image.getRGB(view.getWidth() - 100, view.getHeight() - 5) & 0xffffff);
        assertEquals(0, image.getRGB(view.getWidth() - 100, view.getHeight() - 105) & 0xffffff);
        // After more than five seconds one more line has been dropped, leaving four.
        Thread.sleep(5500);
        assertEquals(4, chat.ticker.lines.size());
    }
}
