package com.mellabex.utils.recylerviewAnimation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * New rows slide in from the left while they fade in.
 */
public class FadeInLeftAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Start a quarter of the root width to the left. For example, 1080 px wide gives -270 px,
        // which then slides to 0.
        holder.itemView.setTranslationX(-holder.itemView.getRootView().getWidth() * 0.25f);
        holder.itemView.animate().translationX(0).setDuration(getAddDuration()).start();
        return super.animateAdd(holder);
    }
}
