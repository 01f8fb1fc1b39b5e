/*
 * Stand-in for the accessory framework's peer: the watch that was found (see SAAgent).
 */
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    final StandInWatch watch;

    SAPeerAgent(StandInWatch watch) {
        this.watch = watch;
    }
}
