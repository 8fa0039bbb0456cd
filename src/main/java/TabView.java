import java.awt.BorderLayout;
import java.awt.Panel;

// the chat's main view: its tabs with the bar to pick one
class TabView
    extends Panel
{
    final TabBar tabs = new TabBar();

    TabView()
    {
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }
}
