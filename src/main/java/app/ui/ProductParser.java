/*
 * Decodes hex ticket records into Product objects and checks network connectivity. Each record
 * holds two hex characters per byte and is read at fixed character offsets, so byte k sits at
 * characters 2k to 2k+2. Multi-byte fields are built big-endian by shifting each earlier byte left
 * eight bits. parseProducts reads purchased tickets, takes a route label from a second array by
 * index and keeps only tickets whose end time is still ahead, while parseTerminalProducts reads
 * terminal records on its own; neither keeps state between calls.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velnefen.urbanabeta.data.products.Product;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Static parsers that turn hex ticket strings into Product objects, and the connectivity check.
 */
public final class ProductParser {

    /**
     * Groups constant int arrays and indices; each ITEM_INDEX_n and its _ALT partner hold the same
     * value n.
     */
    public static final class ResourceIds {
        public static final int[] THEME_ATTR_IDS = {2130968898, 2130969141};
        public static final int ITEM_INDEX_0 = 0, ITEM_INDEX_0_ALT = 0;
        public static final int ITEM_INDEX_1 = 1, ITEM_INDEX_1_ALT = 1;
        public static final int ITEM_INDEX_2 = 2;
        public static final int ITEM_INDEX_3 = 3;
        public static final int ITEM_INDEX_4 = 4;
        public static final int ITEM_INDEX_5 = 5;
        public static final int ITEM_INDEX_6 = 6;
        public static final int[] THEME_ATTRS = {16842931, 2130968907, 2130968908,
                2130968909, 2130968953, 2130968962, 2130968963};
    }

    public static ArrayList<Product> parseProducts(String[] stringArray_tickets, String[] stringArray_btickets) {
        ArrayList<Product> ticketlist = new ArrayList<Product>();
        // One try block wraps the whole loop, so the first bad record ends parsing: a null array
        // or entry, a string shorter than a field offset, non-hex text, or a line index past the
        // end of stringArray_btickets. The tickets collected before it are still returned.
        try {
            //load all tickets, each ticket is a hex string with two chars per byte
            int i = 0;
            while (i < stringArray_tickets.length) {
                //only status 01 or 02
                if (stringArray_tickets[i].length() > 0 && (stringArray_tickets[i].substring(0, 2).compareTo("01") == 0 || stringArray_tickets[i].substring(0, 2).compareTo("02") == 0)) {
                    // Four-byte fields below combine big-endian, e.g. hex 0000012C gives ((0 << 8
                    // | 0) << 8 | 1) << 8 | 0x2C = 300; a first byte of 0x80 or more yields a
                    // negative int.
                    Product product = new Product();
                    // position is the index in the input array, so it counts rejected records too;
                    // a ticket at index 3 after two skipped ones keeps position 3.
                    product.position = i;
                    //byte 0: status
                    product.productStatus = Integer.parseInt(stringArray_tickets[i].substring(0, 2), 16);
                    //byte 1: spid
                    product.spid = Integer.parseInt(stringArray_tickets[i].substring(2, 4), 16);
                    //byte 2: trid
                    product.trid = Integer.parseInt(stringArray_tickets[i].substring(4, 6), 16);
                    //byte 3: prid
                    product.prid = Integer.parseInt(stringArray_tickets[i].substring(6, 8), 16);
                    //byte 4: znid
                    product.znid = Integer.parseInt(stringArray_tickets[i].substring(8, 10), 16);
                    //byte 5
                    product.numOfTickets = Integer.parseInt(stringArray_tickets[i].substring(10, 12), 16);
                    //byte 6-9
                    product.setValidFrom(((Integer.parseInt(stringArray_tickets[i].substring(12, 14), 16) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(14, 16), 16) & 0xff) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(16, 18), 16) & 0xff) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(18, 20), 16) & 0xff);
                    //byte 10-13
                    product.validTo = Product.parseTime(((Integer.parseInt(stringArray_tickets[i].substring(20, 22), 16) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(22, 24), 16) & 0xff) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(24, 26), 16) & 0xff) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(26, 28), 16) & 0xff);
                    // Time fields are padded to two digits but day and month are not, and the
                    // two-digit year gets a "20" prefix; hour 7, minute 5, second 0 print as
                    // 07:05:00.
                    NumberFormat formatter = new DecimalFormat("00");
                    product.validToString = Integer.toString(product.validTo.day)+"."+Integer.toString(product.validTo.month)+".20"+
                            Integer.toString(product.validTo.year)+" "+formatter.format(product.validTo.hour)+":"+
                            formatter.format(product.validTo.minute)+":"+formatter.format(product.validTo.seconds);
                    //byte 18-21
                    product.purchaseAmount = ((Integer.parseInt(stringArray_tickets[i].substring(36, 38), 16) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(38, 40), 16) & 0xff) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(40, 42), 16) & 0xff) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(42, 44), 16) & 0xff;
                    //byte 24
                    product.tariffType = Integer.parseInt(stringArray_tickets[i].substring(48, 50), 16);
                    // Only tariff type 1 reads a line index; for other tariff types lineID and
                    // stringFromTo stay unchanged.
                    if ((product.tariffType == 1)) {
                        //index line
                        product.lineID = Integer.parseInt(stringArray_tickets[i].substring(54, 56), 16);
                        //if line exists
                        if (stringArray_btickets[product.lineID].length() > 0) {
                            String id = stringArray_btickets[product.lineID];
                            // The label joins two ten-byte fields of the line record, characters
                            // 30 to 50 and 50 to 70, turned into text with the platform default
                            // charset.
                            product.stringFromTo = new String(AppUtils.hexToBytes(id.substring(30, 50))) + " - " + new String(AppUtils.hexToBytes(id.substring(50, 70)));
                        }
                    }
                    // zoneID joins bytes 27 and 28, so hex 0A01 gives 0x0A << 8 | 0x01 = 2561; its
                    // high byte is the same byte read as lineID.
                    product.zoneID = (Integer.parseInt(stringArray_tickets[i].substring(54, 56), 16) << 8 |
                            Integer.parseInt(stringArray_tickets[i].substring(56, 58), 16) & 0xff);
                    //porovnaj datumy
                    Calendar cal1 = Calendar.getInstance();
                    // cal2 starts at the current instant with its date and time fields replaced by
                    // validTo, keeping the current milliseconds; the year adds 2000 and the month
                    // subtracts 1 because Calendar months start at 0.
                    Calendar cal2 = Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH, product.validTo.day);
                    cal2.set(Calendar.MONTH, product.validTo.month - 1);
                    cal2.set(Calendar.YEAR, product.validTo.year + 2000);
                    cal2.set(Calendar.HOUR_OF_DAY, product.validTo.hour);
                    cal2.set(Calendar.MINUTE, product.validTo.minute);
                    cal2.set(Calendar.SECOND, product.validTo.seconds);
                    // Whole seconds from now until validTo; zero or negative means the ticket has
                    // expired and is not added.
                    long difference = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / 1000;
                    // Service provider 188 uses its own table; in both branches each check tests a
                    // different prid, so at most one assignment applies and an unlisted prid
                    // leaves productType unchanged.
                    if (product.spid != 188) {
                        if ((product.prid == 3 || product.prid == 9) && product.tariffType == 1)
                            product.productType = 9;
                        if ((product.prid == 7 && product.tariffType == 1))
                            product.productType = 7;
                        if ((product.prid == 11))
                            product.productType = 11;
                        if ((product.prid == 6))
                            product.productType = 8;
                        if (product.prid == 15 && product.tariffType == 0)
                            product.productType = 1;
                        if (product.prid == 64)
                            product.productType = 64;
                        if (product.prid == 65)
                            product.productType = 65;
                        if (product.prid == 70)
                            product.productType = 70;
                        if (product.prid == 71)
                            product.productType = 71;
                        if (product.prid == 72)
                            product.productType = 72;
                        if (product.prid == 73)
                            product.productType = 73;
                        if (product.prid == 1 && product.tariffType == 1)
                            product.productType = 2;
                        // For prid 12, tariff type 0 gives 10 and any other tariff type gives 0.
                        if (product.prid == 12)
                            product.productType = (product.tariffType == 0) ? 10 : 0;
                    } else {
                        if (product.prid == 1)
                            product.productType = 101;
                        if (product.prid == 2)
                            product.productType = 102;
                        if (product.prid == 3)
                            product.productType = 103;
                        if (product.prid == 4)
                            product.productType = 104;
                    }
                    //only tickets still valid
                    if (difference > 0)
                        ticketlist.add(product);
                }
                i++;
            }
        } catch (Exception ex) {
            // The stack trace is printed and the partial list returned, so callers cannot tell
            // that parsing stopped early.
            ex.printStackTrace();
        }
        return ticketlist;
    }
    //TERMINAL PRODUCTS
    public static List<Product> parseTerminalProducts(String[] stringArray_tickets) {
        // No try block here, so a malformed record throws to the caller; accepted statuses are 00
        // and 02 rather than 01 and 02.
        List<Product> ticketlist = new ArrayList<>();
        for (String string_ticket : stringArray_tickets) {
            if (string_ticket.length() <= 0) {
                continue;
            }
            if (string_ticket.substring(0, 2).compareTo("00") != 0
                    && string_ticket.substring(0, 2).compareTo("02") != 0) {
                continue;
            }
            Product product = new Product();
            // tid takes bytes 1 to 4 and validFrom bytes 5 to 8, both big-endian as in
            // parseProducts.
            product.productStatus = Integer.parseInt(string_ticket.substring(0, 2), 16);
            //byte 1-4
            product.tid = ((Integer.parseInt(string_ticket.substring(2, 4), 16) << 8 |
                    Integer.parseInt(string_ticket.substring(4, 6), 16) & 0xff) << 8 |
                    Integer.parseInt(string_ticket.substring(6, 8), 16) & 0xff) << 8 |
                    Integer.parseInt(string_ticket.substring(8, 10), 16) & 0xff;
            //byte 5-8
            product.setValidFrom(((Integer.parseInt(string_ticket.substring(10, 12), 16) << 8 |
                    Integer.parseInt(string_ticket.substring(12, 14), 16) & 0xff) << 8 |
                    Integer.parseInt(string_ticket.substring(14, 16), 16) & 0xff) << 8 |
                    Integer.parseInt(string_ticket.substring(16, 18), 16) & 0xff);
            //byte 9
            product.terminalType = Integer.parseInt(string_ticket.substring(18, 20), 16);
            // Records with a terminal type other than 32, 33, 34 or 80 are dropped.
            if (product.terminalType == 32 || product.terminalType == 33
                    || product.terminalType == 34 || product.terminalType == 80) {

                if (product.terminalType == 32) {
                    product.productType = 3;
                }
                //types 33 and 34 discard the whole list
                if (product.terminalType == 33 || product.terminalType == 34) {
                    product.productType = 3;
                    ticketlist.clear();
                    // Returning here stops the loop, so records after a type 33 or 34 entry are
                    // never read.
                    return ticketlist;
                }

                if (product.terminalType == 80) {
                    product.productType = 4;
                }
                ticketlist.add(product);
            }
        }
        return ticketlist;
    }
    /**
     * Checks connectivity.
     */
    public static final class NetworkHelper {

        /**
         * True only when an active network exists, is available and is connected; with no active
         * network the result is false.
         */
        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager instance = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (instance.getActiveNetworkInfo() != null) {
                if (!instance.getActiveNetworkInfo().isAvailable()) {
                    return false;
                }
                if (instance.getActiveNetworkInfo().isConnected()) {
                    return true;
                }
            }
            return false;
        }
    }

}
