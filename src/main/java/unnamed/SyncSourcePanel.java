/*
 * Swing panel that lists sync sources in a combo box and lets the user add, edit and delete them
 * through SyncSourceDialog. The list is loaded at construction from EntryArrays.readSources. After
 * each change the combo model is written back through EntryArrays.writeSources as a map from token
 * to tag array. The static add, edit and delete methods set suppressDepth to -1 around their own
 * model changes. Only user selections therefore reach the NodeVisitor, which hears of edits via
 * merge and deletions via remove.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class SyncSourcePanel extends JPanel
{
    // 同步源
    JComboBox sourceBox = new JComboBox();
    // 增加按钮
    private JButton addButton = new JButton("增加");
    // 编辑按钮
    private JButton editButton = new JButton("修改");
    // 删除按钮
    private JButton deleteButton = new JButton("删除");

    // -1 while the combo box is being changed by code, so selection events are ignored
    int suppressDepth = 0;
    Object pendingItem;

    /**
     * Maps token to tag array and is updated by replaceSource and deleteSource; saving rebuilds
     * the file from the combo model, not from this map.
     */
    HashMap sourceMap = new HashMap();

    // 同步源变更的监听者
    NodeVisitor sourceListener;

    public SyncSourcePanel(NodeVisitor mtl)
    {
        this.setLayout(new BorderLayout());
        sourceListener = mtl;

        JPanel pt = new JPanel(new FlowLayout(0, 5, 10));

        pt.add(new JLabel("同步源："));

        this.add(pt, "West");

        JPanel p = new JPanel(new FlowLayout(0));

        p.add(addButton);
        this.addButton.setPreferredSize(new Dimension(80, 25));
        p.add(editButton);
        this.editButton.setPreferredSize(new Dimension(80, 25));
        p.add(deleteButton);
        this.deleteButton.setPreferredSize(new Dimension(80, 25));

        this.add(p, "East");

        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(sourceBox, "Center");
        p2.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        this.sourceBox.setPreferredSize(new Dimension(80, 25));

        this.add(p2, "Center");

        this.addButton.addActionListener(new PgActionListener(this));
        this.editButton.addActionListener(new PgActionListener2(this));
        this.deleteButton.addActionListener(new ToggleActionListener(this));
        this.sourceBox.addActionListener(new PgActionListener3(this));
        this.sourceBox.addPopupMenuListener(new ComboPopupListener(this));
        this.sourceBox.setMinimumSize(new Dimension(10, 25));

        // Runs after the combo listeners are attached, so loadSources sets suppressDepth to -1 to
        // keep the items it adds from being reported as selections.
        loadSources();
    }

    final JDialog getParentDialog()
    {
        // The dialogs below use this as their owner, so the panel's root must be a JDialog or the
        // cast throws ClassCastException.
        return (JDialog)SwingUtilities.getRoot(this);
    }

    /**
     * Swaps mi1 for mi2 at the same index, keeping the order, or appends mi2 when no element
     * equals mi1. For SourceInfo, equality means the same token: replacing B(t2) in [A(t1), B(t2)]
     * with C(t2) gives [A, C].
     */
    final void replaceSource(FileNode mi1, FileNode mi2)
    {
        DefaultComboBoxModel dcbm = (DefaultComboBoxModel)this.sourceBox.getModel();
        int count = dcbm.getSize();
        int modifiedIdx = -1;
        for (int i = 0; i < count; i++)
        {
            if (dcbm.getElementAt(i).equals(mi1))
            {
                dcbm.removeElementAt(i);
                modifiedIdx = i;
                break;
            }
        }
        if (modifiedIdx >= 0)
        {
            dcbm.insertElementAt(mi2, modifiedIdx);
        }
        else
        {
            dcbm.addElement(mi2);
        }

        this.sourceMap.put(mi2.getType(), mi2.getTags());

        saveSources();
    }

    private void loadSources()
    {
        this.suppressDepth = -1;

        // A null map leaves the box empty. HashMap order is unspecified, so items may load in a
        // different order than they were saved.
        HashMap entries = EntryArrays.readSources();
        if (entries != null)
        {
            Iterator ti = entries.keySet().iterator();
            while (ti.hasNext())
            {
                Object key = ti.next();
                String[] value = (String[])entries.get(key);

                SourceInfo mi = new SourceInfo(value);
                this.sourceBox.addItem(mi);
            }
        }

        this.suppressDepth = 0;
    }

    final void saveSources()
    {
        DefaultComboBoxModel dcbm = (DefaultComboBoxModel)this.sourceBox.getModel();
        int count = dcbm.getSize();

        HashMap m = new HashMap();

        for (int i = 0; i < count; i++)
        {
            FileNode ms = (FileNode)dcbm.getElementAt(i);
            m.put(ms.getType(), ms.getTags());
        }

        EntryArrays.writeSources(m);
    }

    static void addSource(SyncSourcePanel panel)
    {
        panel.suppressDepth = -1;
        // The result is read right after setVisible returns, which relies on the dialog being
        // modal.
        SyncSourceDialog dialog = new SyncSourceDialog(panel.getParentDialog(), "增加同步源", true);
        AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
        dialog.setVisible(true);
        if (!dialog.isConfirmed())
        {
            panel.suppressDepth = 0;
            return;
        }
        FileNode source = dialog.getSource();
        // Passing the new source as both arguments overwrites an existing entry with the same
        // token in place instead of adding it twice.
        panel.replaceSource(source, source);
        panel.suppressDepth = 0;
    }

    static void editSource(SyncSourcePanel panel)
    {
        panel.suppressDepth = -1;
        FileNode selected = (FileNode)panel.sourceBox.getSelectedItem();
        if (selected == null)
        {
            panel.suppressDepth = 0;
            return;
        }
        SyncSourceDialog dialog = new SyncSourceDialog(panel.getParentDialog(), "修改同步源", true);
        // The dialog edits a fresh SourceInfo rebuilt from the tags, not the listed item, so
        // cancelling leaves the list untouched.
        dialog.setSource(new SourceInfo(selected.getTags()));
        AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
        dialog.setVisible(true);
        if (!dialog.isConfirmed())
        {
            panel.suppressDepth = 0;
            return;
        }
        FileNode source = dialog.getSource();
        panel.replaceSource(selected, source);
        panel.suppressDepth = 0;
        panel.sourceListener.merge(selected, source);
    }

    static void deleteSource(SyncSourcePanel panel)
    {
        panel.suppressDepth = -1;
        FileNode selected = (FileNode)panel.sourceBox.getSelectedItem();
        if (selected == null)
        {
            panel.suppressDepth = 0;
            return;
        }
        // The map, model and file are all updated before the listener is told. removeElement
        // matches through equals, so the token decides which entry goes.
        panel.sourceMap.remove(selected.getType());
        DefaultComboBoxModel dcbm = (DefaultComboBoxModel)panel.sourceBox.getModel();
        dcbm.removeElement(selected);
        panel.saveSources();
        panel.suppressDepth = 0;
        panel.sourceListener.remove(selected);
    }

    static void sourceSelected(SyncSourcePanel panel)
    {
        // Any value other than -1 lets the event through, and the selection, which may be null,
        // goes to accept.
        if (panel.suppressDepth != -1)
        {
            FileNode selected = (FileNode)panel.sourceBox.getSelectedItem();
            panel.sourceListener.accept(selected);
        }
    }
}
