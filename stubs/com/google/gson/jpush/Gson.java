/*
 * Replacement for the Gson that the JPush SDK repackages (com.google.gson.jpush.Gson), working on
 * the real Gson: reads an object of a class from JSON.
 */
package com.google.gson.jpush;

public final class Gson {

    private final com.google.gson.Gson gson;

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
