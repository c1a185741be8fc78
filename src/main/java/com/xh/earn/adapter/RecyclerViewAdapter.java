package com.xh.earn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.xh.earn.R;

import java.util.List;

/**
 * 任务截图，横向排列
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ImageHolder> {

    private Context mContext;
    private List<String> mImageUrls;

    public RecyclerViewAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false. RecyclerView attaches the row itself, and
        // the parent's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_screenshot, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The placeholder shows until the image loads. A recycled holder gets a fresh request for
        // its new position.
        Picasso.with(mContext).load(mImageUrls.get(position)).placeholder(R.drawable.icon_default).into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView mImage;

        public ImageHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.item_screenshot);
        }
    }
}
