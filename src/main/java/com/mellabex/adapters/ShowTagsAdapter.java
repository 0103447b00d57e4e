/*
 * Shows tags as colored rounded labels with a tick on selected ones, and lets a tap toggle a tag's
 * selection. Each Tag's status field is its selection state: 1 means selected and shows the tick,
 * anything else means not selected. A tap flips that field in the list, tells the ShowTagsListener
 * the tag and its new status, then rebinds only that row.
 */
package com.mellabex.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.model.LoginResponse.Tag;

import java.util.ArrayList;

public class ShowTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ShowTagsListener tagsListener;
    private ArrayList<Tag> tagListAdapter;

    public ShowTagsAdapter(ArrayList<Tag> tagListAdapter, ShowTagsListener listener) {
        this.tagsListener = listener;
        this.tagListAdapter = tagListAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tags, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final Tag data = tagListAdapter.get(position);
            viewHolder.tvLabel.setTag(position);
            viewHolder.tvLabel.setText(data.getTagName());

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // The color code is parsed with Color.parseColor for both fill and border, so it must
            // be in a form that method accepts, such as "#RRGGBB"; otherwise it throws
            // IllegalArgumentException.
            shape.setColor(Color.parseColor(data.getColorCode()));
            shape.setStroke(2, Color.parseColor(data.getColorCode()));
            // The stroke width of 2 and the radius of 15 are raw pixel values, since
            // GradientDrawable takes pixels.
            shape.setCornerRadius(15f);
            viewHolder.tvLabel.setBackground(shape);

            if (data.getStatus() == 1) {
                viewHolder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_single_tick_white, 0);
            } else {
                viewHolder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            viewHolder.tvLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a tag with status 0 is set to 1, the listener receives status 1,
                    // and the rebind adds the tick; tapping again sets 0 and removes it.
                    if (data.getStatus() == 1) {
                        tagListAdapter.get(position).setStatus(0);
                    } else {
                        tagListAdapter.get(position).setStatus(1);
                    }

                    // The status is read again after the toggle, so the listener gets the new
                    // state.
                    tagsListener.onAssignTags(data, data.getStatus() == 1 ? 1 : 0);
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (tagListAdapter != null && tagListAdapter.size() != 0) {
            return tagListAdapter.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLabel;

        public ViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
        }
    }


    public interface ShowTagsListener {
        void onAssignTags(Tag tag, int status);
    }
}
