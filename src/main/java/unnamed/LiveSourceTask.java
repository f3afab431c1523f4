package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

public final class LiveSourceTask extends VodTestThread {

  // 构造一个新的线程
  public LiveSourceTask(PacketDispatcher context) {
    // If livesource.txt is missing or unreadable, the constructor returns normally with no sources
    // loaded.
    super(context);
    // 加载直播资源
    try {
      this.loadSources();
    } catch (IOException e) {
      return;
    }
  }

  // 加载直播资源，从文件当中读取直播的源
  private void loadSources() throws IOException {
    // One source URL per line; duplicate lines collapse because they become Hashtable keys.
    File source = new File("livesource.txt");
    FileInputStream fis = new FileInputStream(source);
    LineNumberReader lnr = new LineNumberReader(new InputStreamReader(fis));
    String line = null;
    while ((line = lnr.readLine()) != null) {
      sourceUrls.put(line, "");
    }
  }

  @Override
  public final void run() {
    long sTime = System.currentTimeMillis();
    // 建立新的VodTask并启动
    System.err.println(" 开始时间是：" + new Date(sTime));
    Object[] array = sourceUrls.keySet().toArray();
    // 循环初始化所有的任务
    Random rand = new Random();
    for (int i = 0; i < this.threadCount; i++) {
      // Needs at least one source: nextInt(0) throws. Several threads may get the same URL; thread
      // ids start at 10000.
      int index = rand.nextInt(array.length);
      if (index >= array.length) {
        index = array.length - 1;
      }
      String url = array[index].toString();
      int it = i + 10000;
      ConnectionTestTask vt = new ConnectionTestTask(this.serverIp,
          this.port, this.localHost, it, url, this.peerId, this.client,
          this.sleepMillis, this.runTimeMillis, this.stats, this.client
              .getSessionManager().getActiveHandler());
      Thread t = new Thread(this.threadGroup, vt);
      t.start();
    }
    // Every 5 s, reloads the peerid property from p.txt if present, and stops once no thread in
    // the group is alive; only then is the report written.
    while (true) {
      try {
        Thread.sleep(5000L);
      } catch (InterruptedException e) {
      }

      try {
        File write = new File("p.txt");
        FileInputStream fis = new FileInputStream(write);
        byte[] b = new byte[fis.available()];
        fis.read(b);
        System.setProperty("peerid", new String(b));
      } catch (FileNotFoundException e) {
      } catch (IOException ioe) {
      }

      int activeThreads = this.threadGroup.activeCount();
      if (activeThreads == 0) {
        break;
      }
    }
    // 写测试信息
    this.stats.report();
  }

  // 资源列表，需要从文件当中加载
  private Hashtable sourceUrls = new Hashtable();

}
