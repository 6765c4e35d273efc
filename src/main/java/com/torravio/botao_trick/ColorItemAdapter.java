/*
 * Shows a list of ColorItem entries in a RecyclerView as tinted swatches and reports the color
 * resource id of a tapped swatch to a listener. onCreateViewHolder inflates the item layout, the
 * view holder looks up the colorPreview view once, and onBindViewHolder paints that view and wires
 * the click. The constructor keeps the caller's list itself, so later changes to it need the usual
 * adapter notify calls before they show on screen.
 */
package com.torravio.botao_trick;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ColorItemAdapter extends RecyclerView.Adapter<ColorItemAdapter.ColorItemViewHolder> {
    private List<ColorItem> colorItems;
    private OnColorItemClickListener listener;

    public interface OnColorItemClickListener {
        void onItemClick(int colorResId);
    }

    public ColorItemAdapter(List<ColorItem> colorItems, OnColorItemClickListener listener) {
        this.colorItems = colorItems;
        this.listener = listener;
    }

    @Override
    public ColorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_color_selection_item, parent, false);
        return new ColorItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorItemViewHolder holder, int position) {
        // Declared final so the click lambda below captures the item bound at this position.
        final ColorItem colorItem = this.colorItems.get(position);
        // The shared background drawable is set again on every bind and then tinted with this
        // item's color, so a recycled holder never keeps the previous item's color.
        holder.colorPreview.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.color_item_background));
        holder.colorPreview.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), colorItem.getColorResId())));
        // The listener is checked when the click happens, so a null listener makes taps do nothing
        // instead of failing.
        holder.itemView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onItemClick(colorItem.getColorResId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.colorItems.size();
    }

    public static class ColorItemViewHolder extends RecyclerView.ViewHolder {
        ImageView colorPreview;

        public ColorItemViewHolder(View itemView) {
            super(itemView);
            this.colorPreview = itemView.findViewById(R.id.colorPreview);
        }
    }
}
