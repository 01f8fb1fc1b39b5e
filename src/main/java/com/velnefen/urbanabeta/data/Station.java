/*
 * Transit stop point that adds a route id, a zone number and a routes string to the POI fields,
 * writing them before the inherited ones and reading them by name index, with all other indices
 * passed to POI.readField.
 */
package com.velnefen.urbanabeta.data;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.ui.NameIndex;
import app.ui.NameWriter;

public class Station extends POI {
    private int zone;
    public String routes;
    private int routeId;

    public final void writeStation(JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.write(writer, 17);
        writer.value(Integer.valueOf(this.routeId));
        nameWriter.write(writer, 8);
        writer.value(Integer.valueOf(this.zone));
        // The reference test holds for every String value, null included, so the routes key is
        // always written.
        if ((Object) this != this.routes) {
            nameWriter.write(writer, 7);
            writer.value(this.routes);
        }
        super.writeFields(writer, nameWriter);
        writer.endObject();
    }

    public final void readStation(JsonReader reader, NameIndex nameIndex) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int i = nameIndex.nextNameIndex(reader);
            // Checked before the switch so each case can consume a JSON null with nextNull; the
            // int fields then keep their previous value.
            boolean hasValue = reader.peek() != JsonToken.NULL;
            switch (i) {
                case 0:
                    if (hasValue) {
                        try {
                            this.routeId = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 6:
                    if (hasValue) {
                        try {
                            this.zone = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 16:
                    if (hasValue) {
                        // A boolean token is kept as its text, "true" or "false"; a JSON null
                        // clears routes.
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            this.routes = Boolean.toString(reader.nextBoolean());
                        } else {
                            this.routes = reader.nextString();
                        }
                    } else {
                        this.routes = null;
                        reader.nextNull();
                    }
                    break;
                default:
                    // Indices not handled here go to POI.readField, which stores the shared fields
                    // and skips unknown values.
                    super.readField(reader, i);
                    break;
            }
        }
        reader.endObject();
    }
}
