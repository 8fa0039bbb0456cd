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

        int keyCode = evt.getKeyCode();

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode == KeyEvent.VK_CONTEXT_MENU) {
                InputPanel.getChat(owner).popup.show(InputPanel.getChat(owner).mainView.tabs, 100, 100);
                evt.consume();
                return;
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode == KeyEvent.VK_WINDOWS) {
                InputPanel.getChat(owner).popup.show(InputPanel.getChat(owner).mainView.tabs, 100, 100);
                evt.consume();
                return;
            }
        }

        if (!owner.tabName.startsWith("")) {
            if (!owner.tabName.equals(TEXT[6])) {
                if (InputPanel.getChat(owner).typingNotice.equalsIgnoreCase(TEXT[3])) {
                    if (owner.lineSent) {
                        String typed = owner.textField.getText();

                        if (keyCode != 191) {
                            if (!typed.startsWith("")) {
                                ChatTabPanel privateTab = InputPanel.getChat(owner).getPrivateTab(owner.tabName);

                                if (privateTab != null) {
                                    if (privateTab.pending) {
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
            if (keyCode == KeyEvent.VK_INSERT) {
                evt.consume();
                return;
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (evt.isControlDown()) {
                if (keyCode == KeyEvent.VK_V) {
                    evt.consume();
                    return;
                }
            }
        }

        if (InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[8])) {
            if (keyCode == KeyEvent.VK_INSERT) {
                evt.consume();
                return;
            }
        }

        if (!InputPanel.getChat(owner).keyMode.equalsIgnoreCase(TEXT[9])) {
            return;
        }

        // Walk through the input history with the arrow keys
        if (keyCode == KeyEvent.VK_UP) {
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

        if (keyCode == KeyEvent.VK_DOWN && owner.textField.getText().indexOf("\n") == -1) {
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
        String prefix;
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

        String line = owner.textField.getText();
        prefix = "";
        if (line.startsWith("")) {
            prefix = "";
        }
        line = line.trim();
        if (prefix != "") {
            line = prefix + line;
        }

        if (!owner.tabName.startsWith("") && !owner.tabName.equals(TEXT[6]) && (line.length() == 0) && (InputPanel.getChat(owner).typingNotice.equalsIgnoreCase(TEXT[3]))) {
            ChatTabPanel privateTab = InputPanel.getChat(owner).getPrivateTab(owner.tabName);

            if (privateTab != null) {
                if (privateTab.pending) {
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
            if (line.length() < 1) {
                return;
            }

            if (!owner.tabName.equals(TEXT[6])) {
                int newline;

                // Send every complete line before the last one separately
                while (line.indexOf("\n") > -1) {
                    newline = line.indexOf("\n");
                    String chunk = line.substring(0, newline);

                    if (chunk.length() > 0) {
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + chunk, 1);
                        InputPanel.getChat(owner).print("\n" + InputPanel.getChat(owner).getText(24, InputPanel.getChat(owner).nickName, chunk, ""));
                        owner.history.insertElementAt(chunk, 0);
                    }

                    line = line.substring(newline + 1);
                }

                owner.lineSent = true;
            }

            if (line.startsWith("")) {
                if (line.startsWith(TEXT[4]) && !owner.tabName.equals(TEXT[6])) {
                    if (line.length() > 4) {
                        InputPanel.getChat(owner).print("\n" + InputPanel.getChat(owner).getText(25, InputPanel.getChat(owner).nickName, line.substring(3), ""));
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + '\u0001' + TEXT[1] + line.substring(3) + '\u0001', 1);

                        owner.textField.setText(TEXT[7]);

                        owner.lineSent = true;
                        return;
                    }

                    return;
                }

                owner.textField.setText("");
                InputPanel.getChat(owner).command(line, false);
                owner.history.insertElementAt(line, 0);
                owner.lineSent = true;
                return;
            }

            if (!owner.tabName.equals(TEXT[6])) {
                if (line.length() > 0) {
                    if (!owner.sentBefore && !owner.tabName.startsWith("")) {
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + line + "", 1);
                    } else {
                        InputPanel.getChat(owner).send(InputPanel.getChat(owner).commandPrefix + " " + owner.tabName + TEXT[5] + line, 1);

                        if (line.indexOf(TEXT[0]) > -1) {
                            ChannelWindow channel;
                            if ((channel = InputPanel.getChat(owner).getChannelTab(owner.tabName)) != null) {
                                if (channel.userList.isFlagged(InputPanel.getChat(owner).nickName)) {
                                    channel.messageView.flush();
                                    channel.appendMessage("\n" + InputPanel.getChat(owner).getText(61, InputPanel.getChat(owner).nickName, "", ""));
                                }
                            }
                        }
                    }

                    owner.sentBefore = true;
                    owner.history.insertElementAt(line, 0);
                    InputPanel.getChat(owner).print("\n" + InputPanel.getChat(owner).getText(24, InputPanel.getChat(owner).nickName, line, ""));

                    owner.lineSent = true;
                }

                char start = owner.textField.getText().charAt(0);

                if (start == '\u0003') {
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

            owner.history.insertElementAt(line, 0);
            owner.textField.setText("");
            return;
        }

        // Complete the last word from the channel panel's list
        if (evt.getKeyCode() == KeyEvent.VK_TAB && owner.tabName.startsWith("")) {
            String word = owner.textField.getText();
            word = word.substring(0, word.length() - 1);
            owner.textField.setText(word);

            while (word.indexOf(" ") >= 0) {
                word = word.substring(word.indexOf(" ") + 1);
            }

            ChannelWindow channel = InputPanel.getChat(owner).getChannelTab(owner.tabName);
            if (channel == null) {
                return;
            }

            Vector entries = channel.userList.chatView.output.getItems();
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.elementAt(i).toString().equals(word) && i < entries.size() - 1) {
                    String completed = owner.textField.getText().substring(0, owner.textField.getText().length() - word.length()) + entries.elementAt(i + 1).toString();
                    owner.textField.setText(completed);

                    evt.consume();
                    return;
                }

                if (entries.elementAt(i).toString().toLowerCase().startsWith(word.toLowerCase())) {
                    String completed = owner.textField.getText().substring(0, owner.textField.getText().length() - word.length()) + entries.elementAt(i).toString();
                    owner.textField.setText(completed);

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
