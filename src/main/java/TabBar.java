/*
 * Keeps the panels vector and the row of buttons in step by index. addTab appends to both, clear
 * removes from both at index 1, and a button press is matched back to its index. Only the selected
 * panel sits in the CENTER of the layout, and select swaps it. The first tab added becomes current
 * at once.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

// a row of buttons, one a tab, above the tab that shows
class TabBar
    extends Panel
    implements ActionListener
{
    Vector panels;
    private final Panel bar;
    private ChatTabPanel current;

    TabBar()
    {
        panels = new Vector(10, 10);
        bar = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        setLayout(new BorderLayout());
        add(bar, BorderLayout.NORTH);
    }

    void addTab(ChatTabPanel panel)
    {
        Button button = new Button(panel.channelName);
        button.addActionListener(this);
        bar.add(button);
        panels.addElement(panel);
        if(current == null)
            select(0);
        validate();
    }

    // a tab taken out and put back would lose the resize that it has not yet handled
    void select(int index)
    {
        ChatTabPanel panel = (ChatTabPanel)panels.elementAt(index);
        // Selecting the tab that already shows leaves it in place and only refreshes its color and
        // state.
        if(panel != current)
        {
            if(current != null)
                remove(current);
            current = panel;
            add(current, BorderLayout.CENTER);
        }
        setTabColor(index, Color.black);
        current.resetState();
        validate();
    }

    ChatTabPanel getCurrent()
    {
        return current;
    }

    // drops every tab but the status tab
    void clear()
    {
        // Index 0, the first tab added, is never removed.
        while(panels.size() > 1)
        {
            panels.removeElementAt(1);
            bar.remove(1);
        }
        select(0);
    }

    int indexOf(String name)
    {
        // Names match without regard to case, and the first match wins.
        for(int i = 0; i < panels.size(); i++)
            if(((ChatTabPanel)panels.elementAt(i)).channelName.equalsIgnoreCase(name))
                return i;
        return -1;
    }

    ChatTabPanel getTab(String name)
    {
        int index = indexOf(name);
        return index < 0 ? null : (ChatTabPanel)panels.elementAt(index);
    }

    void setTabColor(int index, Color color)
    {
        // This works only while the bar's buttons keep the same order as panels.
        bar.getComponent(index).setForeground(color);
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Every button is checked with no break, but at most one can be the source.
        for(int i = 0; i < bar.getComponentCount(); i++)
            if(bar.getComponent(i) == evt.getSource())
                select(i);
    }
}
