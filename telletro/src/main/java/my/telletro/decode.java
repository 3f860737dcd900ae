/*
 * showTelegram takes one received frame as an int array whose data starts at index 2 and is ended
 * by negative entries. It checks the frame's running XOR-and-rotate checksum and builds a one-line
 * readable text from it. It picks a decoder from frame[2], then from frame[3] and frame[4], and
 * pushes readings into telletro's display setters. When the MySQL box is ticked, it writes whole
 * frames through mysqllog and single values through updateValue or updateIntValue. Those two keep
 * each id's last stored value and time in telletro.tmpValue and tmpTimestamp, so a value is
 * written again only after it changes or after 15 minutes. The last steps choose, from checkbox
 * state and checksum outcome, which raw hex dumps go to the log file, the console and the response
 * field.
 */
package my.telletro;

import java.awt.Color;
import java.awt.Toolkit;

/**
 * Decodes frames for display and hands the values on to telletro, mysqllog and log.
 */
public class decode {

    /**
     * Overwritten with the current time on every showTelegram call and passed to every database
     * write of that call, so all values from one frame share one time stamp.
     */
    public static java.sql.Timestamp timestamp = null;
    
    /**
     * Prepends length zeros before cutting, so the string is always long enough, then keeps the
     * last length hex digits: 0x5 with length 2 gives "005" and then "05", while 0x1A3 gives "A3".
     */
    private static String formatHex(int value,int length)
    {
      String tmpString = ""+Integer.toHexString(value);

      for(int loop=0;loop<length;loop++)
          tmpString = "0"+tmpString;

      return tmpString.substring(tmpString.length()-length,tmpString.length()).toUpperCase();
    }

    private static String formatFloat(double value,int leading,int trailing)
    {
      return "- STILL NOT IMPLEMENTED -";
    }


    /**
     * The int cast drops any fraction, and only the last length digits survive: 7 with length 2
     * gives "07", 123 gives "23".
     */
    private static String formatDecimal(double value,int length)
    {
      String tmpString = ""+(int)value;

      for(int loop=0;loop<length;loop++)
          tmpString = "0"+tmpString;

      return tmpString.substring(tmpString.length()-length,tmpString.length());
    }


    /**
     * Same padding scheme in base 2, e.g. 5 with length 8 gives "00000101".
     */
    private static String formatBinary(int value,int length)
    {
      String tmpString = Integer.toBinaryString(value);

      for(int loop=0;loop<length;loop++)
          tmpString = "0"+tmpString;

      return tmpString.substring(tmpString.length()-length,tmpString.length());
    }

    
    /**
     * Rotates the low eight bits left by one, moving bit 7 into bit 0: 0x81 gives 0x02 + 1 = 0x03.
     */
    private static int rotateLeft(int value)
    {
        int tmpValue = value;
        tmpValue=(tmpValue<<1)&0xfe;
        tmpValue+=(value&0x80)>>7;
        return tmpValue&0xff;
    }

    /**
     * Reads high and low as one big-endian 16-bit word in two's complement, in tenths: 0xFF, 0xCE
     * gives 0xFFCE = 65486, then -50, then "-5.0".
     */
    private static String calcTemp(int high, int low)
    {
      int tmpInt = ((high<<8)+low)&0xffff;

      // Words from 0x8000 upward are negative readings.
      if(tmpInt>=0x8000) tmpInt -= 0x10000;

      // rint of an int product changes nothing; the division by 100 is done in double, so the raw
      // value is shown in tenths, e.g. 215 becomes 21.5.
      return ""+Math.rint(tmpInt * 10)/100;
    }

    /**
     * Maps 0 to 6 onto German weekday abbreviations starting with Monday; any other code gives
     * "--".
     */
    private  static String toWeekday(int day)
    {
      switch(day)
      {
        case 0: return "Mo";
        case 1: return "Di";
        case 2: return "Mi";
        case 3: return "Do";
        case 4: return "Fr";
        case 5: return "Sa";
        case 6: return "So";
      }
      return "--";
    }

    /**
     * Decides whether reading id is stored as a 16-bit value: it is saved when it differs from the
     * cached telletro.tmpValue[id] by at least the threshold, or when the last save is at least 15
     * minutes old.
     */
    private static void updateValue(java.sql.Timestamp timestamp,int id,int value)
    {
        boolean save = false;
        int valueAge = 0;
        int valueChange = 0;
        int changeThreshold = 1;
        
        // 5*3*60*1000 = 900000 ms, which is 15 minutes. Starting at the limit means an id with no
        // stored timestamp passes the age test, so its first reading is always written.
        valueAge = 5 * 3 * 60 * 1000;
	
	if(telletro.cbMySQL.isSelected())
            if(telletro.tmpTimestamp[id]!=null)
            {
      		// Milliseconds since the last cached save of this id.
      		valueAge = (int)(System.currentTimeMillis()-telletro.tmpTimestamp[id].getTime());
            }
        
        valueChange =  Math.abs(telletro.tmpValue[id]-value);
        
        // Boiler temperature needs a larger change before it is stored
        if(id==2) changeThreshold = 2;
        
        save = (valueChange>=changeThreshold);
        save |= (valueAge>=5 * 3 * 60 * 1000);
        
        if(save)
            if(telletro.cbMySQL.isSelected())
            {
              // The cache is refreshed only when the writer returns false; on true, the next call
              // compares against the older cached value and time again.
              if(!mysqllog.writeSignedWordValue(timestamp,id,value))
              {
      		telletro.tmpTimestamp[id] = timestamp;
                telletro.tmpValue[id] = value;
                telletro.tmpSaveBool[id] = true;
              }
            }
    }

    /**
     * Same save rule as updateValue, but writes through writeSignedIntValue. It is called for the
     * 24-bit counters (ids 15 and 16).
     */
    private static void updateIntValue(java.sql.Timestamp timestamp,int id,int value)
    {
        boolean save = false;
        int valueAge = 0;
        int valueChange = 0;
        int changeThreshold = 1;
        
        valueAge = 5 * 3 * 60 * 1000;
	
	if(telletro.cbMySQL.isSelected())
            if(telletro.tmpTimestamp[id]!=null)
            {
      		valueAge = (int)(System.currentTimeMillis()-telletro.tmpTimestamp[id].getTime());
            }
        
        valueChange =  Math.abs(telletro.tmpValue[id]-value);
        
        // Boiler temperature needs a larger change before it is stored
        if(id==2) changeThreshold = 2;
        
        save = (valueChange>=changeThreshold);
        save |= (valueAge>=5 * 3 * 60 * 1000);
        
        if(save)
            if(telletro.cbMySQL.isSelected())
            {
              if(!mysqllog.writeSignedIntValue(timestamp,id,value))
              {
      		telletro.tmpTimestamp[id] = timestamp;
                telletro.tmpValue[id] = value;
                telletro.tmpSaveBool[id] = true;
              }
            }
    }

    /**
     * Returns the display line, or an empty string when a short frame is suppressed. Along the way
     * it updates telletro fields and may write to MySQL and the log.
     */
    public static String showTelegram(int[] frame)
    {
      String logStr = "";
      String CRCString = "--";
      String decoded = "";
      // Prefix time for the display and log lines; the database time stamp is taken separately
      // from today.
      java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("HH:mm:ss dd.MM.yy");
      java.util.Calendar now = java.util.Calendar.getInstance();
      java.util.Date today = new java.util.Date();
      timestamp = new java.sql.Timestamp(today.getTime());
      int count=0;
      int tmpCRC=0;
      int CRC=0;

      // Bytes from index 2 onward are folded while the entry five places ahead is not negative.
      // The entry where the loop stops is taken as the checksum byte, and logStr collects all of
      // them as hex.
      count = 2;
      tmpCRC = 0;
      logStr = "";
      while(frame[count+5]>-1)
      {
         // For debugging
         logStr = logStr+" "+formatHex(frame[count],2);
         // Folding step: XOR the byte in, remember that state as the candidate checksum, then XOR
         // 0x0c if bit 7 is set and rotate left. For a byte 0x90 from state 0: 0x90, then 0x9C,
         // then 0x39.
         tmpCRC ^= frame[count];
         // The expected checksum is the state right after the last data byte was XORed in, before
         // the final mix.
         CRC = tmpCRC;
         if(tmpCRC>=0x80) tmpCRC^=0x0c;
         tmpCRC = rotateLeft(tmpCRC);
         count++;
      }
      // For debugging
      logStr = logStr+" "+formatHex(frame[count],2);
      // count above 4 means at least three bytes were folded. Shorter frames get "--" and are not
      // checked.
      if((count>4)) // check if limit right?
      {
        if((CRC&0xff)==(frame[count]&0xff))
          CRCString = formatHex(CRC&0xff,2);
        else
        {
          CRCString = "##";
          // Mismatches are counted in telletro and marked "##" in the output.
          telletro.incCRCError();
        }
      }
      else CRCString="--";
      decoded = "";

      //#########################################
      if(frame[2]==8)
      {
	//---
        if(frame[4]==0x9c)
	{
          decoded = decoded+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          // Big-endian word in tenths: 0x02, 0x1C gives 540, shown as 54.0.
          decoded = decoded+" "+(Math.rint(((frame[5]<<8)+frame[6])*10)/100)+"°C3 ";
          decoded = decoded+" "+formatBinary(frame[7],8)+"b ";
	  count = 8;
	  while(frame[count+4]>-1)
	  {
	    decoded = decoded+formatHex(frame[count],2)+" ";
	    count++;
	  }
	}
	//---
        if(frame[4]==0x18)
        {
           	    // The whole frame goes to its own table before any field is decoded.
           	    if(telletro.cbMySQL.isSelected())
            	    {
			    mysqllog.writeTable080018(timestamp,frame);
	    	    }
	   
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);
          decoded = decoded+" "+frame[6]+"CAnl";
		  telletro.setAnlage(frame[6]+"C");
			    updateValue(timestamp,1,frame[6]);
          decoded = decoded+" "+(Math.rint(((frame[7]<<8)+frame[8])*10)/100)+"CK";
		  telletro.setKesselIst((Math.rint(((frame[7]<<8)+frame[8])*10)/100)+"C");
			    // Stored raw in tenths, which is why id 2 uses the larger threshold.
			    updateValue(timestamp,2,(frame[7]<<8)+frame[8]);
          decoded = decoded+" "+frame[9];
		  telletro.setMaxLeistung(""+(frame[9]));
			    updateValue(timestamp,3,frame[9]);
          decoded = decoded+"/"+frame[10]+"%";
		  telletro.setLeistungIst(""+frame[10]+"%");
			    updateValue(timestamp,4,frame[10]);
          decoded = decoded+" "+formatHex(frame[11],2);
          if((frame[12]&0x10)==0x10) decoded = decoded+" 3-W>W";
          if((frame[12]&0x01)==0x01) decoded = decoded+" 3-W>HZ";
          if((frame[13]&0x80)==0x80) decoded = decoded+" ZP";
          if((frame[13]&0x40)==0x40) decoded = decoded+" HK/WW";
          if((frame[13]&0x04)==0x04) decoded = decoded+" ZD";
          if((frame[13]&0x02)==0x02) decoded = decoded+" BR/AL";
          if((frame[13]&0x01)==0x01) decoded = decoded+" FL";
			    // Both status bytes are stored as one word, so a change in any flag bit counts as
			    // a change of at least 1 and triggers a save.
			    updateValue(timestamp,14,(frame[12]<<8)+frame[13]);
          decoded = decoded+" "+formatHex(frame[14],2);
          decoded = decoded+" "+formatHex(frame[15],2);
          decoded = decoded+" "+formatHex(frame[16],2);
          decoded = decoded+" "+(Math.rint(((frame[17]<<8)+frame[18])*10)/100)+"WW/I";
			    updateValue(timestamp,5,(frame[17]<<8)+frame[18]);
          decoded = decoded+" "+(Math.rint(((frame[19]<<8)+frame[20])*10)/100)+"RL";
			    updateValue(timestamp,6,(frame[19]<<8)+frame[20]);
          decoded = decoded+" "+(Math.rint(frame[21]*10)/100)+"µA";
          decoded = decoded+" "+(Math.rint(frame[22]*10)/100)+"µA";
			    updateValue(timestamp,7,frame[22]);
          decoded = decoded+" "+(Math.rint(frame[23]*10)/100)+"bar";
			    updateValue(timestamp,8,frame[23]);
          decoded = decoded+" "+formatHex(frame[24],2);
          decoded = decoded+" "+formatHex(frame[25],2);
          decoded = decoded+" "+(Math.rint(((frame[26]<<8)+frame[27])*10)/100)+"C Anl/I";
          decoded = decoded+" "+frame[27];

          count = 28;
          // Hex dump of the remaining bytes. These tail loops stop one entry later than the
          // checksum loop, so they also print the checksum byte.
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x19)
        {
           	    if(telletro.cbMySQL.isSelected())
            	    {
			    mysqllog.writeTable080019(timestamp,frame);
	    	    }

          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+calcTemp(frame[6],frame[7])+"Out";
		  telletro.setAussen(calcTemp(frame[6],frame[7])+"C");
			    // The database gets the unsigned 16-bit word, not the sign-corrected calcTemp
			    // result, so -0.1 is stored as 65535.
			    updateValue(timestamp,9,(frame[6]<<8)+frame[7]);
          decoded = decoded+" "+(Math.rint(frame[9]*10)/100)+"C? ";
          decoded = decoded+" "+((frame[16]<<16)+(frame[17]<<8)+frame[18])+" Br.strt. ";
		  telletro.setBrennerstarts(""+((frame[16]<<16)+(frame[17]<<8)+frame[18]));
			    updateIntValue(timestamp,15,(frame[16]<<16)+(frame[17]<<8)+frame[18]);
          // A 24-bit big-endian minute count split into hours:minutes, e.g. 1234 gives "20:34".
          int tmpInt = (frame[19]<<16)+(frame[20]<<8)+frame[21];
          String tmpHour   = ""+tmpInt/60;
          String tmpMinute = formatDecimal(tmpInt%60,2);
          decoded = decoded+" "+tmpHour+":"+tmpMinute+"Betr";
			    // The raw minute count is stored, not the formatted text.
			    updateIntValue(timestamp,16,(frame[19]<<16)+(frame[20]<<8)+frame[21]);
          tmpInt = (frame[25]<<16)+(frame[26]<<8)+frame[27];
          tmpHour   = ""+tmpInt/60;
          tmpMinute = formatDecimal(tmpInt%60,2);
          decoded = decoded+" "+tmpHour+":"+tmpMinute+"BetrB";
          decoded = decoded+" "+(Math.rint(((frame[31]<<8)+frame[32])*10)/100)+"°C? ";
        }


	//---
        if(frame[4]==0x1c)
        {
          count = 2;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x34)
        {
           	    if(telletro.cbMySQL.isSelected())
            	    {
			    mysqllog.writeTable080034(timestamp,frame);
	    	    }

          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);
          decoded = decoded+" "+frame[6]+"W/S";
		  telletro.setWasserSoll(frame[6]+"°C");
			    updateValue(timestamp,10,frame[6]);
          decoded = decoded+" "+(Math.rint(((frame[7]<<8)+frame[8])*10)/100)+"W/I";
		  telletro.setWasserIst((Math.rint(((frame[7]<<8)+frame[8])*10)/100)+"C");
			    updateValue(timestamp,11,(frame[7]<<8)+frame[8]);
          decoded = decoded+" "+(Math.rint(((frame[9]<<8)+frame[10])*10)/100)+"W/I";
          decoded = decoded+" "+formatBinary(frame[11],8)+" ";
          if((frame[11]&0x20)==0x20) decoded = decoded+" 3-W>>HZ";
          if((frame[11]&0x08)==0x08) decoded = decoded+" WW-Ber.";
          if((frame[11]&0x01)==0x01) decoded = decoded+" Tag-B";
          decoded = decoded+" "+formatHex(frame[12],2);
          if((frame[13]&0x04)==0x04) decoded = decoded+" ZP ";
          if((frame[13]&0x01)==0x01) decoded = decoded+" Tag-B";
          decoded = decoded+" "+(((frame[16]<<16)+(frame[17]<<8)+frame[18]))+" WW-Z ";
          decoded = decoded+" "+(((frame[19]<<16)+(frame[20]<<8)+frame[21]))+" WW-# ";
          decoded = decoded+" "+formatHex(frame[22],2);
        }

	//---
        if((frame[3]==0x10)&(frame[4]==0x10))
        {
          count = 2;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if((frame[3]==0x10)&(frame[4]==0x11))
        {
          count = 2;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if((frame[3]==0x10)&(frame[4]==0x14))
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);

          // Same 24-bit minute counter layout as in the 0x19 frame; the result also feeds the
          // operating-hours field.
          int tmpInt = (frame[6]<<16)+(frame[7]<<8)+frame[8];
          String tmpHour   = ""+tmpInt/60;
          String tmpMinute = formatDecimal(tmpInt%60,2);
          decoded = decoded+"  "+tmpHour+":"+tmpMinute+"h Betrieb";
          telletro.setBetriebsStunden(tmpHour+":"+tmpMinute);

          count = 8;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x1e)
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+(Math.rint(((frame[5]<<8)+frame[6])*10)/100)+"C3 ";
          // Width 8 pads this single byte to eight hex digits.
          decoded = decoded+" "+formatHex(frame[7],8);
        }

	//---
        if(frame[4]==0x33)
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+"  "+frame[5]+"W/S";

          count = 6;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }
      }
      //#########################################
      if(frame[2]==9)
      {
          count = 2;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
      }
      //#########################################
      if(frame[2]==0x10)
      {
	//---
        if(frame[3]==0x0b)
        {
          // The four holiday slots differ only in frame[4] (0x3f, 0x49, 0x53, 0x5d). Start date is
          // frame[6..8] and end date is frame[9..11], with years counted from 2000. Nothing is
          // added to decoded, so the line falls back to logStr.
          if(frame[4]==0x3f &
             frame[5]==0x57)
          {
            telletro.setUrlaubStart1(formatDecimal(frame[ 6],2)+"."+
                               formatDecimal(frame[ 7],2)+"."+
                               (2000+frame[ 8]) );
            telletro.setUrlaubEnde1(formatDecimal(frame[ 9],2)+"."+
                       formatDecimal(frame[10],2)+"."+
                       (2000+frame[11]) );
          }
          // --------------------------------------------------------
          if(frame[4]==0x49 &
             frame[5]==0x57)
          {
            telletro.setUrlaubStart2(formatDecimal(frame[ 6],2)+"."+
                               formatDecimal(frame[ 7],2)+"."+
                               (2000+frame[ 8]) );
            telletro.setUrlaubEnde2(formatDecimal(frame[ 9],2)+"."+
                       formatDecimal(frame[10],2)+"."+
                       (2000+frame[11]) );
          }
          // --------------------------------------------------------
          if(frame[4]==0x53 &
             frame[5]==0x57)
          {
            telletro.setUrlaubStart3(formatDecimal(frame[ 6],2)+"."+
                               formatDecimal(frame[ 7],2)+"."+
                               (2000+frame[ 8]) );
            telletro.setUrlaubEnde3(formatDecimal(frame[ 9],2)+"."+
                       formatDecimal(frame[10],2)+"."+
                       (2000+frame[11]) );
          }
          // --------------------------------------------------------
          if(frame[4]==0x5d &
             frame[5]==0x57)
          {
            telletro.setUrlaubStart4(formatDecimal(frame[ 6],2)+"."+
                               formatDecimal(frame[ 7],2)+"."+
                               (2000+frame[ 8]) );
            telletro.setUrlaubEnde4(formatDecimal(frame[ 9],2)+"."+
                       formatDecimal(frame[10],2)+"."+
                       (2000+frame[11]) );
          }
          // --------------------------------------------------------
        }
	//---
        if(frame[4]==0x06)
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);
          // The log text is unpadded, while setDatum and setZeit below pad to two digits. Hour is
          // frame[8], minute frame[10] and second frame[11], so 7, 5, 9 gives "07:05.09" in
          // setZeit.
          decoded = decoded+" "+frame[9]+"."+
                                frame[7]+"."+
                            (2000+frame[6])+" "+
                                frame[8]+":"+
                                frame[10]+"."+
                                frame[11];
          telletro.setDatum(" "+toWeekday(frame[12])+" "+formatDecimal(frame[ 9],2)+"."+
                                         formatDecimal(frame[ 7],2)+"."+
                                  (2000+frame[ 6]) );
          telletro.setZeit(" "+formatDecimal(frame[ 8],2)+":"+
                              formatDecimal(frame[10],2)+"."+
                              formatDecimal(frame[11],2) );
          decoded = decoded+" "+toWeekday(frame[12]);

          count = 13;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x3d)
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          // The low three bits of frame[5] carry mode flags, and the same byte is also read below
          // as a room setpoint in half degrees.
          if((frame[5]&0x01)==0x01) decoded = decoded+" NachtB";
          if((frame[5]&0x02)==0x02) decoded = decoded+" TagbeB";
          if((frame[5]&0x04)==0x04) decoded = decoded+" AutomB";
          // rint(x*5)/10 is x/2, e.g. 41 gives 20.5.
          decoded = decoded+"  "+(Math.rint(frame[5]*5)/10)+"C Raumst";

          count = 2;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x3e)
        {
       	    // The whole frame goes to its own table first.
       	    if(telletro.cbMySQL.isSelected())
    	    {
		    mysqllog.writeTable10003E(timestamp,frame);
    	    }
 
          		  decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);
          decoded = decoded+" "+formatHex(frame[6],2);
          decoded = decoded+" "+formatHex(frame[7],2);
          // Room setpoint in half-degree steps: 43 gives 21.5. The raw step count is what id 12
          // stores.
          decoded = decoded+" "+(Math.rint(frame[8]*50)/100)+"C RS";
		  telletro.setRaumSoll((Math.rint(frame[8]*50)/100)+"C");
			    updateValue(timestamp,12,frame[8]);
          decoded = decoded+"  "+(Math.rint(((frame[9]<<8)+frame[10])*10)/100)+"C Raum ";
		  telletro.setRaumIst((Math.rint(((frame[9]<<8)+frame[10])*10)/100)+"C");
			    updateValue(timestamp,13,(frame[9]<<8)+frame[10]);

          count = 11;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x3f)
        {
          // Holiday-slot frames with frame[4] 0x3f also reach this block, so they get both the
          // setter calls above and this dump.
          count = 2;
          while(frame[count+4]>-1)
          {
            decoded = decoded+" "+formatHex(frame[count],2);
            count++;
          }
        }

	//---
        if(frame[4]==0x9c)
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);
          // Same layout as the 0x9c frame of type 8, shifted by one byte.
          decoded = decoded+" "+(Math.rint(((frame[6]<<8)+frame[7])*10)/100)+"°C3 ";
          decoded = decoded+" "+formatBinary(frame[8],8)+"b ";
	  count = 9;
	  while(frame[count+4]>-1)
	  {
	    decoded = decoded+formatHex(frame[count],2)+" ";
	    count++;
	  }
        }

	//---
        if(frame[4]==0xa3)
        {
          decoded = decoded+" "+formatHex(frame[2],2);
          decoded = decoded+" "+formatHex(frame[3],2);
          decoded = decoded+" "+formatHex(frame[4],2);
          decoded = decoded+" "+formatHex(frame[5],2);
          decoded = decoded+" "+frame[6]+"°C ged. Außen ";

		  // Whole degrees, stored unchanged as id 17.
		  updateValue(timestamp,17,frame[6]);

          count = 8;
          while(frame[count+4]>-1)
          {
            decoded = decoded+formatHex(frame[count],2)+" ";
            count++;
          }
        }

      }
      // Frames that no branch decoded are shown as their raw hex dump.
      if(decoded.equals("")) decoded = logStr;

      // Fewer than four characters is at most one " XX" group. For frame types above 5 such lines
      // are dropped unless the polling-display box is ticked.
      if((frame[2]>5) & (decoded.length()<4) & (!telletro.cbDisPolling.isSelected()))
        decoded="";
      else
        decoded="{"+CRCString+"} "+formatter.format(now.getTime())+":"+decoded;

      // Frame type 1 turns the indicator green only while it is still gray, so a colour set
      // earlier is kept.
      if((frame[2]==1) && (telletro.tfFrameType.getBackground()==Color.gray))
        telletro.tfFrameType.setBackground(Color.green);

      // Frame type 4 always beeps but sets red only from gray.
      if(frame[2]==4)
      {
        Toolkit.getDefaultToolkit().beep();
        if(telletro.tfFrameType.getBackground()==Color.gray)
          telletro.tfFrameType.setBackground(Color.red);
      }


      // Response frames (frame[3] == 0x0b) are logged and printed when the box is ticked. The
      // checksum rules below can log the same frame a second time.
      if((frame[3]==0x0b)&telletro.cbLogAntwort.isSelected())
      {
        // log all frames with response
        log.writeLogfile("{"+CRCString+"} "+formatter.format(now.getTime())+":"+logStr);
      	System.out.println(logStr);
      }
      
      // The response field always shows the latest response frame, whatever the checkboxes say.
      if((frame[3]==0x0b))
        telletro.tfFrameResponse.setText(logStr);

      if(CRCString.equals("--")&telletro.cbLogPolling.isSelected())
        // log all frames without CRC check
        log.writeLogfile("{"+CRCString+"} "+formatter.format(now.getTime())+":"+logStr);

      if(CRCString.equals("##")&telletro.cbLogCRCFail.isSelected())
        // log all frames where CRC check failed
        log.writeLogfile("{"+CRCString+"} "+formatter.format(now.getTime())+":"+logStr);

      // The three checksum rules are mutually exclusive: none ("--"), failed ("##") or a hex
      // value.
      if((!CRCString.equals("##")&!CRCString.equals("--"))&telletro.cbLogFrames.isSelected())
        // log all frames with a valid CRC
        log.writeLogfile("{"+CRCString+"} "+formatter.format(now.getTime())+":"+logStr);

      return decoded;
    }
}
