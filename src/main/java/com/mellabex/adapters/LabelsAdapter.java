/*
 * Shows Filter entries in a RecyclerView, either as checkboxes whose state is written back into
 * the list or as text rows that report taps, plus an optional "load more" footer row. setData
 * replaces the list, and its three-argument form also sets the display mode and the total count
 * that decides whether the footer appears. getItemCount and getItemViewType together place the
 * footer at index size, just past the last filter. The holders forward user checks, taps and
 * footer clicks to the LabelInterface given at construction.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.databinding.LayoutLoadmoreBinding;
import com.mellabex.model.Filter;

import java.util.ArrayList;

public class LabelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "LabelsAdapter";
    private static final int VIEW_TYPE = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private ArrayList<Filter> tagsArrayList = new ArrayList<Filter>();
    /**
     * When true, rows show plain text and taps go to onSingleItemClick; when false, rows show a
     * checkbox.
     */
    private boolean isMultiSelectionMode;
    private LabelInterface labelInterface;
    /**
     * Set only by the three-argument setData, so it stays 0 after the constructors or the
     * one-argument setData, and no footer appears.
     */
    private int totalChannels;
    private Context context;
    private Typeface proximaRegular;

    public LabelsAdapter(ArrayList<Filter> tagsArrayList) {
        this.tagsArrayList = tagsArrayList;
    }

    public LabelsAdapter(ArrayList<Filter> tagsArrayList, LabelInterface labelInterface) {
        this.tagsArrayList = tagsArrayList;
        this.labelInterface = labelInterface;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on every holder creation and handed to the label
        // holder.
        context=parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        // The footer type gets the load-more layout; every other type gets the label row layout.
        if ((viewType == VIEW_TYPE_LOADING)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loadmore, parent, false);
            return new LoadMoreHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_labels, parent, false);
            viewHolder = new LabelsAdapter.ViewHolder(view,context);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelsAdapter.ViewHolder) {
            final LabelsAdapter.ViewHolder viewHolder = (LabelsAdapter.ViewHolder) holder;
            final Filter mData = tagsArrayList.get(position);
            if (isMultiSelectionMode) {
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.cbLabel.setVisibility(View.GONE);
                viewHolder.textView.setText(mData.getName());
            } else {
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.cbLabel.setVisibility(View.VISIBLE);

                viewHolder.cbLabel.setTag(position);
                viewHolder.cbLabel.setText(mData.getName());
                // setChecked on a recycled checkbox fires its listener; the isPressed check in the
                // holder keeps this bind-time change from being written back to the filter.
                viewHolder.cbLabel.setChecked(mData.getChecked());
            }
        } else if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder viewHolder = (LoadMoreHolder) holder;
            // The footer always shows its text with the progress wheel hidden.
            viewHolder.loadmoreBinding.progressWheel.setVisibility(View.GONE);
            viewHolder.loadmoreBinding.tvLoadmore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no footer appears even when totalChannels is
        // positive.
        if (tagsArrayList == null || tagsArrayList.size() == 0) {
            return 0;
        }
        else {
            // one extra row for the "load more" footer while more channels remain
            if(totalChannels>tagsArrayList.size()) {
                // With 20 filters and a total of 35, this reports 21 rows and index 20 becomes the
                // footer; with a total of 20 it reports 20 rows and no footer.
                return tagsArrayList.size()+1;
            }
            else {
                return tagsArrayList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // If the footer check throws, for example because the list is null, the ordinary row type
        // is used.
        try {
            if (isPositionFooter(position)) {
                return VIEW_TYPE_LOADING;
            }

        } catch (Exception ex) {
        }
        return VIEW_TYPE;
    }

    /**
     * The footer index equals the list size, matching the extra row added by getItemCount.
     */
    private boolean isPositionFooter(int position) {
        return position == tagsArrayList.size();
    }


    /**
     * Replaces only the list; the selection mode and total count keep their earlier values.
     */
    public void setData(ArrayList<Filter> tagsArrayList) {
        this.tagsArrayList = tagsArrayList;
        notifyDataSetChanged();
    }
    public void setData(ArrayList<Filter> tagsArrayList,boolean isMultiSelectionMode,int totalChannelCount) {
        this.tagsArrayList = tagsArrayList;
        this.totalChannels = totalChannelCount;
        this.isMultiSelectionMode=isMultiSelectionMode;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbLabel;
        public TextView textView;

        public ViewHolder(View itemView, final Context context) {
            super(itemView);
            cbLabel = itemView.findViewById(R.id.cbLabel);
            textView= itemView.findViewById(R.id.channel_view);
            cbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Only user presses pass this check, so programmatic setChecked calls during
                    // binding don't alter the data or notify the listener.
                    if (compoundButton.isPressed()) {
                        // The adapter holds the caller's list rather than a copy, so the caller
                        // sees the new checked state.
                        tagsArrayList.get(getAdapterPosition()).setChecked(checked);
                        if (labelInterface != null) {
                            // Every user check change triggers removeCustomFilter, whether the box
                            // was checked or unchecked.
                            labelInterface.removeCustomFilter();
                        }
                    }
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In multi-selection mode a LabelInterface must have been supplied, because
                    // this handler calls it without a null check.
                    labelInterface.onSingleItemClick(tagsArrayList.get(getAdapterPosition()),getAdapterPosition());
                }
            });
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        private LayoutLoadmoreBinding loadmoreBinding;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            // Ties the inflated load-more view to its generated binding so its progress wheel,
            // text and root layout can be reached.
            loadmoreBinding = DataBindingUtil.bind(itemView);
            loadmoreBinding.rlMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (labelInterface != null) {
                        labelInterface.onLoadMoreClick();
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen hosting the list to react to checkbox changes, footer clicks and
     * text-row taps.
     */
    public interface LabelInterface {
        void removeCustomFilter();
        void onLoadMoreClick();
        void onSingleItemClick(Filter data,int position);
    }
}
