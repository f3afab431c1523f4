/*
 * Holds one CommDispatcher, created when the class loads and shared by every caller of getManager;
 * describe also makes it log its status and reports its key and thread counts.
 */
package unnamed;

/**
 * 分发器实例的获取方法
 */
public final class SessionInfo {

	/** <b>分发器的实例化对象</b> */ 
	private static final TaskSubmitter manager = new CommDispatcher();

	/**
	 * 获取分发器的实例化对象
	 */ 
	public static TaskSubmitter getManager() {
		
		return manager;
	}
	
	/**
	 * 获取分发器的状态描述
	 */
	public static String describe() {
		
		CommDispatcher dispatcher = (CommDispatcher) manager;
		
		int nKey = dispatcher.getKeyCount();
		
		int nbs = dispatcher.getThreadCount();
		
		dispatcher.logStatus();
		
		return "Dispatcher is :session map is: " + nKey + " bufferSession: " + nbs;
	}
}
