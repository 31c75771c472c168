/*
 * Feeds the All Apps grid from a list of AppItem. For each cell, getView loads the image with
 * Glide, sets the name and attaches a click listener that opens the app's link as an ACTION_VIEW
 * intent.
 */
package com.ellabex.bhojpuri.account3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Binds the All Apps grid: each app's image and name. Tapping a cell opens the app's link.
 */
public class AppGridAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppItem> items;
    LayoutInflater inflater;

    /**
     * The list is kept as given, not copied, so getCount and getView always read its current
     * contents.
     */
    public AppGridAdapter(Context context, ArrayList<AppItem> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an id names a slot in the list, not a
        // particular app.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never used, so nothing from an
        // earlier cell carries over into this one.
        View v = inflater.inflate(R.layout.app_grid_item, parent, false);
        ImageView img_profile = (ImageView) v.findViewById(R.id.img_profile);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_title);

        Glide.with(context)
                .load(items.get(position).getImage()).centerCrop()
                .into(img_profile);

        txt_title.setText(items.get(position).getName());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the cell is built, so a tap on cell 2 opens the
                // link of items.get(2) as the list stands at tap time.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getLink())));
            }
        });

        return v;
    }
}
