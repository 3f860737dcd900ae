/*
 * Drives one shared window through its static methods with telegrams wrapped by frame() the way
 * the serial side delivers them, then checks the telegram list, the value fields, the CRC counter,
 * the log file and the MySQL tables. crc() recomputes the checksum so that frame() can produce
 * valid frames or, with a fault mask, broken ones. Since the window, its static fields and the CRC
 * counter are shared across tests, each test either clears what it checks first or measures only
 * what it adds, and every checkbox a test ticks is unticked again before the next check.
 */
package my.telletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import javax.swing.JCheckBox;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Frames handed to the real logger window as SerialComm hands them over. The MySQL test needs
 * MariaDB with telletro.sql loaded and empties the telletro tables.
 */
public class telletroTest {

    /**
     * The single window built in setUp; its static fields are what the tests read.
     */
    static telletro frame;

    static final int[] BOILER = {0x08, 0x00, 0x18, 0x00, 0x2D, 0x01, 0xC2, 0x64, 0x1E, 0x00, 0x01, 0x81, 0, 0, 0,
        0x01, 0xF4, 0x01, 0x68, 0x00, 0x25, 0x0F, 0, 0, 0x01, 0xC2};
    static final int[] OUTDOOR = {0x08, 0x00, 0x19, 0x00, 0x00, 0x32, 0x00, 0x2D, 0, 0, 0, 0, 0, 0, 0x00, 0x30, 0x39,
        0x01, 0x00, 0x00, 0, 0, 0, 0x00, 0x80, 0x00, 0, 0, 0, 0x01, 0x2C};
    /** Hot water: actual 54.0C in bytes 7-8, no second sensor (80 00) in bytes 9-10. */
    static final int[] WATER = {0x08, 0x00, 0x34, 0x00, 0x3C, 0x02, 0x1C, 0x80, 0x00, 0x08, 0, 0x04, 0, 0, 0, 0x01, 0x2C,
        0, 0, 0x64, 0};
    static final int[] ROOM = {0x10, 0x00, 0x3E, 0x00, 0x00, 0x00, 0x29, 0x00, 0xD2, 0x00, 0x00};
    static final int[] OTHER = {0x08, 0x00, 0x1C, 0x00, 0x01, 0x02, 0x03};
    static final int[] RESPONSE = {0x08, 0x0B, 0x1C, 0x00, 0x05};
    /**
     * A one-byte telegram; frame() adds no checksum to it.
     */
    static final int[] POLL = {0x88};

    /** The checksum as decode computes it. */
    static int crc(int[] telegram) {
        // Worked example for {0x88, 0x01}: 0 ^ 0x88 = 0x88; then the top bit is set, so (0x110 ^
        // 0x19) & 0xff = 0x09, and 0x09 ^ 0x01 = 0x08.
        int crc = 0;
        for (int b : telegram) {
            // Shifts left and, when the top bit was set, XORs 0x19; the mask keeps the result
            // within 8 bits.
            crc = ((crc & 0x80) != 0 ? ((crc << 1) ^ 0x19) : (crc << 1)) & 0xff;
            crc ^= b;
        }
        return crc;
    }

    /** Two bytes, the telegram, its checksum (plus fault), two bytes, AA 55, then -1. */
    static int[] frame(int[] telegram, int fault) {
        int[] frame = new int[64];
        // Leaves indices 0 and 1 at 0 as the two leading bytes and marks every other slot as -1
        // until it is filled.
        Arrays.fill(frame, 2, 64, -1);
        System.arraycopy(telegram, 0, frame, 2, telegram.length);
        // For OTHER (7 bytes) the telegram fills indices 2 to 8, the checksum goes to 9, the zeros
        // to 10 and 11, AA 55 to 12 and 13, and -1 remains from 14 on.
        int end = telegram.length + 2;
        if (telegram.length > 1) {
            // A fault of 0xFF flips every bit, so the checksum never matches; 0 leaves it correct.
            frame[end++] = crc(telegram) ^ fault;
        }
        frame[end] = frame[end + 1] = 0;
        frame[end + 2] = 0xAA;
        frame[end + 3] = 0x55;
        return frame;
    }

    static int[] frame(int[] telegram) {
        return frame(telegram, 0);
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // Built on the event thread once for the whole class; every test shares it.
        EventQueue.invokeAndWait(() -> frame = new telletro());
    }

    @Test
    public void valueFramesFillLinesAndFields() {
        // Cleared first because the list is shared, so the line indexes below refer only to these
        // four frames.
        telletro.clrTxt();
        telletro.showTelegrams(frame(BOILER));
        telletro.showTelegrams(frame(OUTDOOR));
        telletro.showTelegrams(frame(ROOM));
        telletro.showTelegrams(frame(WATER));
        String[] lines = telletro.taTelegrams.getText().split("\n");
        assertEquals(4, lines.length);
        assertTrue(lines[0], lines[0].startsWith("{F0}") && lines[0].contains("45.0CK 100/30% 00 3-W>HZ ZP FL"));
        assertTrue(lines[1], lines[1].contains("5.0Out") && lines[1].contains("12345 Br.strt.  1092:16Betr"));
        assertTrue(lines[2], lines[2].contains("20.5C RS  21.0C Raum"));
        assertEquals("45C|45.0C|100|30%|5.0C|12345|20.5C|21.0C|54.0C", String.join("|", telletro.tfAnlage.getText(),
            telletro.tfKesselIst.getText(), telletro.tfMaxLeistung.getText(), telletro.tfLeistungIst.getText(),
            telletro.tfAussen.getText(), telletro.tfBrennerstarts.getText(), telletro.tfRaumSoll.getText(),
            telletro.tfRaumIst.getText(), telletro.tfWasserIst.getText()));
    }

    @Test
    public void wrongChecksumIsMarkedAndCounted() {
        String before = telletro.tfCRCError.getText();
        telletro.clrTxt();
        telletro.showTelegrams(frame(OTHER, 0xFF));
        assertTrue(telletro.taTelegrams.getText().startsWith("{##}"));
        // An empty field means no CRC error yet in this process and counts as 0.
        assertEquals((before.isEmpty() ? 0 : Integer.parseInt(before)) + 1, Integer.parseInt(telletro.tfCRCError.getText()));
    }

    @Test
    public void pollingIsShownOnlyWhenTicked() {
        telletro.clrTxt();
        telletro.showTelegrams(frame(POLL));
        assertEquals("", telletro.taTelegrams.getText());
        // A poll is shown only while this box is ticked; it is unticked right away so later tests
        // see polls hidden again.
        telletro.cbDisPolling.setSelected(true);
        telletro.showTelegrams(frame(POLL));
        telletro.cbDisPolling.setSelected(false);
        assertTrue(telletro.taTelegrams.getText().matches("\\{--\\} [0-9:. ]+: 88\n"));
    }

    @Test
    public void framesAreStoredInMySQL() throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/telletro", "root", "password");
             Statement sql = db.createStatement()) {
            // Empties the tables first so that only this test's rows are counted.
            for (String table : new String[]{"smalls", "ints", "`080018`", "`080019`"}) {
                sql.executeUpdate("DELETE FROM telletro." + table);
            }
            // Fresh cache arrays, so values from earlier tests are not treated as unchanged and
            // left unstored.
            telletro.tmpTimestamp = new java.sql.Timestamp[18];
            telletro.tmpValue = new int[18];
            // Connects through the button, using the host and user fields' default values, because
            // main is not run here.
            EventQueue.invokeAndWait(() -> frame.btnMySQLConnect.doClick());
            telletro.cbMySQL.setSelected(true);
            telletro.showTelegrams(frame(BOILER));
            telletro.showTelegrams(frame(OUTDOOR));
            // unchanged values within 15 minutes: a second 080018 row, but no second smalls row
            telletro.showTelegrams(frame(BOILER));
            telletro.cbMySQL.setSelected(false);
            assertEquals("1:45,2:450,3:100,4:30,5:500,6:360,7:37,8:15,9:50,14:385",
                rows(sql, "SELECT ID, value FROM telletro.smalls ORDER BY ID"));
            assertEquals("15:12345,16:65536", rows(sql, "SELECT ID, value FROM telletro.ints ORDER BY ID"));
            assertEquals("450:15,450:15", rows(sql, "SELECT boiler, pressure FROM telletro.`080018`"));
            assertEquals("50:12345", rows(sql, "SELECT tempOut, burnerStarts FROM telletro.`080019`"));
        }
    }

    static String rows(Statement sql, String query) throws Exception {
        StringBuilder text = new StringBuilder();
        try (ResultSet rs = sql.executeQuery(query)) {
            while (rs.next()) {
                // Joins the first two columns as id:value with commas; an empty result gives "".
                text.append(text.length() > 0 ? "," : "").append(rs.getInt(1)).append(':').append(rs.getInt(2));
            }
        }
        return text.toString();
    }

    @Test
    public void eachLogOptionWritesItsKindOfFrame() throws Exception {
        // Only the bytes appended after the recorded size are compared, so earlier content of the
        // file does not matter.
        File file = new File(".\\Telegrammlog.txt");
        JCheckBox[] options = {telletro.cbLogAntwort, telletro.cbLogPolling, telletro.cbLogCRCFail, telletro.cbLogFrames};
        // Per option: the response only; the poll only; the broken frame only; and both frames
        // with valid checksums, the response and OTHER.
        String[] expected = {"08 0B 1C", "{--}", "{##}", "08 0B 1C|08 00 1C"};
        for (int i = 0; i < options.length; i++) {
            long size = file.length();
            // Each option is ticked alone while the same four frames are sent, so every line that
            // is written belongs to that option.
            options[i].setSelected(true);
            telletro.showTelegrams(frame(RESPONSE));
            telletro.showTelegrams(frame(POLL));
            telletro.showTelegrams(frame(OTHER, 0xFF));
            telletro.showTelegrams(frame(OTHER));
            options[i].setSelected(false);
            String[] written = new String(Files.readAllBytes(file.toPath()), "UTF-8").substring((int) size).split("\n");
            String[] kinds = expected[i].split("\\|");
            assertEquals(expected[i], kinds.length, written.length);
            for (int k = 0; k < kinds.length; k++) {
                assertTrue(written[k], written[k].contains(kinds[k]));
            }
        }
    }
}
