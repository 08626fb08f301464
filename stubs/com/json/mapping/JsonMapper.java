// Stand-in for the JSON mapper com.json.mapping (not served by any registry): maps through Gson.
package com.json.mapping;

import com.google.gson.Gson;

public class JsonMapper {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
