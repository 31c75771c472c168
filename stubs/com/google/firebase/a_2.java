/* Stand-in for Firebase's app start-up, under the name the app calls: no push service is rebuilt. */
package com.google.firebase;

import android.content.Context;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }
}
