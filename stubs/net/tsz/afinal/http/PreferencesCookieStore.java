// Stand-in for afinal (net.tsz.afinal, not served by any registry): real HTTP over OkHttp 2.
package net.tsz.afinal.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Implements java.net.CookieStore so OkHttp's CookieManager can use it, whereas afinal's class
 * implements Apache HttpClient's CookieStore; stored entries that do not split into the six
 * newline-separated fields written by add are skipped on load.
 */
public class PreferencesCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final CookieStore store = new CookieManager().getCookieStore();

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] f = String.valueOf(entry.getValue()).split("\n", -1);
            if (f.length != 6) {
                continue;
            }
            long expiresAt = Long.parseLong(f[5]);
            if (expiresAt > 0 && expiresAt <= now) {
                continue;
            }
            HttpCookie cookie = new HttpCookie(f[3], f[4]);
            cookie.setVersion(0);
            cookie.setDomain(f[1].isEmpty() ? null : f[1]);
            cookie.setPath(f[2].isEmpty() ? null : f[2]);
            if (expiresAt > 0) {
                cookie.setMaxAge((expiresAt - now) / 1000);
            }
            store.add(f[0].isEmpty() ? null : URI.create(f[0]), cookie);
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        return (uri == null ? "" : uri.getHost()) + "|" + cookie.getDomain() + "|" + cookie.getPath()
                + "|" + cookie.getName();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        if (cookie.hasExpired()) {
            prefs.edit().remove(key(uri, cookie)).apply();
            return;
        }
        long expiresAt = cookie.getMaxAge() < 0 ? 0 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        prefs.edit().putString(key(uri, cookie), (uri == null ? "" : uri.toString()) + "\n"
                + (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\n"
                + (cookie.getPath() == null ? "" : cookie.getPath()) + "\n"
                + cookie.getName() + "\n" + cookie.getValue() + "\n" + expiresAt).apply();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(key(uri, cookie)).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().apply();
        return store.removeAll();
    }

    public void clear() {
        removeAll();
    }
}
