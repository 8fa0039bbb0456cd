import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// a click on a tab's messages puts the caret back in its input line
final class TabMouseListener
    extends MouseAdapter
{
    private final ChatTabPanel panel;

    TabMouseListener(ChatTabPanel panel)
    {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent evt)
    {
        panel.inputPanel.textField.requestFocus();
    }
}
