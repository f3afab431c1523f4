package unnamed;

/**
 * 线程工具。
 */
public final class ThreadUtil {

    /**
     * 靠私有的构造函数，防止类被实例化
     */
    private ThreadUtil() {
    }

    /**
     * 取得类锁后立即返回
     */
    public static synchronized void acquireLock() {
    }
}
