/*
 * Shows a palette of color strings as swatches and marks one position with a check overlay. index
 * holds the marked row: setIndex redraws only the old and new rows, setSelect marks the first
 * swatch whose parsed value equals an int color or clears the mark with -1, and addData inserts at
 * the top while shifting index. Swatch drawables are cached per color string in colorMap, so
 * rebinding does not rebuild them. A tap reports the color string through Callback and then marks
 * the tapped row.
 */
package com.jaldevio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;
import com.jaldevio.app.view.MyGradientDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorAdapter extends RecyclerView.Adapter {
    private List<String> colors;
    private Context context;
    private Callback callback;
    /**
     * Position of the marked swatch, where -1 means none; it starts at 0, so the first swatch is
     * marked until changed.
     */
    private int index;
    /**
     * Keyed by the raw string, so two spellings of the same color get separate drawables.
     */
    private Map<String, MyGradientDrawable> colorMap = new HashMap<>();

    public ColorAdapter(Context context, List<String> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void addData(String s) {
        if (null == colors) {
            colors = new ArrayList<>();
        }
        colors.add(0, s);
        // The marked swatch moves down one row with the others.
        if (index >= 0) {
            index++;
        }
        notifyItemInserted(0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notifies the previous row before the new one; values out of range such as -1 are stored but
     * trigger no redraw, so changing from 3 to -1 redraws only row 3.
     */
    public void setIndex(int index) {
        if (index == this.index) {
            return;
        }
        int temp = this.index;
        this.index = index;
        if (isValidIndex(temp)) {
            notifyItemChanged(temp);
        }
        if (isValidIndex(this.index)) {
            notifyItemChanged(this.index);
        }
    }

    private boolean isValidIndex(int index) {
        return colors != null && index >= 0 && index < colors.size();
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every entry
     * must be a valid color string; with duplicates only the first match is marked.
     */
    public void setSelect(int color) {
        if (null == colors) {
            return;
        }
        for (int i = 0; i < colors.size(); i++) {
            String item = colors.get(i);
            if (color == Color.parseColor(item)) {
                setIndex(i);
                return;
            }
        }
        setIndex(-1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        if (position == index) {
            h.ivSelect.setVisibility(View.VISIBLE);
        } else {
            h.ivSelect.setVisibility(View.GONE);
        }
        String color = colors.get(position);
        if (!colorMap.containsKey(color)) {
            colorMap.put(color, new MyGradientDrawable(context, Color.parseColor(color)));
        }
        h.iv.setImageDrawable(colorMap.get(color));
        // The mark moves to getAdapterPosition read at click time, so it follows the row after
        // addData shifts rows without rebinding this one; nothing happens at all unless a callback
        // is set.
        h.itemView.setOnClickListener(v -> {
            if (null != callback) {
                callback.callback(color);
                setIndex(h.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == colors ? 0 : colors.size();
    }

    public interface Callback {
        void callback(String color);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv, ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }
}
