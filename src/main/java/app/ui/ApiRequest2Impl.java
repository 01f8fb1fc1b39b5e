/*
 * Holds one request record's values in final fields, copied once from a RequestBuilder. Each
 * builder setter stores its value and returns the builder, so calls chain. build hands the builder
 * itself to the private constructor. The params map is passed by reference, not copied, so the
 * builder and every record built from it share the same map.
 */
package app.ui;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Map;

/**
 * The values behind an ApiRequest2, and the builder that toBuilder hands out.
 */
final class ApiRequest2Impl extends ApiRequest2 {
    private final String transportName;
    private final Integer code;
    private final EncodedPayload transport;
    private final long timestamp;
    private final long duration;
    private final Map<String, String> params;

    /**
     * Reads the builder's fields directly. Any field never set keeps its default: null for the
     * objects and 0 for timestamp and duration.
     */
    private ApiRequest2Impl(RequestBuilder builder) {
        transportName = builder.transportName;
        code = builder.code;
        transport = builder.transport;
        timestamp = builder.timestamp;
        duration = builder.duration;
        params = builder.params;
    }

    @Override
    public EncodedPayload getTransport() {
        return transport;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    protected Map<String, String> getRawParams() {
        return params;
    }

    static final class RequestBuilder extends ApiRequest2.Builder {
        String transportName;
        private Integer code;
        private EncodedPayload transport;
        private long timestamp;
        private long duration;
        private Map<String, String> params;

        @Override
        public ApiRequest2.Builder setTransport(EncodedPayload transport) {
            this.transport = transport;
            return this;
        }

        @Override
        public ApiRequest2.Builder setTransportName(String name) {
            transportName = name;
            return this;
        }

        @Override
        public ApiRequest2.Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public ApiRequest2.Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public ApiRequest2.Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        protected ApiRequest2.Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Lets the supertype read the map stored by setParams, or null before that call.
         */
        @Override
        protected Map<String, String> getParamMap() {
            return params;
        }

        /**
         * Every call makes a new record from the builder's current values, so the builder can be
         * reused. Records built earlier still share its params map.
         */
        @Override
        public ApiRequest2 build() {
            return new ApiRequest2Impl(this);
        }
    }
}
