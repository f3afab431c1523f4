package unnamed;

/**
 *  A WHOIS record parsed from a WHOIS response.
 */
public final class WhoisRecord
{
    /**
     *  CNC Internet Service Provider.
     */
    public static String ISP_CNC = "CNC";
    /**
     *  CHINANET Internet Service Provider.
     */
    public static String ISP_CHINANET = "CHINANET";
    
    /**
     *  Unknown Internet Service Provider.
     */
    public static String UNKNOWN_ISP = "unknown";
    /**
     *  Unknown region.
     */
    public static String UNKNOWN_REGION = "unknown";
    
    public static int lookupCount = 0;

    private String queryIp = ""; // the IP queried

    private String isp = UNKNOWN_ISP; // the result ISP
    private String region = UNKNOWN_REGION; // the result region of ISP

    private long addressCount = 0; // the address parsed from inetnum:

    /**
     *  Constructs a Whois record from Whois service provider response and Query Ip String.
     */
    public WhoisRecord( final String rIcmpResp, final String rQueryIp )
    {
    	// set query ip
    	
    	this.queryIp = rQueryIp;
    	
        String resp = rIcmpResp;
        WhoisRecord whoisIp = this;
        
        // A null response leaves isp and region as "unknown" and addressCount as 0, so isResolved
        // returns false.
        boolean parseFlag = ( resp != null );
        
        if( parseFlag )
        {
        	String subString = "";
        	
        	int subStart = 0;
        	int subStop = 0;
        	
	        // parse ip range
	        
	        subStart = resp.indexOf( "inetnum:" );
	        subStop = resp.indexOf( "\n", subStart + 1 );
	        
	        // The subStart >= 0 test covers a missing label, where the newline search above began
	        // at index 0.
	        if( ( subStart >= 0 ) && ( subStop > 0 ) && ( subStart < subStop ) )
	        {
	           subString = resp.substring( subStart + "inetnum:".length(), //
	                                       subStop );
	           
	           // yyy.yyy.yyy.yyy - xxx.xxx.xxx.xxx
	           
	           byte ipBytes[] = null;
	           
	           // addressCount is set only when the byte result is non-null; otherwise it stays 0.
	           if( ( ipBytes = WindowDragger.parseMacAddress( subString ) ) != null )
	           {
	        	   long address = WindowDragger.bytesToLong( ipBytes );
	                
	               whoisIp.addressCount = address;
	           }
	        }
	        
	        // prefer mnt-lower:, fall back to mnt-by:
	        
	        String objectMark = "mnt-lower:";
	        
	        subStart = resp.indexOf( objectMark );
	        // mnt-by: is searched only when the response has no mnt-lower: line.
	        if( subStart < 0 )
	        {
	        	objectMark = "mnt-by:";
	        	
	        	subStart = resp.indexOf( objectMark );
	        }
	        
	        subStop = resp.indexOf( "\n", subStart + 1 );
	        
	        if( ( subStart >= 0 ) && ( subStop > 0 ) && ( subStart < subStop ) )
	        {
	           subString = resp.substring( subStart + objectMark.length(), //
	                                       subStop );
	           
	           // ISP과 region 얻기
	           
	           boolean cncFlag = ( subString.indexOf( ISP_CNC ) >= 0 ) //
	                             || ( subString.indexOf( ISP_CNC.toUpperCase() ) >= 0 );
	           // CNC is tested first, so a line naming both providers gives CNC. If neither is
	           // named, isp keeps its current value.
	           if( cncFlag )
	           {
	               whoisIp.isp = ISP_CNC;
	            } 
	           else
	           {
	        	   boolean chinaNetFlag = ( subString.indexOf( ISP_CHINANET ) >= 0 ) //
                                          || ( subString.indexOf( ISP_CHINANET.toUpperCase() ) >= 0 );
                 
	        	   if( chinaNetFlag )
                   {
	        		   whoisIp.isp = ISP_CHINANET;
                   }
	           }
	           
	           // The region is the trimmed text after the last hyphen. For example, "
	           // EXAMPLE-CNC-AB" gives isp CNC and region "AB". A hyphen at index 0 leaves the
	           // region unchanged.
	           int regionPos = subString.lastIndexOf( "-" );
	           if( regionPos > 0 ) 
	           {
	        	   whoisIp.region = subString.substring( regionPos + 1 ).trim();
	        	   if( whoisIp.region.lastIndexOf( "\n" ) >= 0 )
	        	   {
	        	      // set to last Char
	        		   
	        		   whoisIp.region = whoisIp.region.substring( whoisIp.region.length() - 1 );
	        	   }
	           }
	        }
        }
    }

    /**
     *  The query IP.
     */
    public final String getQueryIp( )
    {
    	return this.queryIp;
    }
    
    /**
     *  Gets Internet Service Provider.
     */
    public final String getIsp( )
    {
        return this.isp.trim();
    }

    /**
     *  Sets Internet Service Provider.
     */
    public final void setIsp( final String rISP )
    {
        // Must not be null, because getIsp and isResolved dereference isp.
        isp = rISP;
    }

    /**
     *  Gets the address parsed from the inetnum: line.
     */
    public final long getAddressCount( )
    {
        return this.addressCount;
    }

    /**
     *  Sets the address parsed from the inetnum: line.
     */
    public final void setAddressCount( final long cnt )
    {
        this.addressCount = cnt;
    }
    
    /**
     *  Gets region.
     *  
     *  @return The region or "unknown".
     */
    public final String getRegion( )
    {
        return this.region.trim();
    }

    /**
     *  Sets region.
     */
    public final void setRegion( final String rRegion )
    {
        // Must not be null, because getRegion and isResolved dereference region.
        this.region = rRegion;
    }

    /**
     *  Whether succeed to parse WHOIS Resolve.
     */
    public final boolean isResolved( )
    {
    	// The literal equals the values of both UNKNOWN_ISP and UNKNOWN_REGION. Resolving needs a
    	// known isp, a known region and a non-zero addressCount.
    	if( this.isp.equals( "unknown" ) || this.region.equals( "unknown" ) )
    	{
    		// 失败
    		
     		return false;
    	}
    	else if( this.addressCount == 0 )
    	{
    		// 解析失败
    		
    		return false;
    	}
    	else
    	{
    		// 成功
        
    		return true;
    	}
    }
}
