/*
 * Collects request parameters as name-to-string pairs through a fluent builder, skipping null or
 * empty values unless forced; build hands over the builder's own map without copying, so later
 * builder calls still change it.
 */
package com.fennelio.mytrolley.retrofit;

import java.util.HashMap;

public final class CommonParams {

    private HashMap<String, String> map = new HashMap<>();

    public static class Builder {
        private HashMap<String, String> map = new HashMap<>();


        public Builder add(String name, Object value) {
            if (value == null || String.valueOf(value).isEmpty()) {
                return this;
            }

            map.put(name, String.valueOf(value));
            return this;

        }

        public Builder add(String name, Object value, boolean forceAdd) {
            // With forceAdd true, a null value is stored as the text "null", because
            // String.valueOf renders it that way.
            if (forceAdd || (value != null && !String.valueOf(value).isEmpty())) {
                map.put(name, String.valueOf(value));
            }

            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }
    }

    private CommonParams(Builder builder) {
        this.map = builder.map;
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
