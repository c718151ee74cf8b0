package com.belmevik.healingsounds.players;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;

/**
 * Builds cache keys from the URL path, so the same file under different query strings shares one
 * entry.
 */
public class CacheKeyProvider implements CacheKeyFactory {
    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        // An explicit key on the request wins over the URL.
        if (dataSpec.key != null) {
            return dataSpec.key;
        } else {

            return generate_key(dataSpec.uri);
        }
    }
    private String generate_key(Uri uri) {
        // Drop the query params and keep only the part after the first ".com/".
        return uri.toString().split("\\?")[0].split(".com/")[1];

    }
}
