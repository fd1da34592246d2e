/*
 * Lists font entries by name and reports the tapped entry's fontUrl through Callback. addData puts
 * a new entry at the top and animates only that insertion. The list passed to the constructor is
 * kept and added to in place, so the caller's list also sees the new entries.
 */
package com.jaldevio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;
import com.jaldevio.app.utils.AlbumUtils;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter {
    private List<AlbumUtils.FontBean> fontList;
    private Context context;
    private Callback callback;

    public FontAdapter(Context context, List<AlbumUtils.FontBean> fontList) {
        this.context = context;
        this.fontList = fontList;
    }

    /**
     * A null list is replaced by a new one, and from then on the caller's reference no longer
     * tracks this adapter.
     */
    public void addData(AlbumUtils.FontBean bean) {
        if (null == fontList) {
            fontList = new ArrayList<>();
        }
        fontList.add(0, bean);
        notifyItemInserted(0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Captured per bind, so the listener reports the entry shown at bind time; rows shifted by
        // addData keep their items, so it stays correct.
        AlbumUtils.FontBean fontBean = fontList.get(position);
        h.tvFont.setText(fontBean.name);
        h.itemView.setOnClickListener(v -> {
            if (null != callback) {
                callback.callback(fontBean.fontUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == fontList ? 0 : fontList.size();
    }

    public interface Callback {
        void callback(String fontUrl);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFont;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFont = itemView.findViewById(R.id.tvFont);
        }
    }
}
