package com.fendetix.promolibrary;

/**
 * Stand-in for the maker's promo library (not to be had): a promo lookup's answer, empty when
 * there is none.
 */
public class PromoResult<T> {
    private final T value;

    public PromoResult(T value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T get() {
        return value;
    }
}
