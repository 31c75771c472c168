/*
 * Robolectric tests of the videos tab, the favorites tab and the details screen. Each test starts
 * the app through AppDriver, taps a tab, and works the lists through helpers that tap a row or its
 * heart and then let the looper run. Favorites are checked both on screen and through a separate
 * FavoriteStore, which reads the same SharedPreferences as the app.
 */
package com.ellabex.bhojpuri.account3;

import static com.ellabex.bhojpuri.account3.MainActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Has no list state of its own, so it sees exactly what the app has saved in this test's
     * Application.
     */
    FavoriteStore store = new FavoriteStore();

    @Test
    public void videosTabShowsPageZero() throws Exception {
        MainActivity activity = videos();

        assertEquals("Bhojpuri Videos", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.mainListsLayout.getVisibility());
        assertEquals(View.GONE, activity.gridAdsLayout.getVisibility());
        // After page 0 has been shown, the next page to ask for is 1.
        assertEquals(1, activity.nextPage);
        View row = AppDriver.row(activity.mainList, 0);
        assertEquals("Bhojpuri Video 1", title(row));
        assertFalse(isRed(row));
    }

    @Test
    public void scrollingAppendsPagesUntilTheBackendHasNoMore() throws Exception {
        MainActivity activity = videos();

        // Each pass scrolls to the last row and lets the page load. With PAGE_SIZE 10 the 25 rows
        // arrive as 10, 10 and 5, and the extra passes must add nothing.
        for (int i = 0; i < 5; i++) {
            activity.mainList.setSelection(activity.mainList.getCount() - 1);
            AppDriver.idle(20);
        }
        assertEquals(25, activity.mainList.getCount());
        for (int i = 0; i < 25; i++) {
            // vid001 through vid025 in order shows that no page was repeated or skipped: i = 0
            // gives "vid001".
            assertEquals("vid" + String.format("%03d", i + 1), activity.videoList.get(i).getVideoId());
        }
        assertEquals(3, activity.nextPage);
    }

    @Test
    public void heartAddsAndRemovesTheRightFavorite() throws Exception {
        MainActivity activity = videos();

        // Hearts rows 0, 1 and 2, so vid001 to vid003 are saved in that order.
        for (int position = 0; position < 3; position++) heart(activity.mainList, position);
        assertEquals("This Song is added to favorite list", ShadowToast.getTextOfLatestToast());
        assertTrue(isRed(AppDriver.row(activity.mainList, 1)));

        // Un-hearting row 1 must remove vid002 and nothing else, leaving [vid001, vid003].
        heart(activity.mainList, 1);
        assertEquals("This Song is removed from favorite list", ShadowToast.getTextOfLatestToast());
        assertEquals("[vid001, vid003]", videoIds(store.getFavorites(activity)));
        assertFalse(isRed(AppDriver.row(activity.mainList, 1)));
    }

    @Test
    public void favoritesLastAcrossRestarts() throws Exception {
        // Hearts row 4; after the new start, "Bhojpuri Video 5" must head the favorites, since the
        // preferences outlive the activity.
        heart(videos().mainList, 4);

        MainActivity restarted = AppDriver.start();
        AppDriver.tab(restarted, R.id.action_favorites);
        assertEquals("Bhojpuri Video 5", title(AppDriver.row(restarted.favoriteList, 0)));
    }

    @Test
    public void favoritesTabListsFavoritesAndItsHeartRemovesOne() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.tab(activity, R.id.action_favorites);
        assertEquals("Favorites Bhojpuri Videos", activity.getSupportActionBar().getTitle());
        assertEquals("No Favorites Videos", activity.noItemsText.getText().toString());

        // Written straight into the store, then the app is started again so the favorites tab
        // shows the three entries.
        addFavorites("a", "b", "c");
        activity = AppDriver.start();
        AppDriver.tab(activity, R.id.action_favorites);
        assertEquals(View.GONE, activity.noItemsText.getVisibility());
        assertEquals(3, activity.favoriteList.getCount());

        // Removing row 1 leaves [a, c], and c moves up to row 1.
        heart(activity.favoriteList, 1);
        assertEquals("This Song is removed from favorite list", ShadowToast.getTextOfLatestToast());
        assertEquals("[a, c]", videoIds(store.getFavorites(activity)));
        assertEquals("Video c", title(AppDriver.row(activity.favoriteList, 1)));

        // Removing the last two entries empties the list and brings back the empty text.
        heart(activity.favoriteList, 1);
        heart(activity.favoriteList, 0);
        assertEquals(View.VISIBLE, activity.noItemsText.getVisibility());
        assertEquals("No Favorites Videos", activity.noItemsText.getText().toString());
    }

    @Test
    public void tappingAVideoOpensItsDetailsAfterTheAd() throws Exception {
        MainActivity activity = videos();

        // Rows 0 and 3 both open their own video, so the details follow the row that was tapped.
        for (int position : new int[] {0, 3}) {
            SingleVideoDetailsActivity details = tap(activity, activity.mainList, position);
            assertEquals("Bhojpuri Video " + (position + 1), text(details, R.id.txt_title));
            assertEquals("Description of video " + (position + 1), text(details, R.id.txt_description));
        }
    }

    @Test
    public void tappingAFavoriteOpensItsDetails() throws Exception {
        addFavorites("a", "b");
        MainActivity activity = AppDriver.start();
        AppDriver.tab(activity, R.id.action_favorites);

        SingleVideoDetailsActivity details = tap(activity, activity.favoriteList, 1);
        assertEquals("Video b", text(details, R.id.txt_title));
        assertEquals("About b", text(details, R.id.txt_description));
    }

    /**
     * Opens the videos tab and waits until page 0 has filled the list.
     */
    static MainActivity videos() throws Exception {
        final MainActivity activity = AppDriver.start();
        AppDriver.tab(activity, R.id.action_music);
        AppDriver.idleUntil(() -> activity.mainList.getCount() > 0);
        return activity;
    }

    /**
     * Each id serves as both id and videoId, with the title "Video id" and the description "About
     * id".
     */
    void addFavorites(String... videoIds) {
        for (String id : videoIds) {
            store.addFavorite(RuntimeEnvironment.getApplication(),
                    new VideoItem(id, "Video " + id, "About " + id, "http://backend.example/thumbs/" + id + ".jpg", id));
        }
    }

    static void heart(ListView list, int position) throws Exception {
        AppDriver.row(list, position).findViewById(R.id.img_favorite).performClick();
        // Two rounds, 40 ms of looper time, let the toast and the heart icon update.
        AppDriver.idle(2);
    }

    /** Taps the row, checks the progress dialog and the intent, and starts the details screen it opens. */
    static SingleVideoDetailsActivity tap(final MainActivity activity, ListView list, int position) throws Exception {
        // The progress dialog must be showing at the tap and gone by the time the details activity
        // is started, with the ad in between.
        list.performItemClick(AppDriver.row(list, position), position, position);
        assertTrue(AdManager.progressDialog.isShowing());
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(AdManager.progressDialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleVideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("fetch_id"));
        return Robolectric.buildActivity(SingleVideoDetailsActivity.class, intent).setup().get();
    }

    /**
     * A heart is red when its drawable was created from ic_favorite_red.
     */
    static boolean isRed(View row) {
        ImageView heart = (ImageView) row.findViewById(R.id.img_favorite);
        return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_red;
    }

    static String text(SingleVideoDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Gives the videoIds in store order as a list string, such as "[a, c]".
     */
    static String videoIds(ArrayList<VideoItem> favorites) {
        ArrayList<String> ids = new ArrayList<>();
        for (VideoItem item : favorites) ids.add(item.getVideoId());
        return ids.toString();
    }
}
