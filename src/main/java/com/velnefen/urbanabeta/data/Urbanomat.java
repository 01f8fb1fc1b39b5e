/*
 * Urbanomat point with no fields of its own: writeUrbanomat wraps the inherited POI fields in one
 * JSON object, and readUrbanomat hands every decoded name index to POI.readField, which stores
 * known keys and skips the rest.
 */
package com.velnefen.urbanabeta.data;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.ui.NameIndex;
import app.ui.NameWriter;

public class Urbanomat extends POI {

    public final void writeUrbanomat(JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        super.writeFields(writer, nameWriter);
        writer.endObject();
    }

    public final void readUrbanomat(JsonReader reader, NameIndex nameIndex) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int i = nameIndex.nextNameIndex(reader);
            switch (i) {
                default:
                    super.readField(reader, i);
                    break;
            }
        }
        reader.endObject();
    }
}
