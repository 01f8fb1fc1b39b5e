/*
 * Turns a search reply JSON object into a SearchPOIResponse that holds the numeric status and a
 * list of typed point-of-interest objects. deserialize passes the element to parseResponse, which
 * reads the status and walks the pois array only when the status is 0. Each array entry carries a
 * numeric type, which selects the target class, and a poi object, which Gson maps onto that class.
 * An entry whose mapping fails is printed and dropped. Errors in the envelope propagate to the
 * caller.
 */
package app.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.Parkomat;
import com.velnefen.urbanabeta.data.Shop;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.data.Urbanomat;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class SearchPOIResponseDeserializer implements JsonDeserializer<SearchPOIResponse> {


    /**
     * typeOfT and context are ignored; the whole element is handled by parseResponse.
     */
    @Override
    public final SearchPOIResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        SearchPOIResponse result = null;
        try {
            int i = startRoot;
            int i2 = i + 79;
            valueGraph = i2 % 128;
            int i3 = i2 % 2;
            result = parseResponse(json);
            int i4 = valueGraph + 71;
            startRoot = i4 % 128;
            int i5 = i4 % 2;
            return result;
        } catch (Exception e) {
            throw e;
        }
    }

    private static SearchPOIResponse parseResponse(JsonElement json) {

        // A new Gson is built on each call. Date fields inside poi objects are read as
        // year-month-day, a literal T, then hour:minute:second with no zone.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        JsonObject jsonObject = json.getAsJsonObject();
        SearchPOIResponse sr = new SearchPOIResponse();
        List pois = new ArrayList<>();

        // If the status field is missing, jsonStatus is null and the next line throws
        // NullPointerException.
        JsonElement jsonStatus = jsonObject.get("status");
        sr.status = jsonStatus.getAsInt();

        // True only for status 0. Any other status returns a response with an empty poi list.
        if ((jsonStatus.getAsInt() == 0 ? 4 : '^') != '^') {
            // When the status is 0 the pois array is required: if it is absent, getAsJsonArray
            // returns null and size() throws.
            JsonArray itemJSONArr = jsonObject.getAsJsonArray("pois");

            JsonElement poiElement = null;
            JsonElement typeElement = null;
            for (int index = 0; index < itemJSONArr.size(); index++) {
                try {
                    // A missing type makes getAsInt fail outside the per-type handlers, so the
                    // outer catch rethrows it and the whole parse stops.
                    typeElement = itemJSONArr.get(index).getAsJsonObject().get("type");
                    poiElement = itemJSONArr.get(index).getAsJsonObject().get("poi");
                    int type = typeElement.getAsInt();
                    // Type codes map to classes: 1 Station, 4 BikeStation, 2 Parkomat, 3
                    // Urbanomat, 7 Garage, 5 Shop. Any other code adds nothing to the list.
                    if (type == 1) {
                        int i7 = startRoot + 81;
                        valueGraph = i7 % 128;
                        int i8 = i7 % 2;
                        try {
                            // The poi object is written back to JSON text and parsed again into
                            // the chosen class. A missing poi or a mapping error is printed, and
                            // only that entry is lost.
                            pois.add(gson.fromJson(poiElement.toString(), Station.class));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (typeElement.getAsInt() == 4) {
                        try {
                            pois.add(gson.fromJson(poiElement.toString(), BikeStation.class));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (typeElement.getAsInt() == 2) {
                        int i9 = startRoot + 67;
                        valueGraph = i9 % 128;
                        try {
                            pois.add(gson.fromJson(poiElement.toString(), Parkomat.class));
                            if (i9 % 2 == 0) {
                                int i10 = 86 / 0;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (typeElement.getAsInt() == 3) {
                        int i11 = valueGraph + 61;
                        startRoot = i11 % 128;
                        try {
                            pois.add(gson.fromJson(poiElement.toString(), Urbanomat.class));
                            if (i11 % 2 != 0) {
                                int i12 = 40 / 0;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (typeElement.getAsInt() == 7) {
                        int i13 = startRoot + 39;
                        valueGraph = i13 % 128;
                        int i14 = i13 % 2;
                        try {
                            pois.add(gson.fromJson(poiElement.toString(), Garage.class));
                            int i15 = valueGraph + 117;
                            startRoot = i15 % 128;
                            int i16 = i15 % 2;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (typeElement.getAsInt() == 5) {
                        int i17 = startRoot + 49;
                        valueGraph = i17 % 128;
                        try {
                            pois.add(gson.fromJson(poiElement.toString(), Shop.class));
                            if (i17 % 2 == 0) {
                                Object[] objects = null;
                                int length = objects.length;
                            }
                            int i18 = valueGraph + 23;
                            startRoot = i18 % 128;
                            int i19 = i18 % 2;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    int i23 = valueGraph;
                    int i24 = i23 + 23;
                    startRoot = i24 % 128;
                    int i25 = i24 % 2;
                } catch (Exception e) {
                    throw e;
                }
            }



        }

        // The list is attached even when it is empty, so after a successful parse pois is never
        // null.
        sr.pois = pois;
        return sr;


    }

    private static int startRoot = 0;
    private static int valueGraph = 1;
}
