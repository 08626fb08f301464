/*
 * Keeps HTTP cookies in a map from URI to cookie set and mirrors each cookie in the
 * SharedPreferences file cookieStore, under the key uri|name, with the value encoded by
 * SerializableHttpCookie. The constructor rebuilds the map from the saved entries. Before storing
 * or removing, add and remove rebuild the URI from the cookie's domain and path. Lookups collect
 * the cookies whose stored host and path match, and purge expired ones from both the map and
 * preferences. Every public method is synchronized on the store.
 */
package com.valletix.namiboxtool.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {
	private static final String TAG = PersistentCookieStore.class.getSimpleName();

	/**
	 * Keys are URIs as produced by resolveUri; HttpCookie.equals compares name, domain and path,
	 * so each set holds one cookie per such combination.
	 */
	private Map<URI, Set<HttpCookie>> cookies;
	private SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences("cookieStore", Context.MODE_PRIVATE);

		loadCookies();
	}

	private void loadCookies() {

		cookies = new HashMap<URI, Set<HttpCookie>>();

		Map<String, ?> all = prefs.getAll();

		for (Map.Entry<String, ?> entry : all.entrySet()) {
			String[] uriAndKey = entry.getKey().split("\\|", 2);
			try {
				URI uri = new URI(uriAndKey[0]);
				String encoded = (String) entry.getValue();

				SerializableHttpCookie serializableHttpCookie = new SerializableHttpCookie();
				HttpCookie cookie = serializableHttpCookie.decode(encoded);

				Set<HttpCookie> cookies = this.cookies.get(uri);

				if (cookies == null) {
					cookies = new HashSet<HttpCookie>();
					this.cookies.put(uri, cookies);
				}
				cookies.add(cookie);
			} catch (URISyntaxException e) {
				Log.w(TAG, e);
			}
		}
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		// Resolving here makes the map key and preference key the same ones that remove computes
		// for this cookie.
		uri = resolveUri(uri, cookie);

		Set<HttpCookie> cookies = this.cookies.get(uri);

		if (cookies == null) {
			cookies = new HashSet<HttpCookie>();
			this.cookies.put(uri, cookies);
		}

		//Remove existing cookie if it exists (so we can overwrite it)
		cookies.remove(cookie);
		cookies.add(cookie);

		saveCookie(uri, cookie);
	}

	private static URI resolveUri(URI uri, HttpCookie cookie) {
		if (cookie.getDomain() != null) { //Domain specified in cookie
			String domain = cookie.getDomain();
			domain = domain.charAt(0) == '.' ? domain.substring(1) : domain;

			try {
				uri = new URI(uri.getScheme() == null ? "http" : uri.getScheme(), domain,
						cookie.getPath() == null ? "/" : cookie.getPath(), null);
			} catch (URISyntaxException e) {
				Log.w(TAG, e);
			}
		}
		return uri;
	}

	private void saveCookie(URI uri, HttpCookie cookie) {
		SharedPreferences.Editor editor = prefs.edit();

		String key = uri.toString() + "|" + cookie.getName();

		SerializableHttpCookie serializableHttpCookie = new SerializableHttpCookie();
		String encoded = serializableHttpCookie.encode(cookie);
		editor.putString(key, encoded);

		editor.apply();
	}

	/**
	 * Get cookies matching this URI.
	 */
	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		return getMatchingCookies(uri);
	}

	/**
	 * Get all cookies in cookie store.
	 */
	@Override
	public synchronized List<HttpCookie> getCookies() {
		List<HttpCookie> ret = new ArrayList<HttpCookie>();
		for (URI uri : cookies.keySet()) {
			ret.addAll(getMatchingCookies(uri));
		}
		return ret;
	}

	/**
	 * Get the cookies matching this URI. Also removes expired cookies from cookie storage.
	 */
	private List<HttpCookie> getMatchingCookies(URI uri) {
		Set<HttpCookie> ret = new HashSet<HttpCookie>();

		for (URI storedUri : cookies.keySet()) {
			// Each stored URI is checked against the query, so cookies saved for a parent domain
			// or a shorter path are included.
			if (domainMatches(storedUri.getHost(), uri.getHost())
					&& pathMatches(storedUri.getPath(), uri.getPath())) {

				ret.addAll(cookies.get(storedUri));
			}
		}

		List<HttpCookie> expired = new ArrayList<HttpCookie>();

		Iterator<HttpCookie> it;
		HttpCookie cookie;
		for (it = ret.iterator(); it.hasNext(); ) {
			cookie = it.next();

			// Expired cookies are left out of the result and also deleted from the map and
			// preferences, so a read can change the store.
			if (cookie.hasExpired()) {
				expired.add(cookie);
				it.remove();
			}
		}

		if (!expired.isEmpty()) {
			deleteCookies(expired);
		}

		return new ArrayList<HttpCookie>(ret);
	}

	private boolean domainMatches(String domain, String host) {
		// The stored domain example.com matches the hosts example.com and a.example.com but not
		// myexample.com.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	private boolean pathMatches(String path, String pathToMatch) {
		// An empty stored path never matches. Stored /app matches /app and /app/x but not /apple,
		// since the character after the prefix is l; stored /app/ matches /app/x.
		return !TextUtils.isEmpty(path) && (pathToMatch.equals(path) || (pathToMatch.startsWith(path)
				&& (path.charAt(path.length() - 1) == '/' || pathToMatch.substring(path.length()).charAt(0) == '/')));
	}

	private void deleteCookies(List<HttpCookie> listCookie) {
		String key;
		SharedPreferences.Editor editor = prefs.edit();
		for (HttpCookie cookie : listCookie) {
			for (Map.Entry<URI, Set<HttpCookie>> stored : cookies.entrySet()) {
				// Each cookie is removed from every URI set holding an equal cookie, and all
				// removals are written with a single apply.
				if (stored.getValue().remove(cookie)) {
					key = stored.getKey().toString() + "|" + cookie.getName();
					editor.remove(key);
				}
			}
		}

		editor.apply();
	}

	/**
	 * Get all URIs in cookie storage.
	 */
	@Override
	public synchronized List<URI> getURIs() {
		return new ArrayList<URI>(cookies.keySet());
	}

	/**
	 * Removes the specified cookie from storage. Returns true if a cookie was removed.
	 */
	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		// Same resolution as add, so the cookie is looked up under the key it was stored with.
		uri = resolveUri(uri, cookie);
		Set<HttpCookie> set = cookies.get(uri);

		boolean removed = (set != null && set.remove(cookie));
		if (removed) {
			deleteCookie(uri, cookie);
		}

		return removed;
	}

	private void deleteCookie(URI uri, HttpCookie cookie) {
		SharedPreferences.Editor editor = prefs.edit();
		String key = uri.toString() + "|" + cookie.getName();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Remove all cookies in cookie storage.
	 */
	@Override
	public synchronized boolean removeAll() {
		cookies.clear();
		clearPrefs();
		// Always reports true, even when the store was already empty.
		return true;
	}

	private void clearPrefs() {
		prefs.edit().clear().apply();
	}
}
