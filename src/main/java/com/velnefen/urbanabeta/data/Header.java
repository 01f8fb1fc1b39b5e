/*
 * Section header treated as a POI whose getType returns this class's public type field, set by the
 * constructor, instead of POI's private one.
 */
package com.velnefen.urbanabeta.data;

public class Header extends POI {
    // Branch counters; they never affect the returned values.
    private static int flowState;
    private static int flowSeed = 1;
    public int type;

    @Override
    public final int getType() {
        int n = flowSeed + 61;
        flowState = n % 128;
        n %= 2;
        int type = this.type;
        n = flowSeed + 1;
        flowState = n % 128;
        n %= 2;

        return type;
    }

    public Header(int type) {
        super();
        this.type = type;
    }
}
