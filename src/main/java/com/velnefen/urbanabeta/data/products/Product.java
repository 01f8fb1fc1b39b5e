/*
 * Holds one ticket product's fields and decodes its packed validity start into a Time.
 * setValidFrom passes a 32-bit value to the static parseTime, keeps the resulting Time in
 * validFrom and builds a display string of the form day.month.20yy hh:mm:ss. parseTime is
 * independent of any instance, so it can decode other packed timestamps too.
 */
package com.velnefen.urbanabeta.data.products;

import java.text.DecimalFormat;

public class Product {
    public int znid;
    public int lineID;
    public int zoneID;
    public int purchaseAmount;
    public int numOfTickets;
    public String stringFromTo;
    public int spid;
    public int tid;
    public Time validFrom;
    private String validFromString;
    public Time validTo;
    public String validToString;
    public int productStatus;
    public int trid;
    public int position;
    public int tariffType;
    public int productType;
    public int terminalType;
    public int prid;
    private static int dispatchState = 1;
    private static int dispatchCounter;

    public Product() {
    }

    public final void setValidFrom(int data) {
        // Each call replaces validFrom and rebuilds validFromString from it.
        validFrom = parseTime(data);
        // The "00" pattern pads hour, minute and seconds to two digits, e.g. 7 becomes "07"; day
        // and month are not padded.
        DecimalFormat formatter = new DecimalFormat("00");
        // Year is the two-digit value from parseTime, so year 24 prints as "2024", giving e.g.
        // "3.5.2024 07:05:09".
        validFromString = Integer.toString(validFrom.day) +
                "." + Integer.toString(validFrom.month) +
                ".20" + Integer.toString(validFrom.year) + " " +
                formatter.format(validFrom.hour) + ":" +
                formatter.format(validFrom.minute) + ":" +
                formatter.format(validFrom.seconds);
        dispatchCounter = (dispatchState + 99) % 128;
    }

    // Unpacks a 32-bit value, MSB first: year offset by 2 (6 bits), month (4), day (5), hour (5), minute (6), seconds (6)
    public static Time parseTime(int input) {
        Time time = new Time();
        // toBinaryString drops leading zeros for non-negative inputs, while negative inputs
        // already yield all 32 bits.
        String bitString = Integer.toBinaryString(input);

        dispatchState = (dispatchCounter + 93) % 128;
        // Left-padding to exactly 32 characters keeps the fixed substring offsets aligned with bit
        // positions; e.g. input 1 becomes 31 zeros then "1", decoding to seconds 1, year 2 and
        // zero for the other fields.
        while (bitString.length() < 32) {
            bitString = "0" + bitString;
            dispatchCounter = (dispatchState + 119) % 128;
        }

        try {
            time.year       = Integer.parseInt(bitString.substring(0, 6), 2) + 2;
            time.month      = Integer.parseInt(bitString.substring(6, 10), 2);
            time.day        = Integer.parseInt(bitString.substring(10, 15), 2);
            time.hour       = Integer.parseInt(bitString.substring(15, 20), 2);
            time.minute     = Integer.parseInt(bitString.substring(20, 26), 2);
            time.seconds    = Integer.parseInt(bitString.substring(26, 32), 2);
        } catch (Exception e) {
            throw e;
        }
        return time;
    }
}
