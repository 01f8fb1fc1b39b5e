/*
 * Describes one transport event: an encoded payload, its transport name, an optional integer code,
 * a timestamp, a duration and a map of string parameters. Values are set through the abstract
 * Builder, whose putInt and putLong store numbers as decimal strings. getInt, getLong and
 * getString read them back and parse those strings again. toBuilder copies an existing instance
 * into a fresh ApiRequest2Impl.RequestBuilder, so a changed copy can be built without touching the
 * original.
 */
package app.ui;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest2 {
    public abstract EncodedPayload getTransport();
    public abstract long getTimestamp();
    public abstract long getDuration();
    public abstract Integer getCode();
    public abstract String getTransportName();
    public abstract static class Builder {
        public abstract Builder setTransport(EncodedPayload transport);
        public abstract Builder setTransportName(String name);
        public abstract Builder setCode(Integer code);
        public abstract Builder setDuration(long duration);
        public abstract Builder setTimestamp(long timestamp);
        protected abstract Builder setParams(Map<String, String> params);
        protected abstract Map<String, String> getParamMap();
        public abstract ApiRequest2 build();
        /**
         * Writes straight into the map returned by getParamMap, so putting a key twice keeps only
         * the last value.
         */
        public final Builder putParam(String key, String value) {
            getParamMap().put(key, value);
            return this;
        }
        public final Builder putLong(String key, long value) {
            getParamMap().put(key, String.valueOf(value));
            return this;
        }
        public final Builder putInt(String key, int value) {
            getParamMap().put(key, String.valueOf(value));
            return this;
        }
    }

    protected abstract Map<String, String> getRawParams();

    /**
     * Read-only view over the raw map; any write through it throws UnsupportedOperationException.
     */
    public final Map<String, String> getParams() {
        return Collections.unmodifiableMap(getRawParams());
    }

    /**
     * A missing key yields 0. A stored value that is not a decimal int throws
     * NumberFormatException, for example a value written by putLong that is beyond int range.
     */
    public final int getInt(String key) {
        String v = getRawParams().get(key);
        return v == null ? 0 : Integer.valueOf(v);
    }
    public final long getLong(String key) {
        String v = getRawParams().get(key);
        return v == null ? 0 : Long.valueOf(v);
    }
    public final String getString(String key) {
        String v = getRawParams().get(key);
        return v == null ? "" : v;
    }

    public final Builder toBuilder() {
        ApiRequest2Impl.RequestBuilder builder = new ApiRequest2Impl.RequestBuilder();
        String transportName = getTransportName();
        // A null transport name fails here, before any other field is copied into the builder.
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        builder.transportName = transportName;
        // Parameters are copied into a new HashMap, so edits through the returned builder leave
        // this instance's map unchanged.
        return builder
                .setCode(getCode())
                .setTransport(getTransport())
                .setDuration(getDuration())
                .setTimestamp(getTimestamp())
                .setParams(new HashMap<String, String>(getRawParams()));
    }
}
