/*
 * Stores a cookie as a JSON object holding its name, value, domain, path, max age, version and
 * secure flag, and decode reads the same keys back. Either method returns null when the JSON work
 * throws.
 */
package com.valletix.namiboxtool.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;

/**
 * Turns an HttpCookie into a string for the preferences and back.
 */
public class SerializableHttpCookie {

    public String encode(HttpCookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            // With org.json, putting a null domain or path removes the key, so decode later falls
            // back to null for it.
            json.put("path", cookie.getPath());
            json.put("maxAge", cookie.getMaxAge());
            json.put("version", cookie.getVersion());
            json.put("secure", cookie.getSecure());
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public HttpCookie decode(String encoded) {
        try {
            JSONObject json = new JSONObject(encoded);
            // The name is required, and a missing name makes decode return null. The other fields
            // fall back to defaults: an empty value, no domain or path, max age -1, version 0 and
            // not secure.
            HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
            cookie.setDomain(json.optString("domain", null));
            cookie.setPath(json.optString("path", null));
            cookie.setMaxAge(json.optLong("maxAge", -1));
            cookie.setVersion(json.optInt("version", 0));
            cookie.setSecure(json.optBoolean("secure", false));
            return cookie;
        } catch (JSONException e) {
            return null;
        }
    }
}
