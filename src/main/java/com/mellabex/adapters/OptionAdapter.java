/*
 * Shows a list of bots as selectable text rows and reports a tapped bot to an
 * OptionSelectedCallback. The list arrives through setData, not the constructor, so the adapter
 * reports zero rows until setData is called. Selection is a single index, mLastPos. Binding marks
 * only the row at that index as selected. A tap records the new index, passes that bot to the
 * callback, then redraws every row so the previously selected one is cleared.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.callback.OptionSelectedCallback;
import com.mellabex.model.get_all_bots.Bot;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.MyViewHolder> {

    // This gives reference to the current context
    private Context context;
    private ArrayList<Bot> arrayList;
    private OptionSelectedCallback qrCallback;
    /**
     * Adapter position of the last tapped row. The starting value -1 matches no row, so nothing is
     * selected until the first tap.
     */
    private int mLastPos = -1;

    /**
     * Constructor to receive context and the callback for a selected option
     *
     * @param context
     * @param qrCallback
     */
    public OptionAdapter(@NonNull Context context, OptionSelectedCallback qrCallback) {
        this.context = context;
        this.qrCallback = qrCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced by the parent's on every view creation, so the constructor's
        // value only lasts until the first row is built.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        MyViewHolder viewHolder = null;
        // create a new view
        View view = inflater.inflate(R.layout.hippo_item_option, parent, false);
        viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tvOption.setText(arrayList.get(position).getBotName());

        // Both branches are needed because holders are recycled: without the else, a reused row
        // would keep the selected state of the row it last showed.
        if (holder.getAdapterPosition() == mLastPos) {
            holder.tvOption.setSelected(true);
        } else {
            holder.tvOption.setSelected(false);
        }

        holder.tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvOption.setSelected(true);
                mLastPos = holder.getAdapterPosition();
                qrCallback.optionSelected(arrayList.get(position));
                // Redrawing all rows is what clears the old selection, since onBindViewHolder
                // resets each row's selected state against mLastPos.
                notifyDataSetChanged();
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private TextView tvOption;

        // give reference to the views of each data item
        public MyViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.main_layout);
            tvOption = itemView.findViewById(R.id.tvOption);
        }
    }

    /**
     * Method to set the arraylist in global variable
     */
    public void setData(List<Bot> list) {
        // The list is kept by reference and cast to ArrayList, so callers must pass an ArrayList;
        // later changes to it appear only after another notify call.
        this.arrayList = (ArrayList<Bot>) list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setData runs the list is null, so the RecyclerView sees an empty adapter instead
        // of failing.
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }
}
