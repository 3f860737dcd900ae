/*
 * Draws up to eight step-line curves in a Swing panel. The time axis covers interval days, with
 * startTime hours cut from the front and 24 - endTime hours cut from the back, and hour grid lines
 * behind it. setDataTime and setDataLine load a channel's times and values and then repaint. The
 * other plain set methods only store a value and do not repaint. paintComponent turns each time
 * into x and each value into y using the channel's scale and the shared zoom and offsets, and
 * getXValue and getYValue turn a pixel back into a text label.
 */
package my.raltatia;

import java.awt.Color;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class graph2d extends JPanel {

    /**
     * Arrays indexed by channel: paint uses slots 1 to 8 only, and color[0] stays null.
     */
    private Color color[] = new Color[9];
    private long chartStart, chartEnd;
    private int scale[] = new int[9];
    private int lenght[] = new int[9];
    /**
     * Each row holds at most raltatia.lineLenght points. line holds values, time holds millisecond
     * offsets from midnight of the first shown day, and polyLineX/polyLineY are pixel positions
     * rebuilt on every paint.
     */
    private int line[][] = new int[9][raltatia.lineLenght];
    private int polyLineX[][] = new int[9][raltatia.lineLenght];
    private int polyLineY[][] = new int[9][raltatia.lineLenght];
    private long time[][] = new long[9][raltatia.lineLenght];
    /**
     * Number of days the x axis spans; getXValue divides by it, so it must be at least 1.
     */
    private int interval = 3;
    private int start = -2;
    private int startTime = 0;
    /**
     * Hour of the last day at which the axis ends, so 24 shows the whole day. It starts at 0,
     * which cuts a full day from the window until setEndTime is called.
     */
    private int endTime;
    private int yZoom = 1;
    private int yOffset = 0;
    /**
     * Pixel shift added to every curve point; set when zooming in and reset to 0 when zoom returns
     * to 1.
     */
    private int realYOffset = 0;

    //Offsets
    private final int bottomBorder = 0;
    private final int leftBorder = 0;

    public graph2d() {

        // Starts at 1 to match the channels that paint draws. The inner loop stops one short, so
        // the last point of each row keeps Java's default 0.
        for (int i = 1; i < 9; i++) {
            scale[i] = 100;
            lenght[i] = 1;

            for (int j = 0; j < raltatia.lineLenght - 1; j++) {
                line[i][j] = 0;
                // Placeholder pixel positions; paint overwrites every entry it draws before using
                // it.
                polyLineX[i][j] = 16384;
                polyLineY[i][j] = 16384;
            }
        }

        // Colors by channel: red, green, blue, black, magenta, yellow, cyan, white.
        color[1] = new Color(255, 000, 000);
        color[2] = new Color(000, 200, 000);
        color[3] = new Color(000, 000, 255);
        color[4] = new Color(000, 000, 000);
        color[5] = new Color(255, 000, 255);
        color[6] = new Color(255, 255, 000);
        color[7] = new Color(000, 255, 255);
        color[8] = new Color(255, 255, 255);

    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // One less than the size so the right and bottom frame lines land on the last visible
        // pixel; with zero borders, xClear and yClear equal these.
        int width = getWidth() - 1;
        int height = getHeight() - 1;
        int yClear = height - bottomBorder;
        int xClear = width - leftBorder;

        //Draw Lines
        g.setColor(Color.LIGHT_GRAY);
        // Ten lines at tenths of the height, stretched by yZoom. With yClear 500 and zoom 2 the
        // first line sits at 400, and lines after the fifth fall above the panel.
        for (int i = 1; i < 11; i++) {
            g.drawLine(0, yClear - ((i * yClear) / 10) * yZoom, width, yClear - ((i * yClear) / 10) * yZoom);
        }

        //Draw time Lines
        int hourDist = (xClear * 10000) / (24 * interval - (startTime + (24 - endTime)));

        // Hours are counted from midnight through startTime, so every sixth hour is gray and each
        // day boundary is black.
        for (int i = 1; i < 24 * interval - (startTime + (24 - endTime)); i++) {
            g.setColor(Color.LIGHT_GRAY);
            if ((i + startTime) % 6 == 0) {
                g.setColor(Color.GRAY);
            }

            if ((i + startTime) % 24 == 0) {
                g.setColor(Color.BLACK);
            }

            g.drawLine(leftBorder + ((hourDist * i) / 10000), 0, leftBorder + ((hourDist * i) / 10000), yClear);
        }

        // Frame: the two axis lines plus a rectangle around the whole panel.
        g.setColor(Color.GRAY);
        g.drawLine(0, yClear, width, yClear);
        g.drawLine(leftBorder, 0, leftBorder, height - bottomBorder);
        g.drawLine(0, 0, width, 0);
        g.drawLine(0, 0, 0, height);
        g.drawLine(width, 0, width, height);
        g.drawLine(0, height, width, height);
        g.setColor(new Color(192, 000, 000));

        //Draw Curves
        long timeDist = 0;
        int curve;

        for (curve = 1; curve < 9; curve++) {

            //get real Lenght from Array (32768 marks unused entries):
            for (int i = 0; i < raltatia.lineLenght; i++) {
                // Length becomes the count of values up to the last non-marker one. It is
                // recomputed on every paint, so values given through setLenght or the data setters
                // do not survive a repaint.
                if (line[curve][i] != 32768) {
                    lenght[curve] = i + 1;
                }
            }

            // An unused first entry forces length 1, which draws no segment. This also covers a
            // row made only of markers, where the scan above changes nothing.
            if (line[curve][0] == 32768) {
                lenght[curve] = 1;
            }

            // A scale of zero or less skips the channel, which also keeps the divisor below
            // non-zero.
            if (scale[curve] > 0) {

                for (int i = 0; i < lenght[curve]; i++) {

                    // Milliseconds per pixel over the visible window, and xClear must be positive.
                    // Three untrimmed days on 720 pixels give 360000, so a point 12 hours after
                    // startTime lands at x 120.
                    timeDist = ((24 * 60 * 60 * 1000L * interval) - (60 * 60 * 1000L * (startTime + (24 - endTime)))) / xClear;
                    polyLineX[curve][i] = leftBorder + (int) ((time[curve][i] - (startTime * 60 * 60 * 1000L)) / timeDist);
                    // The baseline moves up by (yClear/100) * yOffset * yZoom, and a value rises
                    // value/scale percent of the height times zoom. With yClear 500, scale 1, zoom
                    // 1 and no offsets, a value of 50 gives y 250.
                    polyLineY[curve][i] = (yClear - (yClear / 100) * (yOffset * yZoom)) - (((line[curve][i] * yClear) / 100) / scale[curve]) * yZoom + realYOffset;
                }
                g.setColor(color[curve]);
                for (int i = 1; i < lenght[curve]; i++) {
                    // only connect points that are at most 30 minutes apart
                    if ((time[curve][i] - time[curve][i - 1]) <= 1800000) {
                        // Each step is a horizontal run at the previous y up to the new x,
                        // followed by a vertical jump to the new y.
                        g.drawLine(polyLineX[curve][i - 1], polyLineY[curve][i - 1], polyLineX[curve][i], polyLineY[curve][i - 1]);
                        g.drawLine(polyLineX[curve][i], polyLineY[curve][i - 1], polyLineX[curve][i], polyLineY[curve][i]);
                    }
                }
            }
        }
        // Datum ausgeben
        SimpleDateFormat datumsformat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        // Shows the current wall-clock time, not a data time, 118 px left of the right edge.
        g.setColor(Color.GRAY);
        g.drawString("" + datumsformat.format(new Date()), width - 118, 14);
        
    }

    /**
     * Copies the first lenght timestamps into the channel and repaints. channel must be 0 to 8,
     * and lenght must not exceed raltatia.lineLenght or data.length. Later entries keep their old
     * values, and with lenght 0 the method only repaints.
     */
    public void setDataTime(int channel, long data[], int lenght) {
        for (int i = 0; i < lenght; i++) {
            time[channel][i] = data[i];
            this.lenght[channel] = lenght;
        }
        this.repaint();
    }

    /**
     * Same as setDataTime but for values; slots to hide must hold 32768, because paint's length
     * scan goes by that marker.
     */
    public void setDataLine(int channel, int data[], int lenght) {
        for (int i = 0; i < lenght; i++) {
            line[channel][i] = data[i];
            this.lenght[channel] = lenght;
        }
        this.repaint();
    }

    public void setLenght(int channel, int lenght) {
        this.lenght[channel] = lenght;
    }

    /**
     * Divisor for the channel's values in paint; 0 or less hides the channel.
     */
    public void setScale(int channel, int scale) {
        this.scale[channel] = scale;
    }

    public void setChartStart(long value) {
        chartStart = value;
    }

    public void setChartEnd(long value) {
        chartEnd = value;
    }

    /**
     * Hours cut from the first day; paint and getXValue read it on their next call.
     */
    public void setStartTime(int value) {
        startTime = value;
    }

    public void setEndTime(int value) {
        endTime = value;
    }

    public long getChartStart() {
        return chartStart;
    }

    public long getChartEnd() {
        return chartEnd;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Values below 1 are ignored, so yZoom stays at least 1 for the divisions in getYValue.
     */
    public void setZoom(int zoom) {
        if (zoom >= 1) {
            yZoom = zoom;
        }
    }

    public int getZoom() {
        return yZoom;
    }

    /**
     * Shift in hundredths of the plot height; paint multiplies it by zoom, and getYValue subtracts
     * it.
     */
    public void setOffset(int offset) {
        yOffset = offset;
    }

    public int getOffset() {
        return yOffset;
    }

    /**
     * Treats the width as 24 * interval hours, adds startTime and does not wrap at 24. With
     * interval 3 and width 721, x 360 gives 432000 tenths of a second, which makes "36:00". The
     * product is int math, so x above 2485 overflows.
     */
    public String getXValue(int xKoord) {
        int width = getWidth() - 1;
        int xClear;
        xClear = width - leftBorder;
        float xKoordReturn = (xKoord * (24 * 60 * 60 * 10)) / xClear;

        return "" + formatDecimal((xKoordReturn / ((10 * 60 * 60) / interval)) + startTime, 2) + ":" + formatDecimal(((xKoordReturn % ((10 * 60 * 60) / interval)) / ((10 * 60) / interval)), 2);
    }

    /**
     * Truncates to int, pads with len zeros and keeps the last len characters: 7.9 becomes "07",
     * and 123 becomes "23".
     */
    private static String formatDecimal(double value, int len) {
        String tmpstring = "" + (int) value;
        for (int i = 0; i < len; i++) {
            tmpstring = "0" + tmpstring;
        }
        return tmpstring.substring(tmpstring.length() - len, tmpstring.length());
    }

    /**
     * Percent of plot height divided by zoom, minus yOffset; channel scale and realYOffset are not
     * applied. With height 501, y 250 and zoom 1 it gives "50.0".
     */
    public String getYValue(int yKoord) {

        int height = getHeight() - 1;
        int yClear;
        yClear = height - bottomBorder;
        float yKoordReturn = (((yClear - yKoord)) * 1000) / yClear / yZoom;

        return "" + ((yKoordReturn / 10) - yOffset);
    }

    public void printValues() {

    }

    /**
     * Wheel handler: a positive value raises zoom by one and derives realYOffset from the pointer.
     * With yClear 500, y 400 and zoom 1, tmpValue is 100 * 5 = 500, zoom becomes 2, and
     * realYOffset is (500 - 1) * 100 / 855 = 58.
     */
    public void setZoomWindow(int yKoord, int mouseWheelValue) {

        if (mouseWheelValue >= 1) {
            int height = getHeight() - 1;
            int yClear;
            yClear = height - bottomBorder;
            int tmpValue = (yClear - yKoord) * ((yClear * yZoom) / 100);
            
            System.out.println("Value:" + tmpValue / 10);
            yZoom = yZoom + 1;
            int yOffsetTmp = tmpValue - (yClear / 100) / (yZoom * 2);
            realYOffset = (yOffsetTmp * 100) / 855;
        }
        if (mouseWheelValue <= -1) {
            yZoom = yZoom - 1;

        }

        // Zoom never stays below 1, and reaching 1 drops the pointer shift.
        if (yZoom <= 1) {
            yZoom = 1;
            System.err.println("YOffset:" + realYOffset);
            realYOffset = 0;
        }

        this.repaint();
    }

}
