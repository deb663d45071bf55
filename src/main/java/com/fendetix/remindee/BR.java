package com.fendetix.remindee;

/**
 * Variable ids of the binding layouts, which the data-binding compiler would generate. The app.binding
 * setters notify these ids; each binding class has at most one variable per id.
 */
public final class BR {
    public static final int count = 1;
    public static final int selected = 3;
    public static final int query = 4;
    public static final int versionCode = 5;
    public static final int version = 6;
    public static final int item = 7;
    public static final int notification = 7;
    public static final int place = 7;
    public static final int reminder = 7;
    public static final int settings = 7;
    public static final int suggestion = 7;
    public static final int text = 7;
    public static final int trigger = 7;
}
