/*
 * Response payload that carries a list of App entries in its ads field.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.App;

import java.util.ArrayList;

public class AddResponse extends Response {
    public ArrayList<App> ads;
}
