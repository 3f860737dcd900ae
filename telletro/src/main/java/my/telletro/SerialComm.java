/*
 * Receives bytes from a serial port, stores them in a 2048-slot ring buffer and cuts the stream
 * into frames at each 0xAA 0x55 marker pair. connect opens the port, registers this object for
 * data-available events and prepares a thread whose run loop only sleeps until numBytes reaches
 * 1024. Each event runs logData, which drains the input stream into the ring buffer and then calls
 * extractFrameFromRingBuffer until no marker is left; each frame found goes into sndBuffer and on
 * to telletro.showTelegrams. The buffers and their offset and length are static, so all instances
 * share them.
 */
package my.telletro;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the serial port into a ring buffer and splits the data into telegrams.
 */
public class SerialComm implements Runnable, SerialPortEventListener
{
	private InputStream inputStream;
	private OutputStream outputStream;
	private SerialPort serialPort;
	private Thread readThread = null;
	private byte [] dataBlock = new byte[4096];

	/**
	 * readDataframe resets this to 0 and run polls it until it reaches 1024.
	 */
	private static int		numBytes			= 0;
	private boolean			connected;
	private int				DAcnt;
	/**
	 * Slots are addressed as (bufferOffset + i) & 0x7ff, so positions wrap: an offset of 2047 plus
	 * 3 gives slot 2. A value of -1 marks an empty slot.
	 */
	private static int		dataBuffer[]		= new int[2048];
	/**
	 * Holds one extracted frame, with -1 entries marking where its data ends.
	 */
	private static int		sndBuffer[]			= new int[1024];
	/**
	 * bufferOffset only grows and is never wrapped itself; just the indices built from it are
	 * masked. bufferLength counts the bytes stored after it.
	 */
	private static int		bufferOffset		= 0;
	private static int		bufferLength		= 0;

	public static Long timeTmp;

	/**
	 * Both buffers are static, so building a second instance resets the data of the first to -1.
	 */
	public SerialComm()
	{
		for (int loop = 0;
				 loop < dataBuffer.length;
				 loop++)
		{
			dataBuffer[loop] = -1;
		}

		for (int loop = 0;
				 loop < sndBuffer.length;
				 loop++)
		{
			sndBuffer[loop] = -1;
		}
		connected = false;
	}

	/**
	 * Opens the port with 9600 baud, 8N1, no flow control and starts the reading thread.
	 */
	public void connect(CommPortIdentifier portId, byte destDataBlk[])
	{
		DAcnt = 0;

		try
		{
			// The port is opened with a 2000 ms timeout. If it is in use, the method logs and
			// returns with connected still false and no thread created.
			serialPort = (SerialPort) portId.open("SerialReader", 2000);
		} catch (PortInUseException e)
		{
			telletro.logTxt("\n(" + portId.getName() + "): Port ist schon belegt!" + "\n");
			return;
		}

		try
		{
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();
		} catch (IOException e)
		{
		}

		try
		{
			// Registering this object routes port events to serialEvent. notifyOnDataAvailable
			// below turns on the DATA_AVAILABLE events.
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e)
		{
		}

		// activate the DATA_AVAILABLE notifier
		serialPort.notifyOnDataAvailable(true);

		try
		{
			serialPort.setSerialPortParams(9600,
														 SerialPort.DATABITS_8,
														 SerialPort.STOPBITS_1,
														 SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		} catch (UnsupportedCommOperationException e)
		{
		}

		// The thread is only created here; readDataframe starts it. Calling readDataframe a second
		// time on the same thread makes Thread.start throw IllegalThreadStateException.
		readThread = new Thread(this);

		readDataframe(destDataBlk);

		connected = true;
	}


	public boolean getConnected()
	{
		return connected;
	}


	public void setConnected(boolean isConnected)
	{
		connected = isConnected;
	}


	/**
	 * Stops the reading thread and closes the serial port.
	 */
	public void disconnect()
	{
		// Needs a successful connect first, because readThread and serialPort are only assigned
		// there.
		readThread.interrupt();

		serialPort.removeEventListener();
		serialPort.close();

		connected = false;
	}


	/**
	 * This starts the reading thread.
	 *
	 * @return numBytes at start time, or -1 if there is no reading thread
	 */
	public int readDataframe(byte[] destDataBlock)
	{
		numBytes = 0;
		dataBlock = destDataBlock;

		int returnValue = -1;

		if (readThread != null)
		{
			readThread.start();
			returnValue = numBytes;
		}

		return (returnValue);
	}


	public void run()
	{
		try
		{
			// The thread polls every 100 ms; an interrupt from disconnect ends the loop through
			// InterruptedException.
			while (numBytes < 1024)
			{
				Thread.sleep(100L);
			}
		} catch (InterruptedException e)
		{
		}
	}


	public void serialEvent(SerialPortEvent event)
	{
		switch (event.getEventType())
		{
		case SerialPortEvent.DATA_AVAILABLE:
			logData();
			break;

		default:
			break;
		}
	}


	public void sendData(ByteArrayOutputStream outBuf)
	{
		try
		{
			// The whole content of outBuf is written. An IOException is logged at SEVERE and not
			// rethrown.
			outputStream.write(outBuf.toByteArray());
		} catch (IOException ex)
		{
			Logger.getLogger(SerialComm.class.getName()).log(Level.SEVERE, null, ex);
		}
	}


	private void logData()
	{
		int check;

		try
		{
			while (inputStream.available() > 0)
			{
				// Once 1022 bytes are stored, the oldest byte is dropped before each new one, so
				// the length stays at or below 1022.
				if (bufferLength >= sndBuffer.length - 2)
				{
					deleteValuesInRingBuffer(1);
				}
				// Masking keeps stored values in 0..255, so a byte is never mistaken for the -1
				// empty marker.
				dataBuffer[((bufferOffset + bufferLength) & 0x7ff)] = (inputStream.read() & 0xff);
				bufferLength++;
			}
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

 		// dann erst Rahmen bilden
		check = -1;

		// Each frame found returns -1 and is removed, so the loop repeats until a scan finds no
		// further marker and returns 0.
		while (check == -1)
		{
			check = extractFrameFromRingBuffer();
		}
	}


	private int extractFrameFromRingBuffer()
	{
		// Copies up to min(bufferLength, 1022) bytes from the buffer start and stops at the first
		// 0x55 preceded by 0xAA at index 5 or more. For the bytes 10 20 30 40 50 AA 55, the match
		// is at loop 6, sndBuffer[8] becomes -1 and 7 bytes are removed.
		int retValue = 0;

		int loop = 0;

		for (loop = 0;
				 loop < 200;
				 loop++)
		{
			// Only the first 200 entries are cleared before copying.
			sndBuffer[loop] = -1;
		}

		for (loop = 0;
				 loop < Math.min(bufferLength, sndBuffer.length - 2);
				 loop++)
		{
			sndBuffer[loop] = dataBuffer[(bufferOffset + loop) & 0x7ff] & 0xff;

// wenn Rahmen erkannt, dann retValue = -1
			if ((loop >= 5) && (sndBuffer[loop] == 0x55) && (sndBuffer[loop - 1] == 0xAA))
			{
				sndBuffer[loop + 2] = -1;
				retValue = -1;
				break;
			}
		}

		if (retValue == -1)
		{
			// Removes the frame together with its marker, so the next scan starts after it.
			deleteValuesInRingBuffer(loop + 1);
			telletro.showTelegrams(sndBuffer);
		}

		return (retValue);
	}


	private void deleteValuesInRingBuffer(int chars)
	{
		// Only the slot at the old start is set to -1; the other removed slots keep their values
		// until they are overwritten.
		dataBuffer[bufferOffset & 0x7ff] = -1;
		bufferOffset = bufferOffset + chars;
		bufferLength = bufferLength - chars;
	}


	private int cutRingBuffer()
	{
		// The offset moves first, so the value returned comes from the new start slot.
		++bufferOffset;
		--bufferLength;
		int value = dataBuffer[bufferOffset & 0x7ff];
		dataBuffer[bufferOffset & 0x7ff] = -1;

		return (value);
	}


	private int readRingBuffer(int offset)
	{
// bit-Undierung sorgt für "Überlauf" bei 2048
		int counter = ((bufferOffset + offset) & 2047);

		return (dataBuffer[counter]);
	}


	private void writeRingBuffer(int value)
	{
		dataBuffer[(bufferOffset + bufferLength) & 0x7ff] = value & 0xff;
		bufferLength++;
	}


	private void extractFrames()
	{
		int loop = 0;
		timeTmp = System.currentTimeMillis();

// erstmal nur Struktur
		for (loop = 0;
				 loop < 900;
				 loop++)
		{
			bufferOffset++;
			bufferLength--;
			sndBuffer[loop] = dataBuffer[bufferOffset & 0x7ff];
			dataBuffer[bufferOffset & 0x7ff] = -1;
		}

		while (loop < 2045)
		{
			// The pair check indexes dataBuffer with bufferOffset unmasked.
			if (!(((dataBuffer[bufferOffset] & 0xff) == 0xaa)
							& ((dataBuffer[bufferOffset + 1] & 0xff) == 0x55)))
			{
				bufferOffset++;
				bufferLength--;
				sndBuffer[loop] = dataBuffer[bufferOffset & 0x7ff];
				dataBuffer[bufferOffset & 0x7ff] = -1;
				loop++;
			}

			else
			{
				bufferOffset++;
				bufferLength--;
				sndBuffer[loop] = dataBuffer[bufferOffset & 0x7ff];
				dataBuffer[bufferOffset & 0x7ff] = -1;
				break;
			}
		}
	}


	public static void showTelegrams(int[] data)
	{
		int bufferPointer = 0;
		// Each time an AA 55 pair is found, the entries from the index after it up to, but not
		// including, the index where the scan stops are copied into telegramArray. Two -1
		// terminators are placed after them.
		int[] telegramArray = new int[data.length + 2];

		while (data[bufferPointer] > -1)
		{
			bufferPointer = 2;

			while ((bufferPointer < 2047) && (data[bufferPointer] != -1))
			{
				if (data[bufferPointer - 2] == 0xaa & data[bufferPointer - 1] == 0x55)
				{
					int telStart = bufferPointer;

					// The scan stops where the next entry is -1 or the next two entries form
					// another AA 55 pair.
					while ((data[bufferPointer + 1] != -1) && !(data[bufferPointer + 1] == 0xaa & data[bufferPointer + 2] == 0x55))
					{
						bufferPointer++;
					}

					System.arraycopy(data, telStart, telegramArray, 0, bufferPointer - telStart);
					telegramArray[bufferPointer - telStart] = -1;
					telegramArray[(bufferPointer - telStart) + 1] = -1;
				}

				bufferPointer++;
			}
		}
	}


	private void sndData()
	{
		int loop = 0;

		timeTmp = System.currentTimeMillis();

// erstmal nur Struktur
		for (loop = 0;
				 loop < 900;
				 loop++)
		{
			bufferOffset++;
			bufferLength--;
			sndBuffer[loop] = dataBuffer[bufferOffset & 0x7ff];
			dataBuffer[bufferOffset & 0x7ff] = -1;
		}

		while ((loop < 2043))
		{
			if (!(((dataBuffer[bufferOffset] & 0xff) == 0xaa)
							& (((dataBuffer[bufferOffset + 1]) & 0xff) == 0x55)))
			{
				// Unlike extractFrames, this reads the slot one past bufferOffset before advancing
				// the offset.
				sndBuffer[loop] = dataBuffer[((bufferOffset + 1) & 0x7ff)];
				dataBuffer[((bufferOffset + 1) & 0x7ff)] = -1;
				bufferOffset++;
				bufferLength--;

				loop++;
			}

			else
			{
				sndBuffer[loop] = dataBuffer[((bufferOffset + 1) & 0x7ff)];
				dataBuffer[((bufferOffset + 1) & 0x7ff)] = -1;
				bufferOffset++;
				bufferLength--;
				break;
			}
		}

		telletro.showTelegrams(sndBuffer);
	}


	private void logTxt(String Text)
	{
		telletro.logTxt(Text);
	}


	private void clrTxt()
	{
		telletro.clrTxt();
	}

}
