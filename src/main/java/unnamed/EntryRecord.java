/*
 * Holds an entry identified by type, host and name, plus a growing set of tags; equals compares
 * only those three strings.
 */
package unnamed;

final class EntryRecord {
	String type;

	String host;

	String[] tags;

	String name; 

	EntryRecord(DownloadManager downloadManager) {
		tags = new String[0];
	}
 	
	public final boolean equals(Object object) {
		if (!(object instanceof EntryRecord))
			return false;
		EntryRecord rec = (EntryRecord) object;
		if ((rec.type.equals(type)) && (rec.host.equals(host))
				&& (rec.name.equals(name)))
			return true;
		return false;
	}

	/**
	 * A tag already present is ignored; otherwise the tags move into an array one longer and the
	 * new tag goes last, so the order in which tags were first added is kept.
	 */
	public final void addTag(String tag) {
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(tag))
				return;
		}
		String[] temp = tags;
		tags = new String[temp.length + 1];
		System.arraycopy(temp, 0, tags, 0, temp.length);
		tags[(tags.length - 1)] = tag;
	}
}
