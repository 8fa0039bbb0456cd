import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// a double click on a user in a channel's list opens or shows a private tab with them
final class PanelMouseListener
    extends MouseAdapter
{
    private final ChatTagPanel panel;

    PanelMouseListener(ChatTagPanel panel)
    {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent evt)
    {
        String name = panel.getInput();
        if(evt.getClickCount() < 2 || name == null)
            return;
        esChat chat = ChatTagPanel.getChat(panel);
        chat.openPrivateTab(name);
        chat.mainView.tabs.select(chat.mainView.tabs.indexOf(name));
    }
}
