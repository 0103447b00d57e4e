/*
 * Shows each ActionButtonModel's text as a button in the primary text colour from the shared
 * colour config. The buttons are made non-clickable and disabled, so the list shows labels and
 * takes no presses.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.database.CommonData;
import com.mellabex.model.ActionButtonModel;
import com.mellabex.utils.FuguColorConfig;

import java.util.ArrayList;

public class CustomActionButtonsAdapter extends RecyclerView.Adapter<CustomActionButtonsAdapter.ActionButtonViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ActionButtonModel> mActionButtons;
    private FuguColorConfig fuguColorConfig;


    /**
     * The colour config is read once here, so binds use the colours in effect when the adapter was
     * built.
     */
    public CustomActionButtonsAdapter(Context mContext, ArrayList<ActionButtonModel> mActionButtons) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mActionButtons = mActionButtons;
        fuguColorConfig = CommonData.getColorConfig();
    }

    @Override
    public ActionButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.hippo_list_item_action_button, viewGroup,
                false);
        return new ActionButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActionButtonViewHolder holder, int position) {

        // Reads the holder's adapter position instead of the position argument; the list must not
        // be null, since getItemCount calls size on it.
        final int pos = holder.getAdapterPosition();
        final ActionButtonModel actionButtonModel = mActionButtons.get(pos);
        holder.btnAction.setText(actionButtonModel.getButtonText());
        holder.btnAction.setTextColor(fuguColorConfig.getFuguPrimaryTextMsgFrom());
    }

    @Override
    public int getItemCount() {
        return mActionButtons.size();
    }

    class ActionButtonViewHolder extends RecyclerView.ViewHolder {
        Button btnAction;

        ActionButtonViewHolder(View view) {
            super(view);
            btnAction = view.findViewById(R.id.btnAction);
            // A disabled, non-clickable button handles no touch events.
            btnAction.setClickable(false);
            btnAction.setEnabled(false);

        }


    }

}
