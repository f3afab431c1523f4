/*
 * Lazily created singleton that reads md5 and count from source.txt in the working directory. It
 * then queries QueryClient for that md5 key with type code 0x8045, registering itself as the
 * result listener. onResult receives a list of byte arrays and decodes each into a PeerInfo. It
 * logs each one with its index, peer id, public TCP address and whether it is the local peer.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public final class SourceQueryTask
        implements ResultListener2 {
    private QueryClient queryClient;
    private static SourceQueryTask instance;

    private String md5;

    /**
     * Only the first call's dispatcher is used; later calls return the same instance and ignore
     * their argument.
     */
    public static SourceQueryTask getInstance(PacketDispatcher dispatcher) {
        if (instance == null)
            instance = new SourceQueryTask(dispatcher);
        return instance;
    }

    private SourceQueryTask(PacketDispatcher dispatcher) {
        queryClient = QueryClient.getInstance(dispatcher);
    }

    public final void startSearch() {
        try {
            File f = new File("source.txt");
            Properties p = new Properties();
            FileInputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                // The finally closes the stream even when load fails, and the IOException still
                // reaches the outer catch.
                in.close();
            }
            md5 = p.getProperty("md5");
            String count = p.getProperty("count");
            if ((md5 == null) || (count == null))
                System.err.println(" 参数出错: " + md5 + "  " + count);
            String rtype = FileRecord.md5Key;

            int cnt = Integer.parseInt(count);

            ServerConfig.logError("开始查找资源了:" + md5);

            // The key type comes from FileRecord.md5Key and the peer count from the file; the
            // first argument is passed as null.
            queryClient.query(null, '\u8045', rtype, md5, cnt, this);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResult(ObjectEvent n) {
        try {
            ArrayList bas = (ArrayList) n.getSource();
            int i = 0;
            for (Iterator ti = bas.iterator(); ti.hasNext(); i++) {
                byte[] buffer = (byte[]) ti.next();
                PeerInfo pInfo = new PeerInfo(buffer);
                ServerConfig.logError(new StringBuilder().append("收到的查询结果是:").append(i).append("  ").append(" md5: ").append(md5).append("  ").append(pInfo.getPeerId()).append("  ").append(pInfo.getPublicTcpAddress()).append(" 是否是我本身: ").append(pInfo.getPeerId().equals(ServerConfig.localPeerId)).toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final String toString() {
        return "testfindsource";
    }
}
