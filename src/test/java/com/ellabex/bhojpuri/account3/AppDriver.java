package com.ellabex.bhojpuri.account3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.AbsListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.BackendStub;

/**
 * Does the host's and the user's part under Robolectric: starts the backend stand-in and
 * MainActivity, runs the main looper while the loads come in, and taps.
 */
class AppDriver {

    /** Starts MainActivity against the backend stand-in and waits until the app list is in. */
    static MainActivity start() throws Exception {
        BackendStub.start();
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleUntil(() -> activity.allAppsAdapter != null);
        return activity;
    }

    /** Runs the main looper, its clock going on, until done holds or some 500 rounds have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) step();
    }

    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) step();
    }

    /** One round: 20 ms of the main looper's clock, and a moment for the backend's answers to come in. */
    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(5);
    }

    static void tab(MainActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
    }

    /** The row of list at position, as it is on screen. */
    static View row(AbsListView list, int position) throws InterruptedException {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle(5);
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
