/*
 * Describes one shared file on a node by its md5, channel, sns id, push flag, network address and
 * a list of file entries. It converts to and from a HashMap of plain values for persistence, using
 * the keys md5, channel, snsid, ispush, ip, port and syn. The label is never part of the map or
 * the clone. equals and hashCode depend on md5 alone, while matches compares every field except
 * the label.
 */
package unnamed;

import java.util.HashMap;

public class NodeDescriptor {
    String channel;
    String md5;
    private String label;
    String snsid;
    boolean push;
    FileNode[] entries;
    String address;
    int port;

    public NodeDescriptor() {
    }

    /**
     * The copy gets new SourceInfo entries rebuilt from each entry's tags rather than shared entry
     * objects. The label is not copied.
     */
    @Override
    public final NodeDescriptor clone() {
        NodeDescriptor clone = new NodeDescriptor();
        clone.channel = this.channel;
        clone.md5 = this.md5;
        clone.snsid = this.snsid;
        clone.push = this.push;
        clone.address = this.address;
        clone.port = this.port;
        if(null != this.entries) {
            clone.entries = new FileNode[this.entries.length];

            for(int i = 0; i < clone.entries.length; ++i) {
                clone.entries[i] = new SourceInfo(this.entries[i].getTags());
            }
        }

        return clone;
    }

    public final void setAddress(String ip) {
        this.address = ip;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getPort() {
        return this.port;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    /**
     * Stricter than equals: md5, channel, push flag, sns id, address and port must all agree. The
     * argument's string fields must be non-null, or a NullPointerException is thrown.
     */
    public final boolean matches(NodeDescriptor downloadInfo) {
        if(!downloadInfo.md5.equals(this.md5)) {
            return false;
        } else if(!downloadInfo.channel.equals(this.channel)) {
            return false;
        } else if(downloadInfo.push != this.push) {
            return false;
        } else if(!downloadInfo.snsid.equals(this.snsid)) {
            return false;
        } else if(null != downloadInfo.address && downloadInfo.address.equals(this.address)) {
            if(downloadInfo.port != this.port) {
                return false;
            } else {
                FileNode[] entries = downloadInfo.entries;
                // A null entry list on the argument is treated as empty, so null and a zero-length
                // list compare alike.
                if(null == entries) {
                    entries = new FileNode[0];
                }

                if(null == this.entries && 0 == entries.length) {
                    return true;
                } else if(null == this.entries && entries.length > 0) {
                    return false;
                } else if(null != this.entries && this.entries.length != entries.length) {
                    return false;
                } else {
                    // Every argument entry must be a child of at least one of this node's entries.
                    // Because the lengths are equal, two empty lists match trivially.
                    FileNode[] candidates = entries;
                    int count = entries.length;

                    for(int k = 0; k < count; ++k) {
                        FileNode entry = candidates[k];
                        boolean found = false;
                        int i = 0;

                        while(i < this.entries.length) {
                            found = entry.isChildOf(this.entries[i]);
                            if(found) {
                                break;
                            }

                            ++i;
                        }

                        if(!found) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }

    public final boolean isPush() {
        return this.push;
    }

    public final void setPush(boolean push) {
        this.push = push;
    }

    /**
     * Rebuilds the state written by toMap. "ispush" must be present, because unboxing a missing
     * Boolean throws. A missing port leaves 0, and a missing "syn" leaves entries null.
     */
    public NodeDescriptor(HashMap stateMap) {
        this.channel = (String)stateMap.get("channel");
        this.md5 = (String)stateMap.get("md5");
        this.snsid = (String)stateMap.get("snsid");
        this.push = ((Boolean)stateMap.get("ispush")).booleanValue();
        this.address = (String)stateMap.get("ip");
        Integer port = (Integer)stateMap.get("port");
        if(null != port) {
            this.port = port.intValue();
        }

        String[][] synValue = (String[][])stateMap.get("syn");
        if(null != synValue) {
            this.entries = new FileNode[synValue.length];

            for(int i = 0; i < synValue.length; ++i) {
                this.entries[i] = new SourceInfo(synValue[i]);
            }
        }

    }

    public final FileNode[] getEntries() {
        return this.entries;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final void setEntries(FileNode[] entries) {
        this.entries = entries;
    }

    public final void setSnsid(String snsid) {
        this.snsid = snsid;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getSnsid() {
        return this.snsid;
    }

    /**
     * Equality depends only on a non-null md5, so an instance whose md5 is null is equal to
     * nothing, itself included.
     */
    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof NodeDescriptor)) {
            return false;
        } else {
            NodeDescriptor aObj = (NodeDescriptor)obj;
            return null != aObj.md5 && null != this.md5 && aObj.md5.equals(this.md5);
        }
    }

    @Override
    public final int hashCode() {
        return null == this.md5 ? 0 : this.md5.hashCode();
    }

    /**
     * "syn" is written only for a non-empty list, so an empty entries array comes back as null
     * after a round trip through the constructor.
     */
    public final HashMap toMap() {
        HashMap stateMap = new HashMap();
        stateMap.put("md5", this.md5);
        stateMap.put("channel", this.channel);
        stateMap.put("snsid", this.snsid);
        stateMap.put("ispush", Boolean.valueOf(this.push));
        stateMap.put("ip", this.address);
        stateMap.put("port", Integer.valueOf(this.port));
        if(null != this.entries && this.entries.length > 0) {
            String[][] synValue = new String[this.entries.length][];

            for(int i = 0; i < this.entries.length; ++i) {
                synValue[i] = this.entries[i].getTags();
            }

            stateMap.put("syn", synValue);
        }

        return stateMap;
    }
}
