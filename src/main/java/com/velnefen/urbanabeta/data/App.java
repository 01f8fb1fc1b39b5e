/*
 * Plain holder for an app listing with name, description, image and store links, and no methods.
 */
package com.velnefen.urbanabeta.data;

public class App {
    public String desc;
    private String device_type;
    public String android_url;
    private String img_large_url;
    private String ios_url;
    public String name;
    public String img_url;
}
