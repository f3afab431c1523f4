/*
 * Wraps a peer cache and a resource cache built over it, and holds three arrays of bootstrap nodes
 * taken from parameter files. The constructor first restores a recent buffer file into both
 * caches, then loads parameters, starts a StatusUpdater and registers a ParamSaveThread as a
 * shutdown hook, each handed this store. loadParams reads param.dat (or param1.dat) plus an
 * optional seed peer file, stores each peer and sorts it by its flags into the stun, stunt and
 * source-center arrays. saveBuffer writes four objects that restoreBuffer reads back in the same
 * order. Searches and lookups go straight to the two caches.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/// 对peer信息库和资源库进行封装

public final class ConfigStore {
    PeerCache recordStore;
    ResourceCache2 sourceRegistry;
    /**
     * Peers flagged as stun. Like tcpNodes and udpNodes, it starts empty so the getters never
     * return null, and loadParams replaces it as a whole.
     */
    private PeerInfo[] allNodes = new PeerInfo[0];
    private PeerInfo[] tcpNodes = new PeerInfo[0];
    private PeerInfo[] udpNodes = new PeerInfo[0];
    /**
     * Peer ids read from param entries, kept without duplicates. Only loadParams adds to it, and
     * only for param entries, not for the seed peer.
     */
    private ArrayList knownNames = new ArrayList();
    /** Setting: the file describing a server peer to start from. */
    public static String SERVER_PEER_KEY = "serverpeer";

    public ConfigStore() {
        super();
        // The peer cache must exist first, because the resource cache is built on it.
        this.recordStore = new PeerCache();
        this.sourceRegistry = new ResourceCache2(this.recordStore);
        // The buffer is restored before parameters are loaded, so peers from both sources end up
        // in recordStore.
        this.restoreBuffer();

        try {
            loadParams();
        } catch (NullPointerException e) {
            File f = new File("resource/param.dat");
            f.delete();
            f = new File("resource/param1.dat");
            f.delete();
        }

        StatusUpdater o = new StatusUpdater(this);
        o.start();
        // The hook thread receives this store, so it can act on it while the JVM shuts down.
        Runtime.getRuntime().addShutdownHook(new ParamSaveThread(this));
    }

    /**
     * Passes the id to recordStore.addExcluded. knownNames is not changed, so containsName does
     * not see ids recorded only here.
     */
    public final void recordName(String s) {
        recordStore.addExcluded(s);
    }

    /**
     * The resource list goes to the resource cache together with its peer, and the peer is also
     * queued in the peer cache.
     */
    protected final void register(PeerInfo hw, ArrayList al) {
        this.sourceRegistry.enqueue(hw, al);
        this.recordStore.enqueue(hw);
    }

    protected final void addNode(PeerInfo p) {
        this.recordStore.enqueue(p);
    }

    protected final void removeName(String s) {
        this.recordStore.touch(s);
    }

    /**
     * Answers only from knownNames, so it is true just for peer ids that came from parameter data.
     */
    public final boolean containsName(String s) {
        return this.knownNames.contains(s);
    }

    final void loadParams() {
        File f = new File("resource/param.dat");
        HashMap hm = ChunkInfo.readMap(f);
        // readMap returns null when param.dat cannot be used, and then param1.dat is tried
        // instead.
        if (hm == null) {
            f = new File("resource/param1.dat");
            hm = ChunkInfo.readMap(f);
        }
        // A server peer described in the file named by "serverpeer" (PeerConnector.loadPeerInfo
        // format) joins the node arrays too, so a new client can find its first server.
        String seed = ServerConfig.getProperty(SERVER_PEER_KEY);
        // With no parameter map and no seed setting, the three node arrays keep their earlier
        // contents.
        if (hm == null && seed == null) {
            return;
        }
        if (hm == null) {
            // With only a seed, an empty map lets the loop below do nothing while the seed still
            // fills the arrays.
            hm = new HashMap();
        }

        Iterator iter = hm.keySet().iterator();
        ArrayList drs = new ArrayList();
        ArrayList trs = new ArrayList();
        ArrayList udpdrs = new ArrayList();
        // The seed is used only when the setting names an existing regular file.
        if (seed != null && new File(seed).isFile()) {
            PeerInfo server = PeerConnector.loadPeerInfo(new File(seed));
            // A peer can carry several flags, and then it appears in several of the arrays.
            if (server.isStun()) {
                drs.add(server);
            }
            if (server.isStunt()) {
                trs.add(server);
            }
            if (server.isSourceCenter()) {
                udpdrs.add(server);
            }
            // Named by its peer id, the seed joins the peer store as param.dat peers do, so the
            // node can be reached by id (the SIP server of "sipserverid") and does not expire.
            if (server.getPeerId().length() == PeerInfo.PEER_ID_LENGTH) {
                this.storeNode(server);
                this.recordName(server.getPeerId());
            }
        }

        while (iter.hasNext()) {
            String pid = iter.next().toString();
            // Keys exactly PEER_ID_LENGTH long hold serialized PeerInfo bytes. Every other key is
            // a setting.
            if (pid.length() == PeerInfo.PEER_ID_LENGTH) {
                byte[] pis = (byte[]) hm.get(pid);
                PeerInfo i = new PeerInfo();

                // An entry that throws ProtocolException is skipped, and the remaining entries are
                // still processed.
                try {
                    i.fromBytes(pis);
                    if (i.isStun()) {
                        drs.add(i);
                    }

                    if (i.isStunt()) {
                        trs.add(i);
                    }

                    if (i.isSourceCenter()) {
                        udpdrs.add(i);
                    }

                    this.storeNode(i);
                    if (!this.knownNames.contains(i.getPeerId())) {
                        this.knownNames.add(i.getPeerId());
                    }

                    this.recordName(i.getPeerId());
                } catch (ProtocolException e) {
                    ;
                }
            } else {
                Object p;
                if (pid.equals(ServerConfig.IP_DIS_KEY)) {
                    p = hm.get(pid);
                    if (p != null) {
                        // The raw bytes of this key go to ServerConfig.loadList.
                        ServerConfig.loadList((byte[]) p);
                    }
                } else if (pid.equals(ServerConfig.NEW_SERVER_PEER_KEY)) {
                    p = hm.get(pid);
                    if (p != null) {
                        // This value deserializes to a list of byte arrays. Each one is parsed,
                        // sorted and stored like a top-level peer entry.
                        ArrayList aib = (ArrayList) ServerConfig
                                .deserialize((byte[]) p);

                        for (int i1 = 0; i1 < aib.size(); ++i1) {
                            byte[] pi = (byte[]) aib.get(i1);
                            PeerInfo i = new PeerInfo();

                            try {
                                i.fromBytes(pi);
                                if (i.isStun()) {
                                    drs.add(i);
                                }

                                if (i.isStunt()) {
                                    trs.add(i);
                                }

                                if (i.isSourceCenter()) {
                                    udpdrs.add(i);
                                }

                                this.storeNode(i);
                                if (!this.knownNames.contains(i.getPeerId())) {
                                    this.knownNames.add(i.getPeerId());
                                }

                                this.recordName(i.getPeerId());
                            } catch (ProtocolException e) {
                                ;
                            }
                        }
                    }
                } else {
                    p = hm.get(pid);
                    if (p != null) {
                        // Any other key becomes a ServerConfig property, using the value's
                        // toString.
                        ServerConfig.setProperty(pid, p.toString());
                    }
                }
            }
        }

        // The arrays are rebuilt only from this load's lists, so a reload replaces the node sets
        // instead of adding to them.
        this.allNodes = new PeerInfo[drs.size()];

        int i2;
        for (i2 = 0; i2 < drs.size(); ++i2) {
            this.allNodes[i2] = (PeerInfo) drs.get(i2);
        }

        this.tcpNodes = new PeerInfo[trs.size()];

        for (i2 = 0; i2 < trs.size(); ++i2) {
            this.tcpNodes[i2] = (PeerInfo) trs.get(i2);
        }

        this.udpNodes = new PeerInfo[udpdrs.size()];

        for (i2 = 0; i2 < udpdrs.size(); ++i2) {
            this.udpNodes[i2] = (PeerInfo) udpdrs.get(i2);
        }

    }

    public final void storeNode(PeerInfo h) {
        this.recordStore.putPeer(h);
    }

    private void restoreBuffer() {
        File d = new File("resource/bufferData.dat");
        if (!d.exists()) {
            return;
        }

        // A buffer older than 180000 ms (three minutes) is deleted without being read.
        long time = d.lastModified();
        if (System.currentTimeMillis() - time > 180000L) {
            d.delete();
            return;
        }

        boolean delete = false;
        ObjectInputStream ois = null;

        try {
            // The four objects are read in saveBuffer's write order: peers, source map, external
            // index, properties.
            ois = new ObjectInputStream(new FileInputStream(d));
            HashMap e = null;
            e = (HashMap) ois.readObject();
            ConcurrentHashMap index = null;
            index = (ConcurrentHashMap) ois.readObject();
            HashMap extern = null;
            extern = (HashMap) ois.readObject();
            HashMap properties = null;
            properties = (HashMap) ois.readObject();
            ois.close();

            Object key;
            if (properties != null) {
                // The loop reads each key in its body and sets the system property in its update
                // step. These are the livemd5- entries saved by saveBuffer.
                for (Iterator e1 = properties.keySet().iterator(); e1
                        .hasNext(); System.setProperty(key.toString(),
                        properties.get(key.toString()).toString())) {
                    key = e1.next();
                }
            }

            // The caches are filled only after all four objects have been read. Any failure skips
            // this and deletes the file, so a broken buffer is not tried again.
            this.recordStore.loadPeers(e);
            this.sourceRegistry.loadIndex(index, extern);
        } catch (ClassNotFoundException e2) {
            delete = true;
            d.delete();
        } catch (IOException e3) {
            delete = true;
            d.delete();
        } catch (Exception e4) {
            delete = true;
            d.delete();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }

                // The flag repeats the delete after the stream is closed, because the delete
                // inside the catch happens while the stream may still be open.
                if (delete) {
                    d.delete();
                }
            } catch (IOException e5) {
                ;
            }

        }

    }

    protected final PeerInfo[] getUdpNodes() {
        return this.udpNodes;
    }

    /**
     * Picks a random source-center node whose ISP matches, ignoring case. If none matches, it
     * picks a random node from all of them, and returns null only when there are none. For
     * example, with three nodes of which one matches "x", that one is always returned.
     */
    protected final PeerInfo pickNode(String isp) {
        ArrayList nodes = new ArrayList();

        int rand;
        for (rand = 0; rand < this.udpNodes.length; ++rand) {
            if (this.udpNodes[rand].getIsp().equalsIgnoreCase(isp)) {
                nodes.add(this.udpNodes[rand]);
            }
        }

        if (nodes.size() > 0) {
            Random random = new Random();
            rand = random.nextInt(nodes.size());
            if (rand > nodes.size() - 1) {
                rand = nodes.size() - 1;
            }

            return (PeerInfo) nodes.get(rand);
        } else if (this.udpNodes.length == 0) {
            return null;
        } else {
            Random random = new Random();
            rand = random.nextInt(this.udpNodes.length);
            if (rand > this.udpNodes.length - 1) {
                rand = this.udpNodes.length - 1;
            }

            return this.udpNodes[rand];
        }
    }

    protected final PeerInfo[] getAllNodes() {
        return this.allNodes;
    }

    protected final PeerInfo[] getTcpNodes() {
        return this.tcpNodes;
    }

    protected final PeerInfo findNode(String id) {
        return this.recordStore.getPeer(id);
    }

    public final ArrayList queryRecords(String keyword, String excluded, int count) {
        return this.recordStore.search(keyword, excluded, count);
    }

    public final ArrayList querySources(String keyword, String excluded, int count) {
        return this.sourceRegistry.search(keyword, excluded, count);
    }

    protected final ArrayList querySourcesFor(String keyword, String excluded,
            int count, PeerInfo connectedNode) {
        // The resource cache chooses sources using the excluded value, the count and the connected
        // node.
        return this.sourceRegistry.getSourcesFor(excluded, count, connectedNode);
    }

    public final void printStats() {
        StringBuffer sb = new StringBuffer();
        // Both caches append to one buffer, which is then logged in a single entry through
        // logError.
        this.recordStore.appendStats(sb);
        this.sourceRegistry.writeStats(sb);
        ServerConfig.logError("统计信息：\n" + sb.toString());
    }

    public final void saveSourceInfo() {
        try {
            StringBuffer e = new StringBuffer();
            this.sourceRegistry.writeDetails(e);
            File f = new File("sourceinfo.txt");
            FileOutputStream os = new FileOutputStream(f);
            // The details are written to sourceinfo.txt in the working directory, in the
            // platform's default charset. I/O errors are ignored.
            os.write(e.toString().getBytes());
            os.close();
        } catch (FileNotFoundException e2) {
            ;
        } catch (IOException e3) {
            ;
        }

    }

    /**
     * 把当前需要缓存的peer信息、资源、配置参数等内容写入文件
     */
    static void saveBuffer(ConfigStore store) {
        HashMap peers = store.recordStore.snapshot();
        HashMap extern = store.sourceRegistry.exportIndex();
        HashMap properties = new HashMap();
        // Of the system properties, only those whose names start with livemd5- are saved.
        Enumeration keys = System.getProperties().keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement().toString();
            if (key.startsWith("livemd5-")) {
                properties.put(key, System.getProperty(key));
            }
        }
        ConcurrentHashMap index = store.sourceRegistry.getSourceMap();
        try {
            File f = new File("resource/bufferData.dat");
            // The file is overwritten. The write order below must match the reads in
            // restoreBuffer.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
            try {
                oos.writeObject(peers);
                oos.writeObject(index);
                oos.writeObject(extern);
                oos.writeObject(properties);
            } finally {
                oos.close();
            }
        } catch (IOException e) {
            ;
        }
    }

    /**
     * 新参数文件就绪时替换原参数文件，文件长度有变化则重新读取参数
     */
    static void applyNewParams(ConfigStore store) {
        File newFile = new File("resource/param1.dat");
        // Runs only when param1.dat exists and the paramover system property is set.
        if (newFile.exists() && System.getProperty("paramover") != null) {
            File current = new File("resource/param.dat");
            // Both lengths are taken before the rename. For example, 100 bytes against 120 bytes
            // triggers a reload, while two files of equal length skip it even if their content
            // differs.
            long oldLength = current.length();
            long newLength = newFile.length();
            current.delete();
            newFile.renameTo(current);
            if (oldLength != newLength) {
                try {
                    store.loadParams();
                } catch (NullPointerException e) {
                    newFile.delete();
                    current.delete();
                }
            }
        }
    }
}
