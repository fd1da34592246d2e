/*
 * Shows media thumbnails followed by one trailing album entry; a null or empty list shows only
 * that entry. Every cell, thumbnail or album entry, opens SelectActivity with the albumType given
 * at construction and then finishes the hosting Activity, which is why an Activity is held.
 * getItemViewType picks the holder class, and onBindViewHolder loads images only into MediaHolder
 * cells.
 */
package com.jaldevio.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.SelectActivity;
import com.jaldevio.app.model.MediaFile;

import java.util.List;

public class PreSelectAdapter extends RecyclerView.Adapter {
    private List<MediaFile> pics;
    private Activity context;
    /**
     * Passed unchanged as the SelectActivity.KEY_TYPE extra.
     */
    private int albumType;
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_ALBUM = 1;

    public PreSelectAdapter(Activity context, int albumType) {
        this.context = context;
        this.albumType = albumType;
    }

    public void setData(List<MediaFile> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_ALBUM is the trailing album entry, and TYPE_MEDIA is a media thumbnail.
        if (viewType == TYPE_ALBUM) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_go_to_album, null);
            return new AlbumHolder(inflate);
        }

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, null);
        return new MediaHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // the trailing "go to album" item has no image to load
        if (null != pics && position != pics.size()) {
            // With a null list every position is TYPE_ALBUM, so only a MediaHolder has an image to
            // fill.
            if (holder instanceof MediaHolder) {
                MediaHolder h = (MediaHolder) holder;
                String s = pics.get(position).getPath();
                Glide.with(context).load(s).into(h.iv);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 files give 5 rows, with position 4 as the album entry.
        if (null == pics || pics.size() == 0) {
            return 1;
        }
        return pics.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (pics == null) {
            return TYPE_ALBUM;
        }
        return position == pics.size() ? TYPE_ALBUM : TYPE_MEDIA;
    }

    public class MediaHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public MediaHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            // Set once per holder rather than per bind, because the action does not depend on the
            // position.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, SelectActivity.class);
                intent.putExtra(SelectActivity.KEY_TYPE, albumType);
                context.startActivity(intent);
                // finish runs after startActivity, so this screen is closed and not left behind
                // the new one.
                context.finish();
            });
        }
    }

    public class AlbumHolder extends RecyclerView.ViewHolder {
        public AlbumHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, SelectActivity.class);
                intent.putExtra(SelectActivity.KEY_TYPE, albumType);
                context.startActivity(intent);
                context.finish();
            });
        }
    }
}
