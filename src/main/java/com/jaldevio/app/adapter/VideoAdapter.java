/*
 * Binds a list of MediaFile videos to grid items that each show a Glide thumbnail, a formatted
 * duration and a selection marker. Tapping the marker area first rejects files flagged too large
 * or too small with a toast. Otherwise it toggles the path in AlbumUtils' selection, mirrors the
 * change in addUrl, notifies the optional callback and redraws every item. Tapping the thumbnail
 * opens PreviewAct with the whole list and the tapped position. No items appear until setData
 * supplies a list.
 */
package com.jaldevio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.PreviewAct;
import com.jaldevio.app.model.MediaFile;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.ToastUtils;
import com.jaldevio.app.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择视频
 */
public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, also handed whole to the preview screen; it stays null until setData runs, and
     * getItemCount then reports zero.
     */
    private ArrayList<MediaFile> pics;
    private Context context;

    private PhotoAdapter.SelectCallback selectCallback;

    /**
     * Paths selected through this adapter, in the order they were accepted; a path is dropped
     * again when deselected here.
     */
    private List<String> addUrl;

    public VideoAdapter(Context context) {
        this.context = context;
        addUrl = new LinkedList<>();
    }

    /**
     * Keeps the given list reference rather than a copy, then redraws every item.
     */
    public void setData(ArrayList<MediaFile> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setSelectCallback(PhotoAdapter.SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both click listeners below capture file, path and position from this bind, so each acts
        // on the item shown at bind time.
        MediaFile file = pics.get(position);
        String path = file.getPath();

        Glide.with(context).load(path).into(viewHolder.iv);
        viewHolder.tvDuration.setText(Utils.getTime(file.getDuration()));
        // The size checks run before the toggle, so a flagged file can be neither selected nor
        // deselected from here.
        viewHolder.txLayout.setOnClickListener(view -> {
            if (file.isLargeFile() || file.isLargeSize()) {
                ToastUtils.s(context, "选中资源文件过大");
                return;
            }
            if (file.isMinSize()) {
                ToastUtils.s(context, "选中资源文件过小");
                return;
            }
            if (AlbumUtils.hasSelect(path)) {
                AlbumUtils.removeSelect(path);
                addUrl.remove(path);
            } else {
                // addUrl records the path only when AlbumUtils accepts it, so a refused add leaves
                // addUrl unchanged.
                if (AlbumUtils.addVideoUrl(path, context)) {
                    addUrl.add(path);
                }
            }
            if (selectCallback != null) {
                selectCallback.onCallback();
            }
            // Redraws all items rather than just this one, so every marker is re-read from
            // AlbumUtils on the next bind.
            notifyDataSetChanged();
        });

        viewHolder.iv.setOnClickListener(view -> {
            Intent intent = new Intent(context, PreviewAct.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("previewDataList", pics);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        // The marker reflects AlbumUtils' selection state, not addUrl, so paths selected elsewhere
        // also show as selected.
        if (AlbumUtils.hasSelect(path)) {
            viewHolder.tx.setBackgroundResource(R.mipmap.icon_select);
        } else {
            viewHolder.tx.setBackgroundResource(R.drawable.shape_ring);
        }
    }

    /**
     * Clears the Glide request on the recycled thumbnail so a reused view does not show an older
     * image.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView view = ((ViewHolder) holder).iv;
        if (view != null) {
            Glide.with(context).clear(view);
        }
    }

    @Override
    public int getItemCount() {
        return pics == null || pics.size() == 0 ? 0 : pics.size();
    }

    /**
     * Returns the live list, so caller changes affect this adapter's record.
     */
    public List<String> getAddUrl() {
        return addUrl;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tx, tvDuration;
        private LinearLayout txLayout;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tx = view.findViewById(R.id.tx);
            tvDuration = view.findViewById(R.id.tvDuration);
            txLayout = view.findViewById(R.id.txLayout);
        }
    }
}
