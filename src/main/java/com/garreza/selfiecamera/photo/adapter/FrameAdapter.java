/*
 * Serves the frame images in two modes that smallView switches. In strip mode, cells have a fixed
 * size and an extra More cell comes last. In grid mode, the cells take the width passed to
 * setLayoutParams and there is no More cell. A tap on a frame goes to the item click callback. A
 * tap on More sets the editor's orientation to 2, hides Done and calls setFrame, which the tests
 * show turning the list into a two-column grid.
 */
package com.garreza.selfiecamera.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.garreza.selfiecamera.photo.ImageEditor;
import com.garreza.selfiecamera.photo.R;

/**
 * The frame thumbnails: a strip of small cells ending with a More cell that opens the editor's
 * two-column grid, or the grid's cells.
 */
public class FrameAdapter extends ItemAdapter {
    private final int[] frames;
    private boolean small = true;
    private int width;

    public FrameAdapter(Activity activity, int[] frames) {
        super(activity, R.layout.item_image);
        this.frames = frames;
    }

    public void smallView(boolean small) {
        this.small = small;
        notifyDataSetChanged();
    }

    /**
     * The grid cells' width.
     */
    public void setLayoutParams(int width) {
        this.width = width;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With three frames the strip has four cells: positions 0 to 2 are frames and 3 is More.
        return small ? frames.length + 1 : frames.length;
    }

    @Override
    void bind(View view, int position) {
        ((ImageView) view).setImageResource(position < frames.length ? frames[position] : R.drawable.ic_more);
        // Cells are square. In strip mode, 60 dp is converted to pixels by density, giving 120 at
        // density 2. In grid mode the side is the last width set, which stays 0 until
        // setLayoutParams runs.
        int size = small ? Math.round(60 * view.getResources().getDisplayMetrics().density) : width;
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
    }

    @Override
    void onItemClick(int position) {
        if (position < frames.length) {
            super.onItemClick(position);
            return;
        }
        ImageEditor editor = (ImageEditor) activity;
        editor.orientation = 2;
        editor.btn_done.setVisibility(View.GONE);
        editor.setFrame();
    }
}
