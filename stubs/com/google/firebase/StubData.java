// Stand-in for Firebase (not served): reads the data that the Firestore and Remote Config
// stand-ins serve, stubs/firebase-data.json on the classpath. A test may take Firebase offline;
// calls then fail as the real ones do without a connection.
package com.google.firebase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubData {

    public static boolean offline = false;

    private static JSONObject data;

    public static synchronized JSONObject get() {
        if (data == null) {
            try (InputStream in = StubData.class.getResourceAsStream("/firebase-data.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("firebase-data.json unreadable", e);
            }
        }
        return data;
    }
}
