/*
 * Lets the user pick a distribution target from a combo box, and add, modify or delete targets
 * through a modal DestinationDialog. Each target is held twice: as a ServerAddress item in the
 * combo, and as an entry in the destinations map keyed by getSnsId. That map is loaded once in the
 * constructor and written with Java serialization after each add, modify or delete. The static
 * methods set actionState to -1 while they change the combo, and selectDestination does nothing
 * while it is -1.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 选择分发目的地界面
 */
public final class DestinationPanel extends JPanel
{
	JComboBox targetCombo;
	private JButton addButton;
	private JButton modifyButton;
	private JButton deleteButton;
	
	DestinationListener listener;
	/**
	 * Raw map from snsId to the String[] from ServerAddress.toArray; loadDestinations rebuilds
	 * each combo item from these arrays.
	 */
	HashMap destinations = new HashMap();
	/**
	 * Set to -1 while the panel loads or edits its own items and 0 otherwise; only
	 * selectDestination reads it.
	 */
	int actionState = 0;
	Object selection;
	private String storagePath = "resource/distributePeer.dat";
	DistributeContext context;
	
	public DestinationPanel(DestinationListener destinationListener, DistributeContext context)
	{
		targetCombo = new JComboBox();
		addButton = new JButton("增加");
		modifyButton = new JButton("修改");
		deleteButton = new JButton("删除");
		this.setLayout(new BorderLayout());
		
		this.context = context;
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));
		JLabel label = new JLabel("选择分发目的地：");
		labelPanel.add(label);
		this.add(labelPanel, BorderLayout.WEST);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(addButton);
		addButton.setPreferredSize(new Dimension(80, 25));
		buttonPanel.add(modifyButton);
		modifyButton.setPreferredSize(new Dimension(80, 25));
		buttonPanel.add(deleteButton);
		deleteButton.setPreferredSize(new Dimension(80, 25));
		this.add(buttonPanel, BorderLayout.EAST);
		
		JPanel comboPanel = new JPanel(new BorderLayout());
		comboPanel.add(targetCombo, BorderLayout.CENTER);
		comboPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		targetCombo.setPreferredSize(new Dimension(80, 25));
		this.add(comboPanel, BorderLayout.CENTER);
		
		addButton.addActionListener(new OwnerActionListenerA(this));
		modifyButton.addActionListener(new OwnerActionListenerB(this));
		deleteButton.addActionListener(new DeleteListener(this));
		
		this.listener = destinationListener;
		targetCombo.addActionListener(new SelectListener(this));
		targetCombo.addPopupMenuListener(new PopupListener(this));
		targetCombo.setMinimumSize(new Dimension(10, 25));
		// Runs after all listeners are attached, and actionState stays -1 during the load, so
		// selectDestination stays inert while the items go in.
		this.loadDestinations();
	}

	/**
	 * Puts newItem where the first combo entry equal to item stood, or appends it when none is
	 * equal, then swaps the map entry and saves. addDestination passes the same item twice, so an
	 * address equal to an existing one replaces it instead of being added again.
	 */
	final void replaceItem(ServerAddress item, ServerAddress newItem)
	{
		DefaultComboBoxModel model = (DefaultComboBoxModel) targetCombo.getModel();
		int len = model.getSize();
		int index = -1;
		for (int i = 0; i < len; i++)
		{
			if (model.getElementAt(i).equals(item))
			{
				model.removeElementAt(i);
				index = i; break;
			}
		}
		if (index >= 0)
		{
			model.insertElementAt(newItem, index);
		}
		else
		{
			model.addElement(newItem);
		}
		String[] values = newItem.toArray();
		// Removing before putting drops the old key when the snsId changed; with an unchanged
		// snsId the put simply overwrites.
		this.destinations.remove(item.getSnsId());
		this.destinations.put(newItem.getSnsId(), values);

		this.saveDestinations();
	}

	void loadDestinations()
	{
		actionState = -1;
		ObjectInputStream in = null;
		FileInputStream fis = null;
		try
		{
			File file = new File(storagePath);
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			destinations = (HashMap) in.readObject();
			in.close();
			fis.close();
		}
		catch (ClassNotFoundException ce)
		{
			// A missing file, unreadable content or an unknown class each leave an empty map, so
			// the panel starts with no targets.
			destinations = new HashMap();
		}
		catch (FileNotFoundException e)
		{
			destinations = new HashMap();
		}
		catch (IOException e)
		{
			destinations = new HashMap();
		}
		finally
		{
			// Closing the ObjectInputStream also closes fis under it; fis alone is passed only
			// when the object stream was never built.
			StreamUtil.closeQuietly(in != null ? in : fis);
		}
		Iterator it = destinations.keySet().iterator();
		while(it.hasNext())
		{		
			Object key = it.next();					
			String[] value = (String[]) this.destinations.get(key);
			ServerAddress item = new ServerAddress(value);
			targetCombo.addItem(item);		
		}
		
		actionState = 0;
	}
	
	/**
	 * Rewrites the whole map each time; on an I/O error it returns without notice and the
	 * in-memory map is kept.
	 */
	final void saveDestinations()
	{
		ObjectOutputStream out = null;
		FileOutputStream fos = null;
		try
		{
			File file = new File(storagePath);
			fos = new FileOutputStream(file);
			out = new ObjectOutputStream(fos);
			out.writeObject(this.destinations);
			out.close();
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			return;
		}
		catch (IOException e)
		{
			return;
		}
		finally
		{
			StreamUtil.closeQuietly(out != null ? out : fos);
		}
	}

	/**
	 * 增加分发地址
	 */
	static void addDestination(DestinationPanel panel)
	{
		panel.actionState = -1;
		// The dialog is modal, so setVisible blocks until the user closes it, and isConfirmed can
		// be read afterwards.
		DestinationDialog dialog = new DestinationDialog(AppSettings.getParentFrame(panel), "增加分发地址", true);
		AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
		dialog.setVisible(true);
		if (!dialog.isConfirmed())
		{
			panel.actionState = 0;
			return;
		}
		ServerAddress item = dialog.getAddress();
		panel.replaceItem(item, item);
		panel.targetCombo.setSelectedItem(item);
		panel.actionState = 0;
	}

	/**
	 * 修改选中的分发地址
	 */
	static void modifyDestination(DestinationPanel panel)
	{
		panel.actionState = -1;
		ServerAddress selected = (ServerAddress) panel.targetCombo.getSelectedItem();
		if (selected == null)
		{
			panel.actionState = 0;
			return;
		}
		DestinationDialog dialog = new DestinationDialog(AppSettings.getParentFrame(panel), "修改分发地址", true);
		// The dialog edits a new ServerAddress built from the selected one's values; the combo
		// item is replaced only once the dialog is confirmed.
		dialog.setAddress(new ServerAddress(selected.toArray()));
		AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
		dialog.setVisible(true);
		if (!dialog.isConfirmed())
		{
			panel.actionState = 0;
			return;
		}
		ServerAddress item = dialog.getAddress();
		panel.replaceItem(selected, item);
		panel.targetCombo.setSelectedItem(item);
		// actionState returns to 0 before the listener is told, so the second setSelectedItem runs
		// with selectDestination active.
		panel.actionState = 0;
		panel.listener.destinationModified(item);
		panel.targetCombo.setSelectedItem(item);
	}

	/**
	 * 删除选中的分发地址
	 */
	static void deleteDestination(DestinationPanel panel)
	{
		panel.actionState = -1;
		ServerAddress selected = (ServerAddress) panel.targetCombo.getSelectedItem();
		if (selected == null)
		{
			panel.actionState = 0;
			return;
		}
		// The map entry is removed by snsId and the combo entry by equality; the file is saved
		// before the listener hears of the removal.
		panel.destinations.remove(selected.getSnsId());
		DefaultComboBoxModel model = (DefaultComboBoxModel) panel.targetCombo.getModel();
		model.removeElement(selected);
		panel.saveDestinations();
		panel.actionState = 0;
		panel.listener.destinationRemoved(selected);
	}

	/**
	 * 选中分发地址，任务未命名时提示先保存
	 */
	static void selectDestination(DestinationPanel panel)
	{
		// Ignores changes the panel makes itself, and refuses targets until the current task has a
		// non-empty root path.
		if (panel.actionState != -1)
		{
			SessionStore2 task = panel.context.getCurrentTask();
			if (task.getRootPath() == null || task.getRootPath().equals(""))
			{
				panel.context.messageBar.showMessage("请输入任务名，保存后才能加入分发目标地址！");
				return;
			}
			ServerAddress selected = (ServerAddress) panel.targetCombo.getSelectedItem();
			panel.listener.destinationSelected(selected);
		}
	}
}
