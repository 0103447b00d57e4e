/*
 * Draws a row of action buttons for one chat message, one per ContentValue, each taking its title,
 * text colour and fill colour from its entry. On every bind the selected button id is read again
 * from the Message, and the matching button switches to its selected colours. Every colour gets a
 * fixed translucent alpha and is applied to a mutated copy of the button's GradientDrawable
 * background. Taps go from each ViewHolder to this adapter's onItemClick through
 * OnRecyclerListener.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.model.ContentValue;
import com.mellabex.model.Message;
import com.mellabex.utils.Constants;

import java.util.ArrayList;

public class ButtonsAdapter extends RecyclerView.Adapter<ButtonsAdapter.ViewHolder> implements OnRecyclerListener {

    private static final String TAG = "ButtonsAdapter";
    private ArrayList<ContentValue> arrayList;
    private UserConcentListener userConcentListener;
    private Context context;
    private RecyclerView recyclerView;
    private int isActive = 1;
    private String selectedBtnId;
    /**
     * Alpha prefix for every colour: hex 66 is 102 of 255, about 40% opacity.
     */
    private String alpha = "#66";
    private Message message;

    public ButtonsAdapter(Context context, Message m, ArrayList<ContentValue> arrayList,
                          UserConcentListener userConcentListener,
                          RecyclerView recyclerView, int isActive, String selectedBtnId) {
        this.context = context;
        this.arrayList = arrayList;
        this.userConcentListener = userConcentListener;
        this.recyclerView = recyclerView;
        this.isActive = isActive;
        this.isActive = 0;
        this.selectedBtnId = selectedBtnId;
        this.message = m;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hippo_action_button, parent, false), this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Enabled and clickable state follow isActive, and any non-zero value enables the button.
        holder.button.setText(arrayList.get(position).getBtnTitle());
        holder.button.setEnabled(isActive != 0);
        holder.button.setClickable(isActive != 0);


        // This is read from the message on each bind, so the id given to the constructor is
        // replaced before it is used.
        selectedBtnId = message.getSelectedBtnId();
        String btnTextColor = arrayList.get(position).getBtnTitleColor().replace("#", "");
        String btnColor = arrayList.get(position).getBtnColor().replace("#", "");
        // The unselected border reuses the title colour, while the selected border reuses the
        // selected fill colour.
        String btnBorder = arrayList.get(position).getBtnTitleColor().replace("#", "");
        String newbtnTextColor = btnTextColor;
        String newbtnColor = btnColor;
        String newbtnBorder = btnBorder;


        // The match ignores letter case; a null or empty selected id leaves every button in its
        // normal colours.
        if (!TextUtils.isEmpty(selectedBtnId) && selectedBtnId.equalsIgnoreCase(arrayList.get(position).getBtnId())) {
            newbtnTextColor = arrayList.get(position).getBtnTitleSelectedColor().replace("#", "");
            newbtnColor = arrayList.get(position).getBtnSelectedColor().replace("#", "");
            newbtnBorder = arrayList.get(position).getBtnSelectedColor().replace("#", "");
        }

        // Example: a fill of "#1E88E5" is stripped to "1E88E5" and becomes "#661E88E5", an ARGB
        // value. A colour that already has eight hex digits would end up with ten, and
        // Color.parseColor would throw IllegalArgumentException.
        btnTextColor = alpha + newbtnTextColor;
        btnColor = alpha + newbtnColor;
        btnBorder = alpha + newbtnBorder;


        holder.button.setTextColor(Color.parseColor(btnTextColor));
        int strokeWidth = (int) Constants.convertDpToPixel(1);
        // This assumes the button background is a GradientDrawable. It is mutated, so the stroke
        // and colour changes stay on this button.
        GradientDrawable gd = (GradientDrawable) holder.button.getBackground().mutate();
        gd.setStroke(strokeWidth, Color.parseColor(btnBorder));
        gd.setColor(Color.parseColor(btnColor));


    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public void onItemClick(View view, View view2, int position) {
    }

    @Override
    public void onItemLongClick(View view, View view2, int position, boolean isLongPress) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatButton button;

        public ViewHolder(final View itemView, final OnRecyclerListener itemClickListener) {
            super(itemView);
            button = itemView.findViewById(io.branch.referral.R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the button, its row view and the current adapter position to the
                    // listener given at creation, which onCreateViewHolder sets to this adapter.
                    itemClickListener.onItemClick(button, itemView, getAdapterPosition());
                }
            });
        }
    }
}
