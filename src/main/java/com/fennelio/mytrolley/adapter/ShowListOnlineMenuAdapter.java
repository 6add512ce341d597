/*
 * Binds a list of products to RecyclerView rows, using a list or grid layout chosen at
 * construction. Each row shows the name, price, points and an image loaded through Glide, plus
 * either an add button or a quantity counter. Add, remove, add-to-list and details clicks go to
 * the OnClickItem callback with the product and its position, while favourite toggles call the API
 * directly and rebind the row. When the "dialog_open" preference is "1", rows act as a substitute
 * picker and coordinate through the "selected_item" and "productid" preferences, the static
 * AppConstant maps and each holder's check flag.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ReplacementProductListActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MeanuItem;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ShowListOnlineMenuAdapter extends RecyclerView.Adapter<ShowListOnlineMenuAdapter.ShowListViewHolder> {

    private static final String TAG = ShowListOnlineMenuAdapter.class.getName();
    private static final int MARGIN = 2;
    private static final int CORNER = 15;
    /**
     * True selects the list layout item_show_list_online_menu; false selects the grid layout
     * item_show_grid_online_menu.
     */
    private boolean isViewType = false;

    private CartHelper cartHelper = new CartHelper();
    private Activity activity;
    /**
     * Rows read and write this list by the reference passed to the constructor, so favourite flags
     * set here are seen by its owner.
     */
    private ArrayList<ProductDetail> meanuItemsList;
    /**
     * Passed to cartHelper on every bind together with the row's product id.
     */
    private ArrayList<ProductDetail> mListCartDetails;
    private OnClickItem onClickItem;
    private boolean isOpen = true;
    private List<Item> mCartItems;
    ProductDetail productDetail;
    int selectedPosition = -1;

    /**
     * Reset to 0 when a substitute is removed in substitute mode.
     */
    int selected_Position = 0;
    /**
     * Re-created on every bind, and the click listeners read this field, not a per-row copy.
     */
    SharedPreference sharedPreference;

    public ShowListOnlineMenuAdapter(Activity activity, ArrayList<ProductDetail> list, boolean isViewType, OnClickItem onClickItem, ArrayList<ProductDetail> mListCartDetails) {
        this.activity = activity;
        this.meanuItemsList = list;
        this.isViewType = isViewType;
        this.onClickItem = onClickItem;
        this.mListCartDetails = mListCartDetails;
    }

    public void setStatus(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public ShowListViewHolder onCreateViewHolder(final ViewGroup parent, int itemType) {
        final View itemView;
        if (isViewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_list_online_menu, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_grid_online_menu, parent, false);
        }
        return new ShowListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ShowListViewHolder holder, int pos) {

        // Captured by all the click listeners below, so a click acts on the position the row had
        // when it was last bound, not on the current one.
        final int position = holder.getAdapterPosition();

        final ProductDetail meanuItem = meanuItemsList.get(position);
        sharedPreference = new SharedPreference(activity);
        Log.e("getLength==", String.valueOf(meanuItemsList.size()));
        sharedPreference.getkeys("productid").equals("productid_alternate");

        holder.tvItemName.setText(Util.assign(meanuItem.getName().toString()));

        // The price is parsed from the string form of getActualPrice(), so a non-numeric value
        // throws NumberFormatException during binding.
        holder.tvItemPrice.setText(CommonUtil.getFormattedPrice(activity, Float.parseFloat(meanuItem.getActualPrice().toString())));
        holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, meanuItem.getLoaylityPoints().floatValue()));
        // Redeemable products hide the points line, and all other products show it.
        if (meanuItem.getRedeemable()) {
            holder.tvPoints.setVisibility(View.GONE);
        } else {
            holder.tvPoints.setVisibility(View.VISIBLE);
        }
        // The listener sets the drawable itself and returns false, so Glide also goes on with its
        // normal handling. The placeholder shows until the image is ready.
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
        Log.e("ItemQuantity==",String.valueOf(meanuItem.getItemQuantity()));
        // Holders are recycled, so the substitute flag is cleared on every bind. It is set to 1
        // below only for a row that has a quantity while substitute mode is on.
        holder.check = 0;
        // A positive cart quantity replaces the add button with the counter that shows that
        // quantity.
        if (meanuItem.getItemQuantity() > 0) {
            Log.e("getItemQuantity==",String.valueOf(meanuItem.getItemQuantity()));
            Log.e("productid57==",sharedPreference.getkeys("productid"));
            Log.e(TAG, "onBindViewHolder: " + AppConstant.meMap.get( sharedPreference.getkeys("productid")));
            holder.tvAddList.setVisibility(View.GONE);
            holder.rlItemCountViewList.setVisibility(View.VISIBLE);
            holder.tvItemCount.setText(String.valueOf(meanuItem.getItemQuantity()));

            // In the substitution dialog, remember this product as the chosen substitute
            String substitute = sharedPreference.getkeys("dialog_open");
            // In substitution mode, "selected_item" becomes "1", so a later image tap on another
            // row shows the one-substitute warning. The current "productid" key is mapped to this
            // item's id unless it is already mapped.
            if (substitute.equals("1")) {
                sharedPreference.addkeys("selected_item", "1");
                holder.check = 1;
                // Records that the current "productid" key has a chosen substitute.
                AppConstant.selectedchk.put(sharedPreference.getkeys("productid"), "1");
                // The first bound row with a quantity claims the key, and later rows do not
                // overwrite it.
                if (!AppConstant.meMap.containsKey(sharedPreference.getkeys("productid"))) {
                    AppConstant.meMap.put(sharedPreference.getkeys("productid"), meanuItem.getId());
                }



                // The key is present at this point because of the put above, so the counter hides
                // unless this item's id is among meMap's values. For example, if "productid" is
                // "P1" and is already mapped to "A", binding item "B" with quantity 2 hides B's
                // counter.
                if (AppConstant.meMap.containsKey(sharedPreference.getkeys("productid"))) {
                    if (!AppConstant.meMap.containsValue(meanuItem.getId())) {
                        holder.rlItemCountViewList.setVisibility(View.GONE);
                    }

                } else {
                    holder.rlItemCountViewList.setVisibility(View.GONE);
                }
            }
        } else {
            Log.e("getItemQuantity12==",String.valueOf(meanuItem.getItemQuantity()));
            holder.tvAddList.setVisibility(View.VISIBLE);
            holder.rlItemCountViewList.setVisibility(View.GONE);
        }


        // Forwards the add-to-list tap to the callback without any stock check.
        holder.ivItemAddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onAddToListClick(meanuItemsList.get(position), position);
            }
        });

        // getQuantity() is the available stock. At 0 the add button is disabled and faded, the
        // out-of-stock bar shows, rlEnd hides and image taps are disabled, while the price stays
        // visible in both branches.
        if (meanuItem.getQuantity() == 0f) {
            holder.tvAddList.setEnabled(false);
            holder.tvAddList.setAlpha(0.5f);
            holder.llOutOfStock.setVisibility(View.VISIBLE);
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.rlEnd.setVisibility(View.GONE);
            holder.ivItemImage.setEnabled(false);
        } else {
            holder.tvAddList.setEnabled(true);
            holder.tvAddList.setAlpha(1f);
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.llOutOfStock.setVisibility(View.GONE);
            holder.rlEnd.setVisibility(View.VISIBLE);
            holder.ivItemImage.setEnabled(true);
        }

        holder.ivAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item can be added only while its cart quantity is below stock. For example,
                // with stock 3 and 3 in the cart, the tap shows the warning dialog instead of
                // calling the callback.
                if (meanuItem.getItemQuantity() < meanuItem.getQuantity()) {
                    onClickItem.onAddItemClick(meanuItemsList.get(position), position);
                } else {

                    SingleBtnDialog.with(activity)
                            .setCancelable(true)
                            .setHeading(activity.getString(R.string.msg_warning))
                            .setMessage(activity.getResources().getString(R.string.error_no_more_quantity_available))
                            .show();
                }
            }
        });
        // An image tap stores the product's branch id and then acts like the add button, so the
        // same stock check applies.
        holder.ivItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rounded id is only logged, but a non-numeric branch id throws here before
                // the preference is written.
                long branchId = Math.round(Double.parseDouble(meanuItem.getBranchId()));
                Log.e("getBranchId2==", branchId + "");
                sharedPreference.addkeys("restaurantsBranchId", meanuItem.getBranchId());

                String value = sharedPreference.getkeys("dialog_open");
                // Substitute mode is on.
                if (value.equals("1")) {

                    // Only one substitute may be selected at a time
                    if (sharedPreference.getkeys("selected_item").equals("0")) {


                        // Nothing is picked yet, so this tap adds the item as the substitute.
                        holder.ivAddItem.performClick();


                    } else if (holder.check == 0) {
                        SingleBtnDialog.with(activity)
                                .setCancelable(true)
                                .setHeading(activity.getString(R.string.msg_warning))
                                .setMessage("You can select only one subsitution .")
                                .show();
                    }

                    // Runs after either branch, so the flag and check become 1 even after the
                    // warning was shown.
                    sharedPreference.addkeys("selected_item", "1");
                    holder.check = 1;
                } else {
                    // Outside substitute mode an image tap only adds the item.
                    holder.ivAddItem.performClick();
                }


            }
        });

        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first. In substitute mode the selection is then cleared:
                // "selected_item" goes back to "0" and the "productid" key is removed from both
                // AppConstant maps, so another row can be picked.
                onClickItem.onRemoveItem(meanuItemsList.get(position), position);
                String getitem = sharedPreference.getkeys("dialog_open");
                if (getitem.equals("1")) {
                    selected_Position = 0;
                    sharedPreference.addkeys("selected_item", "0");
                    holder.check = 0;
                    AppConstant.selectedchk.remove(sharedPreference.getkeys("productid"));
                    AppConstant.meMap.remove(sharedPreference.getkeys("productid"));
                }
            }
        });

        // No stock check is made here, but this button is disabled when stock is 0.
        holder.tvAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onAddItemClick(meanuItemsList.get(position), position);

            }
        });


        holder.ivItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onViewProductDetailsClick(meanuItemsList.get(position), position);
            }
        });

        // A flag of 0 shows unchecked, and any other value shows checked.
        if (meanuItem.getIsFavourite() == 0)
            holder.cbFavourite.setChecked(false);
        else
            holder.cbFavourite.setChecked(true);

        holder.cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a CheckBox toggles it by itself, so without a login it is reset to the
                // model's flag before the login prompt shows.
                if (TextUtils.isEmpty(CommonData.getAccessToken())) {
                    holder.cbFavourite.setChecked(meanuItem.getIsFavourite() != 0);
                    CommonUtil.showLoginDialog(activity, "Add Favorite");
                } else {
                    // The current model flag decides whether to add or remove. The box stays
                    // toggled until the response rebinds the row.
                    if (meanuItem.getIsFavourite() == 0) {
                        addFavourite(pos);
                    } else {
                        removeFavourite(pos);
                    }
                }
            }
        });

        // Opens the replacement list for a result, passing the product's id, name and sub-category
        // id.
        holder.llOutOfStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("productId", meanuItem.getId());
                extras.putString("productName", meanuItem.getName());
                extras.putString("subCategoryId", meanuItem.getSubCategoryId());
                Transition.transitForResult(activity, ReplacementProductListActivity.class, AppConstant.REQ_PRODUCT_REPLACEMENT, extras);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty adapter.
        return meanuItemsList == null ? 0 : meanuItemsList.size();
    }

    private void removeCartItem(ArrayList<MeanuItem> meanuItemsList, String itemCode) {
        for (int i = 0; i < meanuItemsList.size(); i++) {
            if (meanuItemsList.get(i).getId().equals(itemCode)) {
                int pos = i;
                meanuItemsList.remove(pos);
                return;
            }
        }
    }

    /**
     * Caches one row's views and holds that row's substitute flag.
     */
    public class ShowListViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivVegType;
        private RoundedImageView ivItemImage;
        private RelativeLayout ivAddItem, ivRemoveItem;
        private TextView tvItemName;
        private TextView tvItemPrice;
        private TextView tvItemcustomize;
        private TextView tvItemCount;
        private TextView txtSubItem;
        private TextView tvOutofStock;
        private TextView tvAddList;
        private RelativeLayout rlItemCountViewList, rlEnd;
        private ImageView ivItemAddToList;
        private TextView tvPoints;
        private ImageView ivItemDetails;
        LinearLayout llPriceContainer;
        CheckBox cbFavourite;
        LinearLayout llOutOfStock;
        /**
         * 1 while this row is the chosen substitute in substitute mode; reset to 0 on every bind
         * and on removal.
         */
        int check = 0;


        public ShowListViewHolder(View view) {
            super(view);
            ivVegType = view.findViewById(R.id.ivVegType);
            ivItemImage = view.findViewById(R.id.ivItemImageOnlineMenu);
            ivAddItem = view.findViewById(R.id.ivAddItem);
            ivRemoveItem = view.findViewById(R.id.ivRemoveItem);
            tvItemName = view.findViewById(R.id.tvItemName);
            tvItemPrice = view.findViewById(R.id.tvItemPrice);
            tvItemcustomize = view.findViewById(R.id.tvItemcustomize);
            txtSubItem = view.findViewById(R.id.txtSubItem);
            tvItemCount = view.findViewById(R.id.tvItemCount);
            tvAddList = view.findViewById(R.id.tvAddList);
            rlItemCountViewList = view.findViewById(R.id.rlItemCountViewList);
            rlEnd = view.findViewById(R.id.rlEnd);
            ivItemAddToList = view.findViewById(R.id.ivItemAddToList);
            tvPoints = view.findViewById(R.id.tvPoints);
            ivItemDetails = view.findViewById(R.id.ivItemDetails);
            llPriceContainer = (LinearLayout) view.findViewById(R.id.llPriceContainer);
            cbFavourite = view.findViewById(R.id.cbFavourite);
            llOutOfStock = view.findViewById(R.id.llOutOfStock);
        }

    }


    /**
     * Receives row actions; pos is the position captured when the row was bound.
     */
    public interface OnClickItem {
        void onAddItemClick(ProductDetail item, int pos);

        void onRemoveItem(ProductDetail item, int pos);

        void onAddToListClick(ProductDetail item, int pos);

        void onViewProductDetailsClick(ProductDetail item, int pos);
    }

    /**
     * Sends productId to the add-favourite endpoint. The model flag changes to 1 only on success,
     * and only that row is rebound. A failure rebinds the row to the unchanged flag and is logged.
     */
    private void addFavourite(final int position) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", meanuItemsList.get(position).getId());
        Call<CommonResponse> call = RestClient.getApiInterface().addFavourities(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject);
        call.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // Catches any exception, for example an IndexOutOfBoundsException if the list
                // shrank before the response arrived.
                try {
                    meanuItemsList.get(position).setIsFavourite(1);
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(APIError error) {
                notifyItemChanged(position);
                Log.e("ERROR->", error.getMessage());
            }
        });

    }

    /**
     * Mirrors addFavourite: on success the flag becomes 0 and the row is rebound. A failure rebinds
     * the row to the unchanged flag and is logged.
     */
    private void removeFavourite(final int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", meanuItemsList.get(position).getId());
        Call<CommonResponse> call = RestClient.getApiInterface().removeFavourities(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject);
        call.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // Guards the list lookup in the same way as addFavourite does.
                try {
                    meanuItemsList.get(position).setIsFavourite(0);
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                notifyItemChanged(position);
                Log.e("ERROR->", error.getMessage());
            }
        });

    }
}
