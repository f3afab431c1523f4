/*
 * Heartbeat thread that sends a SIP register through SessionHandler2 at once and then every 120
 * seconds until it is interrupted.
 */
package unnamed;

/**
 * 发送心跳输出线程。
 */
final class SipHeartbeatThread extends Thread {

    private SessionHandler2 server = null;

    /**
     * 构造函数。
     */
    public SipHeartbeatThread(SessionHandler2 session) {
        super("sip server");
        this.server = session;
    }

    public final void run() {
        while (true) {
            // The register is sent before the first sleep, so the first heartbeat is not delayed
            // by 120 seconds.
            SessionHandler2.sendRegister(server);
            // 休眠。
            try {
                Thread.sleep(120*1000);
            } catch (InterruptedException e) {
                // 线程被中断，结束心跳。
                return;
            }
        }
    }
}
