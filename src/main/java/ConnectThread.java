/*
 * Runs one connection attempt on its own thread for the shared chat object. If a socket is already
 * open, it sends a farewell, waits and disconnects. It then clears the tabs and checks the page
 * address against an allow list or a deny list. Only then does it open a socket to the configured
 * host and port, wrap it in a reader and writer, start a ReaderThread and send the login lines.
 * Any failure on the way is reported and counted in the chat's retry counter, which limits how
 * often a new attempt is made.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

class ConnectThread
    extends Thread
{
    /**
     * Shared chat object whose fields (socket, reader, writer, host lists, retry count, flags)
     * this thread reads and replaces; nothing here synchronizes on it.
     */
    private final esChat chat;

    ConnectThread(esChat chat)
    {
        super();
        this.chat = chat;
    }

    public void run()
    {
        try {
            if(chat.socket != null)
            {
                try
                {
                    // When a connection is already open it is shut down first: the closing flag is
                    // raised, then a farewell is sent, made of a table prefix plus the custom
                    // close message, or the default one when none is set.
                    chat.closing = true;
                    if(chat.closeMessage == null)
                        chat.send(new StringBuffer(strings[9]).append(chat.defaultCloseMessage).toString(), 1);
                    else
                        chat.send(new StringBuffer(strings[9]).append(chat.closeMessage).toString(), 1);
                    // Waits three seconds so the farewell can be written before the socket is torn
                    // down; any failure in sending or sleeping is ignored so the disconnect below
                    // still runs.
                    Thread.sleep(3000L);
                }
                catch(Exception exception) { }
                // The disconnect notice is printed only when a host is configured.
                if(chat.host != null)
                    chat.print((new StringBuffer()).append(chat.getText(11, "", "", "")).append(strings[7]).toString());
                chat.disconnect(chat.socket, null);
            }
            // Tabs are cleared on every attempt, including the first one, when no socket exists
            // yet.
            chat.mainView.tabs.clear();
            // Each list is an array ended by its first null entry; an empty first list means the
            // second list is loaded instead and treated as a deny list.
            chat.hostList = chat.readList(strings[4], strings[1]);
            if(chat.hostList[0] == null)
            {
                chat.hostList = chat.readList(strings[4], strings[6]);
                chat.denyList = true;
            }
            String s = chat.getDocumentBase().toString();
            // The page address must match an entry of the list, or must not match any entry of a deny list
            if(chat.hostList[0] != null)
            {
                boolean matched = false;
                if(chat.denyList)
                {
                    // Deny mode: the first entry found inside the lower-cased page address ends
                    // the run without connecting; since the test is indexOf > 0, a hit at position
                    // 0 does not count.
                    for(int i = 0; chat.hostList[i] != null; i++)
                    {
                        chat.hostList[i] = chat.hostList[i].substring(chat.hostList[i].indexOf("") + 1);
                        if(s.toLowerCase().indexOf(chat.hostList[i].toLowerCase()) > 0)
                            return;
                    }
                } else {
                    // Allow mode: every entry is checked, and at least one hit is needed,
                    // otherwise the run ends without any message.
                    for(int i = 0; chat.hostList[i] != null; i++)
                    {
                        chat.hostList[i] = chat.hostList[i].substring(chat.hostList[i].indexOf("") + 1);
                        if(s.toLowerCase().indexOf(chat.hostList[i].toLowerCase()) > 0)
                            matched = true;
                    }

                    if(!matched)
                        return;
                }
            }
            // Without a host only a notice is printed and no socket is opened.
            if(chat.host == null)
            {
                chat.print(strings[12]);
                return;
            }
            chat.print((new StringBuffer("\n")).append(chat.getText(7, "", "", "")).toString());
            chat.print(chat.getText(8, "", "", ""));
            chat.closing = false;
            // A non-numeric port throws here and is handled by the outer catch as a failed attempt
            // that counts toward the retries.
            int port = Integer.parseInt(chat.port);
            chat.socket = new Socket(chat.host, port);
            // If the configured encoding cannot be used, the streams are rewrapped with the
            // platform default charset; a failure there falls through to the outer catch.
            try
            {
                chat.reader = new BufferedReader(new InputStreamReader(chat.socket.getInputStream(), chat.encoding));
                chat.writer = new BufferedWriter(new OutputStreamWriter(chat.socket.getOutputStream(), chat.encoding));
            }
            catch(Exception exception)
            {
                chat.reader = new BufferedReader(new InputStreamReader(chat.socket.getInputStream()));
                chat.writer = new BufferedWriter(new OutputStreamWriter(chat.socket.getOutputStream()));
            }
            // The reader thread starts before any login line is sent so replies are read from the
            // start; idle ticks are reset for the new session.
            new ReaderThread(chat).start();
            chat.idleTicks = 0;
            // Login lines go out in a fixed order, password first, then the user line with host
            // and real name, then the nickname, with 20 ms pauses between them.
            chat.send((new StringBuffer(strings[10])).append(chat.password).toString(), 1);
            try
            {
                Thread.sleep(20L);
            }
            catch(Exception ignored) { }
            chat.send((new StringBuffer()).append(chat.userName).append(" ").append(chat.hostName).append(strings[2]).append(chat.realName).toString(), 1);
            try
            {
                Thread.sleep(20L);
            }
            catch(Exception ignored) { }
            // The login mode chooses between a line with the nickname only and one that also
            // carries the nickname password.
            if(chat.loginMode.equals(strings[5]))
                chat.send((new StringBuffer(strings[8])).append(chat.nickName).toString(), 1);
            else
                chat.send((new StringBuffer(strings[0])).append(chat.nickName).append(" ").append(chat.nickPassword).toString(), 1);
        }
        catch(Exception exception)
        {
            // Any exception above, including a refused connection, prints a failure notice and the
            // current retry count, which is then incremented.
            chat.print((new StringBuffer()).append(chat.getText(11, "", "", "")).append(strings[11]).toString());
            chat.print((new StringBuffer()).append(chat.getText(10, "", "", "")).append(strings[3]).append(chat.retries).append("").toString());
            chat.retries++;
            try
            {
                Thread.sleep(2000L);
            }
            catch(Exception ignored) { }
            // After a two-second pause a new attempt is made only while retries stays below 4; if
            // retries was 3 when this failure happened, it becomes 4 and no further attempt
            // follows.
            if(chat.retries < 4)
                chat.reconnect();
        }
    }

    /**
     * Thirteen message fragments used as prefixes and notices above, filled once when the class is
     * initialized.
     */
    private static String[] strings;

    // Decodes the string table
    private static void initStrings() {
        // Each entry is built by XORing its characters with a key that cycles on index mod 5 (2,
        // 122, 105, 21, 122), so index 7 uses 105; the result is interned and stored at a fixed
        // slot.
        String as[] = new String[13];
        char ac[] = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[0] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[1] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[2] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[3] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[4] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[5] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[6] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[7] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[8] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[9] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[10] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[11] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; ac.length > i ; i++){
            switch(i % 5){
                case 0: ac[i]^=2; break;
                case 1: ac[i]^=122; break;
                case 2: ac[i]^=105; break;
                case 3: ac[i]^=21; break;
                default:    ac[i]^=122;    break;
            }
        }
        as[12] = new String(ac).intern();
        strings = as;
    }

    static 
    {
        // Runs at class initialization, so the table is complete before any thread's run reads it.
        initStrings();
    }
}
