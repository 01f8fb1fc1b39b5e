package app.ui;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Adapter lookup for the generated Gson type adapters.
 */
public final class GsonTypeAdapters {
    /** The adapter for the value's own class, or for the declared type when the value is null. */
    public static TypeAdapter getAdapter(Gson gson, Class<?> declaredType, Object value) {
        Class<?> type = value != null ? value.getClass() : declaredType;
        return gson.getAdapter(type);
    }
}
