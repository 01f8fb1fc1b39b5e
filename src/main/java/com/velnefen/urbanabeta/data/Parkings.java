/*
 * Wraps a list of ActiveParking records; the no-argument constructor starts an empty list, the
 * other stores the caller's list.
 */
package com.velnefen.urbanabeta.data;

import java.util.ArrayList;
import java.util.List;

public class Parkings {
    public List<ActiveParking> parkings;

    public Parkings(List<ActiveParking> list) {
        this.parkings = list;
    }

    public Parkings() {
        this.parkings = new ArrayList();
    }
}
