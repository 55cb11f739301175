/*
 * Base of the editor's RecyclerView lists. Subclasses supply the item count, fill each cell in
 * bind and may override onItemClick. Each bound cell gets a click listener that passes the
 * holder's current position to onItemClick. By default, onItemClick calls the registered callback
 * with no data, the position, the subclass's simple name and the activity.
 */
package com.garreza.selfiecamera.photo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.selfiecamera.photo.listener.OnClickCallback;

import java.util.ArrayList;

/**
 * The editor's lists: each cell is inflated from one item layout, and a tap on cell i goes to
 * onItemClick(i), which hands it to the item click callback.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Activity activity;
    private final int layout;
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> callback;

    ItemAdapter(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void setItemClickCallback(OnClickCallback<ArrayList<String>, Integer, String, Activity> callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is made. attachToRoot false keeps
        // the parent's layout params while leaving RecyclerView to add the view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, because a cell
                // can change place without being bound again.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    abstract void bind(View view, int position);

    void onItemClick(int position) {
        // This default path requires setItemClickCallback to have run first. The simple class
        // name, such as "StickerAdapter", lets one callback tell the lists apart.
        callback.onClickCallBack(null, position, getClass().getSimpleName(), activity);
    }
}
