package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

/**
 * Chinese input of the soft keyboard (五笔 and 智能拼音). Letter keys build a code in the
 * composition pane, the words of that code are listed in the candidate pane, a digit or the space
 * key picks one, and the word is typed into the focused text field.
 *
 * A method is a UTF-8 table, found on the class path or in the working folder, with one code per
 * line followed by its words ("code word word ..."); lines starting with # are skipped.
 */
final class InputMethodHandler {

    private static final int PAGE = 9;

    private final JTextPane compositionPane;
    private final JTextPane candidatePane;
    private final Map<String, List<String>> table = new HashMap<String, List<String>>();
    private final StringBuilder code = new StringBuilder();
    private List<String> candidates = new ArrayList<String>();

    InputMethodHandler(JTextPane compositionPane, JTextPane candidatePane) {
        this.compositionPane = compositionPane;
        this.candidatePane = candidatePane;
    }

    final void loadMethod(String name) {
        table.clear();
        code.setLength(0);
        candidates = new ArrayList<String>();
        InputStream in = InputMethodHandler.class.getResourceAsStream("/" + name);
        try {
            if (in == null && new File(name).isFile()) {
                in = new FileInputStream(name);
            }
            if (in == null) {
                System.err.println("input method table not found: " + name);
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                List<String> words = table.get(parts[0]);
                if (words == null) {
                    words = new ArrayList<String>();
                    table.put(parts[0], words);
                }
                for (int i = 1; i < parts.length; i++) {
                    words.add(parts[i]);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a key of the Chinese keyboard: lower-case letters add to the code, a digit or space
     * picks a word while a code is open, anything else is typed as it is labelled.
     */
    final void handleInput(MouseEvent e) {
        String key = ((JLabel) e.getSource()).getText();
        if (key.length() == 1 && key.charAt(0) >= 'a' && key.charAt(0) <= 'z') {
            code.append(key);
            lookup();
        } else if (code.length() > 0 && key.length() == 1 && key.charAt(0) >= '1' && key.charAt(0) <= '9') {
            int index = key.charAt(0) - '1';
            if (index < candidates.size()) {
                commit(candidates.get(index));
            }
        } else if (code.length() > 0 && key.equals(" ")) {
            commit(candidates.isEmpty() ? code.toString() : candidates.get(0));
        } else {
            if (code.length() > 0) {
                commit(candidates.isEmpty() ? code.toString() : candidates.get(0));
            }
            commit(key);
        }
    }

    /**
     * Backspace: removes the last letter of an open code and returns false; with no code it
     * returns true, so the caller sends the backspace to the field.
     */
    final boolean filterKey(MouseEvent e) {
        if (code.length() == 0) {
            return true;
        }
        code.setLength(code.length() - 1);
        lookup();
        return false;
    }

    private void lookup() {
        List<String> words = table.get(code.toString());
        candidates = words == null ? new ArrayList<String>() : words;
        compositionPane.setText(code.toString());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < candidates.size() && i < PAGE; i++) {
            sb.append(i + 1).append('.').append(candidates.get(i)).append(' ');
        }
        candidatePane.setText(sb.toString());
    }

    private void commit(String text) {
        code.setLength(0);
        candidates = new ArrayList<String>();
        compositionPane.setText("");
        candidatePane.setText("");
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (owner instanceof JTextComponent) {
            ((JTextComponent) owner).replaceSelection(text);
        } else if (owner != null) {
            for (int i = 0; i < text.length(); i++) {
                owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_UNDEFINED, text.charAt(i)));
            }
        }
    }
}
