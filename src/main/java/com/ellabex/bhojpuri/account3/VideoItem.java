/*
 * Holds the five string fields of one video and exposes them through getters.
 */
package com.ellabex.bhojpuri.account3;

/**
 * One video of the backend's list, as the rows and the favorites show it.
 */
public class VideoItem {

    private String id, title, description, thumbnail, videoId;

    /**
     * The argument order is id, title, description, thumbnail, videoId; FavoriteStore.getFavorites
     * passes its JSON fields in this order, so reordering the parameters would swap them.
     */
    public VideoItem(String id, String title, String description, String thumbnail, String videoId){
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }
}
