/*
 * Runs the app under Robolectric and prints each screen in turn for a person to read. After the
 * first start, each step named in the "steps" property is carried out on the list visible at that
 * moment, the looper is run for 150 rounds, and print writes the title, any dialog or toast, the
 * rows on screen and any intent started since the last print.
 */
package com.ellabex.bhojpuri.account3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as the host: mvn -B test -Dtest=StartApp [-Dsteps=...]
 * Starts the backend stand-in and MainActivity and prints the screen: the action bar title and the
 * rows. -Dsteps takes what the user does next, comma-separated, and prints the screen after each:
 * apps, videos, favorites (the tabs), scroll, tap N, heart N, share_app, rate_app, back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppDriver.start();
        print(activity);
        // Without the property the default "" splits into a single empty step, which is skipped,
        // so only the first screen is printed.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            // Splits on single spaces: "tap 3" gives ["tap", "3"], and words[1] is the position to
            // act on.
            String[] words = step.trim().split(" ");
            // The list is chosen before the step runs, so tap, heart and scroll act on what the
            // screen showed before it.
            AbsListView list = visibleList(activity);
            switch (words[0]) {
                case "apps": AppDriver.tab(activity, R.id.action_schedules); break;
                case "videos": AppDriver.tab(activity, R.id.action_music); break;
                case "favorites": AppDriver.tab(activity, R.id.action_favorites); break;
                // Selecting the last row is what lets the video list load its next page.
                case "scroll": list.setSelection(list.getCount() - 1); break;
                case "share_app": shadowOf(activity).clickMenuItem(R.id.share_app); break;
                case "rate_app": shadowOf(activity).clickMenuItem(R.id.rate_app); break;
                case "back": activity.onBackPressed(); break;
                case "heart":
                    AppDriver.row(list, Integer.parseInt(words[1])).findViewById(R.id.img_favorite).performClick();
                    break;
                case "tap":
                    int position = Integer.parseInt(words[1]);
                    View row = AppDriver.row(list, position);
                    // Grid cells handle clicks through their own listener, while the video and
                    // favorite lists react to item clicks, so each kind is tapped its own way.
                    if (list == activity.allAppsGrid) row.performClick();
                    else list.performItemClick(row, position, position);
                    break;
                default: System.out.println("unknown step: " + step);
            }
            // 150 rounds run 3000 ms of looper time (150 × 20 ms), long enough for ads, loads and
            // backend answers to settle before printing.
            AppDriver.idle(150);
            print(activity);
        }
    }

    static AbsListView visibleList(MainActivity activity) {
        // Checked in this order, with the grid as the fallback when neither list layout is
        // visible.
        if (activity.mainListsLayout.getVisibility() == View.VISIBLE) return activity.mainList;
        if (activity.favoriteLayout.getVisibility() == View.VISIBLE) return activity.favoriteList;
        return activity.allAppsGrid;
    }

    static void print(MainActivity activity) {
        System.out.println("[" + activity.getSupportActionBar().getTitle() + "]" + (activity.isFinishing() ? " (app left)" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog: " + shadowOf(dialog).getTitle());
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next print shows only toasts raised by the next step.
        ShadowToast.reset();
        if (activity.noItemsText.getVisibility() == View.VISIBLE) System.out.println(activity.noItemsText.getText());
        AbsListView list = visibleList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView heart = (ImageView) row.findViewById(R.id.img_favorite);
            // Only attached children are printed, numbered by their position in the list; grid
            // cells have no heart, so they print without a heart label.
            System.out.println("  " + (list.getFirstVisiblePosition() + i) + ". " + ((TextView) row.findViewById(R.id.txt_title)).getText()
                    + (heart == null ? "" : shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_red ? "  (red heart)" : "  (white heart)"));
        }
        System.out.println("  (" + list.getCount() + " rows in all)");
        // getNextStartedActivity takes the intent off the queue, so each started intent is printed
        // only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) return;
        // A share starts a chooser, so its wrapped SEND intent is printed in its place.
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("opens: " + started.getAction() + " " + started.getComponent() + " " + started.getData() + " " + started.getStringExtra(Intent.EXTRA_TEXT));
        if (started.getComponent() != null && started.getComponent().getClassName().endsWith("SingleVideoDetailsActivity")) {
            // Building the details screen from the intent reads MainActivity.favoriteStore, as set
            // by the tap, and prints its title and description.
            SingleVideoDetailsActivity details = Robolectric.buildActivity(SingleVideoDetailsActivity.class, started).setup().get();
            System.out.println("  " + ((TextView) details.findViewById(R.id.txt_title)).getText() + ": "
                    + ((TextView) details.findViewById(R.id.txt_description)).getText());
        }
    }
}
