package com.velnefen.urbanabeta.fragments;

import app.ui.ParkingResult;

/**
 * Maps each ParkingResult constant's ordinal to a fixed case number from 1 to 10, so a switch can
 * branch on these numbers. A constant that is not listed keeps 0.
 */
final class FragmentParking$2 {
    private static int stateSeed = 1;
    /**
     * Sized from ParkingResult.values() when the class loads, so every ordinal has a slot.
     */
    static final int[] $SwitchMap$app$ui$ParkingResult = new int[ParkingResult.values().length];
    private static int stateIndex;

    static {
        // Each entry has its own try so that a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the rest still get filled.
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_ZONES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_PAYMENT_INVALID_CREDITS.ordinal()] = 3;
            int i = stateSeed + 119;
            stateIndex = i % 128;
            int i1 = i % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_PAYMENT_UNREGISTERED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_PAYMENT_INVALID_DATA.ordinal()] = 5;
            int i = stateSeed + 11;
            stateIndex = i % 128;
            int i1 = i % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_PAYMENT_INVALID_DATA2.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_PAYMENT_TO_SOON.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_PAYMENT_USELESS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_NO_PARKING_CANNOT_EXTEND.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$ParkingResult[ParkingResult.ERROR_PARKING_TOO_SOON.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
