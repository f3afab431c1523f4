package unnamed;

/**
 * Statistics of a load test: each worker thread reports once, either a failure code ("-1" could
 * not connect, "-2" got no data) or long[]{requests, blocks, bytes}; report() prints the totals
 * and rates over the run time.
 */
public final class ResultCallback {
	private int threads;
	private long runTime;
	private int reported;
	private int noConnection;
	private int noData;
	private long requests;
	private long blocks;
	private long bytes;
	private long startTime = System.currentTimeMillis();

	public ResultCallback(int threads, long runTime) {
		this.threads = threads;
		this.runTime = runTime;
	}

	public final synchronized void onResult(String thread, Object result) {
		reported++;
		if (result instanceof long[]) {
			long[] r = (long[]) result;
			requests += r[0];
			blocks += r[1];
			bytes += r[2];
		} else if ("-1".equals(result)) {
			noConnection++;
		} else {
			noData++;
		}
	}

	public final synchronized String report() {
		long seconds = Math.max(1, (System.currentTimeMillis() - startTime) / 1000);
		String text = "测试结果: 线程数: " + threads + " 已报告: " + reported + " 连接失败: " + noConnection
				+ " 没有数据: " + noData + " 请求数: " + requests + " 块数: " + blocks + " 字节数: " + bytes
				+ " 运行时间(s): " + seconds + " (设定 " + runTime / 1000 + ") 请求/s: " + requests / seconds
				+ " 字节/s: " + bytes / seconds;
		System.err.println(text);
		return text;
	}
}
