/*
 * Routes protocol traffic for a SessionManager: requests of the primary kind, outgoing and
 * incoming, go to PrimaryHandler, and the secondary kind goes to InviteHandler, both built on the
 * same host. A config flag decides whether startWorker launches a PortMonitor. selectServer
 * chooses among the configured UDP nodes by the peer's ISP and city, and updateSessionKey passes
 * one packet part to the session.
 */
package unnamed;

/**
 * 协议处理器，把请求分别转交给主处理者和次处理者。
 */
public final class ProtocolHandler implements MessageHandler {

    /** 可用的 */
    private boolean enabled = false;

    /** 宿主 */
    private SessionManager host;

    /** 主处理者 */
    private PrimaryHandler primaryHandler;

    /** 次处理者 */
    private InviteHandler secondaryHandler;

    /** 会话状态 */
    public static int STATE_INIT = 0;

    /** 会话状态：空闲 */
    public static int STATE_IDLE = 1;

    /** 会话状态 */
    public static int STATE_ACTIVE = 2;

    /** 会话状态 */
    public static int STATE_PAUSED = 3;

    /** 会话状态 */
    public static int STATE_STOPPED = 4;

    /** 会话状态 */
    public static int STATE_ERROR = 5;

    /**
     * 构造函数
     * @param host 宿主者
     */
    public ProtocolHandler(SessionManager host) {
        this.host = host;
        String b = ServerConfig.properties.getProperty(ServerConfig.STUNT_SERVER_KEY);
        // Only the value "true", in any case, enables the worker; a missing property leaves it
        // off. The property is read once, at construction.
        enabled = (b != null && b.equalsIgnoreCase("true"));
        primaryHandler = new PrimaryHandler(host);
        secondaryHandler = new InviteHandler(host);
    }

    /**
     * 启动工作进程
     */
    public final void startWorker() {
        // Does nothing when disabled. Each call while enabled starts a new PortMonitor.
        if (enabled) {
            PortMonitor worker = new PortMonitor(this);
            worker.start();
        }
    }

    /**
     * 选出首选服务器，没有服务器时返回null
     */
    public final PeerInfo selectServer() {
        PeerInfo[] servers = host.getSettings().getUdpNodes();
        // A null or empty node list returns null without calling pickPair.
        if (servers == null || servers.length == 0) {
            return null;
        }
        PeerInfo[] picked = ServerConnection.pickPair(servers,
                                                  host.getPeer().getIsp(),
                                                  host.getPeer().getCity());
        // The first element of the picked pair is the preferred server.
        return picked[0];
    }

    /**
     * 转交给次处理者
     * @param serverAddr 服务器地址
     * @param route 路由参数
     * @param stringCode 字符串请求参数
     */
    public final void sendToSecondary(String serverAddr, int route, String stringCode) {
        secondaryHandler.sendInvite(serverAddr, route, stringCode);
    }

    /**
     * 处理次类型请求
     */
    public final void handleSecondary(Packet req) {
        secondaryHandler.handleInvite(req);
    }

    /**
     * 转交给主处理者
     * @param serverAddr 服务器地址
     * @param route 路由参数
     * @param stringCode 字符串数据
     * @param apiVersion 调用API版本
     */
    public final void sendToPrimary(String serverAddr,
                                    int route,
                                    String stringCode,
                                    int apiVersion) {
        // Only the primary path carries an API version; the secondary path has no such argument.
        primaryHandler.sendRequest(serverAddr, route, stringCode, apiVersion);
    }

    /**
     * 处理主类型请求
     */
    public final void handlePrimary(Packet req) {
        primaryHandler.handleRequest(req);
    }

    /**
     * 把包中编号0x7013的部分交给会话
     * @param req 请求包
     */
    public final void updateSessionKey(Packet req) {
        // Character code 0x7013 identifies the part. Its data goes to the session together with
        // the packet's name.
        DataPart part = (DataPart)req.createPart('\u7013');
        host.getSession().update(req.getName(), part.getData());
    }
}
