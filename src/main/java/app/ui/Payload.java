/*
 * Abstract holder pairing a group of ApiRequest2 items with a byte array; concrete subclasses
 * supply storage, and the nested Builder's chained setters end in build.
 */
package app.ui;

public abstract class Payload {

    public abstract Iterable<ApiRequest2> getItems();

    public abstract byte[] getBytes();


    public abstract static class Builder {

        public abstract Builder setItems(Iterable<ApiRequest2> items);

        public abstract Builder setBytes(byte[] bytes);

        public abstract Payload build();
    }
}
