/*
 * Downloads wallpapers on a thread the constructor starts. enqueue puts a URL on a five-slot
 * queue; run takes one at a time, saves it under data/wallpaper, and reports progress on the Swing
 * event thread. For a complete file, run posts ApplyWallpaperTask with its absolute path. The
 * volatile busy flag is set by enqueue and cancel and cleared when a job is taken; it stops a
 * running download at its next read.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.SwingUtilities;

public final class WallpaperDownloader extends Thread{
	
	/**
	 * 壁纸下载线程类.
	 */
	
	private volatile boolean stopped = false;
	private ArrayBlockingQueue queue = new ArrayBlockingQueue(5);
	SkinSettingsDialog listener ;
	private volatile boolean busy = false;
	
	public WallpaperDownloader(SkinSettingsDialog listener){
		super();
		this.listener = listener;
		
		File temp = new File("data/wallpaper/");
		// mkdir makes only the last directory; without data the folder is missing, and each
		// download fails with an IOException that run skips.
		if(!temp.exists()){
			temp.mkdir();
		}
		
		this.start();
		
	}

	protected final void cancel(){
		stopped = true;
		busy= true;
		queue.clear();
		// The interrupt wakes a blocking take, and the loop then sees stopped and ends.
		this.interrupt();
	}
	
	@Override
	public final void run(){

		String url     = null;	
		
		while(!stopped){

			try {
					
				Object[] element = (Object[])queue.take();
				
				if(element != null){
				   busy = false;
					url = element[0].toString();
					
					// For example, a URL ending in /w/blue.jpg is saved as
					// data/wallpaper/blue.jpg.
					int index = url.lastIndexOf("/");
					String filename = url.substring(index+1, url.length());
				
					String filepath = null;
					
					File file = new File("data/wallpaper/" + filename);
							
					URL theurl = new URL(url);
				
					URLConnection con = theurl.openConnection();
					
					con.connect();
					
					HttpURLConnection hcon = (HttpURLConnection)con;
					try {
					int responseCode = hcon.getResponseCode();
					
					if (responseCode != HttpURLConnection.HTTP_OK) {
	
						// Codes: -1 for a non-200 response, -2 when a file is about to be written,
						// 0 when writing starts, then percentages.
						reportProgress(-1);
						filepath = null;
						
					}else{
						
						int total     = 0;				
						int count     = 0;				
						int ncount    = 0;
						byte[] buffer = new byte[2048];				
						int end       = con.getContentLength( );
						
						if(file.exists()){
							
							// A file whose size equals the announced length is reused and reported
							// as 100. With no announced length, end is -1 and the file is fetched
							// again.
							if(file.length() == end){
								
								reportProgress(100);
								
								filepath = file.getAbsolutePath(); 
								
							}else{
								
								reportProgress(-2);
								
								ncount = 0;
								
								file.createNewFile();
								FileOutputStream fos = new FileOutputStream(file);
								try {
						
								System.err.println(" fnew is: " + file);
								
								reportProgress(0);
								
								while ( (ncount >= 0) && ((count = con.getInputStream( ).read(buffer)) >= 0 )&& !busy ) {
									
									fos.write(buffer, 0 , count);
									total += count;
									// With a known length, for example 5000 of 20000 bytes reports
									// 25.
									if (end > 0) { reportProgress(total*100/end); }
									ncount = count;
									
								}
							
								} finally {
									fos.close();
								}
								
								// Fails when aborted or short of the announced length; the partial
								// file then stays on disk and nothing is applied.
								if(!busy && (total == end || end < 0)){
									
									filepath = file.getAbsolutePath(); 
																		
								}else{
									
									filepath = null; 
								
								}	
							}		
						
						}else{
							
							reportProgress(-2);
							
							ncount = 0;
							
							file.createNewFile();
							FileOutputStream fos = new FileOutputStream(file);
							try {
					
							System.err.println(" fnew is: " + file);
							
							reportProgress(0);
							
							while ( (ncount >= 0) && ((count = con.getInputStream( ).read(buffer)) >= 0 )&& !busy ) {
							
								fos.write(buffer, 0 , count);
					
								total += count;
					
								if (end > 0) { reportProgress(total*100/end); }
								
								ncount = count;
								
							}
						
							} finally {
								fos.close();
							}
							
							if(!busy && (total == end || end < 0)){
								
								filepath = file.getAbsolutePath(); 
																	
							}else{
								
								filepath = null; 
							
							}
						
						}
					
					}
					
					} finally {
						hcon.disconnect();
					}
					
					final String result = filepath;
					
					if(result != null){
						
						SkinSettingsDialog dialog = listener;
						
			        	SwingUtilities.invokeLater(new ApplyWallpaperTask(dialog,result));
					
					}
						
				}		

					
			} catch (IOException  e) {
				
				continue;
				
			} catch (InterruptedException  e) {
			
				continue;
			
			}		
					
		}						
		
	}

	private void reportProgress(int value) {
		/*
		 * 在事件派发线程中更新下载进度.
		 */
    	ProgressUpdateTask dcl = 
    		new ProgressUpdateTask(this,value);
    	SwingUtilities.invokeLater(dcl);
	}

	protected final void enqueue(String url){
	
		busy = true;
		Object[] element = new Object[1];
		element[0] = url;
		// offer drops the URL without blocking when five are waiting; busy is already set, so a
		// running download still stops.
		queue.offer(element);
		
	}
	
}
