/*
 * Consumer thread that blocks on the owner's pendingQueue and hands each taken Object[] to
 * ResourceCache2.addSources. The array holds a PeerInfo and an ArrayList. The thread loops until
 * it is interrupted while waiting, then logs an error and ends.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 资源服务器处理线程
 */
final class FileSourceThread extends Thread {

    /** 宿主 */
    private ResourceCache2 owner;

    /** 构造函数 */
    public FileSourceThread(ResourceCache2 owner) {
        super("filesource");
        this.owner = owner;
    }

    /**
     * 分发
     */
    @Override
    public final void run() {
        while (true) {
            Object[] args;
            try {
                // Blocks until an item arrives. An interrupt here is the only way out of the loop.
                args = (Object[])owner.pendingQueue.take();
            } catch (InterruptedException e) {
                ServerConfig.logError("\u6d4b\u8bd5\uff1a\u4e25\u91cd\u9519\u8bef\uff1a\u8d44\u6e90\u4e2d\u5fc3\u7ebf\u7a0b\u9000\u51fa\u4e86===========================\u3002");
                break;
            }
            
            if (args != null) {
                ResourceCache2.addSources(owner, (PeerInfo)args[0], (ArrayList)args[1]);
            }
        }
    }
}
