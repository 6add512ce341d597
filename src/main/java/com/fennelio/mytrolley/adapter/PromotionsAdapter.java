/*
 * Shows active promo codes as rows with a promo image and the code text beneath it.
 * onCreateViewHolder inflates the promo row, PromotionViewHolder keeps its two views, and
 * onBindViewHolder loads the original-size image with Glide and sets the code. A tap on the image
 * reports the row position to the OnItemClick callback passed to the constructor.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.getPromCode.ActivePromoCode;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.List;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.PromotionViewHolder> {

    private Activity activity;
    private List<ActivePromoCode> activePromoCodesList;
    private OnItemClick onItemClick;

    public PromotionsAdapter(Activity activity, List<ActivePromoCode> activePromoCodesList, OnItemClick onItemClick) {
        this.activity = activity;
        this.activePromoCodesList = activePromoCodesList;
        this.onItemClick = onItemClick;
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false, leaving it to RecyclerView
        // to attach the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promocode, parent, false);

        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PromotionViewHolder holder, final int position) {

        ActivePromoCode activePromoCode = activePromoCodesList.get(position);

        // getImageURL must return non-null because getOriginal is called on it; the URL goes
        // through Util.assign before loading, with the placeholder shown meanwhile.
        Glide.with(activity).load(Util.assign(activePromoCode.getImageURL().getOriginal()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false leaves failure handling to Glide, so the placeholder
                        // stays in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivPromotion.setImageDrawable(resource);
                        // Returning false also lets Glide's own target set the resource after the
                        // explicit setImageDrawable above.
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivPromotion);

        // The code text is passed through Util.assign, the same as the image URL.
        holder.txtPromoCode.setText(Util.assign(activePromoCode.getCode()));

        // A new listener replaces the previous one on each bind, so a recycled row reports the
        // position it was last bound to.
        holder.ivPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured at bind time, not the holder's current adapter
                // position.
                onItemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activePromoCodesList.size();
    }


    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivPromotion;
        private TextView txtPromoCode;

        public PromotionViewHolder(View itemView) {
            super(itemView);

            ivPromotion = itemView.findViewById(R.id.ivPromotion);
            txtPromoCode = itemView.findViewById(R.id.txtPromoCode);
        }
    }


    /**
     * Callback for promo image taps; it receives only the index into the adapter's list.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }

}
