/*
 * Shows the thumbnail, title and description of the video held in the static
 * MainActivity.favoriteStore when it is started with fetch_id "1".
 */
package com.ellabex.bhojpuri.account3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one video: with fetch_id "1", the one MainActivity copied into its favoriteStore.
 */
public class SingleVideoDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video_details);

        // Calling equals on the constant handles a missing extra; any other value leaves the
        // layout's views unfilled.
        if ("1".equals(getIntent().getStringExtra("fetch_id"))) {
            // The details come from a shared static field, so they must be set before this
            // activity starts.
            FavoriteStore item = MainActivity.favoriteStore;
            Glide.with(this).load(item.getThumbnail()).centerCrop()
                    .into((ImageView) findViewById(R.id.img_profile));
            ((TextView) findViewById(R.id.txt_title)).setText(item.getTitle());
            ((TextView) findViewById(R.id.txt_description)).setText(item.getDescription());
        }
    }
}
