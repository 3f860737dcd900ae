/*
 * Stores decoded telegram frames and single values as rows in MySQL tables over JDBC. Two
 * independent connections are kept in static fields: the main one, set by openConnection, whose
 * flag getConnected reports, and a log one, set by openLogConnection, which every write method
 * uses through logStatement. Each writeTable method picks bytes at fixed frame positions, joins
 * byte pairs or triples into numbers and builds one INSERT statement that starts with the
 * timestamp. The private dbout methods read the last row of a table and print it with scaled
 * values.
 */
package my.telletro;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class mysqllog {
    private static Connection connection;
    private static Statement statement;
    private static Connection logConnection;
    private static Statement logStatement;
    private static boolean logConnected = false;
    private static boolean connected = false;
    private static boolean enabled = false;

    /**
     * Delegates with the default host, database and login, which are the same values the
     * four-argument form substitutes for empty arguments.
     */
    public static void openConnection()
    {
        openConnection("localhost", "telletro", "root", "password");
    }


    public static void openLogConnection()
    {
        openLogConnection("localhost", "telletro", "root", "password");
    }

    public static void openConnection(String ip, String database, String user, String password)
    {
        // Each empty argument falls back to a default, and a null argument throws
        // NullPointerException from equals. The port is fixed at 3306 in the URL.
        if (ip.equals("")) ip = "localhost";
        if (database.equals("")) database = "telletro";
        if (user.equals("")) user = "root";
        if (password.equals("")) password = "password";
        try
        {
            // Loading the driver class by name lets it register with DriverManager. If it is
            // missing, the catch branch only prints a message and connected stays false.
            Class.forName("com.mysql.cj.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://" + ip + ":3306/" + database, user, password);
            statement =connection.createStatement();
            connected = true;
            System.out.println("mySQL connected!");
        }
        catch( ClassNotFoundException e)
        {
            System.out.println( "MySQL-JDBC-Treiber nicht gefunden" );
        }
        catch( SQLException e)
        {
            System.out.println( "Fehler beim verbinden mit der Datenbank\n" + e);
        }
    }

    public static void openLogConnection (String ip, String database, String user, String password)
    {
        if (ip.equals("")) ip = "localhost";
        if (database.equals("")) database = "telletro";
        if (user.equals("")) user = "root";
        if (password.equals("")) password = "password";
        try
        {
            Class.forName("com.mysql.cj.jdbc.Driver");
            // This works like openConnection but fills the log fields, so the two connections can
            // be opened and closed separately.
            logConnection = DriverManager.getConnection("jdbc:mysql://" + ip + ":3306/" + database, user, password);
            logStatement =logConnection.createStatement();
            logConnected = true;
            System.out.println("mySQL log connected!");
        }
        catch( ClassNotFoundException e)
        {
            System.out.println( "MySQL-JDBC-Treiber nicht gefunden" );
        }
        catch( SQLException e)
        {
            System.out.println( "Fehler beim verbinden mit der Datenbank\n" + e);
        }
    }

    public static boolean writeSignedWordValue (Timestamp timestamp, int id, int value)
    {
        // Returns true on failure, not on success, because a caught SQLException sets the flag.
        // logStatement must have been set by openLogConnection first.
        boolean failed = false;
        try {
            // Values are given by position, so the table's columns must be timestamp, id and value
            // in that order.
            String sql = "INSERT INTO telletro.smalls VALUES ('" + timestamp;
            sql += "', " + id + ", " + value + ")";
            logStatement.executeUpdate(sql);
        }
        catch (SQLException e)
        {
            failed = true;
        }
        return failed;
    }

    public static boolean writeSignedIntValue (Timestamp timestamp, int id, int value)
    {
        boolean failed = false;
        try {
            // Uses the same row layout as writeSignedWordValue, aimed at the ints table.
            String sql = "INSERT INTO telletro.ints VALUES ('" + timestamp;
            sql += "', " + id + ", " + value + ")";
            logStatement.executeUpdate(sql);
        }
        catch (SQLException e)
        {
            failed = true;
        }
        return failed;
    }

    /**
     * Writes nine columns after the timestamp, and byte pairs are joined high byte first:
     * frame[7]=0x01 and frame[8]=0x2C give 256+44=300. The frame needs at least 24 elements, since
     * only SQLException is caught and an index error escapes. SQL errors are dropped silently.
     */
    public static void writeTable080018 (Timestamp timestamp, int[] frame)
    {
        try {
            String sql = "INSERT INTO telletro.080018 VALUES ('" + timestamp + "', ";
            sql += (frame[6]) + ", ";
            sql += ((frame[7] << 8) + frame[8]) + ", ";
            sql += frame[9] + ", " + frame[10] + ", ";
            sql += ((frame[12] << 8) + frame[13]) + ", ";
            sql += ((frame[17] << 8) + frame[18]) + ", ";
            sql += ((frame[19] << 8) + frame[20]) + ", ";
            sql += frame[22] + ", " + frame[23];
            sql += ")";
            logStatement.executeUpdate(sql);
        }
        catch (SQLException e) {}
    }

    // interprets high/low bytes as a signed 16-bit value
    private static String calcTemp (int high, int low)
    {
     // For high 0xFF and low 0x38, the value is 0xFF38 = 65336, which is at least 32768, so
     // 65336-65536 gives -200. The mask keeps only 16 bits before the sign check.
     int tmpInt = ((high << 8) + low) & 0xffff;
     if (tmpInt >= 32768) tmpInt -= 65536;
     return ("" + tmpInt);
    }

    /**
     * The columns are a signed value from bytes 6 and 7, then a 24-bit value from bytes 19 to 21,
     * then one from bytes 16 to 18. For example, bytes 0x00, 0x01, 0x00 give 256.
     */
    public static void writeTable080019 (Timestamp timestamp, int[] frame)
    {
        try {
            String sql = "INSERT INTO telletro.080019 VALUES ('" + timestamp + "', ";
            sql+=calcTemp(frame[6], frame[7]) + ", ";
            sql+=((frame[19]<<16)+(frame[20]<<8)+frame[21]) + ", ";
            sql+=((frame[16]<<16)+(frame[17]<<8)+frame[18]);
            sql += ")";
            logStatement.executeUpdate(sql);
        }
        catch (SQLException e) {}
    }

    /**
     * Reads bytes up to index 30, so the frame needs at least 31 elements, and pairs are joined
     * high byte first.
     */
    public static void writeTable080034 (Timestamp timestamp, int[] frame)
    {
        try {
            String sql = "INSERT INTO telletro.080034 VALUES ('" + timestamp + "', ";
            sql+=frame[6] + ", ";
            sql+=((frame[7]<<8)+frame[8]) + ", ";
            sql+=((frame[11]<<8)+frame[12]) + ", ";
            sql+=((frame[16]<<8)+frame[17]) + ", ";
            sql+=((frame[19]<<8)+frame[20]) + ", ";
            sql+=frame[30];
            sql += ")";
            logStatement.executeUpdate(sql);
        }
        catch (SQLException e) {}
    }

    /**
     * Stores byte 8 and the big-endian word at bytes 9 and 10 after the timestamp.
     */
    public static void writeTable10003E (Timestamp timestamp, int[] frame)
    {
        try {
            String sql = "INSERT INTO telletro.10003e VALUES ('" + timestamp + "', ";
            sql+=frame[8] + ", ";
            sql+=((frame[9]<<8)+frame[10]);
            sql += ")";
            logStatement.executeUpdate(sql);
        }
        catch (SQLException e) {}
    }

    public static void closeConnection()
    {
        // The flag is cleared before closing, so getConnected reports false even if closing fails.
        // The null checks allow a call when openConnection never set the fields.
        connected = false;
        try
        {
            if( statement != null )
                statement.close();
            if( connection != null )
                connection.close();
            System.out.println( "mySQL disconnected!" );
        }
        catch( SQLException e)
        {
            System.out.println( "Fehler beim schlie\u00dfen der Datenbank\n" + e);
        }
    }

    public static void closeLogConnection()
    {
        // This mirrors closeConnection for the log fields. After it runs, the write methods'
        // updates on the closed statement fail with SQLException, which they catch.
        logConnected = false;
        try
        {
            if( logStatement != null )
                logStatement.close();
            if( logConnection != null )
                logConnection.close();
            System.out.println( "mySQL log disconnected!" );
        }
        catch( SQLException e)
        {
            System.out.println( "Fehler beim schlie\u00dfen der Loging-Datenbank\n" + e);
        }
    }

    // weitere debug funtkionen

    private static void dbout080018(Statement statement) throws SQLException
    {
        // Reads the whole table and moves to its last row to print the newest entry. Math.rint of
        // an int times 10 is exact, so dividing by 100 prints value/10, and 215 prints as 21.5.
        ResultSet result = statement.executeQuery("SELECT * FROM telletro.080018");
        result.last();
        Timestamp timestamp = result.getTimestamp("timestamp");
        int system = result.getInt("system");
        int boiler = result.getInt("boiler");
        int maxPower = result.getInt("maxPower");
        int actPower = result.getInt("actPower");
        int status = result.getInt("status");
        int actWater = result.getInt("actWater");
        int rett = result.getInt("return");
        int flameCurrent = result.getInt("FlameCurrent");
        int pressure = result.getInt("pressure");
        System.out.println("080018: " + timestamp + ":" + system + "\u00b0C, " + Math.rint(boiler*10)/ 100 + "Kessel, " + maxPower + "/" + actPower + "%, [" + status + "], " + Math.rint (actWater*10) + "\u00b0C WW, " + Math.rint (rett*10)/100 + "\u00b0C RL, " + Math.rint(flameCurrent*10)/100 + "\u00b5A, " + Math.rint (pressure*10)/100 + "bar");
        result.close();
    }

    private static void dbout080019(Statement statement) throws SQLException
    {
        ResultSet result = statement.executeQuery("SELECT * FROM telletro.080019");
        result.last();
        Timestamp timestmp = result.getTimestamp("timestamp");
        int aussen = result.getInt("tempOut");
        int opertime = result.getInt("operationTime");
        int burnstart = result.getInt("burnerStarts");
        System.out.println("080019: " + timestmp + ": " + Math.rint(aussen*10)/100 + "\u00b0C Out, " + opertime + "Min, " + burnstart + "starts");
        result.close();
    }

    private static void dbout080034(Statement statement) throws SQLException
    {
        ResultSet result = statement.executeQuery("SELECT * FROM telletro.080034");
        result.last();
        Timestamp timestmp = result.getTimestamp("timestamp");
        int desiredWaterTemp = result.getInt("desiredWaterTemp");
        int actualWaterTemp = result.getInt("actualWaterTemp");
        int status = result.getInt("status");
        int hotWaterCounter = result.getInt("hotWaterCounter");
        int hotWaterCount = result.getInt("hotWaterCount");
        int systemMode = result.getInt("systemMode");
        System.out.println("080034: " + timestmp + ": " + desiredWaterTemp + "\u00b0C WS, " + Math.rint(actualWaterTemp*10)/100 + "\u00b0C WI, " + "[" + status + "] " + hotWaterCounter + "Cntr, " + hotWaterCount + "WtrCnt, " + "[" + systemMode + "]Mode");
        result.close();
    }

    private static void dbout10003E(Statement statement) throws SQLException
    {
        ResultSet result = statement.executeQuery("SELECT * FROM telletro.10003E");
        result.last();
        Timestamp timestmp = result.getTimestamp("timestamp");
        int desiredRoomTemp = result.getInt("desiredRoomTemp");
        int actualRoomTemp = result.getInt("actualRoomTemp");
        // desiredRoomTemp is halved instead, so 43*50/100 prints 21.5, while actualRoomTemp is
        // divided by 10.
        System.out.println("10003E: " + timestmp + ": " + Math.rint(desiredRoomTemp*50)/100 + "\u00b0C RS, " + Math.rint(actualRoomTemp*10)/100 + "\u00b0C RI, ");
        result.close();
    }


    /**
     * Reports only the main connection's flag, not logConnected.
     */
    public static boolean getConnected()
    {
        return connected;
    }
}
