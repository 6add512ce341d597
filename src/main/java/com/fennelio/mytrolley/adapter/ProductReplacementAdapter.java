/*
 * Shows a list of ProductDetail entries as tappable cards, reusing the cart item layout with its
 * end section and delete area hidden. onCreateViewHolder inflates and trims the layout,
 * MyViewHolder looks up the child views once, and onBindViewHolder fills the name, image,
 * quantity, price and points from the list entry for that row. Tapping a card hands the bound
 * ProductDetail and its position to the OnClickItem callback given to the constructor. The list is
 * kept by reference, so the caller's later edits to it show up after the adapter is notified.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.List;

public class ProductReplacementAdapter
        extends RecyclerView.Adapter<ProductReplacementAdapter.MyViewHolder> implements AppConstant {

    private Activity activity;
    /**
     * Backing list shared with the caller; binding and getItemCount read it directly, so it must
     * not be null.
     */
    private List<ProductDetail> data;
    private OnClickItem onClickItem;
    private static final String TAG = MyCartAdapter.class.getName();

    public ProductReplacementAdapter(Activity activity, List<ProductDetail> data, OnClickItem onClickItem) {
        this.activity = activity;
        this.data = data;
        this.onClickItem = onClickItem;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_cart_view_new, parent, false);
        // These two sections are hidden once at creation rather than on each bind, so every holder
        // this adapter creates or recycles keeps them hidden.
        view.findViewById(R.id.llEnd).setVisibility(View.GONE);
        view.findViewById(R.id.rrDeleteProductLay).setVisibility(View.GONE);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The data lookup uses the holder's current adapter position, while the click listener
        // below passes the bind-time position argument.
        final int adapterPosition = holder.getAdapterPosition();
        ProductDetail model = data.get(adapterPosition);
        holder.cardViewMain.setClickable(true);
        holder.tvItemName.setText(model.getName());

        // Glide loads the product image URL built by CommonUtil.getProductImage, showing the
        // placeholder until it arrives; the listener sets the drawable itself on success.
        Glide.with(activity)
                .load(CommonUtil.getProductImage(model.getImage()))
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivItemImage.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivItemImage);

        holder.tvItemCount.setText(String.valueOf(model.getQuantity()));
        // Actual price and loyalty points are unboxed with floatValue, so both must be non-null
        // for the bind to succeed.
        holder.tvItemPrice.setText(CommonUtil.getFormattedPrice(activity, model.getActualPrice().floatValue()));
        holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getLoaylityPoints().floatValue()));
        // Points are shown only for non-redeemable products; the explicit else restores visibility
        // on a recycled holder that last showed a redeemable product.
        if (model.getRedeemable()) {
            holder.tvPoints.setVisibility(View.GONE);
        } else {
            holder.tvPoints.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on every bind and captures this bind's model, so a
        // recycled card reports its current product.
        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onAddItemClick(model, position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up every child view once when the holder is created, so binding does no repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemName;
        RoundedImageView ivItemImage;
        private TextView txtAddonName;
        private TextView tvItemPrice;
        private TextView tvItemCount;
        private ImageView ivAddItem;
        private ImageView ivRemoveItem;
        private TextView tvOutofStock;
        private TextView tvAvailItems;
        LinearLayout llPriceContainer;
        RelativeLayout rrDeleteProductLay;
        private TextView tvPoints;
        LinearLayout llEnd;
        CardView cardViewMain;


        public MyViewHolder(View itemView) {
            super(itemView);

            tvItemName = itemView.findViewById(R.id.tvItemName);
            ivItemImage = itemView.findViewById(R.id.ivItemImage);
            txtAddonName = itemView.findViewById(R.id.txtAddonName);
            tvItemPrice = itemView.findViewById(R.id.tvItemPrice);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvItemCount = itemView.findViewById(R.id.tvItemCount);
            ivAddItem = itemView.findViewById(R.id.ivAddItem);
            ivRemoveItem = itemView.findViewById(R.id.ivRemoveItem);
            llPriceContainer = itemView.findViewById(R.id.llPriceContainer);
            tvOutofStock = itemView.findViewById(R.id.tvOutofStock);
            tvAvailItems = itemView.findViewById(R.id.tvAvailItems);
            rrDeleteProductLay = itemView.findViewById(R.id.rrDeleteProductLay);
            llEnd = itemView.findViewById(R.id.llEnd);
            cardViewMain = itemView.findViewById(R.id.cardViewMain);

        }
    }

    /**
     * Callback for card taps, receiving the tapped ProductDetail and the position it was bound at.
     */
    public interface OnClickItem {
        void onAddItemClick(ProductDetail pos, int posi);
    }

}
