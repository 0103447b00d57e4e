/*
 * Shows a list of colour swatches as rounded rectangles and reports the one the user taps through
 * AddTagsClick. Selection lives in each Colors item's flag (1 or 0), not in the adapter, so
 * binding only reads it to show or hide the marker view. A tap rewrites every item's flag and then
 * redraws the whole list.
 */
package com.mellabex.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.model.Colors;

import java.util.ArrayList;

public class AddTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the selection flags written here are seen by whoever passed the list
     * in.
     */
    private ArrayList<Colors> colors;

    private AddTagsClick addTagsClick;

    public interface AddTagsClick {
        void onClickListener(String color);
    }

    public AddTagsAdapter(ArrayList<Colors> colors, AddTagsClick addTagsClick) {
        this.colors = colors;
        this.addTagsClick = addTagsClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tags_colors, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.vwColor.setTag(position);

            if (colors.get(position).isColorSelected() == 1) {
                viewHolder.vwSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vwSelected.setVisibility(View.GONE);
            }

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every item must hold a valid colour such as "#FF5722".
            shape.setColor(Color.parseColor(colors.get(position).getColor()));
            // The stroke uses the fill colour, so the 2px border adds no outline that stands out
            // from the fill.
            shape.setStroke(2, Color.parseColor(colors.get(position).getColor()));
            shape.setCornerRadius(15);
            viewHolder.vwColor.setBackground(shape);

            viewHolder.vwColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matches by colour text, ignoring case, not by index: if two items hold the
                    // same colour, both become selected and the callback fires once for each.
                    for (int i = 0; i < colors.size(); i++) {
                        if (colors.get(i).getColor().equalsIgnoreCase(colors.get(position).getColor())) {
                            colors.get(i).setColorSelected(1);
                            addTagsClick.onClickListener(colors.get(i).getColor());
                        } else {
                            colors.get(i).setColorSelected(0);
                        }
                    }
                    // A full refresh is needed because the previously selected row must hide its
                    // marker too.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (colors == null || colors.size() == 0) {
            return 0;
        } else {
            return colors.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View vwColor;
        public View vwSelected;
        public int selectedPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            vwColor = itemView.findViewById(R.id.vwColor);
            vwSelected = itemView.findViewById(R.id.vwSelected);
        }
    }
}
