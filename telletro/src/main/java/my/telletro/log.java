/*
 * Appends text lines to a log file through one static buffered writer. createLogfile opens it,
 * writeLogfile adds lines only while it is open, and closeLogfile ends the session.
 */
package my.telletro;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class log {
    private static File logFile;
    private static Boolean logOpen = false;
    private static int flushCount = 0;
    private static FileWriter datenstrom;
    private static  BufferedWriter ausgabe;

    public static void createLogfile()
    {

        System.out.println("createLogFile");
        try {
            // The second argument true appends to an existing file instead of truncating it, and
            // the path is relative to the working directory.
            datenstrom = new FileWriter(".\\" + "Telegrammlog" + ".txt", true);
            ausgabe = new BufferedWriter(datenstrom);
            logOpen = true;
            flushCount = 0;
        }
            catch (IOException ex) { ex.printStackTrace(); }

    }

    public static void writeLogfile (String text)
    {
        if (logOpen == true)
        {
            try {
                ausgabe.write(text);
                ausgabe.newLine();
                // Flushing after each line writes every entry to the file at once rather than when
                // the buffer fills.
                ausgabe.flush();
            }
            catch (IOException ex) { ex.printStackTrace();  }
        }
        else System.out.println("logfile ist closed. Writing impossible!");
    }

    public static void closeLogfile()
    {
        System.out.println("closeLogFile");
        if (logOpen == true)
        {
            try {
                ausgabe.close();
            }
                catch (IOException ex) { ex.printStackTrace(); }
                // The flag is cleared even when close throws, so later writes are refused.
                logOpen = false;
        }
        else System.out.println("file is allready closed!");
    }


    
}
