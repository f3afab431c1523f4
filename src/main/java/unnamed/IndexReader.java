package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Reads the chain of INDX headers of an index file, decrypting the values
 * with the given key.
 */
public final class IndexReader
{
    
  /**The file path of an index file*/
    private String path = "";
    /**
     * The key used to decrypt the index file
     */
    private byte[] keyBytes = null ;  
/**
 * the cached result of readIndex
 */
    private ArrayList cachedRecords ;
    /**
     * 
     * @param path .idx file path
     * @param keyBytes the decrypt key
     */
    public IndexReader(String path, byte[] keyBytes)
    {
        this.path = path;
        this.keyBytes = keyBytes;
    }

    /**
     * read an index file
     * @param fileHeader gives the offset of the first index header and the largest valid time stamp
     * @return null means error happened,or the index bock collection
     */
    public final ArrayList readIndex( FrameIndex fileHeader )
    {
      // Once a chain was read, later calls return it and ignore their argument. A null result is
      // not kept, so the next call reads again.
      if( cachedRecords != null )
        return cachedRecords ; 
        // getTotal gives the offset of the first INDX header.
        cachedRecords =  readIndexChain( new ArrayList(), fileHeader, fileHeader.getTotal() ); 
        return cachedRecords ; 
    }


    /**
     * Reads the INDX chain starting at the given offset. Each INDX header is
     * turned into an IndexBlock holding the pairs of time stamp and data offset.
     * @param blockList the list the blocks are added to
     * @param fi gives the largest valid time stamp
     * @param offset the offset of the first INDX header
     * @return blockList, or null on error
     */
    private ArrayList readIndexChain(ArrayList blockList, FrameIndex fi, long offset)
    {
        // A negative offset is an error. An offset of 0 skips the loop and yields an empty list.
        if( offset < 0 ) return null ; 
        File _indexFile = new File(this.path);
        if( !_indexFile.exists() )  return null; 
        RandomAccessFile raf = null ; 
        try
        {
            raf = new RandomAccessFile(_indexFile, "r");
        } catch ( FileNotFoundException e)
        {
            e.printStackTrace();
        }


        // The open failure has already been printed; the caller only sees null.
        if( raf == null )return null ; //obtain the raf of the file
        while( offset > 0)
        {
          // Header layout relative to offset: tag at 0, size at 4, version at 8, entry count at
          // 10, reserved at 14, next header offset at 16, entries from 20.
          long temp = BinaryReader.readLong( raf, offset, keyBytes);

          //first match the Index Header
          if(  temp
                    !=   BinaryReader.fourCC('I', 'N' , 'D' ,'X' ))
          {
            System.out.println(  "Index Header is not INDX" );
            try
            {
              raf.close();
            }
            catch ( IOException e1)
            {
              e1.printStackTrace();
            }
            // Each error path closes the file and returns null. Blocks already read are dropped
            // with it.
            return null ;  
          }
          //and then read the INDX chain  
          temp = BinaryReader.readLong( raf, offset + 4, keyBytes);
          if( temp < 0 )
          {

            System.out.println( "Index Header size is less than 0");
            try
            {
              raf.close();
            }catch( IOException io)
            {
              io.printStackTrace();
            }
            return null ; 

          }
          temp = BinaryReader.readInt( raf, offset + 4 + 4, keyBytes);//4 is the tag, 4 is size
          //and now attention the ob_Version=0|1 
          if( temp != 0 && temp != 1  )
          {
            System.out.println( "Object version wrong INDX" );
            try
            {
              raf.close();
            }
            catch ( IOException e1)
            {
              e1.printStackTrace();
            }
            return null ;  
            
          }

          //and so we get the number of entries
          long numberOfIndex = BinaryReader.readLong( raf, offset + 4 + 4 + 2, keyBytes);
          if( numberOfIndex < 0)
          {
            System.out.println(  "number of index is less than 0" );
            try
            {
              raf.close();
            }
            catch ( IOException e1)
            {
              e1.printStackTrace();
            }
            return null ;  
          }

          // the reserved mark
          temp = BinaryReader.readInt( raf, offset + 4 + 4 +2 +4, keyBytes);
          //here we get the next offset of next unit of index header

          temp = BinaryReader.readLong( raf, offset + 4 + 4 + 2 + 4 + 2, keyBytes);
          if( temp < 0 ) {
            System.out.println( "Next index offset is less than 0");
            try
            { 
              raf.close();
            }catch( IOException io)
            {
              io.printStackTrace();
            }
            return null ; }
          // 0 marks the last header in the chain.
          long nextOffset = temp ;
          IndexBlock blockIndex = new IndexBlock();
          //form a IndexBlocks element
          ArrayList indexList = new ArrayList();
          long currentEntryPtr = offset + 4 + 4 + 2 + 4 + 2 + 4 ; 
          //adjust the entry pointer
          long maxFrameOffset = 0;
          maxFrameOffset = fi.getCount();
          // Entries are read up to the next header. For the last header, whose next offset is 0,
          // the entry count gives how many entries are read.
          long entryEnd = nextOffset > 0 ? nextOffset : currentEntryPtr + numberOfIndex * ( 2 + 4 + 4 + 4 );
          while( currentEntryPtr < entryEnd)
          {
              long timeStamp = BinaryReader.readLong( raf, currentEntryPtr + 2, keyBytes);
              // A time stamp must lie from 0 to fi.getCount(), inclusive.
              if(timeStamp < 0 || timeStamp > maxFrameOffset  )// 1st is timestamp of this frame!
              {
                System.out.println( "time stamp error in index header ");
                
                try
                {
                  raf.close();
                }catch( IOException io)
                {
                  io.printStackTrace();
                }
                return null ; 
          
              }
              long dataOffset = BinaryReader.readLong( raf, currentEntryPtr + 2 + 4, keyBytes );
              
              // Each entry is 14 bytes: time stamp at +2, data offset at +6.
              currentEntryPtr += 2 + 4 + 4 + 4;
              // Data must lie before the header that indexes it.
              if( dataOffset  >=  offset ) {
                
                System.out.println( "data offset error in index header" );
                try
                {
                    raf.close();
                  }catch( IOException io)
                  {
                    io.printStackTrace();
                  }
                  return null ; 
            
                }  
              IndexEntry ie = new IndexEntry();
              ie.setDataOffset( dataOffset);
              ie.setTimeStamp( timeStamp);
              indexList.add(ie);
              //form a IndexEntry element and put into the entry list
          }
          //prepare the next index header
          blockIndex.setEntries(indexList);
          blockList.add(blockIndex);
          //now we get a IndexBlock Object ,save it
         
          if( nextOffset > 0)//is this the last one ?
              offset = nextOffset;
          else
              break;
        }
        try//close the file
        {
            raf.close();
          }catch( IOException io)
          {
            io.printStackTrace();
          }
          return blockList ; 

    }//readIndexChain end




}
