/*
 * Fills a grid of gift products, showing for each one its name, the points needed to redeem it, an
 * image, a cart count, a redeemable-gift label and an out-of-stock panel. Add and remove taps go
 * to an OnClickItem callback. While binding, the adapter reads the item list and the cart list it
 * is given but edits neither; the callback owner applies each change and refreshes the grid. Adds
 * are gated by comparing the cart count to stock. Tapping the image repeats the add tap, except
 * for products whose redeemable flag is 0, where the image is disabled.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MeanuItem;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class GiftListOnlineMenuAdapter extends RecyclerView.Adapter<GiftListOnlineMenuAdapter.ShowListViewHolder> {

    /**
     * Kept by reference from the constructor and may be null, in which case getItemCount reports
     * an empty grid.
     */
    private ArrayList<ProductDetail> meanuItemsList;
    private Activity activity;
    private static final String TAG = GiftListOnlineMenuAdapter.class.getName();
    private static final int CORNER = 15;
    private boolean isViewType = false;
    private static final int MARGIN = 2;
    private OnClickItem onClickItem;
    /**
     * Cart contents handed in by the caller; each bind passes them with the item id to CartHelper.
     */
    private ArrayList<ProductDetail> mListCartDetails;
    private CartHelper cartHelper = new CartHelper();
    /**
     * Starts true and changes only through setStatus.
     */
    private boolean isOpen = true;

    public void setStatus(boolean open) {
        isOpen = open;
    }

    public GiftListOnlineMenuAdapter(Activity activity, ArrayList<ProductDetail> menuItemsList, boolean isViewType, OnClickItem onClickItem, ArrayList<ProductDetail> listCartDetails) {
        this.activity = activity;
        this.meanuItemsList = menuItemsList;
        this.isViewType = isViewType;
        this.onClickItem = onClickItem;
        this.mListCartDetails = listCartDetails;
    }

    @Override
    public ShowListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Initialize a new view for this list item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_grid_gift, parent, false);
        return new ShowListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShowListViewHolder holder, final int position) {
        // Position captured at bind time; the add and remove handlers fetch the item again with
        // meanuItemsList.get(pos) when tapped.
        final int pos = holder.getAdapterPosition();
        final ProductDetail meanuItem = meanuItemsList.get(pos);
        // getName must return a non-null value because toString is called on it before Util.assign
        // prepares the displayed text.
        holder.tvItemName.setText(Util.assign(meanuItem.getName().toString()));
        // The text is a fixed prefix plus the redemption points formatted by CommonUtil without
        // their label.
        holder.tvPoints.setText("Points Required : " + CommonUtil.getFormattedPointsWithoutLabel(activity, meanuItem.getRedemptionPoints()));
        holder.tvPoints.setVisibility(View.VISIBLE);

        // Both listener methods return false, so Glide still sets the result into the target
        // itself; the placeholder remains visible while the load runs.
        Glide.with(activity)
                .load(CommonUtil.getProductImage(meanuItem.getImage()))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
        cartHelper.getCartItemCount(mListCartDetails, meanuItem.getId());

        // The badge is shown only for a positive cart count and displays that count.
        if (meanuItem.getItemQuantity() > 0) {
            holder.rlItemCountViewList.setVisibility(View.VISIBLE);
            holder.tvItemCount.setText(String.valueOf(meanuItem.getItemQuantity()));
        } else {
            holder.rlItemCountViewList.setVisibility(View.GONE);
        }

        // A flag of 0 shows the label and disables the image, so tapping it no longer forwards to
        // the add button; any other value hides the label and re-enables the image. The price
        // container is made visible in both branches. Because each branch sets all three views, a
        // recycled row never keeps the previous item's state.
        if (meanuItem.getIsRedeemableGift() == 0) {
            holder.tvIsRedeemableGift.setVisibility(View.VISIBLE);
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.ivItemImage.setEnabled(false);
        } else {
            holder.tvIsRedeemableGift.setVisibility(View.GONE);
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.ivItemImage.setEnabled(true);
        }
         // Only a stock of exactly zero shows the out-of-stock panel.
         if (meanuItem.getQuantity() == 0) {
            holder.llOutOfStock.setVisibility(View.VISIBLE);
        } else {
            holder.llOutOfStock.setVisibility(View.GONE);
        }
        holder.ivAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With stock 3 and a cart count of 2, the tap reaches onAddItemClick; at a count
                // of 3, or whenever stock is 0, the warning dialog shows instead.
                if (meanuItem.getItemQuantity() < meanuItem.getQuantity()) {
                    onClickItem.onAddItemClick(meanuItemsList.get(pos), pos);
                } else {
                    SingleBtnDialog.with(activity)
                            .setCancelable(true)
                            .setHeading(activity.getString(R.string.msg_warning))
                            .setMessage(activity.getResources().getString(R.string.error_no_more_quantity_available))
                            .show();
                }
            }
        });

        // Forwarding to the add button keeps one stock check for both tap targets.
        holder.ivItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivAddItem.performClick();
            }
        });

        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.onRemoveItem(meanuItemsList.get(pos), pos);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Treats a null list as empty rather than throwing.
        return meanuItemsList == null ? 0 : meanuItemsList.size();
    }

    /**
     * Removes only the first cart entry whose id equals the given id and then stops, so the loop
     * never steps past an index shifted by the removal. With ids a, b, a and id a, only index 0 is
     * removed; with no match, the list stays as it was.
     */
    private void removeCartItem(ArrayList<MeanuItem> cartDetails, String id) {
        for (int i = 0; i < cartDetails.size(); i++) {
            if (cartDetails.get(i).getId().equals(id)) {
                cartDetails.remove(i);
                break;
            }
        }
    }


    /**
     * Caches the grid cell's views once per inflated layout; the image field uses the
     * ivItemImageOnlineMenu id.
     */
    public class ShowListViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivItemImage;
        private RelativeLayout ivAddItem;
        private RelativeLayout ivRemoveItem;
        private TextView tvItemName;
        private TextView tvItemCount;
        private RelativeLayout rlItemCountViewList;
        private TextView tvPoints;
        LinearLayout llOutOfStock,llPriceContainer;
        TextView tvIsRedeemableGift;

        public ShowListViewHolder(View view) {
            super(view);
            ivItemImage = (RoundedImageView) view.findViewById(R.id.ivItemImageOnlineMenu);
            ivAddItem = (RelativeLayout) view.findViewById(R.id.ivAddItem);
            ivRemoveItem = (RelativeLayout) view.findViewById(R.id.ivRemoveItem);
            tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            tvItemCount = (TextView) view.findViewById(R.id.tvItemCount);
            rlItemCountViewList = view.findViewById(R.id.rlItemCountViewList);
            tvPoints = (TextView) view.findViewById(R.id.tvPoints);
            llOutOfStock = (LinearLayout) view.findViewById(R.id.llOutOfStock);
            llPriceContainer = (LinearLayout) view.findViewById(R.id.llPriceContainer);
            tvIsRedeemableGift = view.findViewById(R.id.tvIsRedeemableGift);
        }
    }

    /**
     * Callbacks for the host screen; each method receives the product and the position captured at
     * bind time.
     */
    public interface OnClickItem {
        void onAddItemClick(ProductDetail mProductDetail, int position);

        void onAddToListClick(ProductDetail mProductDetail, int position);

        void onRemoveItem(ProductDetail mProductDetail, int position);

    }
}
