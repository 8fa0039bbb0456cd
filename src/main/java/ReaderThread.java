import java.util.Arrays;
import java.util.StringTokenizer;

// reads the server's lines until the connection closes and hands each on
class ReaderThread
    extends Thread
{
    // a tab drops the first three characters of a line, where a hidden separator stands
    private static final String LEAD = "   ";
    private final esChat chat;

    ReaderThread(esChat chat)
    {
        super();
        this.chat = chat;
    }

    public void run()
    {
        try
        {
            for(String line; (line = chat.reader.readLine()) != null; )
            {
                try
                {
                    handle(line);
                }
                catch(RuntimeException exception) { }
            }
        }
        catch(Exception exception) { }
    }

    void handle(String line)
    {
        String nick = "";
        String rest = line;
        if(rest.startsWith(":"))
        {
            nick = rest.substring(1, rest.indexOf(' '));
            if(nick.indexOf('!') > 0)
                nick = nick.substring(0, nick.indexOf('!'));
            rest = rest.substring(rest.indexOf(' ') + 1);
        }
        // the words, then the text after " :" (or "") as the last parameter
        int colon = rest.indexOf(" :");
        String[] words = (colon < 0 ? rest : rest.substring(0, colon)).split(" ");
        String[] p = Arrays.copyOf(words, words.length + 1);
        p[words.length] = colon < 0 ? "" : rest.substring(colon + 2);
        String command = p[0].toUpperCase();
        boolean self = nick.equalsIgnoreCase(chat.nickName);
        if(command.equals("PING"))
            chat.send("PONG " + p[1], 1);
        else if(command.equals("JOIN") && self)
        {
            if(chat.getChannelTab(p[1]) == null)
                chat.mainView.tabs.addTab(new ChannelWindow(chat, p[1]));
            chat.mainView.tabs.select(chat.mainView.tabs.indexOf(p[1]));
        }
        else if(command.equals("JOIN"))
            chat.getChannelTab(p[1]).userList.addName(nick, true);
        else if(command.equals("353"))
        {
            for(StringTokenizer names = new StringTokenizer(p[4]); names.hasMoreTokens(); )
                chat.getChannelTab(p[3]).userList.addName(names.nextToken(), true);
        }
        else if(command.equals("PART"))
            chat.getChannelTab(p[1]).userList.removeName(nick);
        else if(command.equals("KICK"))
            chat.getChannelTab(p[1]).userList.removeName(p[2]);
        else if(command.equals("QUIT") || command.equals("NICK"))
        {
            for(int i = 0; i < chat.mainView.tabs.panels.size(); i++)
            {
                Object tab = chat.mainView.tabs.panels.elementAt(i);
                if(!(tab instanceof ChannelWindow))
                    continue;
                if(command.equals("QUIT"))
                    ((ChannelWindow)tab).userList.removeName(nick);
                else
                    ((ChannelWindow)tab).userList.renameEntry(nick, p[1]);
            }
            if(command.equals("NICK") && self)
                chat.nickName = p[1];
        }
        else if(command.equals("MODE") && chat.getChannelTab(p[1]) != null)
            mode(chat.getChannelTab(p[1]).userList, p);
        else if(command.equals("332"))
            chat.getChannelTab(p[2]).topic = p[3];
        else if(command.equals("TOPIC"))
            chat.getChannelTab(p[1]).topic = p[2];
        else if(command.equals("PRIVMSG") && (chat.getChannelTab(p[1]) != null || p[1].equalsIgnoreCase(chat.nickName)))
            message(nick, p[1], p[2]);
        else
            chat.statusTab.appendMessage(LEAD + line);
    }

    // +o, +h and +v (or -) with their users, in order
    private void mode(ChatTagPanel users, String[] p)
    {
        boolean on = true;
        int arg = 3;
        for(int i = 0; i < p[2].length(); i++)
        {
            char c = p[2].charAt(i);
            if(c == '+' || c == '-')
                on = c == '+';
            else if(c == 'o')
                users.setSelfFlag(p[arg++], on);
            else if(c == 'h')
                users.setMiddleRank(p[arg++], on);
            else if(c == 'v')
                users.setLowRank(p[arg++], on);
        }
    }

    private void message(String nick, String target, String text)
    {
        ChatTabPanel tab = chat.getChannelTab(target);
        if(tab == null)
            tab = chat.openPrivateTab(nick);
        String shown;
        if(text.startsWith("\u0001ACTION "))
            shown = chat.getText(25, nick, text.substring(8).replace("\u0001", ""), "");
        else
            shown = chat.getText(24, nick, text, "");
        tab.appendMessage("\n" + shown);
        if(chat.mainView.tabs.getCurrent() != tab)
            chat.ticker.addLine(shown);
    }
}
