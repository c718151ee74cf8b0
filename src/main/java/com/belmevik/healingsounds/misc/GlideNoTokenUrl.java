/*
 * Glide URL model whose cache key leaves out the query string, so one address fetched with
 * different query parameters shares a single cache entry.
 */
package com.belmevik.healingsounds.misc;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;

public class GlideNoTokenUrl extends GlideUrl {

    public GlideNoTokenUrl(URL url) {
        super(url);
    }

    public GlideNoTokenUrl(String url) {
        super(url);
    }

    public GlideNoTokenUrl(URL url, Headers headers) {
        super(url, headers);
    }

    public GlideNoTokenUrl(String url, Headers headers) {
        super(url, headers);
    }

    @Override
    public String getCacheKey() {
        String url = toStringUrl();
        // The key is cut at the first '?': "a/b.png?x=1" becomes "a/b.png", and a URL without '?'
        // is its own key.
        return url.contains("?")
                ? url.substring(0, url.indexOf("?"))
                : url;
    }
}
