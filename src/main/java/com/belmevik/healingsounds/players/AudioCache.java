/*
 * Keeps one process-wide ExoPlayer SimpleCache in the app's files folder under "exoCache", with an
 * evictor that never removes entries. The cache can be emptied on demand.
 */
package com.belmevik.healingsounds.players;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class AudioCache {

    private static SimpleCache sDownloadCache;

    /**
     * Creates the cache lazily on the first call, and later calls return the same instance.
     * SimpleCache allows only one instance per folder, which is why a single static field is used.
     */
    public static SimpleCache getInstance(Context context) {
        DatabaseProvider databaseProvider = new ExoDatabaseProvider(context);
        if (sDownloadCache == null) {
            sDownloadCache = new SimpleCache( new File(context.getFilesDir(), "exoCache"), new NoOpCacheEvictor(), databaseProvider);
        }
        return sDownloadCache;
    }

    /**
     * Drops every entry of the live cache instance, then deletes the folder.
     */
    public void clearCache(Context context){
        if (sDownloadCache != null) {
            for (String key : sDownloadCache.getKeys()) {
                sDownloadCache.removeResource(key);
            }
        }
        // Failure to delete the folder is only printed and not rethrown.
        File fileOrDirectory = new File(context.getFilesDir()+"/exoCache");
        try {
            FileUtils.deleteDirectory(fileOrDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
