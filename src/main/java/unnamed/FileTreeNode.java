/*
 * Presents files as a Swing tree. A root node holds a given file array, and getChildAt builds each
 * child afresh around one entry, listing only the plain files inside it. A child that is a plain
 * file or an unreadable directory gets no entries and is a leaf. Because children are new objects
 * on each call, getIndex matches by file equality, not identity. keepFilesOnly and appendFiles
 * replace the array, which changes the counts and indices the node reports.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public final class FileTreeNode implements TreeNode {
	private File file;
	File[] files;
	private TreeNode parent;

	public final File getFile() {
		return file;
	}
	
	public final File[] getFiles() {
		return files;
	}

	private FileTreeNode(File file, boolean drives, TreeNode parent) {
		this.file = file;
		this.parent = parent;
		files = listPlainFiles(file);
	}
	
	/**
	 * Keeps only entries that are plain files, so subdirectories never appear as children.
	 */
	private static File[] listPlainFiles(File file) {
		File[] files = file.listFiles();
		
		if (files == null) { // not a directory or not readable
			return new File[0];
		}
		
		Vector vector = new Vector();
		
		for (int i = 0; i < files.length; i++)
			if (files[i].isFile())
				vector.add(files[i]);
		
		File[] plainFiles = new File[vector.size()];
		vector.copyInto(plainFiles);
		return plainFiles;
	}
	
	/**
	 * Root form: no file and no parent, with the given array used directly as the children.
	 */
	public FileTreeNode(File [] files) {
		this.file = null;
		this.parent = null;
		this.files = files;
	}

	public final Enumeration children() {
		final int maxIndex = files.length;

		return new ChildEnumeration(this, maxIndex);
	}

	public final boolean getAllowsChildren() {
		return true;
	}
	
	public final TreeNode getChildAt(int index) {
		return new FileTreeNode(
				files[index], 
				(parent == null), this);
	}

	public final int getChildCount() {
		return files.length;
	}

	/**
	 * Expects a FileTreeNode made by getChildAt, whose file is set; returns -1 when no entry
	 * equals it.
	 */
	public final int getIndex(TreeNode node) {
		FileTreeNode child = (FileTreeNode) node;
		
		for (int i = 0; i < files.length; i++)
			if (child.file.equals(files[i]))
				return i;
		
		return -1;
	}

	public final TreeNode getParent() {
		return parent;
	}

	public final boolean isLeaf() {
		int children = getChildCount();

		if (children == 0)
			return true;

		return false;
	}
	
	protected final void keepFilesOnly() {
		if (files == null || files.length == 0)
			return;
		
		Vector vector = new Vector();
		
		for (int i = 0; i < files.length; i++) 
			if (files[i].isFile())
				vector.add(files[i]);
		
		File [] plainFiles = new File[vector.size()];
		vector.copyInto(plainFiles);
		files = plainFiles;
	}

	/**
	 * Builds a new array of the current entries followed by newFiles, keeping duplicates; files
	 * must be non-null here.
	 */
	protected final void appendFiles(File[] newFiles) {
		if (newFiles == null || newFiles.length == 0)
			return;
		
		Vector vector = new Vector();
		
		for (int i = 0; i < files.length; i++) 
			vector.add(files[i]);
		
		for (int i = 0; i < newFiles.length; i++) 
			vector.add(newFiles[i]);
		
		File [] plainFiles = new File[vector.size()];
		vector.copyInto(plainFiles);
		files = plainFiles;
	}
}
