/*
 * Receives bytes from a serial port at 9600 baud, 8 data bits, 1 stop bit and no parity, and cuts
 * them into frames for telletro.showTelegrams. connect opens the port and registers this object as
 * the event listener. Each DATA_AVAILABLE event drains the stream into a ring buffer, and once
 * more than 1027 bytes are queued, sndData moves one frame into sndBuffer. The thread started by
 * connect only sleeps until numBytes reaches 1024 or disconnect interrupts it. Buffers, offsets
 * and counters are static, so all instances share them.
 */
package my.telletro;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;

public class SerialReader implements Runnable, SerialPortEventListener {

    private InputStream inputStream;

    private InputStream input;

    private SerialPort serialPort;

    private Thread readThread = null;

    private byte[] dataBlock = new byte[4096];

    /**
     * Reset by readDataframe and polled by run, which keeps sleeping while it is below 1024.
     */
    private static int numBytes = 0;

    private boolean connected = false;

    private static boolean lineFeed = true;

    private static byte[] buffer = new byte[4096];
    
    private static int length;
    
    private int DAcnt;

    /**
     * Holds byte values 0 to 255, with -1 marking a slot that is empty or already consumed.
     */
    private static int[] dataBuffer = new int[2048];
    
    /**
     * Holds one frame for showTelegrams; when a frame is cut at the 170, 85 pair, a -1 follows its
     * last byte.
     */
    private static int[] sndBuffer = new int[1024];

    /**
     * Index of the last consumed slot, so unread data starts at bufferOffset + 1; it is masked
     * with 2047 where it is used.
     */
    private static int bufferOffset = 0;

    /**
     * Number of unread entries in dataBuffer.
     */
    private static int bufferLength = 0;
    

    /**
     * Wall-clock milliseconds taken when the latest frame extraction began.
     */
    public static Long timeTmp;



    /**
     * Fills both shared buffers with -1, which also clears anything earlier instances left in
     * them.
     */
    public SerialReader() {
        
    	/*
    	 * Clear dataBuffer
    	 */
    	for (int loop = 0; loop < dataBuffer.length; loop++)
        {
        	dataBuffer[loop] = -1;
        }
        
    	/*
	 	 * Clear sndBuffer
	 	 */
        for (int loop = 0; loop < sndBuffer.length; loop++)
        {
        	sndBuffer[loop] = -1;
        }
      
        connected = false;
    }


    public void connect(CommPortIdentifier portId, byte[] destDataBlk)
    {
        
    	DAcnt = 0;
        
    	try
        {
            // Waits up to 2000 ms for the port; if it is taken, the message is logged and connect
            // returns with connected still false.
            serialPort = (SerialPort)portId.open( "SerialReader", 2000 );
        }
        catch( PortInUseException e )
        {
        	telletro.logTxt("\n("+portId.getName()+"): Port ist schon belegt!\n");
        	return;
        }
        
        try
        {
            inputStream = serialPort.getInputStream();
        }
        catch( IOException e )
        {
        }
        
        try
        {
            serialPort.addEventListener( this );
        }
        catch( TooManyListenersException e )
        {
        }
        
        serialPort.notifyOnDataAvailable( true );
        
        try
        {
    	    	serialPort.setSerialPortParams( 9600
    	            					  		, SerialPort.DATABITS_8
    	            					  		, SerialPort.STOPBITS_1
    	            					  		, SerialPort.PARITY_NONE );
            serialPort.setFlowControlMode( SerialPort.FLOWCONTROL_NONE );
        }
        
        catch( UnsupportedCommOperationException e )
        {
        }

        // Must come before readDataframe, which starts the thread only when readThread is set.
        readThread = new Thread( this );
        readDataframe( destDataBlk );
        connected = true;
    }
    
    
    public boolean getConnected()
    {
    	return connected;
    }

    public void setConnected( boolean bool )
    {
    	connected = bool;
    }

    
    public void disconnect()
    {
        readThread.interrupt();
        serialPort.removeEventListener();
        serialPort.close();
        connected = false;
    }

    
    public int readDataframe( byte[] destDataBlock )
    {
    	
    	numBytes = 0;
        dataBlock = destDataBlock;
        int returnValue = -1;
        
    	if( readThread != null )
        {
            readThread.start();
            returnValue = numBytes;
        }
        
        
        return returnValue;
    }

    public void run()
    {
        try
        {
        	// Ends when numBytes reaches 1024, or through the InterruptedException when disconnect
        	// interrupts the thread.
        	while( numBytes < 1024 )
            {
                Thread.sleep( 100 );
            }
        }
        catch( InterruptedException e )
        {
        }
        
    }
    

    public void serialEvent( SerialPortEvent event )
    {
        switch( event.getEventType() )
        {
        case SerialPortEvent.BI:
        case SerialPortEvent.OE:
        case SerialPortEvent.FE:
        case SerialPortEvent.PE:
        case SerialPortEvent.CD:
        case SerialPortEvent.CTS:
        case SerialPortEvent.DSR:
        case SerialPortEvent.RI:
        case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
            break;
        case SerialPortEvent.DATA_AVAILABLE:
            logData();
            connected = false;
            break;
        }
        
        // Runs for every event type, so getConnected turns false after the first event that
        // follows connect.
        connected = false;
    }

    
    private void logData()
    {
            try
            {
                // Unread entries occupy bufferOffset + 1 through bufferOffset + bufferLength, so
                // each new byte goes one past them; with offset 2047 and length 0 it lands in slot
                // (2048 & 2047) = 0.
                while( inputStream.available() > 0 )
                {
                    // dataBuffer is a ring buffer of 2048 entries
                    dataBuffer[(bufferOffset + bufferLength + 1) & 2047] = (inputStream.read() & 255);
                    bufferLength++;
                }
            }
            catch( IOException ex )
            {
                ex.printStackTrace();
            }
            
            // One frame takes at most 1020 entries, so with 1028 or more queued at least 8 remain
            // afterwards and every copied entry is a received byte.
            if (bufferLength > 1027)
            {
            	// Keeps the offset within 0 to 2047 as it is incremented; 2050, for example,
            	// becomes 2.
            	bufferOffset = bufferOffset & 2047;
            	sndData();
            }
    }
    
    
    private void sndData()
    {

	    int loop = 0;
	    
	    timeTmp = System.currentTimeMillis();
	    
	    // The first eleven bytes are taken without the end-pair test, so a 170 followed by 85
	    // within them does not end the frame.
	    for (loop = 0; loop < 11; loop++)
	    {
	    	bufferOffset++;
        	bufferLength--;
	    	sndBuffer[loop] = dataBuffer[bufferOffset & 2047];
	    	dataBuffer[bufferOffset & 2047] = -1;
	    }
	    
	    // copy bytes until the next 0xAA 0x55 sequence or the frame limit
	    while (loop < 1020)
	    {
	    
	    	
	    	
	    	
	    	// The pair is read as the last copied byte and the next unread one. When it is 170
	    	// then 85, the 85 is still copied and consumed, so each frame ends with that byte.
	    	if (!(((sndBuffer[loop - 1] & 255) == 170) & ((dataBuffer[(bufferOffset + 1) & 2047] & 255) == 85)))
	    	{
	    		sndBuffer[loop] = dataBuffer[(bufferOffset + 1) & 2047];
	    		dataBuffer[(bufferOffset + 1) & 2047] = -1;
	    		bufferOffset++;
	    		bufferLength--;
	    		loop++;
	    	}
	    	else
	    	{
	    		
	    		sndBuffer[loop] = dataBuffer[(bufferOffset + 1) & 2047];
	    		dataBuffer[(bufferOffset + 1) & 2047] = -1;
	    		bufferOffset++;
	    		bufferLength--;
	    		// loop is not incremented here, so the 85 stays at sndBuffer[loop] with the -1
	    		// right after it; a 170 at index 40 puts 85 at 41 and -1 at 42.
	    		sndBuffer[loop + 1] = -1;
	    			    		
	    		break;
	    		
	    	}
	    }
	    
	    // If 1020 bytes pass without the pair, no -1 is written and the frame fills indices 0 to
	    // 1019.
	    telletro.showTelegrams(sndBuffer);
    }

    
    
    
    
    
    
    private void logTxt( String text )
    {
        telletro.logTxt( text );
    }
    
    
    private void clrTxt()
    {
        telletro.clrTxt();
    }
}
