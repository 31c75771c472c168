/* Stand-in for Firebase messaging, under the names the app calls: it keeps the topics subscribed to. */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class a_2 {
    private static final a_2 instance = new a_2();
    public static final Set<String> topics = new CopyOnWriteArraySet<>();

    public static a_2 a() {
        return instance;
    }

    /** Subscribes to a topic. */
    public void a(String topic) {
        topics.add(topic);
    }
}
