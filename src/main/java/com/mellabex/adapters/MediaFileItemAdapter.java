/*
 * Displays attachments in a RecyclerView and picks a look for each item from its document type: a
 * video thumbnail with overlay, a fixed document icon, or an image thumbnail. Thumbnails load
 * through Glide with centre-crop, and a placeholder is shown while loading or on error. Each row
 * stores its position as a tag on its parent layout. A click looks the item up by that tag and
 * passes it, with the clicked view, to the ItemListener.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellabex.R;
import com.mellabex.model.attachmentData.AttachmentDataList;

import java.util.ArrayList;

public class MediaFileItemAdapter extends RecyclerView.Adapter {
    Context mContext;
    /**
     * This initial list is replaced by the constructor argument, which getItemCount requires to be
     * non-null.
     */
    ArrayList<AttachmentDataList> dataList =new ArrayList<AttachmentDataList>();
    /**
     * May be null, in which case row clicks are ignored.
     */
    private final ItemListener mListener;
    public MediaFileItemAdapter(Context context, ArrayList<AttachmentDataList> dataList, ItemListener mListener){
        this.mContext = context;
        this.dataList = dataList;
        this.mListener = mListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.media_list_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout llParent;
        public RelativeLayout  videoRL;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView= itemView.findViewById(R.id.imageView);
            llParent = itemView.findViewById(R.id.llParent);
            videoRL = itemView.findViewById(R.id.videoRL);
        }
    }
    public interface ItemListener {
        void onItemClick(AttachmentDataList data, View view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;

        // The same placeholder drawable serves while the image loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);

        // A type containing "video", such as "video/mp4", shows the play overlay and loads the
        // item's thumbnail URL.
        if(dataList.get(position).getDocument_type()!= null && !dataList.get(position).getDocument_type().isEmpty() && dataList.get(position).getDocument_type().contains("video")){
            viewHolder.videoRL.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(dataList.get(position).getThumbnailUrl())
                    .apply(options)
                    .into(viewHolder.imageView);
        }else{
            // A non-empty type without "image", such as "application/pdf", gets the fixed document
            // icon; a null or empty type, or one containing "image", falls to the thumbnail
            // branch.
            if(dataList.get(position).getDocument_type()!= null && !dataList.get(position).getDocument_type().isEmpty() && !dataList.get(position).getDocument_type().contains("image")){
                // A thumbnail load still pending from the row's earlier item is cancelled first.
                Glide.with(mContext).clear(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.doc));
                // The overlay is hidden explicitly because a recycled row may still show it from
                // an earlier video item.
                viewHolder.videoRL.setVisibility(View.GONE);
            }else{
                viewHolder.videoRL.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(dataList.get(position).getThumbnailUrl())
                        .apply(options)
                        .into(viewHolder.imageView);
            }
        }
        // The listener is reattached on every bind and reads the tag at click time, so a click
        // resolves to the position last bound to this row.
        viewHolder.llParent.setTag(position);
        viewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Integer tag is unboxed to index back into dataList.
                int pos = (int)view.getTag();
                if(mListener!= null){
                    mListener.onItemClick(dataList.get(pos),view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
