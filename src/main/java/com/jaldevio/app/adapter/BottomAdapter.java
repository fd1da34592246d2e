/*
 * Binds a list of image paths to thumbnail cells, each with a close control. Tapping close passes
 * that cell's path to AlbumUtils.removeSelect and then fires the PhotoAdapter.SelectCallback so
 * the owner can react. The adapter never removes the item from its own list, so the rows shown
 * change only when setData is called again. setData replaces the list and redraws every cell.
 */
package com.jaldevio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.utils.AlbumUtils;

import java.util.List;

public class BottomAdapter extends RecyclerView.Adapter {
    private List<String> pics;
    private Context context;
    private PhotoAdapter.SelectCallback selectCallback;

    public BottomAdapter(Context context) {
        this.context = context;
    }

    public void setSelectCallback(PhotoAdapter.SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Keeps the given list by reference and rebinds all rows, since no per-item change is
     * computed; a null list is allowed and shows nothing.
     */
    public void setData(List<String> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_photo, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Captured at bind time, so the close listener below acts on the path this holder shows
        // now; a later rebind installs a new listener.
        final String path = pics.get(position);
        Glide.with(context).load(path).into(h.iv);
        h.ivCloseLayout.setOnClickListener(v -> {
            // The callback runs after the removal, so the listener sees the updated selection.
            AlbumUtils.removeSelect(path);
            if (null != selectCallback) {
                selectCallback.onCallback();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (null == pics || pics.size() == 0) {
            return 0;
        }
        return pics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv, ivClose;
        private RelativeLayout ivCloseLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivClose = itemView.findViewById(R.id.ivClose);
            ivCloseLayout = itemView.findViewById(R.id.ivCloseLayout);
        }
    }
}
