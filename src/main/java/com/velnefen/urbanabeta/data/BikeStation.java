/*
 * Adds a bike status integer to the shared POI fields and streams both to and from one JSON object
 * with Gson's streaming API, passing every other key to POI.
 */
package com.velnefen.urbanabeta.data;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.ui.NameIndex;
import app.ui.NameWriter;

public class BikeStation extends POI {

    public int bikeStatus;

    public final void writeBikeStation(JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        // The bike status goes out first, inside the object opened above and before the inherited
        // fields.
        nameWriter.write(writer, 1);
        writer.value(Integer.valueOf(this.bikeStatus));
        super.writeFields(writer, nameWriter);
        writer.endObject();
    }

    public final void readBikeStation(JsonReader reader, NameIndex nameIndex) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int i = nameIndex.nextNameIndex(reader);
            // Peeked before the switch so a JSON null is consumed with nextNull and bikeStatus
            // keeps its previous value.
            boolean hasValue = reader.peek() != JsonToken.NULL;
            switch (i) {
                case 19:
                    if (hasValue) {
                        try {
                            this.bikeStatus = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        reader.nextNull();
                    }
                    break;
                default:
                    // Any other index goes to POI.readField, which also skips values it doesn't
                    // know.
                    super.readField(reader, i);
                    break;
            }
        }
        reader.endObject();
    }
}
