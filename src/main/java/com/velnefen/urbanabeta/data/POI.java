/*
 * Base map point with id, name, name-number string, type and integer coordinates, read from and
 * written to JSON with Gson's streaming reader and writer. NameIndex turns each key into an
 * integer that readField switches on, and NameWriter writes a key for a given integer before each
 * value. Subclasses open their own object, handle their extra keys, then call writeFields or
 * readField for the shared ones; writeJson and readJson do the same with no extras.
 */
package com.velnefen.urbanabeta.data;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.ui.NameIndex;
import app.ui.NameWriter;

public class POI {
    // Branch counters; they never affect the returned values.
    private static int flowState;
    private static int flowSeed = 1;
    public int id;
    public String name;
    /**
     * Coordinates are ints read with nextInt, so a fractional JSON number such as 45.2 throws and
     * is wrapped into JsonSyntaxException.
     */
    public int longitude;
    /**
     * Private, so Header's public type field hides it and Header.getType returns the subclass
     * value instead.
     */
    private int type;
    public String nameNumber;
    public int latitude;

    /**
     * flowState is never written in this class, so n is always 0+79=79, odd, and the else branch
     * always runs.
     */
    public int getType() {
        int n = flowState + 79;
        flowSeed = n % 128;
        int type;
        if (n % 2 == 0) {
            type = this.type;
            int length = ((Object[]) null).length;
        } else {
            type = this.type;
        }

        return type;
    }

    protected final void readField(JsonReader reader, int i) throws IOException {
        // Peeked once so each case can tell a JSON null from a value before consuming it.
        boolean hasValue = reader.peek() != JsonToken.NULL;
        switch (i) {
            case 1:
                if (hasValue) {
                    // String fields also accept a boolean token, stored as the text "true" or
                    // "false"; other non-null tokens go to nextString.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.nameNumber = Boolean.toString(reader.nextBoolean());
                    } else {
                        this.nameNumber = reader.nextString();
                    }
                } else {
                    // For string fields a JSON null clears the field, while the int cases below
                    // only consume the null and keep the old value.
                    this.nameNumber = null;
                    reader.nextNull();
                }
                break;
            case 5:
                if (hasValue) {
                    try {
                        this.id = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    reader.nextNull();
                }
                break;
            case 7:
                if (hasValue) {
                    try {
                        this.type = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    reader.nextNull();
                }
                break;
            case 10:
                if (hasValue) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.name = Boolean.toString(reader.nextBoolean());
                    } else {
                        this.name = reader.nextString();
                    }
                } else {
                    this.name = null;
                    reader.nextNull();
                }
                break;
            case 14:
                if (hasValue) {
                    try {
                        this.latitude = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    reader.nextNull();
                }
                break;
            case 15:
                if (hasValue) {
                    try {
                        this.longitude = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    reader.nextNull();
                }
                break;
            default:
                // Unknown indices have their whole value skipped, nested objects or arrays
                // included, so unexpected keys cause no error.
                reader.skipValue();
                break;
        }
    }

    /**
     * Writes the shared fields in a fixed order, after a subclass's own keys and before the caller
     * closes the object.
     */
    protected final void writeFields(JsonWriter writer, NameWriter nameWriter) throws IOException {
        nameWriter.write(writer, 19);
        writer.value(Integer.valueOf(this.id));
        nameWriter.write(writer, 10);
        writer.value(Integer.valueOf(this.type));
        // The reference test holds for every value a String field can have, null included, so this
        // key is always written.
        if ((Object) this != this.name) {
            nameWriter.write(writer, 20);
            writer.value(this.name);
        }
        if ((Object) this != this.nameNumber) {
            nameWriter.write(writer, 15);
            writer.value(this.nameNumber);
        }
        nameWriter.write(writer, 16);
        writer.value(Integer.valueOf(this.latitude));
        nameWriter.write(writer, 11);
        writer.value(Integer.valueOf(this.longitude));
    }

    public final void writeJson(JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        this.writeFields(writer, nameWriter);
        writer.endObject();
    }

    /**
     * Reads one object, sending each key through readField; the reader must be at an object start
     * or beginObject throws.
     */
    public final void readJson(JsonReader reader, NameIndex nameIndex) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int i = nameIndex.nextNameIndex(reader);
            this.readField(reader, i);
        }
        reader.endObject();
    }
}
