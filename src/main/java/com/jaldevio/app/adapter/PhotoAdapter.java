/*
 * Shows a grid of MediaFile thumbnails with a select ring, backed by the selection held in
 * AlbumUtils. Tapping the ring rejects files flagged too large or too small with a toast.
 * Otherwise it toggles the path in AlbumUtils and in addUrl, fires SelectCallback and redraws all
 * rows so every ring is read again. Tapping the image opens PreviewAct with the whole list and the
 * tapped position. Recycled rows have their Glide request cleared.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.PreviewAct;
import com.jaldevio.app.model.MediaFile;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private ArrayList<MediaFile> pics;
    private Context context;
    private SelectCallback selectCallback;
    /**
     * Paths selected through this adapter, in tap order; a path is added only when
     * AlbumUtils.addImageUrl returns true and removed only when deselected here, so removals made
     * through BottomAdapter do not reach it.
     */
    private List<String> addUrl;

    public PhotoAdapter(Context context) {
        this.context = context;
        this.addUrl = new LinkedList<>();
    }

    public void setData(ArrayList<MediaFile> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        MediaFile mediaFile = pics.get(position);
        String s = mediaFile.getPath();
        Glide.with(context).load(s).into(h.iv);
        // The ring state comes from AlbumUtils rather than from this adapter, so selection changes
        // made elsewhere show after the next rebind.
        if (AlbumUtils.hasSelect(s)) {
            h.tx.setBackgroundResource(R.mipmap.icon_select);
        } else {
            h.tx.setBackgroundResource(R.drawable.shape_ring);
        }
        h.txLayout.setOnClickListener(v -> {
            // The size checks run before the toggle, so a flagged file can be neither selected nor
            // deselected here.
            if (mediaFile.isLargeFile() || mediaFile.isLargeSize()) {
                ToastUtils.s(context, "选中资源文件过大");
                return;
            }
            if (mediaFile.isMinSize()) {
                ToastUtils.s(context, "选中资源文件过小");
                return;
            }
            if (AlbumUtils.hasSelect(s)) {
                AlbumUtils.removeSelect(s);
                addUrl.remove(s);
            } else {
                // When addImageUrl returns false, addUrl is left unchanged, but the callback and
                // the redraw still run.
                if (AlbumUtils.addImageUrl(s, context)) {
                    addUrl.add(s);
                }
            }
            if (null != selectCallback) {
                selectCallback.onCallback();
            }
            // A full redraw rather than a single-row change, so every visible ring is read again
            // from AlbumUtils.
            notifyDataSetChanged();
        });
        h.iv.setOnClickListener(v -> {
            Intent preview = new Intent(context, PreviewAct.class);
            Bundle bundle = new Bundle();
            // The list is passed as Parcelables, which requires MediaFile to be Parcelable; the
            // position lets the preview start on the tapped item.
            bundle.putParcelableArrayList("previewDataList", pics);
            bundle.putInt("position",position);
            preview.putExtras(bundle);
            context.startActivity(preview);
        });
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = ((ViewHolder) holder).iv;
        if (imageView != null) {
            // Clearing cancels any pending load, so a slow request cannot land in a view that now
            // shows another row.
            Glide.with(context).clear(imageView);
        }
    }

    @Override
    public int getItemCount() {
        if (null == pics || pics.size() == 0) {
            return 0;
        }
        return pics.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getAddUrl() {
        return addUrl;
    }

    public interface SelectCallback {
        void onCallback();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tx;
        private LinearLayout txLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tx = itemView.findViewById(R.id.tx);
            txLayout = itemView.findViewById(R.id.txLayout);
        }
    }
}
