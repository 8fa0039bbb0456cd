import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

final class ChatKeyListener extends KeyAdapter {
    private final InputPanel owner;

    // Strings are stored XOR-encoded and decoded once at class load
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ChatKeyListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            if (owner.modifierHeld) {
                evt.consume();
                return;
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            owner.modifierHeld = true;
            owner.setSize(InputPanel.getChat(owner).panelSize.width, 30);
            owner.altRow.setLocation(0, 50);
            owner.ctrlRow.setLocation(0, 0);
            owner.textField.setLocation(0, 9);
            InputPanel.getChat(owner).mainView.validate();
            InputPanel.getChat(owner).mainView.invalidate();
        }

        if (evt.getKeyCode() == KeyEvent.VK_ALT) {
            owner.modifierHeld = true;
            owner.setSize(InputPanel.getChat(owner).panelSize.width, 40);
            owner.textField.setLocation(0, 19);
            owner.ctrlRow.setLocation(0, 50);
            owner.altRow.setLocation(0, 0);
            InputPanel.getChat(owner).mainView.validate();
            InputPanel.getChat(owner).mainView.invalidate();
        }

        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            evt.consume();
            return;
        }

        int keyCode2 = evt.getKeyCode();

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_CONTEXT_MENU) {
                InputPanel.getChat(owner).popup.show(InputPanel.getChat(owner).mainView.tabs, 100, 100);
                evt.consume();
                return;
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_WINDOWS) {
                InputPanel.getChat(owner).popup.show(InputPanel.getChat(owner).mainView.tabs, 100, 100);
                evt.consume();
                return;
            }
        }

        if (!owner.tabName.startsWith("")) {
            if (!owner.tabName.equals(TEXT[6])) {
                if (InputPanel.getChat(owner).typingNotice.equalsIgnoreCase(TEXT[3])) {
                    if (owner.lineSent) {
                        String v = owner.textField.getText();

                        if (keyCode2 != 191) {
                            if (!v.startsWith("")) {
                                ChatTabPanel o = InputPanel.getChat(owner).getPrivateTab(owner.tabName);

                                if (o != null) {
                                    if (o.pending) {
                                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + '\u00a0' + TEXT[10], 1);

                                        owner.lineSent = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_INSERT) {
                evt.consume();
                return;
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (evt.isControlDown()) {
                if (keyCode2 == KeyEvent.VK_V) {
                    evt.consume();
                    return;
                }
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_INSERT) {
                evt.consume();
                return;
            }
        }

        if (!InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[9])) {
            return;
        }

        // Walk through the input history with the arrow keys
        if (keyCode2 == KeyEvent.VK_UP) {
            if (owner.textField.getText().indexOf("\n") == -1) {
                if (owner.historyIndex + 1 >= owner.history.size()) {
                    if (owner.historyIndex < owner.history.size()) {
                        owner.historyIndex++;
                    }
                    owner.textField.setText("");
                    return;
                }
                owner.historyIndex++;
                owner.textField.setText((String) owner.history.elementAt(owner.historyIndex));
            }
            return;
        }

        if (keyCode2 == KeyEvent.VK_DOWN && owner.textField.getText().indexOf("\n") == -1) {
            if (owner.historyIndex < 1) {
                if (owner.historyIndex == 0) {
                    owner.historyIndex = -1;
                }
                owner.textField.setText("");
                return;
            }
            owner.historyIndex--;
            owner.textField.setText((String) owner.history.elementAt(owner.historyIndex));
        }
    }

    public void keyReleased(KeyEvent evt) {
        String s;
        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            evt.consume();
            return;
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (evt.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
                InputPanel.getChat(owner).popup.show(InputPanel.getChat(owner).mainView.tabs, 100, 100);
                evt.consume();
                return;
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (evt.getKeyCode() == KeyEvent.VK_WINDOWS) {
                InputPanel.getChat(owner).popup.show(InputPanel.getChat(owner).mainView.tabs, 100, 100);
                evt.consume();
                return;
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
                evt.consume();
                return;
            }
        }

        String s2 = owner.textField.getText();
        s = "";
        if (s2.startsWith("")) {
            s = "";
        }
        s2 = s2.trim();
        if (s != "") {
            s2 = s + s2;
        }

        if (!owner.tabName.startsWith("") && !owner.tabName.equals(TEXT[6]) && (s2.length() == 0) && (InputPanel.getChat(owner).typingNotice.equalsIgnoreCase(TEXT[3]))) {
            ChatTabPanel o = InputPanel.getChat(owner).getPrivateTab(owner.tabName);

            if (o != null) {
                if (o.pending) {
                    InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + '\u00a0' + TEXT[2], 1);
                }
            }
        }

        if (evt.getKeyCode() != KeyEvent.VK_ALT && evt.getKeyCode() != KeyEvent.VK_CONTROL && evt.getKeyCode() != KeyEvent.VK_V && evt.getKeyCode() != KeyEvent.VK_V) {
            if (owner.getSize().height == 40 || owner.getSize().height == 30) {
                owner.setSize(InputPanel.getChat(owner).panelSize.width, 20);
                owner.textField.setLocation(0, 0);
                owner.ctrlRow.setLocation(0, 50);
                owner.altRow.setLocation(0, 50);
                InputPanel.getChat(owner).mainView.validate();
                InputPanel.getChat(owner).mainView.invalidate();
                owner.modifierHeld = false;
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (s2.length() < 1) {
                return;
            }

            if (!owner.tabName.equals(TEXT[6])) {
                int slash;

                // Send every complete line before the last one separately
                while (s2.indexOf("\n") > -1) {
                    slash = s2.indexOf("\n");
                    String chunk = s2.substring(0, slash);

                    if (chunk.length() > 0) {
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + chunk, 1);
                        InputPanel.getChat(owner).print("\n" + InputPanel.getChat(owner).getText(24, InputPanel.getChat(owner).nickName, chunk, ""));
                        owner.history.insertElementAt(chunk, 0);
                    }

                    s2 = s2.substring(slash + 1);
                }

                owner.lineSent = true;
            }

            if (s2.startsWith("")) {
                if (s2.startsWith(TEXT[4]) && !owner.tabName.equals(TEXT[6])) {
                    if (s2.length() > 4) {
                        InputPanel.getChat(owner).print("\n" + InputPanel.getChat(owner).getText(25, InputPanel.getChat(owner).nickName, s2.substring(3), ""));
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + '\u0001' + TEXT[1] + s2.substring(3) + '\u0001', 1);

                        owner.textField.setText(TEXT[7]);

                        owner.lineSent = true;
                        return;
                    }

                    return;
                }

                owner.textField.setText("");
                InputPanel.getChat(owner).command(s2, false);
                owner.history.insertElementAt(s2, 0);
                owner.lineSent = true;
                return;
            }

            if (!owner.tabName.equals(TEXT[6])) {
                int length = s2.length();

                if (length > 0) {
                    if (!owner.sentBefore && !owner.tabName.startsWith("")) {
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + s2 + "", 1);
                    } else {
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + s2, 1);

                        if (s2.indexOf(TEXT[0]) > -1) {
                            ChannelWindow esChannelPanel2;
                            if ((esChannelPanel2 = InputPanel.getChat(owner).getChannelTab(owner.tabName)) != null) {
                                if (esChannelPanel2.userList.isFlagged(InputPanel.getChat(owner).nickName)) {
                                    esChannelPanel2.messageView.flush();
                                    esChannelPanel2.appendMessage("\n" + InputPanel.getChat(owner).getText(61, InputPanel.getChat(owner).nickName, "", ""));
                                }
                            }
                        }
                    }

                    owner.sentBefore = true;
                    owner.history.insertElementAt(s2, 0);
                    InputPanel.getChat(owner).print("\n" + InputPanel.getChat(owner).getText(24, InputPanel.getChat(owner).nickName, s2, ""));

                    owner.lineSent = true;
                }

                char start = owner.textField.getText().charAt(0);

                if (start == KeyEvent.VK_CANCEL) {
                    String middle = owner.textField.getText().substring(0, 2);
                    String end = owner.textField.getText().length() > 2 ? owner.textField.getText().substring(2, 3) : "";

                    if (middle.substring(1, 2).equals("")) {
                        if (end.equals("") || end.equals("") || end.equals("") || end.equals("") || end.equals("") || end.equals("")) {
                            middle = middle + end;
                        }
                    }

                    owner.textField.setText(middle);
                    return;
                }

                owner.textField.setText("");
                return;
            }

            owner.history.insertElementAt(s2, 0);
            owner.textField.setText("");
            return;
        }

        // Complete the last word from the channel panel's list
        if (evt.getKeyCode() == KeyEvent.VK_TAB && owner.tabName.startsWith("")) {
            String s3 = owner.textField.getText();
            s3 = s3.substring(0, s3.length() - 1);
            owner.textField.setText(s3);

            while (s3.indexOf(" ") >= 0) {
                s3 = s3.substring(s3.indexOf(" ") + 1);
            }

            ChannelWindow esChannelPanel = InputPanel.getChat(owner).getChannelTab(owner.tabName);
            if (esChannelPanel == null) {
                return;
            }

            Vector entries = esChannelPanel.userList.chatView.output.getItems();
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.elementAt(i).toString().equals(s3) && i < entries.size() - 1) {
                    String testString = owner.textField.getText().substring(0, owner.textField.getText().length() - s3.length()) + entries.elementAt(i + 1).toString();
                    owner.textField.setText(testString);

                    evt.consume();
                    return;
                }

                if (entries.elementAt(i).toString().toLowerCase().startsWith(s3.toLowerCase())) {
                    String testString = owner.textField.getText().substring(0, owner.textField.getText().length() - s3.length()) + entries.elementAt(i).toString();
                    owner.textField.setText(testString);

                    evt.consume();
                    return;
                }
            }
        }
    }

    public void keyTyped(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            if (owner.modifierHeld) {
                evt.consume();
                return;
            }
        }

        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            if (owner.modifierHeld) {
                evt.consume();
                return;
            }
        }
    }
}
