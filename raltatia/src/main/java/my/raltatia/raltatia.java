/*
 * A desktop window that charts up to eight data series read from a MySQL database over a chosen
 * span of days and hours. The eight combo boxes pick which quantity each series shows, and the two
 * spinners and the hour fields set the time window. refreshGraphics reads these controls, sets the
 * window on the graph2d panel, and asks mysqllog.readTable to load each series into shared static
 * buffers. The panel is then told to draw those buffers. A redraw happens on connect, on the
 * refresh button, and on any combo change while connected; mouse movement and the wheel only
 * update the zoom and the status label.
 */
package my.raltatia;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class raltatia extends javax.swing.JFrame {

    /**
     * Order matters here: initComponents creates the controls and initOwnComponents creates the
     * graph panel, so both exist before the selections below fire cbLineChanged. The later
     * setBounds replaces the size that pack chose.
     */
    public raltatia() {
        initComponents();
        setBounds(17, 50, 990, 400);
        initOwnComponents();
        dataFrame = new byte[lineLenght];
        // Each call fires cbLineChanged, which only redraws once a connection is open. The indices
        // pick from the shared label list: 2 is Kessel Temperatur, 12 gewünschte Raumtemperatur,
        // 11 aktuelle Wasser Temperatur, 9 Außentemperatur, 6 Rücklauf Temperatur, 13
        // Raumtemperatur, 10 gewünschte Wasser Temperatur and 30 gedämfte Außentemperatur.
        cbLine1.setSelectedIndex(2);
        cbLine2.setSelectedIndex(12);
        cbLine3.setSelectedIndex(11);
        cbLine4.setSelectedIndex(9);
        cbLine5.setSelectedIndex(6);
        cbLine6.setSelectedIndex(13);
        cbLine7.setSelectedIndex(10);
        cbLine8.setSelectedIndex(30);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tfMySQLIP = new javax.swing.JTextField();
        btnMySQLConnect = new javax.swing.JButton();
        btnMySQLDisconnect = new javax.swing.JButton();
        cbLine1 = new javax.swing.JComboBox<>();
        cbLine2 = new javax.swing.JComboBox<>();
        cbLine3 = new javax.swing.JComboBox<>();
        cbLine5 = new javax.swing.JComboBox<>();
        cbLine6 = new javax.swing.JComboBox<>();
        cbLine7 = new javax.swing.JComboBox<>();
        cbLine4 = new javax.swing.JComboBox<>();
        cbLine8 = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        tfMySQLUser = new javax.swing.JTextField();
        tfMySQLPassword = new javax.swing.JPasswordField();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        spnInterval = new javax.swing.JSpinner();
        spnStart = new javax.swing.JSpinner();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        tfStartTime = new javax.swing.JTextField();
        tfEndTime = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lStatus = new javax.swing.JLabel();
        tfOffset = new javax.swing.JTextField();
        btnRefresh = new javax.swing.JButton();
        jFormattedTextField1 = new javax.swing.JFormattedTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("EMS Viewer V 0.1");
        setBounds(new java.awt.Rectangle(17, 200, 990, 400));
        setMinimumSize(new java.awt.Dimension(495, 180));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        // With no layout manager, every control is placed by its own setBounds call. The graph
        // panel is placed separately by formComponentResized.
        getContentPane().setLayout(null);

        // ipAddress, ipUser and ipPassword are read here, so main has to set them before the frame
        // is constructed.
        tfMySQLIP.setText(ipAddress);
        tfMySQLIP.setName("ipMySQL"); // NOI18N
        tfMySQLIP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfMySQLIPActionPerformed(evt);
            }
        });
        getContentPane().add(tfMySQLIP);
        tfMySQLIP.setBounds(380, 20, 150, 20);
        tfMySQLIP.getAccessibleContext().setAccessibleName("ipMySQL");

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

        cbLine1.setBackground(new java.awt.Color(255, 92, 92));
        // All eight boxes share this 31-entry list, and the chosen position, not the text, is
        // passed to mysqllog.readTable. Reordering or inserting labels therefore changes which
        // data every series loads; entry 0 is the dash.
        cbLine1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine1);
        cbLine1.setBounds(10, 50, 110, 20);

        cbLine2.setBackground(new java.awt.Color(92, 255, 92));
        cbLine2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine2);
        cbLine2.setBounds(130, 50, 110, 20);

        cbLine3.setBackground(new java.awt.Color(92, 92, 255));
        cbLine3.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine3);
        cbLine3.setBounds(250, 50, 110, 20);

        cbLine5.setBackground(new java.awt.Color(255, 92, 204));
        cbLine5.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine5);
        cbLine5.setBounds(490, 50, 110, 20);

        cbLine6.setBackground(new java.awt.Color(255, 255, 92));
        cbLine6.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine6);
        cbLine6.setBounds(610, 50, 110, 20);

        cbLine7.setBackground(new java.awt.Color(92, 255, 255));
        cbLine7.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine7);
        cbLine7.setBounds(730, 50, 110, 20);

        cbLine4.setBackground(new java.awt.Color(128, 128, 128));
        cbLine4.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine4);
        // cbLine4 sits at x=370, between boxes 3 and 5, so the boxes appear in numeric order even
        // though it is created later.
        cbLine4.setBounds(370, 50, 110, 20);

        // Unlike the other seven boxes, this one gets no background colour and keeps the default
        // look.
        cbLine8.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---", "System Temperatur", "Kessel Temperatur", "maximale Leistung", "aktuelle Leistung", "Wassertemperatur", "Rücklauf Temperatur", "Flammenstrom", "Systemdruck", "Außentemperatur", "gewünschte Wasser Temperatur", "aktuelle Wasser Temperatur", "gewünschte Raumtemperatur", "Raumtemperatur", "Flamme EIN", "Brenner/Abluft EIN", "Zündung EIN", "HK Pumpe EIN", "HK/WW EIN", "Zirkulation EIN", "3W Ventil HK1 EIN", "3W Ventil WW EIN", "Bit2 EIN", "Bit5 EIN", "Bit10 EIN", "Bit11 EIN", "Bit12 EIN", "Bit14 EIN", "Bit15 EIN", "Bit16 EIN", "gedämfte Außentemperatur"}));
        cbLine8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineChanged(evt);
            }
        });
        getContentPane().add(cbLine8);
        cbLine8.setBounds(850, 50, 110, 20);

        jLabel15.setText("IP / MySQL");
        getContentPane().add(jLabel15);
        jLabel15.setBounds(380, 0, 150, 14);

        tfMySQLUser.setText(ipUser);
        tfMySQLUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfMySQLUserActionPerformed(evt);
            }
        });
        getContentPane().add(tfMySQLUser);
        tfMySQLUser.setBounds(540, 20, 80, 20);

        tfMySQLPassword.setText(ipPassword);
        getContentPane().add(tfMySQLPassword);
        tfMySQLPassword.setBounds(630, 20, 90, 20);

        jLabel16.setText("User");
        getContentPane().add(jLabel16);
        jLabel16.setBounds(540, 0, 80, 14);

        jLabel17.setText("Passwort");
        getContentPane().add(jLabel17);
        jLabel17.setBounds(630, 0, 90, 14);

        spnInterval.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spnIntervalStateChanged(evt);
            }
        });
        getContentPane().add(spnInterval);
        spnInterval.setBounds(70, 20, 50, 20);

        spnStart.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spnStartStateChanged(evt);
            }
        });
        getContentPane().add(spnStart);
        spnStart.setBounds(10, 20, 50, 20);

        jLabel18.setText("Starttag");
        getContentPane().add(jLabel18);
        jLabel18.setBounds(10, 0, 50, 14);

        jLabel19.setText("Tage");
        getContentPane().add(jLabel19);
        jLabel19.setBounds(70, 0, 50, 14);

        tfStartTime.setText("0");
        tfStartTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfStartTimeActionPerformed(evt);
            }
        });
        getContentPane().add(tfStartTime);
        tfStartTime.setBounds(130, 20, 50, 20);

        tfEndTime.setText("24");
        tfEndTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfEndTimeActionPerformed(evt);
            }
        });
        getContentPane().add(tfEndTime);
        tfEndTime.setBounds(190, 20, 50, 20);

        jLabel1.setText("Startzeit");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(130, 0, 50, 14);

        jLabel2.setText("Endzeit");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(190, 0, 50, 14);

        getContentPane().add(lStatus);
        lStatus.setBounds(250, 0, 120, 20);

        tfOffset.setText("0");
        tfOffset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfOffsetActionPerformed(evt);
            }
        });
        getContentPane().add(tfOffset);
        tfOffset.setBounds(729, 0, 110, 20);

        btnRefresh.setText("aktualisieren");
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        getContentPane().add(btnRefresh);
        btnRefresh.setBounds(850, 0, 110, 20);

        jFormattedTextField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM))));
        jFormattedTextField1.setText("01.01.2011");
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormattedTextField1ActionPerformed(evt);
            }
        });
        getContentPane().add(jFormattedTextField1);
        jFormattedTextField1.setBounds(250, 20, 120, 20);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // Places the chart below the two rows of controls, starting at y=80, with a 30 px width
        // margin and a 120 px height margin. At the default 990×400 frame it becomes 960×280.
        graphic.setBounds(10, 80, getWidth() - 30, getHeight() - 120);
    }//GEN-LAST:event_formComponentResized

    private void spnIntervalStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spnIntervalStateChanged
        // The value is converted to text and back to an int. Anything at or below 1 is pushed back
        // to 1, so the span is at least one day. Setting 1 when the value is already 1 changes
        // nothing, so no further change event loops back here.
        if (Integer.parseInt("" + spnInterval.getValue()) <= 1) {
            spnInterval.setValue(1);
        }
    }//GEN-LAST:event_spnIntervalStateChanged

    private void spnStartStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spnStartStateChanged
        // Any positive value is reset to 0, which keeps the start day at today or in the past. For
        // example, the default −6 means six days ago.
        if (Integer.parseInt("" + spnStart.getValue()) >= 1) {
            spnStart.setValue(0);
        }
    }//GEN-LAST:event_spnStartStateChanged

    private void btnMySQLDisconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMySQLDisconnectActionPerformed
        mysqllog.closeConnection();
    }//GEN-LAST:event_btnMySQLDisconnectActionPerformed

    private void btnMySQLConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMySQLConnectActionPerformed
        // The database name is fixed as "telletro". Host, user and password come from the text
        // fields, and the chart is redrawn right after opening.
        mysqllog.openConnection(tfMySQLIP.getText(), "telletro", tfMySQLUser.getText(), tfMySQLPassword.getText());
        refreshGraphics();
    }//GEN-LAST:event_btnMySQLConnectActionPerformed

    private void cbLineChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbLineChanged
        // Before a connection exists, changing a box only records the choice; the connect button
        // picks it up when it redraws.
        if (mysqllog.getConnected()) {
            refreshGraphics();
        }
    }//GEN-LAST:event_cbLineChanged

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // The database connection is closed first, then log.closeLogfile is called, and then the
        // process exits.
        mysqllog.closeConnection();
        log.closeLogfile();
        System.exit(0);
    }//GEN-LAST:event_formWindowClosing

    private void tfMySQLIPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfMySQLIPActionPerformed
    }//GEN-LAST:event_tfMySQLIPActionPerformed

    private void tfStartTimeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfStartTimeActionPerformed
    }//GEN-LAST:event_tfStartTimeActionPerformed

    private void tfEndTimeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfEndTimeActionPerformed
    }//GEN-LAST:event_tfEndTimeActionPerformed

    private void tfOffsetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfOffsetActionPerformed
        // Only the panel's offset changes and it is repainted, so the database is not read again.
        // Text that is not an integer makes parseInt throw before setOffset is reached.
        graphic.setOffset(Integer.parseInt(tfOffset.getText()));
        graphic.repaint();
    }//GEN-LAST:event_tfOffsetActionPerformed

    private void tfMySQLUserActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfMySQLUserActionPerformed
    }//GEN-LAST:event_tfMySQLUserActionPerformed

    private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRefreshActionPerformed
        refreshGraphics();
    }//GEN-LAST:event_btnRefreshActionPerformed

    private void jFormattedTextField1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jFormattedTextField1ActionPerformed
    }//GEN-LAST:event_jFormattedTextField1ActionPerformed

    private void graphicMouseMoved(java.awt.event.MouseEvent evt) {
        // Shows the raw pixel position of the pointer plus the current zoom factor, not values
        // converted to data units.
        lStatus.setText(evt.getX() + " / " + evt.getY() + " (" + graphic.getZoom() + "x)");
    }

    private void graphicMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        // The zoom is applied first, so the data values shown afterwards are computed with the new
        // zoom. The vertical pointer position and the wheel direction are passed to setZoomWindow.
        graphic.setZoomWindow(evt.getY(), evt.getWheelRotation());
        lStatus.setText(graphic.getXValue(evt.getX()) + " / " + graphic.getYValue(evt.getY()) + " (" + graphic.getZoom() + "x)");
    }

    private void initOwnComponents() {
        // The panel is created after initComponents, so it is added on top of the designed
        // controls. The bounds set below are only initial; formComponentResized moves it.
        graphic = new graph2d();
        graphic.setBackground(new java.awt.Color(220, 220, 220));
        add(graphic);
        graphic.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            @Override
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                graphicMouseWheelMoved(evt);
            }
        });
        graphic.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                graphicMouseMoved(evt);
            }
        });
        graphic.setBounds(10, 160, 960, 200);

        // These values go through the spinner listeners, which accept both. The default window is
        // therefore seven days ending today: days −6 through 0.
        spnStart.setValue(-6);
        spnInterval.setValue(7);
    }

    /**
     * Static because it reads only static fields. It does nothing until initOwnComponents has
     * created the panel.
     */
    private static void refreshGraphics() {
        if (graphic != null) {
            try {
                // Milliseconds of today's midnight in the default time zone, built by formatting
                // today's date and appending a midnight time.
                long timeStamp = Timestamp.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00").getTime();

                // Non-numeric text in the hour fields makes parseInt throw NumberFormatException.
                // Only SQLException is caught below, so such input aborts the redraw before any
                // series is read.
                int start = Integer.parseInt("" + spnStart.getValue());
                int interval = Integer.parseInt("" + spnInterval.getValue());
                int startTime = Integer.parseInt(tfStartTime.getText());
                int endTime = Integer.parseInt(tfEndTime.getText());

                // chart window relative to today's midnight: days and hours in milliseconds
                graphic.setChartStart(timeStamp + ((start * 86400000L) + (startTime * 3600000L)));
                // The end is midnight of the last day plus endTime hours. For start=−6,
                // interval=7, startTime=0 and endTime=24, the chart starts at midnight minus 6
                // days and ends at midnight plus (7−6−1)·24 h + 24 h, the end of today.
                graphic.setChartEnd(timeStamp + (((interval + start - 1) * 86400000L) + (endTime * 3600000L)));

                // Slot 0 of index, line and time is never filled or read, so series are numbered 1
                // to 8 to match the box names.
                index[1] = cbLine1.getSelectedIndex();
                index[2] = cbLine2.getSelectedIndex();
                index[3] = cbLine3.getSelectedIndex();
                index[4] = cbLine4.getSelectedIndex();
                index[5] = cbLine5.getSelectedIndex();
                index[6] = cbLine6.getSelectedIndex();
                index[7] = cbLine7.getSelectedIndex();
                index[8] = cbLine8.getSelectedIndex();

                // The raw window settings are also passed to the panel, separately from the
                // millisecond bounds set above.
                graphic.setStart(Integer.parseInt("" + spnStart.getValue()));
                graphic.setInterval(Integer.parseInt("" + spnInterval.getValue()));
                graphic.setStartTime(Integer.parseInt(tfStartTime.getText()));
                graphic.setEndTime(Integer.parseInt(tfEndTime.getText()));

                // The bound is the length of index, line and time. A further series would need
                // all three arrays grown and another combo box.
                for (int loop = 1; loop < index.length; loop++) {
                    // The same line and time rows are passed to readTable and then to the panel,
                    // so whatever readTable leaves in them is what gets drawn. readTable's return
                    // value becomes that series' scale. A box left on "---" still goes through
                    // readTable with index 0.
                    graphic.setScale(loop, mysqllog.readTable(index[loop], lineLenght, line[loop], time[loop]));
                    graphic.setDataLine(loop, line[loop], lineLenght);
                    graphic.setDataTime(loop, time[loop], lineLenght);
                }
                // Called once after all eight series are set, so the panel draws a consistent set.
                graphic.printValues();
            } catch (SQLException ex) {
                ex.printStackTrace();
                // The status label, which otherwise shows pointer and zoom, reports the read
                // error. The series handed over before the failure stay set on the panel.
                lStatus.setText("Lesefehler");
            }
        }
    }

    public static void main(String args[]) {
        // Up to three optional arguments, in order host, user and password, replace the defaults
        // before the frame is built. A missing argument keeps its default.
        if (args.length > 0 && args[0] != null) {
            ipAddress = args[0];
        }
        if (args.length > 1 && args[1] != null) {
            ipUser = args[1];
        }
        if (args.length > 2 && args[2] != null) {
            ipPassword = args[2];
        }
        // The frame is built on the Swing event thread, after the arguments above have been
        // applied.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new raltatia().setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    javax.swing.JButton btnMySQLConnect;
    javax.swing.JButton btnMySQLDisconnect;
    javax.swing.JButton btnRefresh;
    /**
     * These are static although initComponents assigns them per instance, because the static
     * refreshGraphics reads them. A second raltatia would rebind them for both frames.
     */
    static javax.swing.JComboBox cbLine1;
    static javax.swing.JComboBox cbLine2;
    static javax.swing.JComboBox cbLine3;
    static javax.swing.JComboBox cbLine4;
    static javax.swing.JComboBox cbLine5;
    static javax.swing.JComboBox cbLine6;
    static javax.swing.JComboBox cbLine7;
    static javax.swing.JComboBox cbLine8;
    javax.swing.JFormattedTextField jFormattedTextField1;
    javax.swing.JLabel jLabel1;
    javax.swing.JLabel jLabel15;
    javax.swing.JLabel jLabel16;
    javax.swing.JLabel jLabel17;
    javax.swing.JLabel jLabel18;
    javax.swing.JLabel jLabel19;
    javax.swing.JLabel jLabel2;
    static javax.swing.JLabel lStatus;
    static javax.swing.JSpinner spnInterval;
    static javax.swing.JSpinner spnStart;
    static javax.swing.JTextField tfEndTime;
    static javax.swing.JTextField tfMySQLIP;
    static javax.swing.JPasswordField tfMySQLPassword;
    static javax.swing.JTextField tfMySQLUser;
    static javax.swing.JTextField tfOffset;
    static javax.swing.JTextField tfStartTime;
    // End of variables declaration//GEN-END:variables
    byte dataFrame[];
    /**
     * One selected list position per series, where slots 1 to 8 map to cbLine1 to cbLine8.
     */
    private static int index[] = new int[9];
    /**
     * The capacity of each series buffer, also passed to readTable and to the panel as the series
     * length. It is 16384 entries per row.
     */
    public static final int lineLenght = 16384;
    /**
     * Series values, kept between refreshes and overwritten on each redraw. Nine rows of 16384
     * ints take about 576 KiB.
     */
    private static int line[][] = new int[9][lineLenght];
    /**
     * Time values paired with line entry by entry. Nine rows of 16384 longs take about 1152 KiB.
     */
    private static long time[][] = new long[9][lineLenght];
    /**
     * Shared by the static refreshGraphics and the instance handlers. It stays null until
     * initOwnComponents runs.
     */
    private static graph2d graphic;

    public static void logTxt(String text) {
        // Writes a single message line to standard output.
        System.out.println(text);
    }

    public static void clrTxt() {
        // Prints four line breaks in total (three in the string plus the one from println), which
        // pushes earlier console output up.
        System.out.println("\n\n\n");
    }
    /**
     * These are the defaults shown in the host, user and password fields; main may replace them
     * from the command line.
     */
    private static String ipAddress = "localhost";
    private static String ipUser = "root";
    private static String ipPassword = "password";
}
