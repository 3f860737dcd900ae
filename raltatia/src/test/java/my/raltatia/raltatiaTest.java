/*
 * Seeds telletro.smalls with fixed rows around today's midnight, builds the real window on the
 * event thread and clicks Verbinden, then checks mysqllog.readTable directly and the painted
 * chart. The tests share the static frame and the open statement, so any test that changes them
 * (Trennen, offset) puts them back in a finally block. Expected times are measured from
 * windowStart, the same base readTable subtracts.
 */
package my.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer against MariaDB (telletro.sql loaded, root/password): rows of today in telletro.smalls
 * are read and drawn by the real window after its Verbinden button. Empties telletro.smalls.
 */
public class raltatiaTest {

    static raltatia frame;
    /** Start of the default window: today's midnight, six days back. */
    static long windowStart;
    static long first;

    @BeforeClass
    public static void setUp() throws Exception {
        long midnight = Timestamp.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 00:00:00").getTime();
        windowStart = midnight - 6 * 86400000L;
        // first is 00:10 today, so all five ID 2 rows fall between 00:10 and 00:50.
        first = midnight + 600000L;
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/telletro", "root", "password");
             PreparedStatement insert = db.prepareStatement("INSERT INTO telletro.smalls VALUES (?, ?, ?)")) {
            // Clearing the table first means the only rows are the eight inserted below, so the
            // counts and values asserted later are exact.
            db.createStatement().executeUpdate("DELETE FROM telletro.smalls");
            // ID 2, Kessel Temperatur in tenths: five rows ten minutes apart, one row before the window
            long[][] rows = {{first, 2, 400}, {first + 600000L, 2, 450}, {first + 1200000L, 2, 500},
                {first + 1800000L, 2, 550}, {first + 2400000L, 2, 600}, {windowStart - 86400000L, 2, 999},
                {first, 14, 5}, {first + 600000L, 14, 2}};
            // Each row is timestamp, ID, value, bound by position like the table's columns.
            for (long[] row : rows) {
                insert.setTimestamp(1, new Timestamp(row[0]));
                insert.setLong(2, row[1]);
                insert.setLong(3, row[2]);
                insert.executeUpdate();
            }
        }
        // Building the frame and clicking on the event dispatch thread keeps the Swing work on
        // that thread. readTable in the tests uses the statement this click opens.
        EventQueue.invokeAndWait(() -> {
            frame = new raltatia();
            frame.btnMySQLConnect.doClick();
        });
    }

    @Test
    public void valueChannelReadsTheRowsOfTheWindow() throws Exception {
        int[] value = new int[100];
        long[] time = new long[100];
        // Channel 2 returns its scale divisor 10. The row dated seven days back falls outside the
        // window and is not read.
        assertEquals(10, mysqllog.readTable(2, 100, value, time));
        assertEquals("[400, 450, 500, 550, 600, 32768, 32768]", Arrays.toString(Arrays.copyOf(value, 7)));
        // The first row at 00:10 today maps to 6 days plus 10 minutes, so 519000000 ms.
        assertEquals(first - windowStart, time[0]);
        assertEquals(first + 2400000L - windowStart, time[4]);
        // Five rows stay below maxSets-1 (99). The first pass of the marking loop fills slots 1 to
        // 99 with 32768, and later rows overwrite only slots 1 to 4.
        assertEquals(32768, value[99]);
    }

    @Test
    public void relayChannelsShowOneBitOfId14() throws Exception {
        int[] value = new int[10];
        long[] time = new long[10];
        // "Flamme EIN": bit 0; "Brenner/Abluft EIN": bit 2
        assertEquals(1, mysqllog.readTable(14, 10, value, time));
        // Channel 14 masks bit value 1: 5 gives 80+10+1=91, 2 gives 81.
        assertEquals("[91, 81, 32768]", Arrays.toString(Arrays.copyOf(value, 3)));
        mysqllog.readTable(15, 10, value, time);
        // Channel 15 masks bit value 4: 5 gives 93, 2 gives 83.
        assertEquals("[93, 83, 32768]", Arrays.toString(Arrays.copyOf(value, 3)));
    }

    @Test
    public void emptyEntryReadsNothing() throws Exception {
        int[] value = {7, 7};
        long[] time = {7, 7};
        // Channel 0 returns before any query, so both arrays keep their 7s.
        assertEquals(0, mysqllog.readTable(0, 2, value, time));
        assertEquals("[7, 7][7, 7]", Arrays.toString(value) + Arrays.toString(time));
    }

    @Test
    public void refreshAndComboBoxesDrawTheRows() throws Exception {
        EventQueue.invokeAndWait(() -> {
            raltatia.cbLine1.setSelectedIndex(2);
            raltatia.cbLine2.setSelectedIndex(14);
            frame.btnRefresh.doClick();
        });
        assertEquals("window ends with today", windowStart + 7 * 86400000L, chart().getChartEnd());
        // the rising rows of ID 2 (scale 10) reach up to their last one, 600
        int yClear = chart().getHeight() - 1;
        // The value 600 over scale 10 is 60, taken as percent of yClear. With yClear 400 the top
        // is 400-240=160.
        assertEquals("curve of line 1 up to its last row", yClear - 600 * yClear / 100 / 10, topOfRedCurve());
    }

    @Test
    public void offsetMovesTheCurveUp() throws Exception {
        EventQueue.invokeAndWait(() -> {
            raltatia.cbLine1.setSelectedIndex(2);
            frame.btnRefresh.doClick();
        });
        int top = topOfRedCurve();
        try {
            enterOffset("10");
            assertTrue("curve moved up", topOfRedCurve() < top);
        } finally {
            // Resetting to 0 keeps later tests from seeing a shifted curve.
            enterOffset("0");
        }
    }

    @Test
    public void wheelZoomsAndShowsTheStatusInFull() throws Exception {
        graph2d chart = chart();
        turnWheel(chart, 1);
        assertEquals(2, chart.getZoom());
        // The pattern wants hh:mm, a signed decimal and the zoom factor in brackets.
        assertTrue(raltatia.lStatus.getText(), raltatia.lStatus.getText().matches("\\d\\d:\\d\\d / -?[0-9.]+ \\(2x\\)"));
        assertTrue("status fits", raltatia.lStatus.getPreferredSize().width <= raltatia.lStatus.getWidth());
        turnWheel(chart, -1);
        assertEquals(1, chart.getZoom());
    }

    @Test
    public void trennenClosesTheStatement() throws Exception {
        EventQueue.invokeAndWait(() -> frame.btnMySQLDisconnect.doClick());
        try {
            // After Trennen the statement is closed but not null, so readTable gets past its null
            // check and fails at executeQuery.
            mysqllog.readTable(2, 100, new int[100], new long[100]);
            fail("read after Trennen");
        } catch (SQLException expected) {
        } finally {
            // Reconnecting restores the statement the other tests use, whatever order they run in.
            EventQueue.invokeAndWait(() -> frame.btnMySQLConnect.doClick());
        }
    }

    /** Text in tfOffset, then Enter, as the user gives an offset. */
    static void enterOffset(String text) throws Exception {
        EventQueue.invokeAndWait(() -> {
            raltatia.tfOffset.setText(text);
            raltatia.tfOffset.postActionEvent();
        });
    }

    /** One wheel notch over the chart at (300, 100). */
    static void turnWheel(graph2d chart, int rotation) throws Exception {
        EventQueue.invokeAndWait(() -> chart.dispatchEvent(new MouseWheelEvent(chart, MouseEvent.MOUSE_WHEEL,
                0, 0, 300, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation)));
    }

    static graph2d chart() {
        // Only the direct children of the content pane are searched, and the first graph2d found
        // is returned.
        for (Component c : frame.getContentPane().getComponents()) {
            if (c instanceof graph2d) {
                return (graph2d) c;
            }
        }
        throw new AssertionError("no chart");
    }

    /** Paints the chart as it is laid out; returns the lowest y of a red (line 1) pixel. */
    static int topOfRedCurve() throws Exception {
        graph2d chart = chart();
        BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> chart.paint(image.getGraphics()));
        // Rows are scanned from the top, so the first pure red pixel found has the smallest y.
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == 0xffff0000) {
                    return y;
                }
            }
        }
        // With no red pixel the result is Integer.MAX_VALUE, which no real top compares below.
        return Integer.MAX_VALUE;
    }
}
