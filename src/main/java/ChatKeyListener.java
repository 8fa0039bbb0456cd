import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

final class ChatKeyListener extends KeyAdapter {
    private final fb owner;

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

    ChatKeyListener(fb owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            if (owner.j) {
                evt.consume();
                return;
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            owner.j = true;
            owner.setSize(fb.a(owner).w.width, 30);
            owner.f.setLocation(0, 50);
            owner.e.setLocation(0, 0);
            owner.c.setLocation(0, 9);
            fb.a(owner).Zb.validate();
            fb.a(owner).Zb.invalidate();
        }

        if (evt.getKeyCode() == KeyEvent.VK_ALT) {
            owner.j = true;
            owner.setSize(fb.a(owner).w.width, 40);
            owner.c.setLocation(0, 19);
            owner.e.setLocation(0, 50);
            owner.f.setLocation(0, 0);
            fb.a(owner).Zb.validate();
            fb.a(owner).Zb.invalidate();
        }

        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            evt.consume();
            return;
        }

        int keyCode2 = evt.getKeyCode();

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_CONTEXT_MENU) {
                fb.a(owner).Fb.show(fb.a(owner).Zb.e, 100, 100);
                evt.consume();
                return;
            }
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_WINDOWS) {
                fb.a(owner).Fb.show(fb.a(owner).Zb.e, 100, 100);
                evt.consume();
                return;
            }
        }

        if (!owner.d.startsWith("")) {
            if (!owner.d.equals(TEXT[6])) {
                if (fb.a(owner).Z.equalsIgnoreCase(TEXT[3])) {
                    if (owner.h) {
                        String v = owner.c.b();

                        if (keyCode2 != 191) {
                            if (!v.startsWith("")) {
                                y o = fb.a(owner).i(owner.d);

                                if (o != null) {
                                    if (o.i) {
                                        fb.a(owner).a(fb.a(owner).ob + " " + owner.d + TEXT[5] + '\u00a0' + TEXT[10], 1);

                                        owner.h = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_INSERT) {
                evt.consume();
                return;
            }
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (evt.isControlDown()) {
                if (keyCode2 == KeyEvent.VK_V) {
                    evt.consume();
                    return;
                }
            }
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (keyCode2 == KeyEvent.VK_INSERT) {
                evt.consume();
                return;
            }
        }

        if (!fb.a(owner).T.equalsIgnoreCase(TEXT[9])) {
            return;
        }

        // Walk through the input history with the arrow keys
        if (keyCode2 == KeyEvent.VK_UP) {
            if (owner.c.b().indexOf("\n") == -1) {
                if (owner.g + 1 >= owner.b.size()) {
                    if (owner.g < owner.b.size()) {
                        owner.g++;
                    }
                    owner.c.a("");
                    return;
                }
                owner.g++;
                owner.c.a((String) owner.b.elementAt(owner.g));
            }
            return;
        }

        if (keyCode2 == KeyEvent.VK_DOWN && owner.c.b().indexOf("\n") == -1) {
            if (owner.g < 1) {
                if (owner.g == 0) {
                    owner.g = -1;
                }
                owner.c.a("");
                return;
            }
            owner.g--;
            owner.c.a((String) owner.b.elementAt(owner.g));
        }
    }

    public void keyReleased(KeyEvent evt) {
        String s;
        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            evt.consume();
            return;
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (evt.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
                fb.a(owner).Fb.show(fb.a(owner).Zb.e, 100, 100);
                evt.consume();
                return;
            }
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (evt.getKeyCode() == KeyEvent.VK_WINDOWS) {
                fb.a(owner).Fb.show(fb.a(owner).Zb.e, 100, 100);
                evt.consume();
                return;
            }
        }

        if (fb.a(owner).T.equalsIgnoreCase(TEXT[8])) {
            if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
                evt.consume();
                return;
            }
        }

        String s2 = owner.c.b();
        s = "";
        if (s2.startsWith("")) {
            s = "";
        }
        s2 = s2.trim();
        if (s != "") {
            s2 = s + s2;
        }

        if (!owner.d.startsWith("") && !owner.d.equals(TEXT[6]) && (s2.length() == 0) && (fb.a(owner).Z.equalsIgnoreCase(TEXT[3]))) {
            y o = fb.a(owner).i(owner.d);

            if (o != null) {
                if (o.i) {
                    fb.a(owner).a(fb.a(owner).ob + " " + owner.d + TEXT[5] + '\u00a0' + TEXT[2], 1);
                }
            }
        }

        if (evt.getKeyCode() != KeyEvent.VK_ALT && evt.getKeyCode() != KeyEvent.VK_CONTROL && evt.getKeyCode() != KeyEvent.VK_V && evt.getKeyCode() != KeyEvent.VK_V) {
            if (owner.getSize().height == 40 || owner.getSize().height == 30) {
                owner.setSize(fb.a(owner).w.width, 20);
                owner.c.setLocation(0, 0);
                owner.e.setLocation(0, 50);
                owner.f.setLocation(0, 50);
                fb.a(owner).Zb.validate();
                fb.a(owner).Zb.invalidate();
                owner.j = false;
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (s2.length() < 1) {
                return;
            }

            if (!owner.d.equals(TEXT[6])) {
                int slash;

                // Send every complete line before the last one separately
                while (s2.indexOf("\n") > -1) {
                    slash = s2.indexOf("\n");
                    String chunk = s2.substring(0, slash);

                    if (chunk.length() > 0) {
                        fb.a(owner).a(fb.a(owner).ob + " " + owner.d + TEXT[5] + chunk, 1);
                        fb.a(owner).a("\n" + fb.a(owner).a(24, fb.a(owner).n, chunk, ""));
                        owner.b.insertElementAt(chunk, 0);
                    }

                    s2 = s2.substring(slash + 1);
                }

                owner.h = true;
            }

            if (s2.startsWith("")) {
                if (s2.startsWith(TEXT[4]) && !owner.d.equals(TEXT[6])) {
                    if (s2.length() > 4) {
                        fb.a(owner).a("\n" + fb.a(owner).a(25, fb.a(owner).n, s2.substring(3), ""));
                        fb.a(owner).a(fb.a(owner).ob + " " + owner.d + TEXT[5] + '\u0001' + TEXT[1] + s2.substring(3) + '\u0001', 1);

                        owner.c.a(TEXT[7]);

                        owner.h = true;
                        return;
                    }

                    return;
                }

                owner.c.a("");
                fb.a(owner).a(s2, false);
                owner.b.insertElementAt(s2, 0);
                owner.h = true;
                return;
            }

            if (!owner.d.equals(TEXT[6])) {
                int length = s2.length();

                if (length > 0) {
                    if (!owner.i && !owner.d.startsWith("")) {
                        fb.a(owner).a(fb.a(owner).ob + " " + owner.d + TEXT[5] + s2 + "", 1);
                    } else {
                        fb.a(owner).a(fb.a(owner).ob + " " + owner.d + TEXT[5] + s2, 1);

                        if (s2.indexOf(TEXT[0]) > -1) {
                            w esChannelPanel2;
                            if ((esChannelPanel2 = fb.a(owner).h(owner.d)) != null) {
                                if (esChannelPanel2.b.c(fb.a(owner).n)) {
                                    esChannelPanel2.h.a();
                                    esChannelPanel2.a("\n" + fb.a(owner).a(61, fb.a(owner).n, "", ""));
                                }
                            }
                        }
                    }

                    owner.i = true;
                    owner.b.insertElementAt(s2, 0);
                    fb.a(owner).a("\n" + fb.a(owner).a(24, fb.a(owner).n, s2, ""));

                    owner.h = true;
                }

                char start = owner.c.b().charAt(0);

                if (start == KeyEvent.VK_CANCEL) {
                    String middle = owner.c.b().substring(0, 2);
                    String end = owner.c.b().substring(2, 3);

                    if (middle.substring(1, 2).equals("")) {
                        if (end.equals("") || end.equals("") || end.equals("") || end.equals("") || end.equals("") || end.equals("")) {
                            middle = middle + end;
                        }
                    }

                    owner.c.a(middle);
                    return;
                }

                owner.c.a("");
                return;
            }

            owner.b.insertElementAt(s2, 0);
            owner.c.a("");
            return;
        }

        // Complete the last word from the channel panel's list
        if (evt.getKeyCode() == KeyEvent.VK_TAB && owner.d.startsWith("")) {
            String s3 = owner.c.b();
            s3 = s3.substring(0, s3.length() - 1);
            owner.c.a(s3);

            while (s3.indexOf(" ") >= 0) {
                s3 = s3.substring(s3.indexOf(" ") + 1);
            }

            w esChannelPanel = fb.a(owner).h(owner.d);
            if (esChannelPanel == null) {
                return;
            }

            Vector entries = esChannelPanel.b.b.b.d();
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.elementAt(i).toString().equals(s3) && i < entries.size() - 1) {
                    String testString = owner.c.b().substring(0, owner.c.b().length() - s3.length()) + entries.elementAt(i + 1).toString();
                    owner.c.a(testString);

                    evt.consume();
                    return;
                }

                if (entries.elementAt(i).toString().toLowerCase().startsWith(s3.toLowerCase())) {
                    String testString = owner.c.b().substring(0, owner.c.b().length() - s3.length()) + entries.elementAt(i).toString();
                    owner.c.a(testString);

                    evt.consume();
                    return;
                }
            }
        }
    }

    public void keyTyped(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            if (owner.j) {
                evt.consume();
                return;
            }
        }

        if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            if (owner.j) {
                evt.consume();
                return;
            }
        }
    }
}
