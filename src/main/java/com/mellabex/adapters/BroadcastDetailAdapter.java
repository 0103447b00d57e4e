/*
 * Lists the recipients of a broadcast with a read or delivered status and an icon for those who
 * replied. Paging works by appending a shared placeholder BroadcastUser whose user id is -1, which
 * getItemViewType turns into a loading row. showPaginationProgressBar adds or removes that
 * placeholder at the end of the list and can post a reused ProgressBarDisplayRunnable to the
 * RecyclerView. Taps report only the adapter position to OnItemClickListener.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.databinding.LayoutBroadcastItemDetailBinding;
import com.mellabex.model.BroadcastUser;
import com.mellabex.utils.DateUtils;
import com.mellabex.utils.ProgressBarDisplayRunnable;

import java.util.ArrayList;

public class BroadcastDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BroadcastDetailAdapter";

    /**
     * setData swaps in the caller's own list, so placeholders added or removed here also change
     * that list.
     */
    private ArrayList<BroadcastUser> arrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private Context context;

    private static final int VIEW_TYPE = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * Input pattern for lastActivity, where the trailing Z is matched as a literal letter,
     * followed by the display pattern.
     */
    private String STANDARD_DATE_FORMAT_TZ = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private String OUTPUT_FORMAT = "MMM dd, yyyy, hh:mm aa";

    // Pagination
    private ProgressBarDisplayRunnable progressBarDisplayRunnable;
    // Placeholder item marking the loading row (user id -1)
    private static class ProgressBarModel {

        /**
         * Created lazily and shared across adapter instances, so the exact object that was
         * appended can later be passed to remove.
         */
        private static BroadcastUser progressBarModel;

        public static BroadcastUser getInstance() {
            if (progressBarModel == null) {
                progressBarModel = new BroadcastUser(-1);
            }
            return progressBarModel;
        }
    }

    public BroadcastDetailAdapter(RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(ArrayList<BroadcastUser> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loaddata, parent, false);
            return new LoadMoreHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_broadcast_item_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            BroadcastUser model = arrayList.get(position);
            viewHolder.detailBinding.tvTitle.setText(model.getFullName());

            // A non-empty lastActivity shows "Read at" plus the local time; otherwise the row
            // shows "Delivered".
            if (!TextUtils.isEmpty(model.getLastActivity())) {
                String date = DateUtils.getInstance().convertToLocal(model.getLastActivity(), STANDARD_DATE_FORMAT_TZ, OUTPUT_FORMAT);
                viewHolder.detailBinding.tvStatus.setText("Read at " + date);
            } else {
                viewHolder.detailBinding.tvStatus.setText("Delivered");
            }

            if (!TextUtils.isEmpty(model.getRepliedOn())) {
                viewHolder.detailBinding.chatIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.detailBinding.chatIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception, such as a null user id reaching equals, falls back to a normal row.
        try {
            BroadcastUser queryModel = arrayList.get(position);
            if (queryModel.getUserId().equals(-1)) {
                return VIEW_TYPE_LOADING;
            }
        } catch (Exception e) {
        }
        return VIEW_TYPE;
    }

    /**
     * Show or hide progress bar UI.
     *
     * @param shouldDisplay true if you want to display, false if you want to remove.
     * @param smoothScroll  true to post the change to the RecyclerView.
     */
    public void showPaginationProgressBar(final boolean shouldDisplay, boolean smoothScroll) {
        if (arrayList != null && arrayList.size() != 0) {
            // Checks only the last element, so repeated calls do not stack placeholders at the
            // end; a null id there counts as not displayed.
            boolean isPaginationAlreadyDisplayed = arrayList.get(arrayList.size() - 1).getUserId() != null && arrayList.get(arrayList.size() - 1).getUserId().equals(-1);
            if (shouldDisplay) {
                if (!isPaginationAlreadyDisplayed) {
                    arrayList.add(ProgressBarModel.getInstance());
                    if (smoothScroll) {
                        // Passes the size after the append: with 10 users the placeholder sits at
                        // index 10 and 11 is posted.
                        recyclerView.post(getProgressDisplayRunnable(true, arrayList.size()));
                    }
                }
            } else {
                // Removes the first element equal to the placeholder, and posts nothing if none is
                // found. With smoothScroll false the list still changes but this method sends no
                // adapter notification.
                if (arrayList.remove(ProgressBarModel.getInstance())) {
                    if (smoothScroll) {
                        // After removal the size equals the index the placeholder held when it was
                        // last, for example 10.
                        recyclerView.post(getProgressDisplayRunnable(false, arrayList.size()));
                    }
                }
            }
        }
    }

    /**
     * This restricts the number of pagination progress bar in queue
     * to the latest request only.
     */
    private ProgressBarDisplayRunnable getProgressDisplayRunnable(boolean insert, int pos) {
        // One runnable is reused: if an earlier post has not run yet, its insert flag and position
        // are overwritten, so each pending run uses the newest values.
        if (progressBarDisplayRunnable == null) {
            progressBarDisplayRunnable = new ProgressBarDisplayRunnable(this);
        }
        progressBarDisplayRunnable.setInsert(insert);
        progressBarDisplayRunnable.setPosition(pos);
        return progressBarDisplayRunnable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutBroadcastItemDetailBinding detailBinding;

        public ViewHolder(View view) {
            super(view);
            detailBinding = DataBindingUtil.bind(view);
            detailBinding.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item
                        // is being removed or a layout is pending, and that value is passed on as
                        // is.
                        onItemClickListener.onClickItem(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
