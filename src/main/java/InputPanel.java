/*
 * Keeps a tab's text field and two colored rows in a panel with no layout manager, so each child
 * keeps exactly the position and size set on it. The constructor starts the panel 20 pixels high
 * and parks both rows below that. updateLayout then stretches every child to the width in the
 * chat's panelSize.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

// a tab's input line, with the rows shown above it while Ctrl or Alt is held
class InputPanel
    extends Panel
{
    TextField textField;
    Panel ctrlRow;
    Panel altRow;
    Vector history;
    int historyIndex;
    String tabName;
    boolean lineSent;
    boolean sentBefore;
    boolean modifierHeld;
    private final esChat chat;

    InputPanel(esChat esChat, String name)
    {
        chat = esChat;
        tabName = name;
        history = new Vector(10, 10);
        historyIndex = -1;
        setLayout(null);
        textField = new TextField();
        // Turning off focus traversal lets Tab reach the key listener instead of moving focus to
        // the next component.
        textField.setFocusTraversalKeysEnabled(false);
        textField.addKeyListener(new ChatKeyListener(this));
        ctrlRow = new Panel();
        ctrlRow.setBackground(Color.lightGray);
        altRow = new Panel();
        altRow.setBackground(Color.gray);
        add(textField);
        add(ctrlRow);
        add(altRow);
        // At y 50 both rows sit below the panel's 20-pixel height, so they stay out of sight until
        // something moves them.
        ctrlRow.setLocation(0, 50);
        altRow.setLocation(0, 50);
        setSize(0, 20);
        updateLayout();
    }

    static esChat getChat(InputPanel panel)
    {
        return panel.chat;
    }

    /**
     * The layout gets back whatever size was last set, so a height change made on this panel
     * carries into its parent.
     */
    public Dimension getPreferredSize()
    {
        return getSize();
    }

    void updateLayout()
    {
        // The width comes from the chat's panelSize, not from this panel's parent, so it is only
        // as current as the last time panelSize was set.
        int width = chat.panelSize.width;
        setSize(width, getSize().height);
        textField.setSize(width, 20);
        ctrlRow.setSize(width, 9);
        altRow.setSize(width, 19);
    }
}
