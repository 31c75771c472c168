/*
 * Stores favorite videos as one JSON array string in SharedPreferences, and also carries one
 * video's fields for the details screen. Every list operation loads the array with load, changes
 * it, and writes it back with save, so no list is held in memory between calls. Positions in the
 * stored array are the indexes that removeFavorite uses.
 */
package com.ellabex.bhojpuri.account3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the favorite videos in the app's SharedPreferences, as a JSON list in the order they were
 * added, so every instance sees the same list. Its setters hold the item the details screen shows.
 */
public class FavoriteStore {

    /**
     * The preferences file and the key inside it; both must stay the same or saved favorites are
     * no longer found.
     */
    private static final String PREFS_NAME = "favorites";
    private static final String FAVORITES = "favorite_videos";

    /**
     * These fields take no part in the stored list; they hold a single video and are read through
     * the getters.
     */
    private String id, thumbnail, title, description, videoId;

    public FavoriteStore(){
    }

    public FavoriteStore(Context context){
    }

    /**
     * Rebuilds each entry as a VideoItem in stored order. On a JSONException the error is logged
     * and the entries read so far are returned: if the third of five entries has no "videoId",
     * only the first two come back.
     */
    public ArrayList<VideoItem> getFavorites(Context context){
        ArrayList<VideoItem> favorites = new ArrayList<>();
        try {
            JSONArray jsonArray = load(context);
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject item = jsonArray.getJSONObject(i);
                favorites.add(new VideoItem(item.getString("id"), item.getString("title"),
                        item.getString("description"), item.getString("thumbnail"), item.getString("videoId")));
            }
        } catch (JSONException e) {
            Log.e("FavoriteStore", "Exception : " + e.getMessage());
        }
        return favorites;
    }

    /**
     * The entry goes on the end of the array, so indexes follow the order favorites were added.
     * There is no check for duplicates, so adding the same video twice stores two entries.
     */
    public void addFavorite(Context context, VideoItem item){
        try {
            JSONArray jsonArray = load(context);
            jsonArray.put(new JSONObject().put("id", item.getId()).put("title", item.getTitle())
                    .put("description", item.getDescription()).put("thumbnail", item.getThumbnail())
                    .put("videoId", item.getVideoId()));
            save(context, jsonArray);
        } catch (JSONException e) {
            Log.e("FavoriteStore", "Exception : " + e.getMessage());
        }
    }

    /**
     * Removes by position in the stored array, and the later entries shift down: removing index 1
     * from [a, b, c] leaves [a, c], with c now at index 1.
     */
    public void removeFavorite(Context context, int index){
        try {
            JSONArray jsonArray = load(context);
            jsonArray.remove(index);
            save(context, jsonArray);
        } catch (JSONException e) {
            Log.e("FavoriteStore", "Exception : " + e.getMessage());
        }
    }

    private JSONArray load(Context context) throws JSONException {
        // With nothing saved yet, the "[]" default gives an empty array, so the first add starts a
        // new list.
        return new JSONArray(prefs(context).getString(FAVORITES, "[]"));
    }

    private void save(Context context, JSONArray jsonArray){
        // apply updates the in-memory preferences at once, so a load right after this sees the
        // change even though the disk write finishes later.
        prefs(context).edit().putString(FAVORITES, jsonArray.toString()).apply();
    }

    private SharedPreferences prefs(Context context){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
