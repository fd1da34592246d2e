/*
 * Shows sticker icons from StickerBean entries and reports the tapped entry's element URL through
 * Callback. Entries without a URL show the bundled placeholder image. Entries with a URL load it,
 * showing that placeholder while loading and caching on disk. setData swaps the list and redraws
 * all rows.
 */
package com.jaldevio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cs.testtest.R;
import com.jaldevio.app.bean.StickerBean;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter {
    private List<StickerBean> iconList;
    private Context context;
    private Callback callback;

    public IconAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StickerBean> iconList) {
        this.iconList = iconList;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        StickerBean bgBean = iconList.get(position);
        String iconId = bgBean.getElement_url_oss();
        // A null URL and an empty string both count as missing.
        if (null == iconId || iconId.length() == 0) {
            Glide.with(context).load(R.mipmap.icon_temp).into(h.ivIcon);
        } else {
            // DiskCacheStrategy.ALL stores both the source data and the transformed image, so
            // later binds of the same URL can be served from disk.
            Glide.with(context).load(iconId).placeholder(R.mipmap.icon_temp).diskCacheStrategy(DiskCacheStrategy.ALL).into(h.ivIcon);
        }
        // For an entry with no URL the callback still fires, passing that null or empty value.
        h.itemView.setOnClickListener(v -> {
            if (null != callback) {
                callback.callback(iconId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == iconList ? 0 : iconList.size();
    }

    public interface Callback {
        void callback(String url);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }
}
