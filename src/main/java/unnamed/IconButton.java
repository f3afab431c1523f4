package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;

public final class IconButton extends JComponent {
    private String text = "";
    private int mode = 0;
    boolean pressed = false;
    int padding = 6;
    static Font labelFont = AppConfig2.getInstance().getFont("ItemButton");

    /**
     * Field initializers run before the three-argument constructor body, so these sizes are ready
     * for setPreferredSize.
     */
    private int width = AppConfig2.getInstance().getInt(AppConfig2.startMenuItemButtonWKey);
    private int height = AppConfig2.getInstance().getInt(AppConfig2.startMenuItemButtonHKey);
    EntryInfo icon;
    Action action;
    private File file;

    public int getMode() {
        return mode;
    }

    public boolean isPressed() {
        return pressed;
    }

    public String getText() {
        return text;
    }
    /**
     * The icon and activation action are set only for a non-null file; otherwise action stays
     * null.
     */
    public IconButton(String text, File file) {
        this(text, 0, null);
        this.file = file;
        if (file != null) {
            this.icon = AppInfoParser.parse(file);
            action = new SourceActivateAction(this);
        }
    }

    public IconButton(String text, Action action) {
        this(text, 0, null);
        this.action = action;
    }

    /**
     * Returns null when no file was given or when it no longer exists on disk.
     */
    public File getFile(){
        if(file!=null&&file.exists()){
            return file;
        }
        return null;
    }

    public IconButton(String text, int mode,Action action) {
        this.text = text;
        this.mode = mode;
        this.action = action;
        this.setUI(new GlossButtonUI(this));
        // Mode 0 is five pixels taller than the other modes.
        if (mode != 0) {
            this.setPreferredSize(new Dimension(width, height));
        } else {
            this.setPreferredSize(new Dimension(width, height + 5));
        }
        this.setBorder(null);
        this.setFocusable(false);
        this.setOpaque(false);
        addMouseListener(new ButtonMouseHandler(this));
    }
}
