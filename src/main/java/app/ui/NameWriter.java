package app.ui;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes the JSON property name that an index stands for.
 */
public interface NameWriter {
    void write(JsonWriter writer, int index) throws IOException;
}
