/*
 * Builds the tray pop-up menu: five base items, an extra block of disabled items when
 * ServerConfig.asServer is set, then Exit. enableMenuItems switches items on by fixed position, so
 * the constructor's add order is an invariant. trimMenuItems alternately appends and removes a
 * block of diagnostic items at the end. Static helpers append to a log file, run a local HTTP
 * server for a bundled web player, open that player in a generated HTA page, and bring an existing
 * dialog forward instead of opening another.
 */
package unnamed;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TrayIcon;
import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;

import javax.swing.JDialog;

public final class TrayMenu extends PopupMenu{
	
	/**
	 * 安装在Tray上的菜单，部分菜单项默认为禁用状态。 
	 */
	
	BaseFrame2 trayOwner;
	/**
	 * Read once in the constructor, so a later change to ServerConfig.asServer does not change the
	 * layout or the positions the other methods touch.
	 */
	private boolean advanced = false;
	
	public TrayMenu(BaseFrame2 trayOwner){
		super();
		
		advanced = ServerConfig.asServer;
		
		this.trayOwner = trayOwner;//关联到的Frame
		
		// Resulting positions, counting separators, which AWT adds as "-" items: 0 index, 1
		// movies, 2 option, 3 play, 4 about. With advanced: 5 separator, 6 to 11 shareSet through
		// deliver, 12 separator, 13 live, 14 separator, 15 exit (16 items). Otherwise: 5
		// separator, 6 exit (7 items).
		MenuItem index = createItem(AppConfig.getResource("ui.trayicon.index"));
		index.addActionListener(new ActionCommand(this,AppConfig.webHost));
		this.add(index);
		index.setEnabled(true);
		
		MenuItem movies = createItem(AppConfig.getResource("ui.trayicon.movies"));
		movies.addActionListener(new ShowMovieHomeAction(this));
		this.add(movies);
		movies.setEnabled(true);
		
		MenuItem option = createItem(AppConfig.getResource("ui.trayicon.option"));
		option.addActionListener(new OptionDialogAction(this));
		this.add(option);
		option.setEnabled(false);

		MenuItem play = createItem(AppConfig.getResource("ui.trayicon.open"));
		play.addActionListener(new OpenIptvPaneAction(this));
		this.add(play);
		play.setEnabled(false);

		MenuItem about = createItem(AppConfig.getResource("ui.trayicon.about"));
		about.addActionListener(new ShowAboutAction(this));
		this.add(about);
		about.setEnabled(true);

		if(advanced){
			this.addSeparator();

			MenuItem shareSet = createItem(AppConfig.getResource("com.sns.app.ui.shareset"));
			shareSet.addActionListener(new ShareFileAction(this));
			this.add(shareSet);
			shareSet.setEnabled(false);
			
			MenuItem publish = createItem(AppConfig.getResource("com.sns.app.ui.publish"));
			publish.addActionListener(new PublishAction(this));
			this.add(publish);
			publish.setEnabled(false);
			
			MenuItem create = createItem(AppConfig.getResource("com.sns.app.ui.create"));
			create.addActionListener(new OpenMainFrameAction(this));
			this.add(create);
			create.setEnabled(false);
			
			MenuItem drm = createItem(AppConfig.getResource("com.sns.app.ui.drm"));
			drm.addActionListener(new OpenIptvTitleAction(this));
			this.add(drm);
			drm.setEnabled(false);
			
			MenuItem scan = createItem(AppConfig.getResource("com.sns.app.ui.scan"));
			scan.addActionListener(new ShowMessageAction(this));
			this.add(scan);
			scan.setEnabled(false);
			
			MenuItem deliver = createItem("内容分发...");
			deliver.addActionListener(new RaiseWindowAction(this));
			this.add(deliver);
			deliver.setEnabled(false);
			
			this.addSeparator();
			
			MenuItem live = createItem("直播服务...");
			live.addActionListener(new OpenWindowAction(this));
			this.add(live);
			live.setEnabled(false);
			
		}
		
		this.addSeparator();

		MenuItem exit = createItem(AppConfig.getResource("ui.trayicon.exit"));
		this.add(exit);
		exit.addActionListener(new ExitListener(this));
	
	}

	/**
	 * Option and play are positions 2 and 3. With advanced, positions 5 to 14 cover shareSet
	 * through live and the separators among them. Items appended by trimMenuItems sit after
	 * position 15 and are not touched.
	 */
	public final void enableMenuItems(){
		this.getItem(2).setEnabled(true);
		this.getItem(3).setEnabled(true);
		if(advanced){
			this.getItem(5).setEnabled(true);
			this.getItem(6).setEnabled(true);
			this.getItem(7).setEnabled(true);
			this.getItem(8).setEnabled(true);
			this.getItem(9).setEnabled(true);
			this.getItem(10).setEnabled(true);
			this.getItem(11).setEnabled(true);
			this.getItem(12).setEnabled(true);
			this.getItem(13).setEnabled(true);
			this.getItem(14).setEnabled(true);
		}
	}
	
	/**
	 * With advanced, the 16 base items do not exceed 17, so the first call appends a separator and
	 * 26 items, giving 43. The next call sees more than 30 and cuts back to 17, keeping that
	 * separator, and the call after appends again since 17 is not above 17. Without advanced, 7
	 * grows to 34 and is cut back to 7.
	 */
	public final void trimMenuItems(){
		/*
		 * 菜单项较多时删除多余的menuItem，否则追加调试用的menuItem
		 */
		
		if((advanced && this.getItemCount() > 17) ||(!advanced && this.getItemCount() > 8)){

			
				int count = this.getItemCount();

				// Counts of 18 to 30 with advanced, or 9 to 20 without, match neither branch and
				// leave the menu as it is.
				if(this.advanced&& count > 30){
					int from = count - 1;
					int to = 16;
					// Removing from the highest index down keeps the remaining lower indexes
					// valid; the loop keeps positions 0 to 16.
					for (int i = from; i > to; i--) {							
						this.remove(i);
					}
				}else if(!this.advanced && count > 20){
					int from = count - 1;
					int to = 6;
					for (int i = from; i > to; i--) {							
						this.remove(i);
					}
				}
			
		}else{
			

			this.addSeparator();
			
			MenuItem query = createItem("查询点信息");
			query.addActionListener(new QueryPointAction(this));
			this.add(query);
			
			MenuItem dump = createItem("输出PARAM.DAT到 param.txt");
			dump.addActionListener(new DumpParamAction(this));
			this.add(dump);
			
			MenuItem refresh = createItem("检查共享文件是否正在使用");
			refresh.addActionListener(new RefreshAction(this));
			this.add(refresh);
			
			MenuItem resend = createItem("检查直播源或中转源的发送队列");
			resend.addActionListener(new CheckSendQueueAction(this));
			this.add(resend);
			
			MenuItem sendstat = createItem("检查82向84发送数据情况");
			sendstat.addActionListener(new DebugToggleAction(this));
			this.add(sendstat);
			
			sendstat.setFont(AppConfig.fontPlain14);
			
			MenuItem saveMire = createItem("把IP分布图加入param.dat文件中并压缩");
			saveMire.addActionListener(new SaveIpMapAction(this));
			this.add(saveMire);
			
			MenuItem sendQueue = createItem("检查资源中心队列");
			sendQueue.addActionListener(new QuoteSizeAction(this));
			this.add(sendQueue);
			
			MenuItem ping = createItem("PING 本机");
			ping.addActionListener(new EmptyAction(this));
			this.add(ping);
			
			MenuItem restartUDP = createItem("重新开始UDP");
			restartUDP.addActionListener(new RestartUdpAction(this));
			this.add(restartUDP);
			
			MenuItem stopUDP = createItem("停止UDP");
			stopUDP.addActionListener(new DialogAction(this));
			this.add(stopUDP);
			
			MenuItem keephander = createItem("启动线程监视HANDER是否还存在");
			keephander.addActionListener(new NoOpAction2(this));
			this.add(keephander);
			
			MenuItem singletcp = createItem("测试TCP连接");
			this.add(singletcp);
			singletcp.addActionListener(new SetModeOneListener(this));
			
			MenuItem singlehttp = createItem("测试HTTP连接");
			this.add(singlehttp);
			singlehttp.addActionListener(new SetModeThreeListener(this));
			
			MenuItem singleudp = createItem("测试UDP连接");
			this.add(singleudp);
			singleudp.addActionListener(new SetModeZeroListener(this));

			MenuItem speed = createItem("测试速度");
			this.add(speed);
			speed.addActionListener(new ShowPanelListener(this));

			MenuItem contin = createItem("测试找中继");
			this.add(contin);
			contin.addActionListener(new SetModeOneActionListener(this));

			MenuItem tasktest = createItem("测试SNS服务器点播性能");
			this.add(tasktest);
			tasktest.addActionListener(new StartTaskListener(this));

			MenuItem livetest = createItem("测试SNS服务器磁盘性能");
			this.add(livetest);
			livetest.addActionListener(new StartDownloadListener(this));
			
			MenuItem lives = createItem("测试SNS服务器直播性能");
			this.add(lives);
			lives.addActionListener(new StartActionListener(this));

			MenuItem routerreceive = createItem("测试路由器接收性能");
			this.add(routerreceive);
			routerreceive.addActionListener(new StartActionListener2(this));

			MenuItem routerresponse = createItem("测试路由器响应性能");
			this.add(routerresponse);
			routerresponse.addActionListener(new TestRouterResponseAction(this));

			MenuItem pingrouter = createItem("创建测试路由器响应性能的数据");
			this.add(pingrouter);
			pingrouter.addActionListener(new CreateRouterTestDataAction(this));

			MenuItem prerecv = createItem("打印路由器接收数据结果");
			this.add(prerecv);
			prerecv.addActionListener(new PrintRouterReceiveAction(this));

			MenuItem presend = createItem("打印发送数据结果");
			this.add(presend);
			presend.addActionListener(new PrintSendResultAction(this));
			
			MenuItem record = createItem("开始录制");
			record.addActionListener(new StartRecordAction(this));
						
			MenuItem record2 = createItem("停止录制");
			record2.addActionListener(new StopRecordAction(this));
			
			MenuItem playback = createItem("回放");
			playback.addActionListener(new PlaybackAction(this));
			
			MenuItem playback2 = createItem("停止回放转到直播");
			playback2.addActionListener(new StopPlaybackAction(this));
			
			MenuItem found = createItem("测试查找资源");
			this.add(found);
			found.addActionListener(new FindResourceAction(this));
			
			MenuItem print = createItem("打印资源");
			this.add(print);
			print.addActionListener(new PrintResourceAction(this));
			
		}

	}
	
	/**
	 * Gives every item built here the shared AppConfig.fontPlain14 font.
	 */
	private static MenuItem createItem(String label) {
		MenuItem item = new MenuItem(label);
		item.setFont(AppConfig.fontPlain14);
		return item;
	}
	

	/**
	 * Appends the text to resource/param.txt, creating the file if absent, using the platform
	 * default charset. IOExceptions, including one from a missing resource directory, are
	 * swallowed and the caller gets no signal. A null log throws NullPointerException after the
	 * file is closed.
	 */
	public static void appendParamLog(String log){
	 
		File file ;
		
		try {
			
			file = new File("resource/param.txt");
			
			if(!file.exists()){
				
				file.createNewFile();
				
			}
			
			RandomAccessFile raf = new RandomAccessFile(file,"rw");
			
			try {
				// Seeking to the length first makes each write add to the end instead of
				// overwriting.
				raf.seek(raf.length());
				
				raf.write(log.getBytes());
			} finally {
				raf.close();
			}
			
		} catch ( FileNotFoundException e) {
			
		} catch ( IOException e) {
			
		}
	 
	}

	
	/**
	 * Shared by startServer and openPlayer: a new server on port 8999 is created only when none
	 * exists or the last one reports it has stopped, so a running server is reused.
	 */
	private static HttpServerThread server = null;
	
	public static void startServer(){
		
		File webplayer = new File("resource/webplayer.zip");
		
		if(server == null || server.isStopped()){
			
			server = new HttpServerThread(8999,webplayer.getAbsolutePath());
			
			Thread thread = new Thread (server);
			
			thread.start();
		
		}
		
	}
	
	/**
	 * The mshta process from the last openPlayer call, ended before the next one starts.
	 */
	public static Process player = null ;
	
	public static void openPlayer(String url){
		
		try {
			
			File webplayer = new File("resource/webplayer.zip");
			
			if(server == null || server.isStopped()){
				
				server = new HttpServerThread(8999,webplayer.getAbsolutePath());
				
				Thread thread = new Thread (server);
				
				thread.start();
			
			}
				
			String port = System.getProperty(AppConfig.hostProperty);
			// For example, a property value P and url U give P?snsurl|U; if the system property is
			// unset, concatenation puts the text null in its place.
			String playurl = port + "?snsurl" + "|" + url;
			
			// quoteReplacement keeps any $ or backslash in the url literal, since replaceAll would
			// otherwise read them as group references or escapes. Every xxx and then every yyy is
			// replaced.
			String form = AppConfig.htmlTemplate.replaceAll("xxx", Matcher.quoteReplacement(playurl));
			String page = form.replaceAll("yyy", AppConfig.getResource("sns.title"));
			
			File playerMsg = new File("snswebplayer.HTA");
			FileOutputStream pmFile = new FileOutputStream(playerMsg);
			try {
				pmFile.write(page.getBytes());
			} finally {
				pmFile.close();
			}
						
			try {
				if(player != null)
					player.destroy();
			} catch (Exception ex) {
			}
			
			// mshta.exe is the Windows host for HTML Applications. Unlike the single-string exec,
			// which splits on whitespace, the array form passes the page path as one argument.
			player = Runtime.getRuntime().exec(new String[]{"mshta.exe",playerMsg.getAbsolutePath()});
			
		} catch ( FileNotFoundException e) {
			
		} catch ( IOException e) {
			
		}
		
	}
	
	/**
	 * True means an existing dialog was brought forward and the caller need not open another.
	 * False only when neither pass finds a showing JDialog that fits.
	 */
	static boolean activateDialog(TrayMenu menu, String title){
		/*
		 * 先查找标题相同且正在显示的对话框，否则查找正在显示的模态对话框并提示
		 */
		Window[] windows = Frame.getWindows();
		
		for (int i = 0; i < windows.length; i++) {
			Window window = windows[i];
			if (window instanceof JDialog && ((JDialog) window).getTitle() != null
					&& ((JDialog) window).getTitle().equals(title) && ((JDialog) window).isShowing()) {
				((JDialog) window).toFront();
				return true;
			}
		}
		
		// Reached only when no showing dialog has the title, so a title match wins even while
		// another modal dialog is open.
		for (int i = 0; i < windows.length; i++) {
			Window window = windows[i];
			if (window instanceof JDialog && ((JDialog) window).isModal() && ((JDialog) window).isShowing()) {
				JDialog dialog = (JDialog) window;
				dialog.toFront();
				// replaceFirst treats AppConfig.inceptDirName as a regular expression and replaces
				// only its first match in the resource text with the dialog's title.
				String message = AppConfig.getResource("com.sns.app.ui.openwindow").replaceFirst(AppConfig.inceptDirName, dialog.getTitle());
				TrayNotifier2.getInstance();
				TrayNotifier2.showMessage(TrayIcon.MessageType.INFO, message);
				return true;
			}
		}
		
		return false;
	}
	
}
