package com.zeydie.sgson;

import com.google.gson.Gson;

/** Small replacement for SGson's SGsonBase (no registry serves it): hands on to Gson. */
public final class SGsonBase {
    private final Gson gson = new Gson();

    public static SGsonBase create() {
        return new SGsonBase();
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJsonToObject(String json, T object) {
        return (T) gson.fromJson(json, object.getClass());
    }
}
