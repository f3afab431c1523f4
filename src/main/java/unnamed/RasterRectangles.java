package unnamed;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A tool to extract rectangles from a raster.
 */
public final class RasterRectangles
{
	// Constants
	
    /**
     * Bit mask per bit b.
     */
    private static final int[ ] BIT_MASKS = { 1 << 7, 1 << 6, 1 << 5, 1 << 4, 1 << 3, 1 << 2, 1 << 1, 1 };

    /**
     * mergeRectangles walks both rows in this comparator's order and expects ascending x.
     */
    private static final Comparator RECTANGLE_ORDER = new RectangleXComparator();
    
    // Methods

    /**
     * Extracts rectangles from a raster and passes each of them to a predicate.
     *
     * @param data from which to extract rectangles.
     * @param predicate to apply rectangles to.
     * @return always true.
     */
    public static boolean extractRectangles ( final Raster data,  BoundsCheck predicate )
    {
    	boolean applied = false; final Raster rdata = data; BoundsCheck rpredicate = predicate;
    	
		// data bounds
		
		Rectangle bounds = rdata.getBounds( );
		
		// color information
		
    	SampleModel model = rdata.getSampleModel( );

    	// 0xFFFFFF RGB
    	// 0xFF000000 ARGB
    	
      	boolean hasAlpha = ( model.getNumBands( ) == 4 );
      	      	
	    // A child raster or a non-zero origin means the buffer does not start at this raster's
	    // first pixel, so the buffer is indexed directly only here.
	    if( ( rdata.getParent( ) == null )
	        && ( bounds.x == 0 ) && ( bounds.y == 0 ) )
	    {
    		DataBuffer buffer = rdata.getDataBuffer( );
    		
    		// The fast paths read bank 0 only, so they are used only with a single bank.
    		boolean updateFlag = buffer.getNumBanks( ) == 1;
	    	
	    	// With four bands, a pixel counts as covered when its alpha byte is non-zero;
	    	// otherwise it counts when any RGB byte is non-zero. The int path assumes each row is
	    	// exactly width ints long.
	    	if( updateFlag )
	    	{
	    		// 快速处理
	    		
	    		boolean multiFlag = ( model instanceof MultiPixelPackedSampleModel ) 
	    		                    && ( ( (MultiPixelPackedSampleModel)model ).getPixelBitStride( ) == 1 );
	    		
	    		// At one bit per pixel the rows are packed bytes, so the byte overload handles
	    		// them.
	    		if( multiFlag ) 
	    		{	
				   // for Bilevel image
				
				   byte[ ] byteData = ( (DataBufferByte)buffer ).getData( ); 
		
				   // run merge
				
				   applied = extractRasterBuffer( byteData, // 
				                                  bounds.width, bounds.height, // 
				                                  rpredicate );
	    		} 
	    		else if( ( model instanceof SinglePixelPackedSampleModel ) //
	    				 && ( model.getDataType( ) == DataBuffer.TYPE_INT ) )
	    		{
				   // for RGB rendered image
				
				   int[ ] intData = ( (DataBufferInt)buffer ).getData( );
	
				   // run merge
				
				   applied = extractRasterBuffer( intData, // 
				                                  bounds.width, bounds.height, // 
				                                  hasAlpha ? 0xFF000000 : 0xFFFFFF, rpredicate );
	    		}
	    	}
	    }
	    
	    // Reached when no fast path matched. applied can be false only here, since both overloads
	    // return true.
	    if( !applied )
	    {
	    	// For some images the data format could not
	        // be standardized, so read to raw cache.
	    	
	    	int pixels[] = rdata.getPixels( bounds.x, bounds.y, bounds.width, bounds.height, (int[])null );
	    	
	    	// getPixels returns one sample per band, so each pixel is reduced to one covered value.
	    	int bands = model.getNumBands( );
	    	int packed[] = new int[ bounds.width * bounds.height ];
	    	for( int i = 0; i < packed.length; i++ )
	    	{
	    		for( int b = hasAlpha ? 3 : 0; b < ( hasAlpha ? 4 : bands ); b++ )
	    		{
	    			if( pixels[ i * bands + b ] != 0 ) packed[ i ] = hasAlpha ? 0xFF000000 : 0xFFFFFF;
	    		}
	    	}
           
            applied = extractRasterBuffer( packed, // 
                                           bounds.width, bounds.height, // 
                                           hasAlpha ? 0xFF000000 : 0xFFFFFF, rpredicate );
	    }
	    
        // Always true, because every path ends in an overload that returns true.
        return applied;
    }
    
   /**
    * Collects row runs of covered pixels, merges them with the runs of the rows above
    * and passes the resulting rectangles to the predicate.
    *
    * @return always true.
    */
    private static boolean extractRasterBuffer( final int[] data, final int width, final int height, //
                                                final int coverageMask, final BoundsCheck predicate )
    {      
        // rectangles of the current row, sorted by x
    	
        Set currentRow = null;

        // Finished rectangles are kept in a HashSet, so the order of predicate calls is
        // unspecified.
        Set mergeables = new HashSet();
        
        // Starts empty, so row 0 has nothing to merge with.
        Set oldRow = Collections.EMPTY_SET;
        
        // data scan

        for( int y = 0; y < height; y++) 
        {			 
            // scan next row
        	
            currentRow = new TreeSet( RECTANGLE_ORDER );
            
            int rowPos = y * width;
            
            int rectX = -1;
            
            for( int x = 0; x < width; x++ )
            {
                // A pixel is covered when any masked bit is set. Each run is a maximal horizontal
                // span of covered pixels.
                if( ( data[ rowPos + x ] & coverageMask ) != 0 )
                {
                    if( rectX < 0 ) rectX = x;
                    // else in a rect
                } 
                else if( rectX >= 0 ) 
                {
                    currentRow.add( new Rectangle( rectX, y, x - rectX, 1 ) );
                    
                    // reset
                    
                    rectX = -1;
                }
            }
            
            // finish current rect
            
            if( rectX >= 0 )
            {
                // A run that reaches the end of the row is closed at width.
                currentRow.add( new Rectangle( rectX, y, width - rectX, 1 ) );
            }

        	// ************** MERGE ********************
            
            mergeables.addAll( mergeRectangles( oldRow, currentRow ) );
            
            // This row's rectangles, possibly extended by the merge, become the candidates for the
            // next row.
            oldRow = currentRow;
        }

        // 合并
        
        mergeables.addAll( oldRow );
        
        // The last row has no row below it, so all of its rectangles are final before this loop.
        for( Iterator it = mergeables.iterator( ); it.hasNext( ); )
        {
            Rectangle rect = (Rectangle)it.next();
            
            int y0 = rect.y;
            int x0 = rect.x;
            
            int width0 = rect.width;
            int height0 = rect.height;
            
            predicate.check( x0, //
                             y0, width0, height0 );
        }
        
        // successful
        
        return true;
    }

    /**
     * Extracts rectangles from a bilevel raster packed one bit per pixel,
     * most significant bit first.
     *
     * @return always true.
     */
    private static boolean extractRasterBuffer( final byte[] data, final int width, final int height, //
                                                final BoundsCheck predicate )
    {      
        /** a set of sorted contiguous intervals on the current row */
        Set currentRow = null;

        /**
         * Rectangles from previous rows that do not merge with rectangles in the
         * following row.
         */
        Set outputRectangles = new HashSet();

        // 上一行数据
        
        Set oldRow = Collections.EMPTY_SET;

        // bytes per row
        
        int rowBytes = data.length / height;

        // data scan

        for( int y = 0; y < height; y++ ) 
        {			 
            // scan next row
        	
            currentRow = new TreeSet( RECTANGLE_ORDER );
            
            // Each row starts on a byte boundary. For example, with 2 bytes per row, row 3 starts
            // at byte 6. A height of 0 makes the rowBytes division throw ArithmeticException.
            int rowPos = y * rowBytes;
            int rectX = -1; // no start

            for( int col = 0; col < rowBytes; col++ )
            {
                int byteX = col << 3;
                
                byte bits = data[ rowPos + col ];
                
                // A zero byte has no covered pixels, so any open run ends at this byte's first
                // pixel.
                if( bits == 0 )
                {
                    if( rectX >= 0 )
                    {
                        currentRow.add( new Rectangle( rectX, y, byteX - rectX, 1 ) );
                        
                        rectX = -1;
                    }
                }
                else if( bits == 255 )
                {
                    if( rectX < 0 ) rectX = byteX;
                }
                else
                {
                    for( int bit = 0; bit < 8; bit++ )
                    {
                        // byteX is a multiple of 8, so OR equals addition; for example, col 2 and
                        // bit 3 give x 19.
                        int x = byteX | bit;
                        
                        // BIT_MASKS[0] is the most significant bit, which is the leftmost pixel.
                        // For example, byte 0x60 at col 0 gives a run at x 1 with width 2.
                        if( ( bits & BIT_MASKS[ bit ] ) != 0 )
                        {
                            if( rectX < 0 ) rectX = x;
                            // else in a rect
                        }
                        else if( rectX >= 0 )
                        {
                            currentRow.add( new Rectangle( rectX, y, x - rectX, 1 ) );
                            
                            // reset
                            
                            rectX = -1;
                        }
                    }
                }
            }
            
            // finish current rect
            
            if( rectX >= 0 )
            {
                currentRow.add( new Rectangle( rectX, y, width - rectX, 1 ) );
            }

        	// ************** MERGE ********************

            outputRectangles.addAll( mergeRectangles( oldRow, currentRow ) );
            
            oldRow = currentRow;
        }

        // The last row has no row below it, so all of its rectangles are final.
        outputRectangles.addAll( oldRow );
        
        for( Iterator it = outputRectangles.iterator( ); it.hasNext( ); )
        {
            Rectangle rect = (Rectangle)it.next();
            
            int y0 = rect.y;
            int x0 = rect.x;
            
            int width0 = rect.width;
            int height0 = rect.height;

            predicate.check( x0, //
                             y0, width0, height0 );
        }
        
        return true;
    }
    
    /**
     * Extends rectangles of the current row that continue rectangles of the old row
     * with the same x and width.
     *
     *@param oldMergeable rectangles of the rows above, sorted by x.
     *@param currentRow rectangles of the current row, sorted by x.
     *@return the rectangles of the old row that were not continued.
     */     
    private static Set mergeRectangles( final Set oldMergeable, final Set currentRow )
    {
    	// The copy is taken after the old rectangles were last changed, so their hashes still
    	// match for remove. They must not change after this point.
    	Set mergeable = new HashSet( oldMergeable );
    	
    	Set resultSet = mergeable;
    	Set ncr = currentRow;
    	
        // If either row is empty nothing can continue, so every old rectangle is final.
        if( resultSet.isEmpty() || ncr.isEmpty() ) return resultSet;
        
        // ************************ PHASE 1 ****************************

        Rectangle top[] = new Rectangle[oldMergeable.size()];
        top = (Rectangle[])oldMergeable.toArray( top );
        
        Rectangle cr[] = new Rectangle[ncr.size()];
        cr = (Rectangle[])ncr.toArray( cr );

        // ********************* START MERGING *************************
        
        int p = 0;
        int kid = 0;

        while( ( p < top.length ) && ( kid < cr.length ) ) 
        {
        	// skip current rectangles left of the top one
        	
        	while( cr[ kid ].x < top[ p ].x )
        	{
        		kid++;
        		
        		if( kid == cr.length ) return resultSet;
        	}
        	
        	// Only an exact x and width match continues a rectangle; a shifted or resized run
        	// starts a new one.
        	if( ( cr[ kid ].x == top[ p ].x )
        		&& ( cr[ kid ].width == top[ p ].width ) ) 
        	{
        		// remove the top rectangle from the result
        		// and extend the current one by its height
        	
        		resultSet.remove( top[ p ] );
        	
        		// For example, old (2,0,3,2) plus current (2,2,3,1) becomes (2,0,3,3), and the old
        		// rectangle leaves the result.
        		cr[ kid ].y = top[ p ].y;
        		cr[ kid ].height = top[ p ].height + 1;
        		
        		// p is not advanced here; the same top rectangle is compared with the next current
        		// one.
        		kid++;
        		
        		continue;
        	}
        	
        	// The current rectangle is right of the top one or differs in width, so the next top
        	// rectangle is tried.
        	p++;
        }
        
        // The returned rectangles end at this row and are never extended again.
        return resultSet;
    }
 }
