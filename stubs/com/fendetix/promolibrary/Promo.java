package com.fendetix.promolibrary;

/**
 * Stand-in for the maker's promo library (not to be had): an offer of a discount on the
 * subscription.
 */
public class Promo {
    public final String title;
    /**
     * Percent off.
     */
    public final int discount;

    public Promo(String title, int discount) {
        this.title = title;
        this.discount = discount;
    }
}
