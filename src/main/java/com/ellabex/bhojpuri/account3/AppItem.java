package com.ellabex.bhojpuri.account3;

/**
 * One app of the backend's app list, as a cell of the All Apps grid shows it.
 */
public class AppItem {

    private String id, name, packageName, link, image, live;

    public AppItem(String id, String name, String packageName, String link, String image, String live){
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.link = link;
        this.image = image;
        this.live = live;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
