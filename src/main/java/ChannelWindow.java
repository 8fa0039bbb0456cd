import java.awt.BorderLayout;

// a channel's tab: its messages and input line, with the channel's users at the side
class ChannelWindow
    extends ChatTabPanel
{
    ChatTagPanel userList;

    ChannelWindow(esChat chat, String name)
    {
        super(chat, name);
        userList = new ChatTagPanel(chat);
        add(userList, BorderLayout.EAST);
    }
}
