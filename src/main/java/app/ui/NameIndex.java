package app.ui;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads the next JSON property name and gives the index it stands for.
 */
public interface NameIndex {
    int nextNameIndex(JsonReader reader) throws IOException;
}
