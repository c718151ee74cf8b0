// Stand-in for Cloud Firestore (not served): a collection of the data file.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.StubData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CollectionReference {

    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public Task<QuerySnapshot> get() {
        // When offline, this stub fails at once; real Firestore get() first falls back to its
        // local cache.
        if (StubData.offline) {
            return Tasks.forException(new FirebaseNetworkException("Firestore is unreachable"));
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        JSONArray array = StubData.get().optJSONObject("firestore").optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject document = array.optJSONObject(i);
            documents.add(new QueryDocumentSnapshot(document));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
