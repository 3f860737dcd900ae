/*
 * Runs the real window, SerialComm and SerialReader against a socat pseudo-terminal pair that is
 * created for each test and killed afterwards, so socat must be on the PATH. openPair registers
 * the logger's end with RXTX through a system property, the test writes frames built by
 * telletroTest into the other end, and it then polls the shared telegram list for the expected
 * lines. The tests cover frame cutting across bursts and partial writes, a port held by another
 * owner, a buffer without a closing marker, and bytes sent out through the port.
 */
package my.telletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The logger's serial job on a pseudo-terminal pair made by socat: the logger opens one end
 * through RXTX, the test plays the bus on the other.
 */
public class SerialCommTest {

    Process socat;
    /**
     * Path of the link that RXTX opens for the logger.
     */
    String port;
    /**
     * The other end of the pair, which the test reads and writes as a plain file.
     */
    File bus;

    @Before
    public void openPair() throws Exception {
        // A fresh temporary directory keeps the link names unique for each test.
        File dir = Files.createTempDirectory("ems").toFile();
        port = dir + "/ttyEMS";
        bus = new File(dir, "ttyBUS");
        // raw passes every byte through unchanged and echo=0 stops written bytes from being echoed
        // back into the stream.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + bus).start();
        // Waits up to 50 × 100 ms = 5 s for socat to create both links before the test opens them.
        for (int i = 0; i < 50 && !(bus.exists() && new File(port).exists()); i++) {
            Thread.sleep(100);
        }
        // RXTX also lists the paths named in this property, which lets the pty appear in port
        // enumeration.
        System.setProperty("gnu.io.rxtx.SerialPorts", port);
    }

    @After
    public void closePair() {
        socat.destroy();
    }

    static byte[] bytes(int[] frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies up to the first -1; for the BOILER frame that is 2 + 26 + 1 + 2 + 2 = 33 bytes.
        for (int i = 0; frame[i] != -1; i++) {
            out.write(frame[i]);
        }
        return out.toByteArray();
    }

    /** The number of lines in the telegram list once it holds the given number, or after 3 s. */
    static int linesAfter(int lines) throws InterruptedException {
        for (int i = 0; i < 30 && telletro.taTelegrams.getLineCount() <= lines; i++) {
            Thread.sleep(100);
        }
        // getLineCount counts the empty line after the last newline, so n text lines give n + 1;
        // an empty list returns 0.
        return telletro.taTelegrams.getLineCount() - 1;
    }

    @Test(timeout = 30000)
    public void framesFromThePortAreDecoded() throws Exception {
        // A one-element array lets the lambda on the event thread hand the window back to the test
        // thread.
        telletro[] window = new telletro[1];
        EventQueue.invokeAndWait(() -> {
            window[0] = new telletro();
            window[0].cbPort.setSelectedItem(port);
            window[0].btnPortConnect.doClick();
        });
        // setSelectedItem only selects an item that is already in the list, so this proves the pty
        // was enumerated.
        assertEquals(port, window[0].cbPort.getSelectedItem());
        byte[] boiler = bytes(telletroTest.frame(telletroTest.BOILER));
        try (FileOutputStream out = new FileOutputStream(bus)) {
            ByteArrayOutputStream burst = new ByteArrayOutputStream();
            burst.write(boiler);
            burst.write(bytes(telletroTest.frame(telletroTest.ROOM)));
            // Two frames in a single write must still give two separate lines.
            out.write(burst.toByteArray());
            assertEquals(2, linesAfter(2));
            // Only the first 10 bytes: the list stays at two lines after the 3 s wait, since an
            // incomplete frame is not shown.
            out.write(boiler, 0, 10);
            assertEquals(2, linesAfter(3));
            // The remaining bytes complete the frame and give the third line.
            out.write(boiler, 10, boiler.length - 10);
            assertEquals(3, linesAfter(3));
        }
        String[] lines = telletro.taTelegrams.getText().split("\n");
        assertEquals("45.0CK|Raum|45.0CK", lines[0].replaceAll(".* (45.0CK) .*", "$1") + "|"
            + lines[1].replaceAll(".* (Raum) .*", "$1") + "|" + lines[2].replaceAll(".* (45.0CK) .*", "$1"));
        EventQueue.invokeAndWait(() -> window[0].btnPortDisconnect.doClick());
        // After disconnecting, RXTX no longer reports the port as owned.
        assertFalse(CommPortIdentifier.getPortIdentifier(port).isCurrentlyOwned());
    }

    @Test(timeout = 30000)
    public void portInUseIsReported() throws Exception {
        // the new window lists the ports, this test's pty among them
        EventQueue.invokeAndWait(() -> new telletro());
        CommPortIdentifier id = CommPortIdentifier.getPortIdentifier(port);
        // Another owner holds the port, so both connects below must fail.
        CommPort other = id.open("other", 1000);
        try {
            SerialComm serial = new SerialComm();
            serial.connect(id, new byte[4096]);
            assertFalse(serial.getConnected());
            new SerialReader().connect(id, new byte[4096]);
            // Splitting with limit -1 keeps trailing parts, so the number of parts minus 1 counts
            // every message: one from SerialComm and one from SerialReader.
            assertEquals(2, telletro.taTelegrams.getText().split("Port ist schon belegt!", -1).length - 1);
        } finally {
            other.close();
        }
    }

    @Test(timeout = 30000)
    public void serialReaderCutsFramesAtAA55() throws Exception {
        EventQueue.invokeAndWait(() -> new telletro());
        SerialReader reader = new SerialReader();
        reader.connect(CommPortIdentifier.getPortIdentifier(port), new byte[4096]);
        try (FileOutputStream out = new FileOutputStream(bus)) {
            // it cuts a frame once more than 1027 bytes wait
            byte[] boiler = bytes(telletroTest.frame(telletroTest.BOILER));
            // 40 frames × 33 bytes = 1320 bytes, more than the 1027 that must be waiting.
            for (int i = 0; i < 40; i++) {
                out.write(boiler);
            }
            linesAfter(1);
            String line = telletro.taTelegrams.getText().split("\n")[0];
            assertTrue(line, line.startsWith("{F0}") && line.endsWith(" 45.0C Anl/I 194 F0"));
        } finally {
            reader.disconnect();
        }
    }

    @Test
    public void lastTelegramWithoutMarkerEndsAtTheData() {
        // 64 slots hold one 33-byte frame plus 10 bytes of the next, and the remaining 21 stay -1.
        int[] data = new int[64];
        Arrays.fill(data, -1);
        // one frame, then the start of the next with no AA 55 after it
        int[] first = telletroTest.frame(telletroTest.BOILER);
        int length = bytes(first).length;
        System.arraycopy(first, 0, data, 0, length);
        System.arraycopy(first, 0, data, length, 10);
        // The test has no assertion and passes as long as no exception is thrown.
        SerialComm.showTelegrams(data);
    }

    @Test(timeout = 30000)
    public void sendDataReachesTheOtherEnd() throws Exception {
        // RXTX lists the ports anew, with this test's pty from gnu.io.rxtx.SerialPorts
        CommPortIdentifier.getPortIdentifiers();
        SerialComm serial = new SerialComm();
        serial.connect(CommPortIdentifier.getPortIdentifier(port), new byte[4096]);
        try (FileInputStream in = new FileInputStream(bus)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(new byte[]{0x0B, (byte) 0x88, 0x18, 0x00, 0x20});
            serial.sendData(data);
            byte[] received = new byte[5];
            for (int n = 0; n < 5; ) {
                // read may return fewer bytes than asked for, so reading continues until all five
                // have arrived.
                n += in.read(received, n, 5 - n);
            }
            assertArrayEquals(data.toByteArray(), received);
        } finally {
            serial.disconnect();
        }
    }
}
