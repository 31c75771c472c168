/* Stand-in for Firebase's instance id, under the names the app calls: the token is an id made once. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId a() {
        return instance;
    }

    /** The push token. */
    public synchronized String d() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
