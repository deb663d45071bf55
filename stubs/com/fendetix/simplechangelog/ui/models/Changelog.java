package com.fendetix.simplechangelog.ui.models;

import java.util.List;

/**
 * Stand-in for the changelog model of the maker's changelog library (com.fendetix.simplechangelog,
 * not served), written from the app's calls: a version and its entries.
 */
public class Changelog {

    /**
     * One change; maxSdk above 0 limits it to devices up to that SDK level.
     */
    public static class Entry {
        public final CharSequence text;
        public final int maxSdk;

        public Entry(CharSequence text, int maxSdk) {
            this.text = text;
            this.maxSdk = maxSdk;
        }
    }

    public final String versionName;
    public final List<Entry> entries;

    public Changelog(String versionName, List<Entry> entries) {
        this.versionName = versionName;
        this.entries = entries;
    }
}
