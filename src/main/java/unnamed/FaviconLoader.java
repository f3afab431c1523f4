package unnamed;

import java.awt.Image;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.ImageIcon;

public final class FaviconLoader extends Thread {
	
	private static FaviconLoader instance = null;
	private ArrayBlockingQueue queue = new ArrayBlockingQueue(15);
	
	public static synchronized FaviconLoader getInstance() {
		
		if(  instance == null ) {
			instance = new FaviconLoader();
			instance.setDaemon( true );
			instance.start();
		}
		
		return instance;
		}

	/**
	  Takes the next item from the queue, loads the favicon of its host
	  and passes the scaled icon to the window registry.
	*/
	public final void run() {
				
		// Keep running; interruptions are ignored
		while( true )
			try {

				// Get the next favicon to load
				Object[] faviconParams = (Object[])queue.take();
				if( faviconParams != null ) {
					
					String url = faviconParams[0].toString();
					int pageId = ((Integer)faviconParams[1]).intValue();
					String color = faviconParams[2].toString();
					
					try {
						
						URL docUrl = new URL( url );
						
						// Load favicon
						ImageIcon favicon = null;
						
						if( (favicon = loadIcon( "http://"+ docUrl.getHost() +"/favicon.ico" )) != null ) {
							ImageIcon fav16 = AppUtils.scaleIcon( favicon, 16, 16 );

							// Notify listeners that the favicon has been updated
							WindowRegistry.getInstance().updateIcon( "com.sns.tv.app.browser.BrowserApp", pageId, color, fav16 );
						}

					} catch( Exception ex ) {
						ex.printStackTrace();
					}
				}
			} catch( java.lang.InterruptedException err ) {}
	}
	
	/**
	 Enqueues a new favicon URL.
	 
	 @param  url     URL of the page to load the favicon for.
	 @param  pageId  Id of corresponding page
	 @param  color   Value passed on with the icon; nothing is enqueued if it is null.
	*/
	public final void enqueueFavicon( String url, int pageId, String color ) {
		
		if( url.indexOf( "http://" ) >= 0 && color != null ) {
			queue.offer( new Object[] { url, Integer.valueOf( pageId ), color } );
		}
	}

	private static ImageIcon loadIcon( String url ) {
		
		ImageIcon icon = null;
		
		try {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			URL resURL = cl.getResource( url );

			List list = null;

			if( resURL != null ) {
				ImageLoader loader = new ImageLoader( resURL );

				if( !( list = loader.load() ).isEmpty() ) {
					icon = new ImageIcon( (Image)list.get( 0 ) );
				}
			} else {
				resURL = new URL( url );
				ImageLoader loader = new ImageLoader( resURL );

				if( !( list = loader.load() ).isEmpty() ) {
					icon = new ImageIcon( (Image)list.get( 0 ) );
				}
			}
		} catch( Exception e ) {
			return null;
		}
		
		return icon;
	}

}
