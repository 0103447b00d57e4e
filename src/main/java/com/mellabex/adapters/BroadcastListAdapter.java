/*
 * Shows a paged list of broadcast history rows in a RecyclerView, with a loading row at the end
 * while more pages load. setData supplies the list, and showPaginationProgressBar appends or
 * removes a shared sentinel model at its end. getItemViewType picks out that sentinel by a channel
 * id equal to -1, so onCreateViewHolder inflates the loading layout for it and onBindViewHolder
 * leaves it unbound. Row taps go to the OnItemClickListener with the adapter position, and
 * getBtnString is a separate helper that styles a name placeholder in a string.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.databinding.LayoutBroadcastItemHistoryBinding;
import com.mellabex.model.BroadCastObjectModel;
import com.mellabex.utils.DateUtils;
import com.mellabex.utils.ProgressBarDisplayRunnable;
import com.mellabex.utils.Utils;

import java.util.ArrayList;

public class BroadcastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BroadcastListAdapter";
    /**
     * After setData this is the caller's own list, not a copy, so the sentinel added here also
     * shows up in the caller's list.
     */
    private ArrayList<BroadCastObjectModel> arrayList = new ArrayList<>();
    private Context context;
    private static final int VIEW_TYPE = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * Pattern used to parse getCreatedAt: a timestamp with milliseconds and a literal Z, turned
     * into OUTPUT_FORMAT's month name, day, year and 12-hour time with an AM/PM marker.
     */
    private String STANDARD_DATE_FORMAT_TZ = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private String OUTPUT_FORMAT = "MMM dd, yyyy, hh:mm aa";
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private ProgressBarDisplayRunnable progressBarDisplayRunnable;

    public BroadcastListAdapter(RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(ArrayList<BroadCastObjectModel> ar) {
        this.arrayList = ar;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Caches the context for onBindViewHolder, which passes it to Utils.setColor; a holder is
        // created before it is bound, so the field is set by then.
        context = parent.getContext();
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loaddata, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_broadcast_item_history, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final BroadCastObjectModel model = arrayList.get(position);
            viewHolder.historyBinding.textViewFromValue.setText(model.getFullName());
            String cDate = DateUtils.getInstance().convertToLocal(model.getCreatedAt(), STANDARD_DATE_FORMAT_TZ, OUTPUT_FORMAT);
            viewHolder.historyBinding.textViewDateValue.setText(cDate);
            viewHolder.historyBinding.textViewTitleValue.setText(model.getBroadcastTitle());
            Utils.setColor(context, viewHolder.historyBinding.textViewMsgValue, model.getMessage());

            // Each branch sets visibility both ways because holders are recycled; without the GONE
            // case a reused row would keep another broadcast's fallback block.
            if (!TextUtils.isEmpty(model.getFallbackText())) {
                viewHolder.historyBinding.textViewFallbackValue.setText(model.getFallbackText());
                viewHolder.historyBinding.rlFallback.setVisibility(View.VISIBLE);
            } else {
                viewHolder.historyBinding.rlFallback.setVisibility(View.GONE);
            }
            // An "email" type in any letter case shows Email, any other non-empty type shows In
            // App, and an empty or null type hides the type row.
            if (!TextUtils.isEmpty(model.getBroadcastType())) {
                viewHolder.historyBinding.layoutType.setVisibility(View.VISIBLE);
                if (model.getBroadcastType().equalsIgnoreCase("email")) {
                    viewHolder.historyBinding.textViewTypeValue.setText("Email");
                } else {
                    viewHolder.historyBinding.textViewTypeValue.setText("In App");
                }
            } else {
                viewHolder.historyBinding.layoutType.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null channel id or a position outside the list throws inside the try, and either case
        // falls back to the normal row type.
        try {
            if (arrayList.get(position).getChannelId().equals(-1))
                return VIEW_TYPE_LOADING;
        } catch (Exception e) {
            return VIEW_TYPE;
        }
        return VIEW_TYPE;
    }

    public void showPaginationProgressBar(final boolean show, boolean runQueued) {
        // On a null or empty list nothing happens, so no loading row is added before the first
        // page arrives.
        if (arrayList != null && arrayList.size() != 0) {
            boolean isProgressBarInserted = arrayList.get(arrayList.size() - 1).getChannelId() != null && arrayList.get(arrayList.size() - 1).getChannelId().equals(-1);
            if (show) {
                if (!isProgressBarInserted) {
                    // With 10 rows the sentinel becomes index 10 and the runnable gets position
                    // 11, the new size. With runQueued false the list changes and this adapter
                    // sends no notification.
                    arrayList.add(ProgressBarModel.getInstance());
                    if (runQueued)
                        recyclerView.post(getProgressDisplayRunnable(true, arrayList.size()));
                }
            } else {
                // Removes the first element equal to the shared sentinel; the runnable then gets
                // the size after removal, e.g. 10 once the sentinel at index 10 is gone.
                boolean removed = arrayList.remove(ProgressBarModel.getInstance());
                if (removed && runQueued)
                    recyclerView.post(getProgressDisplayRunnable(false, arrayList.size()));
            }
        }
    }

    /**
     * One runnable is reused per adapter, so when it runs its insert flag and position are
     * whatever the latest call set.
     */
    private ProgressBarDisplayRunnable getProgressDisplayRunnable(boolean insert, int position) {
        if (progressBarDisplayRunnable == null)
            progressBarDisplayRunnable = new ProgressBarDisplayRunnable(this);
        progressBarDisplayRunnable.setInsert(insert);
        progressBarDisplayRunnable.setPosition(position);
        return progressBarDisplayRunnable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LayoutBroadcastItemHistoryBinding historyBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            historyBinding = DataBindingUtil.bind(itemView);
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder has no current
            // position, such as during its removal.
            historyBinding.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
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

    /**
     * The sentinel is created lazily in a static field, so every adapter instance in the process
     * shares the same object and remove() can find it by equality.
     */
    private static class ProgressBarModel {

        private static BroadCastObjectModel progressBarModel;

        public static BroadCastObjectModel getInstance() {
            if (progressBarModel == null) {
                progressBarModel = new BroadCastObjectModel(-1);
            }
            return progressBarModel;
        }
    }


    /**
     * Example: "Hi {{{full_name}}}, welcome" becomes "Hi @, welcome", splits into "Hi " and ",
     * welcome", and is rebuilt as "Hi First Name, welcome" with bold, 2.2x size and the primary
     * colour on characters 3 to 13.
     */
    public CharSequence getBtnString(Context context, String text) {
        // The placeholder is swapped for @ only so the text can be split on it; with no
        // placeholder and no @ the split gives one piece and the text is returned unstyled.
        String[] spd = text.replace("{{{full_name}}}", "@").split("@");
        if (spd.length > 1) {
            text = spd[0] + "First Name" + spd[1];
            SpannableStringBuilder str = new SpannableStringBuilder(text);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            RelativeSizeSpan fontSizeSpan = new RelativeSizeSpan(2.2f);
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
            // Spans are placed on the first occurrence of "First Name".
            str.setSpan(boldSpan, text.indexOf("First Name"), text.indexOf("First Name") + "First Name".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(fontSizeSpan, text.indexOf("First Name"), text.indexOf("First Name") + "First Name".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(fcsBlue, text.indexOf("First Name"), text.indexOf("First Name") + "First Name".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return str;
        } else {
            return text;
        }
    }
}
