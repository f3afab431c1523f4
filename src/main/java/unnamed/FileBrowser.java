package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An editable list of files kept in a list file (one path a line, UTF-8): add (file chooser),
 * delete the selected entries, reload from the list file, save.
 */
public final class FileBrowser extends JPanel {
    private File listFile;
    DefaultListModel fileModel = new DefaultListModel();
    JList fileList = new JList(this.fileModel);
    private JButton addButton = new JButton("增加");
    private JButton deleteButton = new JButton("删除");
    private JButton refreshButton = new JButton("刷新");
    private JButton saveButton = new JButton("保存");

    public FileBrowser(File listFile) {
        super(new BorderLayout());
        this.listFile = listFile;
        this.fileList.setCellRenderer(new FileListCellRenderer(this));
        this.fileList.addListSelectionListener(new OwnerSelectionListener(this));
        this.add(new JScrollPane(this.fileList), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.addButton);
        buttons.add(this.deleteButton);
        buttons.add(this.refreshButton);
        buttons.add(this.saveButton);
        this.add(buttons, BorderLayout.SOUTH);
        this.addButton.addActionListener(new OwnerActionListener(this));
        this.deleteButton.addActionListener(new OwnerDeleteListener(this));
        this.refreshButton.addActionListener(new OwnerRefreshListener(this));
        this.saveButton.addActionListener(new OwnerSaveListener(this));
        reloadList(this);
    }

    /**
     * Reloads the list from the list file; a missing file gives an empty list.
     */
    static void reloadList(FileBrowser browser) {
        browser.fileModel.clear();
        if (browser.listFile.exists()) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(browser.listFile), "UTF-8"));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (line.trim().length() > 0) {
                            browser.fileModel.addElement(new File(line.trim()));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                ServerConfig.logError(e);
            }
        }
        updateDeleteButton(browser);
    }

    /**
     * Removes the selected entries from the list (the files themselves stay).
     */
    static void removeSelected(FileBrowser browser) {
        Object[] selected = browser.fileList.getSelectedValues();
        for (int i = 0; i < selected.length; i++) {
            browser.fileModel.removeElement(selected[i]);
        }
        updateDeleteButton(browser);
    }

    /**
     * Lets the user pick files to add; files already listed are not added twice.
     */
    static void chooseFiles(FileBrowser browser) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(browser) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        browser.addFiles(chooser.getSelectedFiles());
    }

    final void addFiles(File[] files) {
        for (int i = 0; i < files.length; i++) {
            File file = files[i].getAbsoluteFile();
            if (!this.fileModel.contains(file)) {
                this.fileModel.addElement(file);
            }
        }
    }

    static void updateDeleteButton(FileBrowser browser) {
        browser.deleteButton.setEnabled(!browser.fileList.isSelectionEmpty());
    }

    public final void save() {
        try {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.listFile), "UTF-8"));
            for (int i = 0; i < this.fileModel.size(); i++) {
                out.println(((File) this.fileModel.get(i)).getAbsolutePath());
            }
            out.close();
        } catch (IOException e) {
            ServerConfig.logError(e);
        }
    }
}
