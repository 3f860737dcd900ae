/*
 * Builds the logger's Swing window with absolute positions and wires its buttons to a SerialComm
 * for the chosen port and to mysqllog for the database. Frames reach showTelegrams, which passes
 * them to decode and appends any non-empty line to the telegram list, while the static setters let
 * other classes fill the value fields. The widgets used by these static methods, and by the tests,
 * are static fields that every constructed window overwrites, so the static methods act on the
 * window built last. main stores up to three database arguments before the window exists, because
 * the fields copy them during construction; closing the window shuts the port, the database
 * connection and the log file, then exits.
 */
package my.telletro;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import java.util.Enumeration;

/**
 * Main window of the logger: serial port, MySQL log connection, log options, the boiler's values
 * and the list of decoded telegrams.
 */
public class telletro extends javax.swing.JFrame {

    /**
     * Order matters here: initComponents creates the widgets that initOwnComponents configures and
     * fills, so it has to run first.
     */
    public telletro() {
        initComponents();
        // pack() leaves a null layout at its smallest size.
        setBounds(17, 50, 990, 600);
        initOwnComponents();
        // One 4096-byte buffer per window; every connect click hands this same array to the new
        // SerialComm.
        dataFrame = new byte[4096];
        // The log file is opened once per window and closed only in formWindowClosing, so it stays
        // open for the window's whole life.
        log.createLogfile();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each assignment below to a static field replaces the widget that the static setters,
        // logTxt and showTelegrams write to, so building a second window redirects all static
        // output to the new one.
        cbPort = new javax.swing.JComboBox<>();
        btnPortConnect = new javax.swing.JButton();
        btnPortDisconnect = new javax.swing.JButton();
        tfMySQLIP = new javax.swing.JTextField();
        tfMySQLUser = new javax.swing.JTextField();
        tfMySQLPassword = new javax.swing.JPasswordField();
        btnMySQLConnect = new javax.swing.JButton();
        btnMySQLDisconnect = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        tfAnlage = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        tfKesselIst = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        tfMaxLeistung = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        tfLeistungIst = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        tfAussen = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        tfBrennerstarts = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        tfBetriebsStunden = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        tfCRCError = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        tfWasserSoll = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        tfWasserIst = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        tfRaumSoll = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        tfRaumIst = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        tfDatum = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        tfZeit = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        tfFrameType = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        tfUrlaubStart1 = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        tfUrlaubEnde1 = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        tfUrlaubStart2 = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        tfUrlaubEnde2 = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        tfUrlaubStart3 = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        tfUrlaubEnde3 = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        tfUrlaubStart4 = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        tfUrlaubEnde4 = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        cbMySQL = new javax.swing.JCheckBox();
        cbDisPolling = new javax.swing.JCheckBox();
        cbLogAntwort = new javax.swing.JCheckBox();
        cbLogPolling = new javax.swing.JCheckBox();
        cbLogCRCFail = new javax.swing.JCheckBox();
        cbLogFrames = new javax.swing.JCheckBox();
        tfFrameResponse = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        taTelegrams = new javax.swing.JTextArea();

        // Swing notifies window listeners before it applies the default close operation, so
        // formWindowClosing runs first, and its own System.exit means the default exit is not
        // reached.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("EMS Logger V 0.1");
        setBounds(new java.awt.Rectangle(17, 50, 990, 600));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // With a null layout nothing is sized automatically: every component added below needs its
        // own setBounds, or it stays at zero size and is not visible.
        getContentPane().setLayout(null);

        jLabel1.setText("Schnittstelle");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 0, 150, 14);

        // The combo box starts empty; initOwnComponents fills it after this method returns.
        getContentPane().add(cbPort);
        cbPort.setBounds(10, 20, 130, 20);

        btnPortConnect.setText("Verbinden");
        btnPortConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPortConnectActionPerformed(evt);
            }
        });
        getContentPane().add(btnPortConnect);
        btnPortConnect.setBounds(150, 20, 110, 23);

        btnPortDisconnect.setText("Trennen");
        btnPortDisconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPortDisconnectActionPerformed(evt);
            }
        });
        getContentPane().add(btnPortDisconnect);
        btnPortDisconnect.setBounds(270, 20, 110, 23);

        jLabel2.setText("IP / MySQL");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(400, 0, 140, 14);

        // ipAddress is static and main may already have replaced it with its first argument,
        // because main sets the statics before it schedules the window's construction.
        tfMySQLIP.setText(ipAddress);
        getContentPane().add(tfMySQLIP);
        tfMySQLIP.setBounds(400, 20, 140, 20);

        jLabel27.setText("User");
        getContentPane().add(jLabel27);
        jLabel27.setBounds(550, 0, 80, 14);

        tfMySQLUser.setText(ipUser);
        getContentPane().add(tfMySQLUser);
        tfMySQLUser.setBounds(550, 20, 80, 20);

        jLabel28.setText("Passwort");
        getContentPane().add(jLabel28);
        jLabel28.setBounds(640, 0, 80, 14);

        // The password field takes the static default or main's third argument in the same way as
        // host and user.
        tfMySQLPassword.setText(ipPassword);
        getContentPane().add(tfMySQLPassword);
        tfMySQLPassword.setBounds(640, 20, 80, 20);

        btnMySQLConnect.setText("Verbinden");
        btnMySQLConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMySQLConnectActionPerformed(evt);
            }
        });
        getContentPane().add(btnMySQLConnect);
        btnMySQLConnect.setBounds(730, 20, 110, 23);

        btnMySQLDisconnect.setText("Trennen");
        btnMySQLDisconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMySQLDisconnectActionPerformed(evt);
            }
        });
        getContentPane().add(btnMySQLDisconnect);
        btnMySQLDisconnect.setBounds(850, 20, 110, 23);

        // These six boxes are static fields, so their ticks can be read and changed without a
        // reference to the window; the tests tick them directly.
        cbMySQL.setText("MySQL speichern");
        getContentPane().add(cbMySQL);
        cbMySQL.setBounds(10, 50, 155, 23);

        cbDisPolling.setText("Polling anzeigen");
        getContentPane().add(cbDisPolling);
        cbDisPolling.setBounds(170, 50, 155, 23);

        cbLogAntwort.setText("Log: mit Antwort");
        getContentPane().add(cbLogAntwort);
        cbLogAntwort.setBounds(330, 50, 155, 23);

        cbLogPolling.setText("Log: ohne CRC");
        getContentPane().add(cbLogPolling);
        cbLogPolling.setBounds(490, 50, 155, 23);

        cbLogCRCFail.setText("Log: CRC Fehler");
        getContentPane().add(cbLogCRCFail);
        cbLogCRCFail.setBounds(650, 50, 155, 23);

        cbLogFrames.setText("Log: CRC gültig");
        getContentPane().add(cbLogFrames);
        cbLogFrames.setBounds(810, 50, 155, 23);

        jLabel3.setText("Anlage");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 80, 115, 14);

        getContentPane().add(tfAnlage);
        tfAnlage.setBounds(10, 94, 110, 20);

        jLabel4.setText("Kessel ist");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(130, 80, 115, 14);

        getContentPane().add(tfKesselIst);
        tfKesselIst.setBounds(130, 94, 110, 20);

        jLabel5.setText("max. Leistung");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(250, 80, 115, 14);

        getContentPane().add(tfMaxLeistung);
        tfMaxLeistung.setBounds(250, 94, 110, 20);

        jLabel6.setText("Leistung ist");
        getContentPane().add(jLabel6);
        jLabel6.setBounds(370, 80, 115, 14);

        getContentPane().add(tfLeistungIst);
        tfLeistungIst.setBounds(370, 94, 110, 20);

        jLabel7.setText("Außen");
        getContentPane().add(jLabel7);
        jLabel7.setBounds(490, 80, 115, 14);

        getContentPane().add(tfAussen);
        tfAussen.setBounds(490, 94, 110, 20);

        jLabel8.setText("Brennerstarts");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(610, 80, 115, 14);

        getContentPane().add(tfBrennerstarts);
        tfBrennerstarts.setBounds(610, 94, 110, 20);

        jLabel9.setText("Betriebszeit");
        getContentPane().add(jLabel9);
        jLabel9.setBounds(730, 80, 115, 14);

        getContentPane().add(tfBetriebsStunden);
        tfBetriebsStunden.setBounds(730, 94, 110, 20);

        jLabel10.setText("CRC Fehler");
        getContentPane().add(jLabel10);
        jLabel10.setBounds(850, 80, 115, 14);

        getContentPane().add(tfCRCError);
        tfCRCError.setBounds(850, 94, 110, 20);

        jLabel11.setText("Wasser soll");
        getContentPane().add(jLabel11);
        jLabel11.setBounds(10, 120, 115, 14);

        getContentPane().add(tfWasserSoll);
        tfWasserSoll.setBounds(10, 134, 110, 20);

        jLabel12.setText("Wasser ist");
        getContentPane().add(jLabel12);
        jLabel12.setBounds(130, 120, 115, 14);

        getContentPane().add(tfWasserIst);
        tfWasserIst.setBounds(130, 134, 110, 20);

        jLabel13.setText("Raum soll");
        getContentPane().add(jLabel13);
        jLabel13.setBounds(250, 120, 115, 14);

        getContentPane().add(tfRaumSoll);
        tfRaumSoll.setBounds(250, 134, 110, 20);

        jLabel14.setText("Raum ist");
        getContentPane().add(jLabel14);
        jLabel14.setBounds(370, 120, 115, 14);

        getContentPane().add(tfRaumIst);
        tfRaumIst.setBounds(370, 134, 110, 20);

        jLabel15.setText("Datum");
        getContentPane().add(jLabel15);
        jLabel15.setBounds(490, 120, 115, 14);

        getContentPane().add(tfDatum);
        tfDatum.setBounds(490, 134, 110, 20);

        jLabel16.setText("Zeit");
        getContentPane().add(jLabel16);
        jLabel16.setBounds(610, 120, 115, 14);

        getContentPane().add(tfZeit);
        tfZeit.setBounds(610, 134, 110, 20);

        jLabel17.setText("Rahmentyp");
        getContentPane().add(jLabel17);
        jLabel17.setBounds(730, 120, 115, 14);

        tfFrameType.setBackground(java.awt.Color.gray);
        getContentPane().add(tfFrameType);
        tfFrameType.setBounds(730, 134, 110, 20);

        jLabel18.setText("Urlaub 1 Start");
        getContentPane().add(jLabel18);
        jLabel18.setBounds(10, 160, 115, 14);

        getContentPane().add(tfUrlaubStart1);
        tfUrlaubStart1.setBounds(10, 174, 110, 20);

        jLabel19.setText("Urlaub 1 Ende");
        getContentPane().add(jLabel19);
        jLabel19.setBounds(130, 160, 115, 14);

        getContentPane().add(tfUrlaubEnde1);
        tfUrlaubEnde1.setBounds(130, 174, 110, 20);

        jLabel20.setText("Urlaub 2 Start");
        getContentPane().add(jLabel20);
        jLabel20.setBounds(250, 160, 115, 14);

        getContentPane().add(tfUrlaubStart2);
        tfUrlaubStart2.setBounds(250, 174, 110, 20);

        jLabel21.setText("Urlaub 2 Ende");
        getContentPane().add(jLabel21);
        jLabel21.setBounds(370, 160, 115, 14);

        getContentPane().add(tfUrlaubEnde2);
        tfUrlaubEnde2.setBounds(370, 174, 110, 20);

        jLabel22.setText("Urlaub 3 Start");
        getContentPane().add(jLabel22);
        jLabel22.setBounds(490, 160, 115, 14);

        getContentPane().add(tfUrlaubStart3);
        tfUrlaubStart3.setBounds(490, 174, 110, 20);

        jLabel23.setText("Urlaub 3 Ende");
        getContentPane().add(jLabel23);
        jLabel23.setBounds(610, 160, 115, 14);

        getContentPane().add(tfUrlaubEnde3);
        tfUrlaubEnde3.setBounds(610, 174, 110, 20);

        jLabel24.setText("Urlaub 4 Start");
        getContentPane().add(jLabel24);
        jLabel24.setBounds(730, 160, 115, 14);

        getContentPane().add(tfUrlaubStart4);
        tfUrlaubStart4.setBounds(730, 174, 110, 20);

        jLabel25.setText("Urlaub 4 Ende");
        getContentPane().add(jLabel25);
        jLabel25.setBounds(850, 160, 115, 14);

        getContentPane().add(tfUrlaubEnde4);
        tfUrlaubEnde4.setBounds(850, 174, 110, 20);

        jLabel26.setText("Antwort");
        getContentPane().add(jLabel26);
        jLabel26.setBounds(10, 200, 115, 14);

        getContentPane().add(tfFrameResponse);
        tfFrameResponse.setBounds(10, 214, 960, 20);

        // Read-only: text only arrives through logTxt and leaves through clrTxt. A monospaced font
        // keeps every character the same width, so equal-length fields line up in columns.
        taTelegrams.setEditable(false);
        taTelegrams.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        jScrollPane1.setViewportView(taTelegrams);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(10, 245, 960, 310);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Connects only when there is no SerialComm yet or the last one is not connected; a second
     * click on a live connection does nothing.
     */
    private void btnPortConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPortConnectActionPerformed
        if (serialComm == null || !serialComm.getConnected()) {
            try {
                // A fresh SerialComm for each attempt; one that failed to connect reports false
                // from getConnected and is replaced on the next click.
                serialComm = new SerialComm();
                // Concatenating with an empty string turns a null selection into the text null
                // instead of throwing, so the lookup runs and a missing name lands in the catch
                // below.
                serialComm.connect(CommPortIdentifier.getPortIdentifier("" + cbPort.getSelectedItem()), dataFrame);
            } catch (NoSuchPortException ex) {
                // The message shows the selected name in brackets, so an empty port list appears
                // as (null).
                logTxt("(" + cbPort.getSelectedItem() + "): Port nicht gefunden!");
            }
        }
    }//GEN-LAST:event_btnPortConnectActionPerformed

    private void btnPortDisconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPortDisconnectActionPerformed
        // The guard makes a click with no port open do nothing, which also lets formWindowClosing
        // call this handler unconditionally.
        if (serialComm != null && serialComm.getConnected()) {
            serialComm.disconnect();
        }
    }//GEN-LAST:event_btnPortDisconnectActionPerformed

    /**
     * The database name is fixed as telletro; host, user and password are read from the fields at
     * click time, so edits made after start take effect on the next connect.
     */
    private void btnMySQLConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMySQLConnectActionPerformed
        // Every write in mysqllog goes through the log connection.
        mysqllog.openLogConnection(tfMySQLIP.getText(), "telletro", tfMySQLUser.getText(), tfMySQLPassword.getText());
    }//GEN-LAST:event_btnMySQLConnectActionPerformed

    private void btnMySQLDisconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMySQLDisconnectActionPerformed
        mysqllog.closeLogConnection();
    }//GEN-LAST:event_btnMySQLDisconnectActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // The event argument is never read by the disconnect handler, so null is accepted. The
        // port is closed first, so no new frame reaches decode while the database connection and
        // the log file are being closed.
        btnPortDisconnectActionPerformed(null);
        mysqllog.closeLogConnection();
        log.closeLogfile();
        // Exits explicitly instead of relying on the frame's default close operation.
        System.exit(0);
    }//GEN-LAST:event_formWindowClosing

    private void initOwnComponents() {
        // The list scrolls to each new line, also when it is appended from the serial port's thread.
        ((javax.swing.text.DefaultCaret) taTelegrams.getCaret()).setUpdatePolicy(javax.swing.text.DefaultCaret.ALWAYS_UPDATE);

        // Ports are listed once, while the window is built; a port that appears later is only
        // offered by a window built afterwards. The serial tests therefore set the RXTX port
        // property before they construct a window.
        Enumeration ports = CommPortIdentifier.getPortIdentifiers();
        while (ports.hasMoreElements()) {
            CommPortIdentifier port = (CommPortIdentifier) ports.nextElement();
            // RXTX also reports non-serial ports such as parallel ones; only serial ports are
            // offered.
            if (port.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                cbPort.addItem(port.getName());
            }
        }
    }

    /**
     * Called by SerialComm and SerialReader for every frame cut at AA 55; decode returns "" for
     * hidden frames.
     */
    static void showTelegrams(int[] frame) {
        // decode formats the frame; an empty result means the frame is hidden.
        String line = decode.showTelegram(frame);
        // No line, not even an empty one, is appended for hidden frames, so the line count equals
        // the number of shown frames, which the tests depend on.
        if (!line.equals("")) {
            logTxt(line);
        }
    }

    static void logTxt(String text) {
        // Each call adds exactly one line to the latest window's list because the newline is
        // appended here; callers pass text without a line end.
        taTelegrams.append(text + "\n");
    }

    static void clrTxt() {
        // Empties only the list; the CRC counter and the value fields keep their content.
        taTelegrams.setText("");
    }

    static void incCRCError() {
        // The counter is static and starts at 0 once per program run: neither clrTxt nor a new
        // window resets it, so a second window continues the count. It is an int and wraps to a
        // negative value after Integer.MAX_VALUE increments.
        crcErrors++;
        // The field shows the running total as a decimal number, for example 3 after the third
        // call.
        tfCRCError.setText("" + crcErrors);
    }

    /**
     * This and each setter below copy the text unchanged into one field of the latest window; the
     * caller formats it, as in the 45.0C the tests expect in the Kessel ist field.
     */
    static void setAnlage(String text) {
        tfAnlage.setText(text);
    }

    static void setKesselIst(String text) {
        tfKesselIst.setText(text);
    }

    static void setMaxLeistung(String text) {
        tfMaxLeistung.setText(text);
    }

    static void setLeistungIst(String text) {
        tfLeistungIst.setText(text);
    }

    static void setAussen(String text) {
        tfAussen.setText(text);
    }

    static void setBrennerstarts(String text) {
        tfBrennerstarts.setText(text);
    }

    static void setBetriebsStunden(String text) {
        tfBetriebsStunden.setText(text);
    }

    static void setWasserSoll(String text) {
        tfWasserSoll.setText(text);
    }

    static void setWasserIst(String text) {
        tfWasserIst.setText(text);
    }

    static void setRaumSoll(String text) {
        tfRaumSoll.setText(text);
    }

    static void setRaumIst(String text) {
        tfRaumIst.setText(text);
    }

    static void setDatum(String text) {
        tfDatum.setText(text);
    }

    static void setZeit(String text) {
        tfZeit.setText(text);
    }

    static void setUrlaubStart1(String text) {
        tfUrlaubStart1.setText(text);
    }

    static void setUrlaubEnde1(String text) {
        tfUrlaubEnde1.setText(text);
    }

    static void setUrlaubStart2(String text) {
        tfUrlaubStart2.setText(text);
    }

    static void setUrlaubEnde2(String text) {
        tfUrlaubEnde2.setText(text);
    }

    static void setUrlaubStart3(String text) {
        tfUrlaubStart3.setText(text);
    }

    static void setUrlaubEnde3(String text) {
        tfUrlaubEnde3.setText(text);
    }

    static void setUrlaubStart4(String text) {
        tfUrlaubStart4.setText(text);
    }

    static void setUrlaubEnde4(String text) {
        tfUrlaubEnde4.setText(text);
    }
    public static void main(String args[]) {
        // Optional arguments, in order: host, user, password, as in raltatia.
        if (args.length > 0 && args[0] != null) {
            ipAddress = args[0];
        }
        if (args.length > 1 && args[1] != null) {
            ipUser = args[1];
        }
        if (args.length > 2 && args[2] != null) {
            ipPassword = args[2];
        }
        // The window is built on the event thread only after the three statics above are set, so
        // initComponents copies the final host, user and password into its fields.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new telletro().setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    javax.swing.JButton btnMySQLConnect;
    javax.swing.JButton btnMySQLDisconnect;
    javax.swing.JButton btnPortConnect;
    javax.swing.JButton btnPortDisconnect;
    /**
     * Unlike the buttons and labels, these widgets are static, and every new window reassigns
     * them.
     */
    static javax.swing.JCheckBox cbDisPolling;
    static javax.swing.JCheckBox cbLogAntwort;
    static javax.swing.JCheckBox cbLogCRCFail;
    static javax.swing.JCheckBox cbLogFrames;
    static javax.swing.JCheckBox cbLogPolling;
    static javax.swing.JCheckBox cbMySQL;
    /**
     * Package-visible, so the serial test can select its pseudo-terminal port and check that the
     * selection took effect.
     */
    javax.swing.JComboBox<String> cbPort;
    javax.swing.JLabel jLabel1;
    javax.swing.JLabel jLabel2;
    javax.swing.JLabel jLabel3;
    javax.swing.JLabel jLabel4;
    javax.swing.JLabel jLabel5;
    javax.swing.JLabel jLabel6;
    javax.swing.JLabel jLabel7;
    javax.swing.JLabel jLabel8;
    javax.swing.JLabel jLabel9;
    javax.swing.JLabel jLabel10;
    javax.swing.JLabel jLabel11;
    javax.swing.JLabel jLabel12;
    javax.swing.JLabel jLabel13;
    javax.swing.JLabel jLabel14;
    javax.swing.JLabel jLabel15;
    javax.swing.JLabel jLabel16;
    javax.swing.JLabel jLabel17;
    javax.swing.JLabel jLabel18;
    javax.swing.JLabel jLabel19;
    javax.swing.JLabel jLabel20;
    javax.swing.JLabel jLabel21;
    javax.swing.JLabel jLabel22;
    javax.swing.JLabel jLabel23;
    javax.swing.JLabel jLabel24;
    javax.swing.JLabel jLabel25;
    javax.swing.JLabel jLabel26;
    javax.swing.JLabel jLabel27;
    javax.swing.JLabel jLabel28;
    javax.swing.JScrollPane jScrollPane1;
    /**
     * The static telegram list that logTxt, clrTxt and showTelegrams write to and the tests read.
     */
    static javax.swing.JTextArea taTelegrams;
    static javax.swing.JTextField tfAnlage;
    static javax.swing.JTextField tfAussen;
    static javax.swing.JTextField tfBetriebsStunden;
    static javax.swing.JTextField tfBrennerstarts;
    static javax.swing.JTextField tfCRCError;
    static javax.swing.JTextField tfDatum;
    static javax.swing.JTextField tfFrameResponse;
    static javax.swing.JTextField tfFrameType;
    static javax.swing.JTextField tfKesselIst;
    static javax.swing.JTextField tfLeistungIst;
    static javax.swing.JTextField tfMaxLeistung;
    javax.swing.JTextField tfMySQLIP;
    javax.swing.JTextField tfMySQLUser;
    static javax.swing.JTextField tfRaumIst;
    static javax.swing.JTextField tfRaumSoll;
    static javax.swing.JTextField tfUrlaubEnde1;
    static javax.swing.JTextField tfUrlaubEnde2;
    static javax.swing.JTextField tfUrlaubEnde3;
    static javax.swing.JTextField tfUrlaubEnde4;
    static javax.swing.JTextField tfUrlaubStart1;
    static javax.swing.JTextField tfUrlaubStart2;
    static javax.swing.JTextField tfUrlaubStart3;
    static javax.swing.JTextField tfUrlaubStart4;
    static javax.swing.JTextField tfWasserIst;
    static javax.swing.JTextField tfWasserSoll;
    static javax.swing.JTextField tfZeit;
    javax.swing.JPasswordField tfMySQLPassword;
    // End of variables declaration//GEN-END:variables
    byte dataFrame[];
    /**
     * Null until the first connect click; each later connect while disconnected replaces it.
     */
    private SerialComm serialComm;
    /**
     * Static total of CRC errors shown in tfCRCError; shared by all windows in the process.
     */
    private static int crcErrors = 0;
    /**
     * decode's cache of the last stored time and value for the value ids 1 to 17.
     */
    static java.sql.Timestamp tmpTimestamp[] = new java.sql.Timestamp[18];
    /**
     * Both arrays have 18 slots, so a value id from 1 to 17 is used directly as the index and slot
     * 0 stays unused. The MySQL test replaces tmpTimestamp and tmpValue with fresh arrays to empty
     * this cache.
     */
    static int tmpValue[] = new int[18];
    /**
     * Third array of the same 18-slot cache; its slots also start false.
     */
    static boolean tmpSaveBool[] = new boolean[18];
    /**
     * Defaults used when main receives fewer than three arguments.
     */
    private static String ipAddress = "localhost";
    private static String ipUser = "root";
    private static String ipPassword = "password";
}
