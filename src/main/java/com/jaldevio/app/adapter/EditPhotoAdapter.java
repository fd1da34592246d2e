/*
 * Lists image paths as thumbnails followed by one trailing add cell, so the row count is the list
 * size plus one, and 1 for a null or empty list. index marks the current photo, drawn 30 by 45 dp
 * instead of 30 by 30 dp. A tap on a photo reports its position through Callback and moves the
 * mark. A tap on the last cell reports its position without moving the mark, so the owner can tell
 * an add request apart by comparing with the count.
 */
package com.jaldevio.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.utils.DisplayUtils;

import java.util.List;

public class EditPhotoAdapter extends RecyclerView.Adapter {
    private List<String> pics;
    private Context context;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;
    /**
     * Starts at 0, so the first photo is enlarged until setIndex is called.
     */
    private int index;
    private Callback callback;

    public EditPhotoAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    public void setData(List<String> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Redraws the old row, then stores the new index and redraws that row, so both rows rebind
     * with the correct size.
     */
    public void setIndex(int index) {
        if (index == this.index) {
            return;
        }
        notifyItemChanged(this.index);
        this.index = index;
        notifyItemChanged(this.index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_photo1, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // position == pics.size() is the trailing add cell; with a null list, position 0 is that
        // cell.
        if (pics == null || position == pics.size()) {
            h.iv.setImageResource(R.mipmap.icon_edit_add);
        } else {
            Glide.with(context).load(pics.get(position)).into(h.iv);
            if (index == position) {
                // Both branches set the size explicitly because holders are reused: a holder last
                // sized 30 by 45 dp would otherwise keep that height.
                ViewGroup.LayoutParams layoutParams = h.iv.getLayoutParams();
                layoutParams.width = DisplayUtils.dip2px(context, 30);
                layoutParams.height = DisplayUtils.dip2px(context, 45);
                h.iv.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = h.iv.getLayoutParams();
                layoutParams.width = DisplayUtils.dip2px(context, 30);
                layoutParams.height = DisplayUtils.dip2px(context, 30);
                h.iv.setLayoutParams(layoutParams);
            }
        }
        // The listener uses the position captured at this bind.
        h.itemView.setOnClickListener(v -> {
            Log.i("test_test", "select -> " + position);
            // With 3 photos the count is 4, so position 3 is the add cell; it is reported but
            // never marked.
            if (position == getItemCount() - 1) {
                if (null != callback) {
                    callback.callback(position);
                }
                return;
            }
            // Tapping the photo that is already marked reports nothing.
            if (index == position) {
                return;
            }
            // The mark moves only when a callback is set, and only after the callback has run.
            if (null != callback) {
                callback.callback(position);
                setIndex(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == pics || pics.size() == 0) {
            return 1;
        }
        return pics.size() + 1;
    }

    /**
     * Both types use the same layout in onCreateViewHolder; the type only keeps the add cell apart
     * for recycling.
     */
    @Override
    public int getItemViewType(int position) {
        if (pics == null) {
            return TYPE_ADD;
        }
        return position == pics.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    public interface Callback {
        void callback(int index);
    }
}
