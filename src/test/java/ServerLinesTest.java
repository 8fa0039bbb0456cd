import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerLinesTest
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

    private Color label(String tab)
    {
        Container bar = (Container)chat.mainView.tabs.getComponent(0);
        return bar.getComponent(chat.mainView.tabs.indexOf(tab)).getForeground();
    }

    @Test
    public void joiningOpensTheChannelsTabWithItsUsers() throws Exception
    {
        ChannelWindow channel = page.join("#x", "zed me bob");
        assertSame(channel, chat.mainView.tabs.getCurrent());
        java.util.List<String> names = new java.util.ArrayList<>(channel.userList.chatView.output.getItems());
        java.util.Collections.sort(names);
        assertEquals(Arrays.asList("bob", "me", "zed"), names);
    }

    @Test
    public void theUserListFollowsJoinsPartsQuitsNicksAndModes() throws Exception
    {
        ChatTagPanel users = page.join("#x", "me alice bob").userList;
        page.write(":carol!u@h JOIN :#x");
        page.write(":alice!u@h PART #x");
        page.write(":srv KICK #x me :out");
        page.write(":bob!u@h QUIT :bye");
        page.write(":carol!u@h NICK :dave");
        page.write(":srv MODE #x +oh-v dave dave dave");
        page.settle();
        assertTrue(users.isFlagged("dave"));
        assertEquals(Arrays.asList("dave"), users.chatView.output.getItems());
        ChannelEntry dave = (ChannelEntry)users.entries.elementAt(0);
        assertTrue(dave.middleRank);
        page.write(":srv MODE #x -o+v dave dave");
        page.settle();
        assertTrue(dave.lowRank);
        assertFalse(users.isFlagged("dave"));
        page.write(":me!u@h NICK :me2");
        ChatPage.waitFor(() -> chat.nickName.equals("me2"));
    }

    @Test
    public void aChannelMessageShowsInItsTabAndInTheTickerWhenHidden() throws Exception
    {
        ChannelWindow channel = page.join("#x", "me bob");
        page.write(":bob!u@h PRIVMSG #x :seen here");
        ChatPage.waitFor(() -> ChatPage.shown(channel).endsWith("<bob> seen here"));
        assertEquals(0, chat.ticker.lines.size());
        chat.mainView.tabs.select(0);
        page.write(":bob!u@h PRIVMSG #x :\u0001ACTION waves\u0001");
        ChatPage.waitFor(() -> chat.ticker.lines.size() == 1);
        assertTrue(ChatPage.shown(channel).endsWith("* bob waves"));
        assertEquals(Color.red, label("#x"));
        assertEquals("   * bob waves", chat.ticker.lines.elementAt(0));
        chat.mainView.tabs.select(1);
        assertEquals(Color.black, label("#x"));
    }

    @Test
    public void aPrivateMessageOrADoubleClickOnAUserOpensAPrivateTab() throws Exception
    {
        ChannelWindow channel = page.join("#x", "me bob");
        page.write(":carol!u@h PRIVMSG me :psst");
        ChatPage.waitFor(() -> chat.getPrivateTab("carol") != null);
        ChatPage.waitFor(() -> ChatPage.shown(chat.getPrivateTab("carol")).endsWith("<carol> psst"));
        assertSame(channel, chat.mainView.tabs.getCurrent());
        OutputArea list = channel.userList.chatView.output;
        int y = list.getItems().indexOf("bob") * channel.userList.chatView.lineHeight + 2;
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, false));
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, y, 2, false));
        assertSame(chat.getPrivateTab("bob"), chat.mainView.tabs.getCurrent());
    }

    @Test
    public void theServersPingIsAnswered() throws Exception
    {
        page.write("PING :srv.local");
        assertEquals("PONG srv.local", page.in.readLine());
    }
}
