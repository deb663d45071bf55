package com.google.android.gms.location.places;

/**
 * Stand-in for the old Places AutocompleteFilter (not served): an optional country (ISO code) the results must lie in.
 */
public class AutocompleteFilter {
    final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public static class Builder {
        private String country;

        /**
         * Lacks the library builder's setTypeFilter.
         */
        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
