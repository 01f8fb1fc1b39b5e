/*
 * Stand-in for the watch (a device these machines lack): it keeps its name, id, credit in cents,
 * whether it got its key, and its products, and answers the phone's messages: "geardata" gives
 * its state as {"gear_data":[...]}, "setbalance:", "addbalance:", "setklipkey:" and "setproduct:"
 * change it.
 */
package com.samsung.android.sdk.accessory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StandInWatch {
    public String name = "Ura";
    public String id = "W00000000001";
    public int credit;
    public String key = "";
    public final List<String> products = new ArrayList<>();

    /** The watch's answer to a message, or null when it does not answer. */
    synchronized String receive(String message) {
        int colon = message.indexOf(':');
        String command = colon < 0 ? message : message.substring(0, colon);
        String value = colon < 0 ? "" : message.substring(colon + 1);
        switch (command) {
            case "geardata":
                try {
                    JSONObject gear = new JSONObject().put("gear_name", name).put("gear_id", id)
                            .put("gear_credit", String.valueOf(credit)).put("set_key", key.isEmpty() ? "0" : "1");
                    return new JSONObject().put("gear_data", new JSONArray().put(gear)).toString();
                } catch (JSONException e) {
                    return null;
                }
            case "setbalance":
                credit = Integer.parseInt(value);
                return null;
            case "addbalance":
                credit += Integer.parseInt(value);
                return null;
            case "setklipkey":
                key = value;
                return null;
            case "setproduct":
                products.add(value);
                return null;
            default:
                return null;
        }
    }
}
