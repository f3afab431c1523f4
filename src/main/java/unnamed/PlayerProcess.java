package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Thread that drives an external player process: commands are written to the
 * process's stdin and stream data to a named pipe.
 */
public  final class PlayerProcess extends Thread
{
    
    /** the executed external player program*/
    Process process = null;
    
    PlayerController parent;
    
    String operatorMonitor = new String( "operatorLock") ; //use for synchronize operation for process instance,pipe and stdout inputstream
    /**
     * Holds at most 15 messages. offer drops a message when the queue is full. The type of element
     * 0 selects the action in run: Integer writes to stdin, String starts a process, Float writes
     * to the pipe, and Long writes to stdin and then cleans up.
     */
    private ArrayBlockingQueue commandList = new ArrayBlockingQueue( 15);//<command string or buffer>
    private FileOutputStream pipe = null;
    private boolean realHeader = false; //whether the first header was queued since the process was started
    private int progress = 0 ;
    private int flag = 0; 
    private ProcessOutputReader infoReader = null;
    String processLock  = new String( "lock");
    InputStream stdout = null ; 
    private String command = "" ; 
    /**
     * Set only at the end of a successful startProcess and cleared by cleanup and offerRequest.
     * offerBody and offerChunk drop data while it is false.
     */
    private boolean ready = false; 
    /**
     * set while waiting for the external process to exit
     */
    boolean  waiting = false ; 
    String waitMonitor = new String( "wait");
    /**
     * @param controller the controller notified of state changes
     * @param commandLine the command
     */
    public PlayerProcess( PlayerController controller, String commandLine )
    {
        
        super();
        parent = controller;
        command = commandLine ; 
        infoReader = new ProcessOutputReader( this );
        infoReader.setDaemon( true);
        setDaemon( true);
    }
    
    /**
     * The output reader and the pump are started before this thread.
     */
    protected final void startThreads(){
      infoReader.start();
      new StreamPump( this).start();
      start();
    }
    /**
     * queues a request to start the player process.
     */
    public final void offerRequest(String outPath,int taskType, String info, byte[] header , int  progress )
    {
        synchronized( operatorMonitor)
        {
          // Stops body and chunk data until the new process is running. startProcess reads index 1
          // of this message as the mode and index 4 as the progress value.
          ready = false ; 
          Object[] request = new Object[]{outPath,Integer.valueOf(taskType), info, header ,Integer.valueOf(  progress) };
          if( !commandList.offer( request ) )
          {
            // pending data belongs to the process being replaced; make room for the request
            commandList.clear();
            commandList.offer( request );
          }
        }
        
    }
 
    
    /**
     * queues data for the pipe; the header is only queued once per started process.
     * @param header the header data
     * @param body the body data
     */
    protected final void offerHeaderAndBody( byte[] header, byte[] body){
      synchronized( operatorMonitor){
        // The header goes into the queue once per started process; cleanup resets realHeader.
        if( realHeader == false ){
          realHeader = true ; 
          commandList.offer( new Object[]{Float.valueOf( 1.0F), header});
        
        }
        // Unlike offerBody, pipe data is queued whether or not the process is ready.
        commandList.offer( new Object[]{Float.valueOf( 1.0F), body});
      }
    }
    /**
     * queues data for the process's stdin, only when the process is ready
     * @param body
     */
    protected final void offerBody( byte[] body){
      synchronized( operatorMonitor ){
      if( !ready ) return ; 
      //something is in middle. just skip the block
      commandList.offer( new Object[]{Integer.valueOf( 1), body});}
    }
    
    /**
     * queues a chunk, only when the process is ready; it is written to the
     * process and the process is then cleaned up
     *
     * @param body byte[]
     */
    protected final void offerChunk(byte[] body)
    {
        synchronized( operatorMonitor ){
          if( ! ready) return ;
          commandList.offer( new Object[]{Long.valueOf( 2L), body});
        }
        

    }
    
    /**
     * Up to 3 attempts, sleeping 500 ms after each failure. Setting attempts to 10 ends the loop on
     * success.
     */
    private boolean openPipe(){
      int attempts = 0 ; 
      while( attempts < 3 )
      {
        try
        {
          pipe  = new FileOutputStream(   "\\\\.\\pipe\\sns_byte_stream" ); 
          attempts = 10 ; 
        } catch ( FileNotFoundException ioe)
        {
          pipe = null ;
          try
          {
            Thread.sleep( 500 );
          } catch ( InterruptedException e)
          {
            
          } 
          attempts++ ; 
        }
      }//while ends
      if( pipe != null ) return true ; 
      return false;  
    }//openPipe ends       
    
    private boolean checkProcess(){
      try{
        process.exitValue(); // throws while the process is still running
        return false ;
      }catch( IllegalThreadStateException running){
      }
      try{
        // Closing the error stream is the probe. After a true result that stream stays closed.
        InputStream in = process.getErrorStream(); // test the input stream
        in.close();
        return true ; 
      }catch( Exception io){
        return false ; 
      }
    }
    
    private boolean startProcess( Object[] request )
    throws IOException
    {
      synchronized( operatorMonitor)
      {
        parent.setState(  PlayerController.STATE_LOADING );
        String tacticCommand = request[ 0].toString();
        flag = ( ( Integer) request[ 1]).intValue() ; 
        byte[] realHead = (byte[])request[ 3];
        progress = ( (Integer) request[ 4 ] ).intValue(); 
        process = Runtime.getRuntime().exec( tacticCommand);
        boolean ok = false ; 
        // The pipe is opened only for stream and phone modes. On failure the process is destroyed
        // but left set, and run's cleanup waits for it to exit.
        if( flag == PlayerController.MODE_STREAM || flag == PlayerController.MODE_PHONE )
        {
          ok  = openPipe();
          if( !ok )
          {
           process.destroy();
           return false;
          }
        }//if mode is stream,open a pipe
         ok = checkProcess();
         if( !ok )
         {
           return false;
         }
         stdout = process.getInputStream();
         if( AppConfig.isLinux )
         { 
           try{
           Thread.sleep( 2000);}catch(Exception e){
             e.printStackTrace();
           }
         }
         // Wakes threads waiting on processLock once stdout is available.
         synchronized( processLock )
         {
           processLock.notifyAll(); 
         }
        
        // Drops anything queued while starting, so the header, mute and volume commands below are
        // the first things the new process receives.
        commandList.clear(); 
        ready = true ; 
        parent.notifyStatus( request[ 2].toString() );
        parent.setState(  PlayerController.STATE_PLAYING );
        // prefix the header with its length
        byte[] realHeadPacket =  null , head = realHead;
        if(  head!= null )
        {
          String len = Integer.toString( head.length );
          // Lengths of 3 or 4 digits are padded to 5, for example 512 to "00512" and 1024 to
          // "01024". Other lengths keep their natural width, for example 48 stays "48".
          if( len.length() == 3 )
            len = "00" + len ; 
          if( len.length() == 4)
            len = "0" + len; 
          String lengthLine = "REALHEAD_LENGTH=" + len + "\n";
          realHeadPacket = new byte[  lengthLine.getBytes().length+ head.length  ];
          System.arraycopy( lengthLine.getBytes(), 0, realHeadPacket, 0, lengthLine.getBytes().length);
          System.arraycopy( head, 0, realHeadPacket, lengthLine.getBytes().length, head.length );
          head = realHeadPacket;             
        }
        if( head!= null){ commandList.offer( new Object[]{Integer.valueOf( 1), head});} 
        //now let's set mute and volume 
          String muteCmd = PlayerController.buildMuteCommand( parent.isMuted() ); 
          commandList.offer( new Object[]{Integer.valueOf( 1), muteCmd.getBytes()});
          
          String volumeCmd =  PlayerController.buildVolumeCommand( parent.getVolume() );

          commandList.offer( new Object[]{Integer.valueOf( 1), volumeCmd.getBytes()});
        
        return true ;
      }//synchronized ends
        
    }//start... method ends 

    @Override
    public final void run()
    {
        // The loop never ends. An interrupt or I/O error runs cleanup and the loop goes on with
        // the next message.
        while( true)
        {
            try
            {
                Object[] message = ( Object[] ) this.commandList.take();//it will block until an element is put into the list
                if( message[ 0] instanceof Integer)
                {
                  // write to the process's stdin
                  byte[] command  = ( byte[] ) message[ 1];
                  synchronized( operatorMonitor)
                  {
                    if( this.process != null)
                    {
                      try{
                      this.process.getOutputStream().write( command );
                      this.process.getOutputStream().flush();   
                      }catch( IOException e)
                      {
                        
                      }
                    } 
                    
                  }
                  
                }else if( message[0] instanceof String)
                {
                    // The old process gets the init command and cleanup waits for it to exit
                    // before the new one is started.
                    writeToProcess( PlayerController.buildInitCommand().getBytes() );
                    cleanup(progress);
                    boolean started = startProcess( message );
                    if( !started )
                    {
                      cleanup(progress);

                    }
                } else if( message[ 0] instanceof Float )
                {
                  // header or body data for the pipe
                  if( this.pipe != null )
                  {
                    pipe.write(  ( byte[])message[ 1]);
                    pipe.flush();
                  }
                }  else if( message[ 0] instanceof Long )
                {
                  byte[] input = ( byte[])message[ 1];
                  this.writeToProcess( input );
                  cleanup(progress);
                }
                
            }catch(InterruptedException e)
            {
                cleanup(progress);
            }catch( IOException e)
            {
              cleanup(progress);
            }
        }
    }
    
    /**
     * Does nothing when there is no process. Write errors are ignored.
     */
    private void writeToProcess( byte[] command )
    {
      synchronized( operatorMonitor)
      {
        if( this.process != null)
        {
          try{
          this.process.getOutputStream().write( command );
          this.process.getOutputStream().flush();   
          }catch( IOException e)
          {
            
          }
        } 
      }//syn ends
    }
    
    protected final void wakeWaiters(){
        synchronized( waitMonitor ){
          waitMonitor.notifyAll();
        }
      
    }
    

        private void cleanup( int progress)
        {
          // Clears ready and the queue first so no more data is accepted for the process that is
          // ending.
          synchronized( operatorMonitor){
            ready = false ; 
            commandList.clear();
          }
          // Waits for the exit without holding operatorMonitor, so the offer methods do not block
          // meanwhile. waiting is true for the length of the wait.
          if( this.process != null )
          {  
             try
            {
               waiting = true ; 
              process.waitFor();
              
            } catch ( InterruptedException e)
            {
            }
          }
          waiting = false ; 
          synchronized( operatorMonitor)
          {
            if( pipe != null )
            {
              try
              {
                pipe.close();
              } catch ( IOException e1)
              {}
            }//close the pipe 
            if( stdout != null)
            {
              try
              {
                stdout.close();
              } catch ( IOException e1)
              {

              }
            }
            pipe = null ; 
            stdout = null ;
            this.process = null;   
            // The next started process gets its header queued again.
            realHeader = false ;
            this.parent.onProgress( progress );
            this.parent.setState( PlayerController.STATE_IDLE );
              
          }   
              
        }
    

    @Override
    public final String toString()
    {
        return "executeplay";    
    }
}
