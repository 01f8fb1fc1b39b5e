/*
 * Holds register strings in a list that starts empty on construction.
 */
package com.velnefen.urbanabeta.data;

import java.util.ArrayList;

public class Registers {
    public ArrayList<String> registers;

    public Registers() {
        registers = new ArrayList<>();
    }
}
