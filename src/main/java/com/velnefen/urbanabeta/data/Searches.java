/*
 * Holds search strings in a list that starts empty on construction.
 */
package com.velnefen.urbanabeta.data;

import java.util.ArrayList;
import java.util.List;

public class Searches {
    public List<String> searches;


    public Searches() {
        this.searches = new ArrayList();
    }
}
