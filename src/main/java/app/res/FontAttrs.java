/*
 * Holds integer constants for font-related attribute resource ids.
 */
package app.res;

/**
 * Attribute resource ids.
 */
public final class FontAttrs {
    public final static int font = 2130968976;

    public final static int fontProviderAuthority = 2130968978;

    public final static int fontProviderQuery = 2130968983;

    public final static int fontProviderPackage = 2130968982;

    public final static int fontProviderCerts = 2130968979;

    public final static int fontProviderSystemFontFamily = 2130968984;

    public final static int fontProviderFetchStrategy = 2130968980;

    public final static int fontProviderFetchTimeout = 2130968981;

    public final static int fontStyle = 2130968985;

    public final static int fontWeight = 2130968987;

    public final static int ttcIndex = 2130969609;

    public final static int fontVariationSettings = 2130968986;

    /**
     * alpha is assigned in the static block, so unlike the other fields it is not a compile-time
     * constant. Other classes read it at run time instead of inlining it, and it cannot serve as a
     * switch case label.
     */
    public final static int alpha;

    static {
        alpha = 2130968624;
    }
}
