/*
 * Keeps two independent static MySQL connections over JDBC, one for data and one for logging, and
 * reads chart data through the data connection. Each open method fills in defaults, connects and
 * sets its flag; each close method clears the flag and then closes. readTable needs a successful
 * openConnection first. It takes the display window from raltatia's controls, selects one
 * channel's rows from table smalls inside that window, and fills value and time arrays, returning
 * the channel's scale divisor. Every caller shares the same connection state.
 */
package my.raltatia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class mysqllog {

    /**
     * Read by readTable; set only by a successful openConnection.
     */
    private static Connection connection;
    private static Statement statement;
    /**
     * A second connection, opened and closed on its own and independent of connection.
     */
    private static Connection logConnection;
    private static Statement logStatement;
    private static boolean logConnected = false;
    private static boolean connected = false;

    /**
     * The no-argument forms use the built-in host, database and account.
     */
    public static void openConnection() {
        openConnection("localhost", "telletro", "root", "password");
    }

    public static void openLogConnection() {
        openLogConnection("localhost", "telletro", "root", "password");
    }

    /**
     * Empty arguments fall back to the same defaults as the no-argument form; a null argument
     * throws NullPointerException at equals. Connects on port 3306 and creates one Statement that
     * every later query reuses.
     */
    public static void openConnection(String ip, String database, String user, String password) {
//Default wund wenn irgendwelche Elemente leer bleiben
        if (ip.equals("")) {
            ip = "localhost";
        }
        if (database.equals("")) {
            database = "telletro";
        }
        if (user.equals("")) {
            user = "root";
        }
        if (password.equals("")) {
            password = "password";
        }
        // Failures are printed, not thrown. connected then keeps its previous value, and on a
        // first failure statement stays null, so readTable returns -1.
        try {
            Class.forName("com.mysql.cj.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://" + ip + ":3306/" + database, user, password);
            statement = connection.createStatement();
            connected = true;
            System.out.println("mySQL connected!");
        } catch (ClassNotFoundException e) {
            System.out.println("MySQL-JDBC-Treiber nicht gefunden");
        } catch (SQLException e) {
            System.out.println("Fehler beim verbinden mit der Datenbank\n" + e);
        }
    }

    /**
     * Same steps as openConnection, but sets the log fields and logConnected.
     */
    public static void openLogConnection(String ip, String database, String user, String password) {
        //Default wund wenn irgendwelche Elemente leer bleiben
        if (ip.equals("")) {
            ip = "localhost";
        }
        if (database.equals("")) {
            database = "telletro";
        }
        if (user.equals("")) {
            user = "root";
        }
        if (password.equals("")) {
            password = "password";
        }

        try {
            Class.forName("com.mysql.cj.jdbc.Driver");
            logConnection = DriverManager.getConnection("jdbc:mysql://" + ip + ":3306/" + database, user, password);
            logStatement = logConnection.createStatement();
            logConnected = true;
            System.out.println("mySQL log connected!");
        } catch (ClassNotFoundException e) {
            System.out.println("MySQL-JDBC-Treiber nicht gefunden");
        } catch (SQLException e) {
            System.out.println("Fehler beim verbinden mit der Datenbank\n" + e);
        }
    }

    /**
     * The flag is cleared before closing, so getConnected reports false even if close throws. The
     * null checks allow this to run before any open.
     */
    public static void closeConnection() {
        connected = false;
        try {
            if (statement != null) {
                statement.close();
            }
            if (connection != null) {
                connection.close();
            }
            System.out.println("mySQL disconnected!");
        } catch (SQLException e) {
            System.out.println("Fehler beim schlie\u00dfen der Datenbank\n" + e);
        }
    }

    /**
     * Mirrors closeConnection for the log connection.
     */
    public static void closeLogConnection() {
        logConnected = false;
        try {
            if (logStatement != null) {
                logStatement.close();
            }
            if (logConnection != null) {
                logConnection.close();
            }
            System.out.println("mySQL log disconnected!");
        } catch (SQLException e) {
            System.out.println("Fehler beim schlie\u00dfen der Loging-Datenbank\n" + e);
        }
    }

    /**
     * Returns -1 when no statement exists and 0 for a channel below 1, in both cases leaving the
     * arrays untouched. value needs maxSets entries and time needs maxSets - 1. At most maxSets -
     * 1 rows are read, and at least one when any exist. Propagates SQLException from the query.
     */
    public static int readTable(int channel, int maxSets, int[] value, long[] time) throws SQLException {
        int relay = 1;
        int scale;

        String sqlTable = "smalls";
        String sqlCol = "1";

        if (statement == null) {
            return -1;
        }
        if (channel < 1) {
            return 0;
        }

        // ID, scale and bit (0 = whole value) for each curve
        switch (channel) {
            // Channels 1 to 13 read the row ID of the same number as a whole value, each with a
            // scale of 1, 2 or 10.
            case 1:
                relay = 0;
                sqlCol = "1";
                sqlTable = "smalls";
                scale = 1;
                break;

            case 2:
                relay = 0;
                sqlCol = "2";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 3:
                relay = 0;
                sqlCol = "3";
                sqlTable = "smalls";
                scale = 1;
                break;

            case 4:
                relay = 0;
                sqlCol = "4";
                sqlTable = "smalls";
                scale = 1;
                break;

            case 5:
                relay = 0;
                sqlCol = "5";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 6:
                relay = 0;
                sqlCol = "6";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 7:
                relay = 0;
                sqlCol = "7";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 8:
                relay = 0;
                sqlCol = "8";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 9:
                relay = 0;
                sqlCol = "9";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 10:
                relay = 0;
                sqlCol = "10";
                sqlTable = "smalls";
                scale = 1;
                break;

            case 11:
                relay = 0;
                sqlCol = "11";
                sqlTable = "smalls";
                scale = 10;
                break;

            case 12:
                relay = 0;
                sqlCol = "12";
                sqlTable = "smalls";
                scale = 2;
                break;

            case 13:
                relay = 0;
                sqlCol = "13";
                sqlTable = "smalls";
                scale = 10;
                break;

            // Channels 14 to 29 all read ID 14, and each picks one bit given by relay as a 1-based
            // bit number. The bit order does not follow the channel order; for example, channel 22
            // reads bit 2.
            case 14:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 1;
                break;

            case 15:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 3;
                break;

            case 16:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 4;
                break;

            case 17:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 6;
                break;

            case 18:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 7;
                break;

            case 19:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 8;
                break;

            case 20:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 9;
                break;

            case 21:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 13;
                break;

            case 22:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 2;
                break;

            case 23:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 5;
                break;

            case 24:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 10;
                break;

            case 25:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 11;
                break;

            case 26:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 12;
                break;

            case 27:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 14;
                break;

            case 28:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 15;
                break;

            case 29:
                sqlCol = "14";
                sqlTable = "smalls";
                scale = 1;
                relay = 16;
                break;

            // Channel 30 reads ID 17 as a whole value.
            case 30:
                relay = 0;
                sqlCol = "17";
                sqlTable = "smalls";
                scale = 1;
                break;

            // Any channel above 30 behaves like channel 1.
            default:
                relay = 0;
                sqlCol = "1";
                sqlTable = "smalls";
                scale = 1;

        }
        
        // Read from raltatia's controls; parseInt throws NumberFormatException when a text field
        // holds no integer.
        int interval = Integer.parseInt("" + raltatia.spnInterval.getValue());
        int start = Integer.parseInt("" + raltatia.spnStart.getValue());
        int startTime = Integer.parseInt(raltatia.tfStartTime.getText());
        int endTime = Integer.parseInt(raltatia.tfEndTime.getText());
        String query;

        // The lower bound is NOW()'s date moved back by -start days and forward by startTime
        // hours. The upper bound is that date moved forward by interval + start days and back by
        // 24 - endTime hours. With start -2, interval 3, startTime 0 and endTime 24, the window
        // runs from midnight two days ago to the end of today. GROUP BY timestamp leaves one row
        // per timestamp.
        query = "SELECT * FROM telletro." + sqlTable + " WHERE ID = " + sqlCol +
                " AND timestamp>((NOW()- TIME(NOW()))" + " - INTERVAL " + (start * -1) + " DAY" + " + INTERVAL " + startTime + " HOUR)" + 
                " AND timestamp<((NOW()- TIME(NOW()))" + " + INTERVAL " + (interval + start) + " DAY" + " - INTERVAL " + (24 - endTime) + " HOUR )" + " GROUP BY timestamp";

        //Abfrage starten
        ResultSet rs = statement.executeQuery(query);

        // 32768 marks unused entries
        value[0] = 32768;
        int line = 0;
        int col = 0;
        // Reference subtracted from each row's time: local midnight today, plus start days in
        // milliseconds, plus a startTime term. With start -2 and startTime 0, a row at midnight
        // two days ago gets time 0.
        long timeDif = (Timestamp.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00")).getTime() + ((24*60*60*1000L) * start +(60*60) * startTime);

        while (rs.next()) {
            time[line] = rs.getTimestamp("timestamp").getTime();
            time[line] = time[line] - timeDif;
            value[line] = rs.getInt("value");

            // Reduces the value to one bit and lifts it to the relay's own pair of levels. For
            // relay 3 the mask is 4, so a stored 6 gives 1 * 10 + 3 + 80 = 93, and a stored 1
            // gives 83.
            if (relay != 0) {
                int bitmask = (int) Math.pow(2, relay - 1);
                value[line] = (value[line] & bitmask) / bitmask * 10 + relay + 80;
            }

            col++;
            line++;
            
            // Stops once maxSets - 1 rows are stored, before the marker fill below runs for that
            // row.
            if (line >= maxSets - 1) {
                break;
            }


            // After each stored row, marks every later value slot up to maxSets - 1 with 32768,
            // and the next row overwrites the first of them. With no rows only value[0] is marked;
            // other value slots and all unused time slots keep their old contents.
            while (col <= maxSets - 1) {
                value[col] = 32768;
                col++;
            }
        }

        //Erzeugte Ressourcen wieder freigeben
        rs.close();

        // Returns the divisor chosen in the switch, for example 10 for channel 2.
        return scale;
    }

    /**
     * True from a successful openConnection until closeConnection; the log connection's flag is
     * not reported here.
     */
    public static boolean getConnected() {
        return connected;
    }
}
