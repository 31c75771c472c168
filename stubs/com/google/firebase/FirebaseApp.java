/* Stand-in for Firebase's app start-up: no push service is rebuilt. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
