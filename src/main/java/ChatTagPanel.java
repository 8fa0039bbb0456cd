/*
 * Keeps a channel's list of names. Each name is held twice: as a ChannelEntry in the entries
 * vector, with three flags and a note, and as a display string in a list-mode ScrollingTextPane.
 * formatName builds the display string from an entry, so every change first removes the old
 * string, updates the entry and then inserts the new string. When fewer than four entries remain,
 * refresh rebuilds the whole view from the vector; larger lists keep only these incremental view
 * updates. Names are looked up by their stripped form, and each lookup stops at the first match.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ChatTagPanel
    extends Panel
    implements ActionListener
{
    public ScrollingTextPane chatView;
    /**
     * Starts with room for 50 entries and grows by 50; refresh shows the entries in the vector's
     * order.
     */
    Vector entries;
    private final esChat chat;

    private static String[] strings = {
        unmask(""),
        unmask("")};

    // strings are stored XOR-masked with a five-value repeating key
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 32;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The view has no input panel and runs in list mode. Auto-scroll is off so the list does not
     * jump while names are added.
     */
    ChatTagPanel(esChat esChat)
    {
        chat = esChat;
        entries = new Vector(50, 50);
        setLayout(new BorderLayout());
        chatView = new ScrollingTextPane(esChat, null, true);
        chatView.output.setAutoScroll(false);
        add(chatView, BorderLayout.CENTER);
        chatView.output.addMouseListener(new PanelMouseListener(this));
    }

    static esChat getChat(ChatTagPanel panel)
    {
        return panel.chat;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
    }

    /**
     * Returns quietly on null, empty, or a raw name already in the view. The raw name, prefixes
     * included, goes into the view before any stripping. Any exception in the body is caught and
     * dropped, so a failure after the view insert leaves the name shown with no entry behind it.
     */
    public void addName(String name, boolean insert)
    {
        try
        {
            if(name == null)
                return;
            if(chatView.output.containsItem(name))
                return;
            if(name.length() <= 0)
                return;
            if(name == "")
                return;
            // With insert true the view uses insertItem; otherwise the name is appended at the
            // end.
            if(!insert)
                chatView.output.addItem(name);
            else
                chatView.output.insertItem(name);
            boolean selfFlag = false;
            boolean middleRank = false;
            boolean lowRank = false;
            // strip up to five leading prefixes; the first three set the entry's flags
            if(name.substring(0, 1).equals(""))
            {
                selfFlag = true;
                name = name.substring(1);
                // Matching the first prefix also tells esChat that ranks changed.
                chat.rankChanged = true;
            }
            if(name.substring(0, 1).equals(""))
            {
                middleRank = true;
                name = name.substring(1);
            }
            if(name.substring(0, 1).equals(""))
            {
                lowRank = true;
                name = name.substring(1);
            }
            if(name.substring(0, 1).equals(""))
                name = name.substring(1);
            if(name.substring(0, 1).equals(""))
                name = name.substring(1);
            ChannelEntry channelentry = new ChannelEntry(this, name, selfFlag, middleRank, lowRank);
            // The duplicate check relies on ChannelEntry's own equals.
            if(!entries.contains(channelentry))
                entries.addElement(channelentry);
            // Small lists are rebuilt in full; larger ones keep the single insert made above.
            if(entries.size() < 4)
                refresh();
        }
        catch(Exception ignored) { }
    }

    /**
     * The first true flag decides the prefix, checked in the order self, middle, low; with no flag
     * the bare name is returned. The result must match the text in the view exactly, or removeItem
     * calls made with it miss.
     */
    public String formatName(ChannelEntry channelentry)
    {
        if(channelentry.selfFlag)
            return (new StringBuffer()).append(strings[0]).append(channelentry.name).toString();
        if(channelentry.middleRank)
            return (new StringBuffer()).append("").append(channelentry.name).toString();
        if(channelentry.lowRank)
            return (new StringBuffer()).append("").append(channelentry.name).toString();
        else
            return channelentry.name;
    }

    /**
     * Matches on the stored, stripped name and removes the first hit from both the view and the
     * vector. Returns whether a name was found.
     */
    public boolean removeName(String name)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            if(((ChannelEntry)entries.elementAt(i)).name.equals(name))
            {
                ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
                chatView.output.removeItem(formatName(channelentry));
                entries.removeElementAt(i);
                if(entries.size() < 4)
                    refresh();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an empty string when no entry has this name.
     */
    public String getNote(String name)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(name))
                return channelentry.note;
        }

        return "";
    }

    /**
     * Keeps the entry's flags and note but puts it under the new name. The old display string is
     * removed before the rename, while formatName still yields the old text.
     */
    public boolean renameEntry(String oldName, String newName)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(oldName))
            {
                chatView.output.removeItem(formatName(channelentry));
                channelentry.name = newName;
                chatView.output.insertItem(formatName(channelentry));
                if(entries.size() < 4)
                    refresh();
                return true;
            }
        }

        return false;
    }

    /**
     * A name with no entry is ignored without any signal.
     */
    public void setNote(String name, String note)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(name))
            {
                channelentry.note = note;
                return;
            }
        }

    }

    public Dimension getPreferredSize()
    {
        return new Dimension(130, 30);
    }

    /**
     * Returns the selected display string, which may carry a rank prefix and so differ from the
     * stored name.
     */
    public String getInput()
    {
        return chatView.output.getSelectedItem();
    }

    /**
     * True only when the name exists and its self flag is set.
     */
    public boolean isFlagged(String name)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(name) && channelentry.selfFlag)
                return true;
        }

        return false;
    }

    /**
     * Clears the view and adds every entry again in vector order, which can differ from the order
     * left by earlier insertItem calls.
     */
    public void refresh()
    {
        chatView.output.clear();
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            chatView.output.addItem(formatName(channelentry));
        }

        chatView.output.redraw();
    }

    /**
     * The old display string is removed before the flag changes, because formatName reads the
     * flag; the new string is inserted after.
     */
    public void setMiddleRank(String name, boolean flag)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(name))
            {
                chatView.output.removeItem(formatName(channelentry));
                channelentry.middleRank = flag;
                chatView.output.insertItem(formatName(channelentry));
                if(entries.size() >= 4)
                    return;
                refresh();
                return;
            }
        }

    }

    public void setSelfFlag(String name, boolean flag)
    {
        // Ranks are marked changed whenever the name is the user's own nickname, even if it is not
        // in the list.
        if(name.equals(chat.nickName))
            chat.rankChanged = true;
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(name))
            {
                chatView.output.removeItem(formatName(channelentry));
                channelentry.selfFlag = flag;
                chatView.output.insertItem(formatName(channelentry));
                if(entries.size() >= 4)
                    return;
                refresh();
                return;
            }
        }

    }

    /**
     * Same sequence as setMiddleRank: remove the old string, change the flag, insert the new
     * string, and refresh when fewer than four entries exist.
     */
    public void setLowRank(String name, boolean flag)
    {
        for(int i = 0; i < entries.size(); i++)
        {
            ChannelEntry channelentry = (ChannelEntry)entries.elementAt(i);
            if(channelentry.name.equals(name))
            {
                chatView.output.removeItem(formatName(channelentry));
                channelentry.lowRank = flag;
                chatView.output.insertItem(formatName(channelentry));
                if(entries.size() >= 4)
                    return;
                refresh();
                return;
            }
        }

    }

}
