package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public final class UpdateChecker extends Thread {
	
	
	private String        version = AppUtils.version;
	private static String propertiesPath  = "update/update.properties";
	private static String updateFilePath  = "update/updatefile";
	private        String build = AppUtils.channel;
	private UpdateDownloadTask listener;
	private long   fileSize = 0;
	private volatile boolean cancelled = false;
	private boolean corrupted = false;
	protected UpdateChecker(UpdateDownloadTask listener){
		this.listener = listener;
	}
	private String md5 = null;
	
	public final void run(){
		
		
		
		boolean success = false;
		
		// get default download location
		if( !success )
			success = fetchVersionInfo( AppUtils.websiteUrl );	
		
		// try backup downloading
		if( !success ) {
			
			String newlocation = AppUtils.websiteUrl.replace(
					AppUtils.websiteUrl.substring( 0,AppUtils.websiteUrl.indexOf( "." ) + 1),
					"http://back1." );
			
			success = fetchVersionInfo( newlocation );
		}

		if( !success ) {
			
			String newlocation = AppUtils.websiteUrl.replace(
					AppUtils.websiteUrl.substring( 0,AppUtils.websiteUrl.indexOf( "." ) + 1),
					"http://back2." );
			
			success = fetchVersionInfo( newlocation );
		}

		if( !success ) {
			
			String newlocation = AppUtils.websiteUrl.replace(
					AppUtils.websiteUrl.substring( 0,AppUtils.websiteUrl.indexOf( "." ) + 1),
					"http://back3." );
			
			success = fetchVersionInfo( newlocation );
		}

		if (success){
			
			try {
	            float currentVer = parseVersion( AppUtils.version);
	            float updateVer = parseVersion( this.version );
	            int currentBuild1 = Integer.parseInt( AppUtils.channel );
	            int updateBuild = Integer.parseInt( this.build );
	            if(updateVer > currentVer || updateBuild > currentBuild1){
					listener.startDownload( this.version, this.fileSize );
	            	String fileName = updateFilePath
                    + AppUtils.version + "-" + this.version + ".zip";
	            	String temp = "updateFile.zip";
		            // Try downloading the file from the default URI
					boolean downloaded = downloadFile( temp,
	                    AppUtils.websiteUrl + fileName );
					if( !this.cancelled && !this.corrupted){	
						// Try downloading from first backup URI
						if (!downloaded){
							
			            	   String newlocation = AppUtils.websiteUrl.replace(
	                       			AppUtils.websiteUrl.substring( 0,AppUtils.websiteUrl.indexOf( "." ) + 1),
			                       			"http://back1.");
							   
							   downloaded = downloadFile( temp,
		                                newlocation + fileName);
						}
	                            
						if( !this.cancelled && !this.corrupted){
		                            // Try downloading from second backup URI
							if (!downloaded ){
								
			                       String newlocation = AppUtils.websiteUrl.replace(
			                        AppUtils.websiteUrl.substring( 0,AppUtils.websiteUrl.indexOf( "." ) + 1),
			                                    "http://back2.");
									
			                       downloaded = downloadFile( temp,
			                                        newlocation + fileName );
		                       }
	            	    
							if( !this.cancelled && !this.corrupted){
			                            // Try downloading from third backup URI
				                       if( !downloaded ) {
			                       
				                           downloaded = downloadFile( temp,
			                                           AppUtils.websiteUrl.replace(
			                                             AppUtils.websiteUrl
			                                             .substring( 0,
			                                             AppUtils.websiteUrl
			                                              .indexOf(
			                                               "." ) + 1 ),
			                                                   "http://back3." ) + fileName );
				                       }
			                       }
			                   }
			               }
	            }
	        } catch (NumberFormatException e1) {
	        	
	        }
		}

		if (cancelled)
			this.listener.shutdown();
	}

	/**
	  Fetches version information from the specified update location.
	  <p>Version information is read from a properties file containing
	  information about the latest version of the program.</p>
	  
	  @param  updateInfoURI  The URI to get the update information from. 
	  @return  <code>true</code> if the version information was read.
	*/
	private boolean fetchVersionInfo( String updateInfoURI ) {
		
		try {
			URL url = new URL(updateInfoURI + propertiesPath);
			HttpURLConnection con=(HttpURLConnection)url.openConnection();
			con.setConnectTimeout( 10000 );
			con.setReadTimeout( 10000 );
			
			BufferedInputStream inStream = new BufferedInputStream( con.getInputStream() );
			Properties props = new Properties();
			props.load(inStream);
			inStream.close();
			con.disconnect();
			
			version = (props.getProperty( "versions" )==null?"":props.getProperty( "versions" ).trim());
			build = (props.getProperty( "build" )==null?"1":props.getProperty( "build" ).trim());
			String md5key = AppUtils.version +"-"+ version + "md5";
			md5 = (props.getProperty( md5key ) == null ? null :props.getProperty( md5key ).trim());
			String filesize = props.getProperty( AppUtils.version +"-"+ version + "filesize");
			if(filesize != null){
				try {
					 this.fileSize = Long.parseLong( filesize.trim() );
				} catch (NumberFormatException e3) {
					// Just keep the filesize we have now
				}
			}
			
			return true;
			
		} catch( IOException err ) {
		} catch( Exception err ) {
		}
		return false;
	}

	private static float parseVersion(String version2) {
		try {
			int rindex = version2.lastIndexOf(".");
			String ver1 = version2.substring( 0, rindex );
			String ver2 = version2.substring( version2.length() - 1,
	                    version2.length() );
			ver1 = ver1 + ver2;
			return Float.parseFloat( ver1 );
		} catch (Exception e) {
			 return 0f;
		}
	}
	protected final void cancel(){
		this.cancelled = true;
	}
	private boolean downloadFile( String saveTo, String url ) {
		
		File file = new File(saveTo);
		if (this.fileSize == 0){
			file.delete();
			return false ;
		}
		try {
			if( cancelled ) return false;
			long startTime = System.currentTimeMillis();
			URL url1 = new URL( url );
			URLConnection con=url1.openConnection();
			con.setConnectTimeout( 10000 );
			con.setReadTimeout( 10000 );
			long totalFileLength = con.getContentLength();
			if(totalFileLength == -1){
				return false;
			}
			BufferedInputStream in = new BufferedInputStream(con.getInputStream());
			BufferedOutputStream out = null;
			try {
			out = new BufferedOutputStream(
					new FileOutputStream(file));
			
			int datum;
			// Downloaded length
			int downloaded = 0;
			
			// Notification limit, notify every x KB
			int downloadLimit = 5;
			int innerDownloadLimit = 0;
			
			while ((datum = in.read()) != -1 && !cancelled) {				
				out.write(datum);
				// Notify listeners about the amount of data transferred
				if( ++innerDownloadLimit > 1024 * downloadLimit ) {
				
					// Average download speed in KB/s
					float speed = downloaded / 1024.0f * 1000 /
					( System.currentTimeMillis() - startTime );
				
					// Notify listeners
					listener.onProgress( downloaded, speed );
							
					innerDownloadLimit = 0;
				}
				downloaded++;
				
			}
			
			} finally {
				try {
					in.close();
				} finally {
					if (out != null) out.close();
				}
			}
			if( cancelled ) return false;
			
			if (file.length() != this.fileSize){
				file.delete();
				return false;
			}
			String md5File = computeMd5(file);
			
			if(md5 != null && md5File.equals( md5 )){
				this.listener.onProgress( -2, 0);
				return true;
			}
			this.listener.onProgress( -1, 0 );
			this.corrupted = true;
			return false;
		}

		catch (MalformedURLException e) {

			e.printStackTrace();
		}

		catch (IOException e) {

			e.printStackTrace();
		}
		return false;
	}
	static String computeMd5(File file) {

	    try {

	        ByteBuffer buffer =
	            ByteBuffer.allocate( 60 * 1024 );

	        RandomAccessFile aFile = new RandomAccessFile( file, "r" );
	        try {
	    
	        FileChannel fileChannel = aFile.getChannel();

	        byte[] bytes = new byte[ 60 * 1024 ];
	        int d = bytes.length;

	        MessageDigest md = MessageDigest.getInstance("MD5");
	        fileChannel.position(0);

	        while( fileChannel.read( buffer ) != -1 ) {
	    
	            int pos = buffer.position();
	            buffer.flip();
	            
	            // resize array if needed
	            if( pos != d ) bytes = new byte[ pos ];
	            
	            buffer.get( bytes );
	            buffer.clear();

	            md.update( bytes, 0, pos );
	        }
	        
	        fileChannel.close();
	        aFile.close();

	        fileChannel.close();
	        aFile.close();

	        byte[] md5 = md.digest();

	        StringBuffer hexString = 
	        new StringBuffer( "md5".length()
	                          + 1
	                          + ( md5.length << 1 ) );

	        // split the algorithm and digest components with a ':'
	        hexString.append( "md5" );
	        hexString.append( ':' );
	            
	        for( int i = 0; i < md5.length; i++ ) {
	            
	            int highValue = ( md5[ i ] >> 4 ) & 0xf;
	            int lowValue  = ( md5[ i ] & 0xf );
	            hexString.append( Character.forDigit( (char)( highValue ), 16 ) );
	            hexString.append( Character.forDigit( (char)( lowValue  ), 16 ) );
	        }

	        return hexString.toString( );
	        } finally {
	            aFile.close();
	        }
	        
	    } catch( IOException ie ) {

	        return null;
	        
	    } catch( NoSuchAlgorithmException ale ) {
	        
	        return null;
	    } catch ( NullPointerException e){
	    	return null;
	    }
	}
}
