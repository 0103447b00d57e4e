/*
 * Lists day names as checkable buttons, and each DayModel's status sets its button's checked state
 * when bound. When the user taps a button, the holder's listener makes that day the only model
 * with status true. It then reports the day's id through ItemSelected and redraws every row so the
 * buttons match the models.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.databinding.LayoutDayItemBinding;
import com.mellabex.model.graph.DayModel;

import java.util.ArrayList;

public class FilterDayAdapter extends RecyclerView.Adapter<FilterDayAdapter.ViewHolder> {

    private ArrayList<DayModel> dayModels = new ArrayList<>();
    private Context context;
    private ItemSelected itemSelected;

    public FilterDayAdapter(ArrayList<DayModel> dayModels, ItemSelected itemSelected) {
        this.dayModels = dayModels;
        this.itemSelected = itemSelected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context is taken from the parent here because the constructor receives none.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_day_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemBinding.rbDayName.setText(dayModels.get(position).name);
        // setChecked here also fires the listener set in the holder, which ignores it because the
        // button is not pressed during binding.
        holder.itemBinding.rbDayName.setChecked(dayModels.get(position).status);
    }

    @Override
    public int getItemCount() {
        return dayModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LayoutDayItemBinding itemBinding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemBinding = DataBindingUtil.bind(itemView);
            itemBinding.rbDayName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only a real tap passes this check. This keeps the programmatic setChecked
                    // calls made during binding, including the rebind after notifyDataSetChanged,
                    // from looping back into selection.
                    if (compoundButton.isPressed()) {
                        // For example, with three days and the second one tapped, the statuses
                        // become false, true, false.
                        for (int i = 0; i < dayModels.size(); i++) {
                            if (i == getAdapterPosition())
                                dayModels.get(i).status = true;
                            else
                                dayModels.get(i).status = false;
                        }
                        // The model's id is reported, not its position in the list.
                        int dayId = dayModels.get(getAdapterPosition()).id;
                        itemSelected.itemSelected(dayId);
                        // Rebinds every row so the previously checked button turns unchecked.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface ItemSelected {
        void itemSelected(int dayId);
    }
}
