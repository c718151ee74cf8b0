// Stand-in for Firebase Remote Config (not served): values come from the "remote_config"
// object of stubs/firebase-data.json; a test may change them, and they apply after fetch and
// activate.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.StubData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies stub-data values to a fetched map on fetch (failing when StubData.offline is set) and to
 * the active map on activate; fetch ignores its interval, which the library uses to decide whether
 * cached values are still fresh.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    /** The values on the server. */
    public static final Map<String, String> serverValues = new HashMap<>();

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            JSONObject values = StubData.get().optJSONObject("remote_config");
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                serverValues.put(key, values.optString(key));
            }
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        if (StubData.offline) {
            return Tasks.forException(new FirebaseNetworkException("Remote Config is unreachable"));
        }
        fetched.clear();
        fetched.putAll(serverValues);
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
