import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import org.junit.After;
import org.junit.Test;

public class InputTest
{
    private ChatPage page;

    @After
    public void close() throws Exception
    {
        page.close();
    }

    private static KeyEvent key(InputPanel input, int id, int code, int modifiers)
    {
        KeyEvent evt = new KeyEvent(input.textField, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
        KeyListener listener = input.textField.getKeyListeners()[0];
        if(id == KeyEvent.KEY_PRESSED)
            listener.keyPressed(evt);
        else
            listener.keyReleased(evt);
        return evt;
    }

    private static void type(InputPanel input, String line)
    {
        input.textField.setText(line);
        key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, 0);
    }

    @Test
    public void aLineInTheStatusTabIsSentWithoutItsFirstCharacter() throws Exception
    {
        page = new ChatPage().connect();
        InputPanel input = page.chat.statusTab.inputPanel;
        type(input, "/join #x");
        assertEquals("join #x", page.in.readLine());
        assertEquals("", input.textField.getText());
        assertEquals("/join #x", input.history.elementAt(0));
    }

    @Test
    public void enterInAChannelSendsTheBuiltLineAndEchoesIt() throws Exception
    {
        page = new ChatPage().connect();
        ChannelWindow channel = page.join("#x", "me");
        type(channel.inputPanel, "hello world");
        assertEquals("PRIVMSG #x\u0001lo world\u0001", page.in.readLine());
        assertTrue(ChatPage.shown(channel).endsWith("* me lo world"));
    }

    @Test
    public void upAndDownWalkTheHistory() throws Exception
    {
        page = new ChatPage().connect();
        InputPanel input = page.chat.statusTab.inputPanel;
        type(input, "/a");
        type(input, "/b");
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0);
        assertEquals("/b", input.textField.getText());
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0);
        assertEquals("/a", input.textField.getText());
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0);
        assertEquals("", input.textField.getText());
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
        assertEquals("/a", input.textField.getText());
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
        assertEquals("/b", input.textField.getText());
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
        assertEquals("", input.textField.getText());
    }

    @Test
    public void tabCompletesTheLastWordFromTheChannelsUsers() throws Exception
    {
        page = new ChatPage().connect();
        ChannelWindow channel = page.join("#x", "alice bob");
        InputPanel input = channel.inputPanel;
        // the field keeps no tab character, so the code's cut takes the word's last letter
        input.textField.setText("hi bo");
        key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_TAB, 0);
        assertEquals("hi bob", input.textField.getText());
        input.textField.setText("hi alice!");
        key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_TAB, 0);
        assertEquals("hi bob", input.textField.getText());
    }

    @Test
    public void holdingCtrlOrAltShowsARowAboveTheField() throws Exception
    {
        page = new ChatPage().connect();
        InputPanel input = page.chat.statusTab.inputPanel;
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
        assertEquals(30, input.getHeight());
        assertEquals(0, input.ctrlRow.getY());
        assertEquals(9, input.textField.getY());
        key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
        key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 0);
        assertEquals(20, input.getHeight());
        assertEquals(0, input.textField.getY());
        key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT, InputEvent.ALT_DOWN_MASK);
        assertEquals(40, input.getHeight());
        assertEquals(0, input.altRow.getY());
        assertEquals(19, input.textField.getY());
        assertEquals(40, input.getParent().getHeight());
        key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 0);
        assertEquals(20, input.getHeight());
    }

    @Test
    public void theKeyModeSettingSwallowsPasteAndInsertAndOpensThePopup() throws Exception
    {
        page = new ChatPage();
        InputPanel input = page.chat.statusTab.inputPanel;
        assertTrue(key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, 0).isConsumed());
        assertTrue(key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK).isConsumed());
        assertTrue(key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTEXT_MENU, 0).isConsumed());
        page.close();
        page = new ChatPage("keyMode", "other");
        input = page.chat.statusTab.inputPanel;
        assertFalse(key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, 0).isConsumed());
        assertFalse(key(input, KeyEvent.KEY_PRESSED, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK).isConsumed());
        assertFalse(key(input, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTEXT_MENU, 0).isConsumed());
    }
}
