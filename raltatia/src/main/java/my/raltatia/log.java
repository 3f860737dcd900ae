/*
 * Appends text lines to a fixed log file in the working directory through static, shared writers.
 * createLogfile must succeed before writeLogfile writes anything; until then, and after
 * closeLogfile, writes only print a notice to the console.
 */
package my.raltatia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class log {
    private static File logFile;
    private static Boolean logOpen = false;
    private static int flushCount = 0;
    private static FileWriter datenstrom;
    private static BufferedWriter ausgabe;
    
    /**
     * Opens in append mode, so earlier content is kept. logOpen turns true only after both writers
     * were created.
     */
    public static void createLogfile() {
        System.out.println("createLogFile");
        try {
            datenstrom = new FileWriter(".\\08_10_14.txt", true);
            ausgabe = new BufferedWriter(datenstrom);
            logOpen = true;
            flushCount = 0;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Flushes after every line, so text reaches the file even if closeLogfile is never called.
     */
    public static void writeLogfile(String text) {
        if (logOpen) {
            try {
                ausgabe.write(text);
                ausgabe.newLine();
                ausgabe.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("logfile ist closed. Writing not possible!");
        }
    }
    
    /**
     * Closing the buffered writer also closes the FileWriter beneath it. logOpen is cleared even
     * when closing throws.
     */
    public static void closeLogfile() {
        System.out.println("closeLogFile");
        if (logOpen) {
            try {
                ausgabe.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            logOpen=false;
        } else {
            System.out.println("file is allready closed!");
        }
    }
}
