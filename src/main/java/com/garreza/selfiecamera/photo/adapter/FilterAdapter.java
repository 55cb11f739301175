/*
 * Shows one cell per colour filter, each the same sample drawable with that filter applied. Taps
 * go through the base class to the item click callback with the type "FilterAdapter".
 */
package com.garreza.selfiecamera.photo.adapter;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.garreza.selfiecamera.photo.R;

/**
 * Each cell shows the sample picture drawn through its filter.
 */
public class FilterAdapter extends ItemAdapter {
    private final ColorFilter[] filters;

    public FilterAdapter(Activity activity, ColorFilter[] filters) {
        super(activity, R.layout.item_image);
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    @Override
    void bind(View view, int position) {
        ImageView image = (ImageView) view;
        image.setImageResource(R.drawable.filter_sample);
        // A null filter, such as the first entry of Constants.filterList, clears any filter, so
        // that cell shows the sample unchanged.
        image.setColorFilter(filters[position]);
    }
}
