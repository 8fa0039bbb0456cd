/*
 * JUnit tests that drive the applet through ChatPage. They check the first tab and its connecting
 * text, the login lines and reader start-up, and retry reporting when nothing listens. They also
 * check that a non-matching address list blocks the socket, that the chat opens in its own window,
 * and the input width after the tabs are cleared. Each test assigns page, and @After closes it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class ConnectionTest
{
    private ChatPage page;

    @After
    public void close() throws Exception
    {
        // Disposing every window here means the next test starts with none open.
        page.close();
    }

    @Test
    public void pageOpensOnTheStatusTabWithTheConnectingMessages() throws Exception
    {
        page = new ChatPage();
        assertTrue(page.chat.isShowing());
        assertSame(page.chat.statusTab, page.chat.mainView.tabs.getCurrent());
        // Polls rather than asserting at once, because the message may arrive after the
        // constructor returns.
        ChatPage.waitFor(() -> ChatPage.shown(page.chat.statusTab).contains("Connecting to the chat server...\n\nPlease wait."));
    }

    @Test
    public void logInSendsThePageSettingsAndStartsTheReader() throws Exception
    {
        page = new ChatPage("password", "pw", "userName", "u", "hostName", "h", "realName", "r", "loginMode", "x", "nickPassword", "np").accept();
        assertEquals("pw", page.in.readLine());
        assertEquals("u hr", page.in.readLine());
        assertEquals("me np", page.in.readLine());
        // NOTICE is not a command the reader handles, so it shows in the status tab.
        page.write(":srv NOTICE me :welcome here");
        ChatPage.waitFor(() -> ChatPage.shown(page.chat.statusTab).contains("NOTICE me :welcome here"));
    }

    @Test
    public void withNoServerItReportsAndTriesFourTimesAtMost() throws Exception
    {
        // a port that was just free, so the chat cannot reach a server before this test closes it
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        page = new ChatPage("port", String.valueOf(closed.getLocalPort()));
        // Waits up to 15 seconds for retries to reach 4, then three more seconds to show it goes
        // no further.
        for(long end = System.currentTimeMillis() + 15000; page.chat.retries < 4 && System.currentTimeMillis() < end; )
            Thread.sleep(100);
        Thread.sleep(3000);
        assertEquals(4, page.chat.retries);
        String shown = ChatPage.shown(page.chat.statusTab);
        assertTrue(shown, shown.contains("Not connected to the chat server."));
        assertTrue(shown, shown.contains("Retries so far: 3"));
        assertFalse(shown, shown.contains("Retries so far: 4"));
    }

    @Test
    public void aPageAddressListThatDoesNotMatchKeepsTheSocketClosed() throws Exception
    {
        page = new ChatPage("1", "xnowhere.invalid");
        // If accept times out, the chat never opened a socket.
        page.server.setSoTimeout(2000);
        try
        {
            page.server.accept();
            throw new AssertionError("the chat connected");
        }
        catch(SocketTimeoutException expected) { }
        assertFalse(ChatPage.shown(page.chat.statusTab).contains("Connecting"));
        // The first page is closed before the field is reused, so @After closes only the second.
        page.close();
        // the list's first character is dropped, the rest is looked for in the page's address
        page = new ChatPage("1", "xchatpage").connect();
    }

    @Test
    public void theChatOpensInItsOwnWindowWhenThePageAsksForOne() throws Exception
    {
        page = new ChatPage("frame", "true");
        // In frame mode, mainView's parent is the ChatFrame.
        ChatFrame frame = (ChatFrame)page.chat.mainView.getParent();
        assertTrue(frame.isShowing());
        assertSame(page.chat, ChatFrame.getApplet(frame));
        assertTrue(Arrays.stream(frame.getWindowListeners()).anyMatch(l -> l instanceof FrameCloseListener));
        // the page to show on closing is a hidden (blank) address; the window closes all the same
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        // Not displayable means the frame was disposed.
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void theInputLineTakesItsTabsWidthThoughConnectingClearsTheTabsBeforeTheResizeIsHandled() throws Exception
    {
        page = new ChatPage().connect();
        StatusTab status = page.chat.statusTab;
        // as at the start: the tab is first seen at no size, then laid out, then a connect clears the tabs
        EventQueue.invokeAndWait(() -> status.setSize(0, 0));
        // Validating and clearing in one event-queue task lets no other event run between them.
        EventQueue.invokeAndWait(() -> {
            page.chat.mainView.validate();
            page.chat.mainView.tabs.clear();
        });
        // Passes only once the width is positive and the field matches its tab.
        ChatPage.waitFor(() -> status.inputPanel.textField.getWidth() == status.getWidth() && status.getWidth() > 0);
    }
}
