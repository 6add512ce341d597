/*
 * Shows the products of one grocery list as RecyclerView cards with image, name, price, points and
 * stock state, plus either an add button or a quantity counter. Each bind rebuilds mCartItems from
 * the cart data in CommonData (the MY_CART map plus the MY_ADDON_CART list), and the add button's
 * handler uses it with the branch id kept in SharedPreference to decide whether the product may go
 * into the cart. Most taps are forwarded to the OnClickItem callback with LIST_POSTION and the row
 * position, while out-of-stock and details taps open other activities. removeItemFromList deletes
 * a product from LIST_ID on the server and, on success, drops its row.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.ReplacementProductListActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.Dialogmylist;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class groceryListProductAdapter extends RecyclerView.Adapter<groceryListProductAdapter.MyBookingViewHolder> {
    /**
     * Cart entries from MY_CART followed by MY_ADDON_CART; null until the first bind, then rebuilt
     * by setListView on every bind and read by the add button to tell whether the cart is empty.
     */
    private List<Item> mCartItems;
    /**
     * Rows shown by the adapter; every position passed to callbacks indexes into this list, and
     * removeItemFromList removes from it directly.
     */
    private List<ProductDetail> data = Collections.emptyList();
    private Activity activity;
    private OnClickItem onClickItem;
    /**
     * Passed unchanged as the first int argument of each OnClickItem call made here.
     */
    int LIST_POSTION = 0;
    /**
     * Sent as the listId parameter when a product is deleted from the list.
     */
    String LIST_ID = "";
    /**
     * Created in onBindViewHolder, so it is null until a row has been bound.
     */
    SharedPreference sharedPreference;
    Context context;

    /**
     * Only the activity, list identity, rows and callback are stored; the cart and preferences are
     * loaded at bind time.
     */
    public groceryListProductAdapter(Activity activity, int LIST_POSTION, String LIST_ID, List<ProductDetail> data, OnClickItem onClickItem) {
        this.activity = activity;
        this.data = data;
        this.onClickItem = onClickItem;
        this.LIST_POSTION = LIST_POSTION;
        this.LIST_ID = LIST_ID;
    }

    // Strips a single trailing comma, if present
    public String method(String str) {
        // Removes only one comma, so "a,b," becomes "a,b" and "a,," becomes "a,"; null and empty
        // strings come back unchanged.
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public MyBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grocery_list_product, parent, false);
        return new MyBookingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyBookingViewHolder holder, int position) {
        // Final so the click listeners below can capture the row's product.
        final ProductDetail model = data.get(position);
        sharedPreference = new SharedPreference(activity);
        // Must run before mCartItems is read below, since it is null until the first call.
        setListView();
        Log.e("mCartItems==", String.valueOf(mCartItems.size()));
        Log.e("mCartItems34==", CommonData.getData("BRANCH_ID").toString());

        // Shows the placeholder until the image arrives; both listener methods return false, so
        // Glide still applies its own handling to the target as well.
        Glide.with(activity)
                .load(CommonUtil.getProductImage(model.getImage()))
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

        // The item quantity is how many units are in the cart: any positive count replaces the add
        // button with the counter.
        if (model.getItemQuantity() > 0) {
            holder.tvAddList.setVisibility(View.GONE);
            holder.rlItemCountViewList.setVisibility(View.VISIBLE);
            holder.tvItemCount.setText(String.valueOf(model.getItemQuantity()));
        } else {
            holder.tvAddList.setVisibility(View.VISIBLE);
            holder.rlItemCountViewList.setVisibility(View.GONE);
        }

        // Only allow adding when the cart is empty or holds items of the same branch
        holder.tvAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat format = new DecimalFormat("#.#");
                Log.e("getBranchId==", "" + model.getBranchId());
                DecimalFormat format2 = new DecimalFormat("0.#");
                // Branch of the products already added, as saved by a previous successful add.
                String branchid55 = sharedPreference.getkeys("restaurantsBranchId");
                // No store chosen yet (the lists opened from the store categories): the product's own branch.
                if (branchid55.isEmpty()) branchid55 = model.getBranchId();
                Log.e("branchid55==", branchid55);
                // The stored id is parsed as a double and truncated, so both "12" and "12.0"
                // compare as 12.
                Log.e("branchid22==", "" + (int) Double.parseDouble(branchid55));
                Log.e("branchid23==", "" + model.getBranchId());
                // Integer.parseInt accepts only a plain integer string here; a value such as
                // "12.0" throws NumberFormatException.
                int branchid25 = Integer.parseInt(model.getBranchId());
                Log.e("branchid25==", "" + branchid25);
                Log.e("branchid25=", "" + (int) Double.parseDouble(branchid55));
                Log.e("chkbranch=", sharedPreference.getkeys("chkbranch"));
                // In "mainstore" mode an empty cart accepts any branch; in any other mode the
                // branch must match even when the cart is empty. For example, with "5.0" stored, a
                // product of branch "5" is added and one of branch "7" brings up the
                // different-branch dialog.
                if (sharedPreference.getkeys("chkbranch").equals("mainstore")) {
                    Log.e("abc=", "abc1");
                    if (mCartItems.size() > 0) {
                        Log.e("abc=", "abc3");
                        if (branchid25 == (int) Double.parseDouble(branchid55)) {
                            onClickItem.onAddItemClick(data.get(position), LIST_POSTION, position);
                            // Saving the product's branch makes it the one later adds are compared
                            // against.
                            sharedPreference.addkeys("restaurantsBranchId", model.getBranchId());

                        } else {
                            Dialogmylist.with(activity)
                                    .setCancelable(true)
                                    .setMessage("You had added items of different store branch in your cart.")
                                    .show();
                        }
                    } else {
                        Log.e("abc=", "abc4");
                        onClickItem.onAddItemClick(data.get(position), LIST_POSTION, position);
                        // With an empty cart the product's branch is accepted without comparison
                        // and becomes the stored branch.
                        sharedPreference.addkeys("restaurantsBranchId", model.getBranchId());

                    }
                } else {
                    Log.e("abc=", "abc6");
                    if (mCartItems.size() > 0) {
                        if (branchid25 == (int) Double.parseDouble(branchid55)) {
                            onClickItem.onAddItemClick(data.get(position), LIST_POSTION, position);
                            sharedPreference.addkeys("restaurantsBranchId", model.getBranchId());
                        } else {
                            Dialogmylist.with(activity)
                                    .setCancelable(true)
                                    .setMessage("You had added items of different store branch in your cart.")
                                    .show();

                        }
                    } else {
                        Log.e("abc=", "abc7");
                        // If no branch was stored, branchid55 was set to the product's own branch
                        // above, so this comparison always passes.
                        if (branchid25 == (int) Double.parseDouble(branchid55)) {
                            onClickItem.onAddItemClick(data.get(position), LIST_POSTION, position);
                            sharedPreference.addkeys("restaurantsBranchId", model.getBranchId());
                        } else {
                            Dialogmylist.with(activity)
                                    .setCancelable(true)
                                    .setMessage("You had added items of different store branch in your cart.")
                                    .show();

                        }
                    }
                }


            }
        });
        holder.ivItemRemoveFromList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is only reported to the callback; the adapter does not change data here.
                onClickItem.onRemoveItemFromList(data.get(position), LIST_POSTION, position);
            }
        });

        // getQuantity is the stock level; zero disables the add button, greys it out, hides the
        // price and counter area and shows the out-of-stock label instead.
        if (model.getQuantity() == 0) {
            holder.tvAddList.setEnabled(false);
            holder.tvAddList.setAlpha(0.5f);
            holder.tvOutofStock.setVisibility(View.VISIBLE);
            holder.ivItemDetails.setVisibility(View.INVISIBLE);
            holder.llPriceContainer.setVisibility(View.GONE);
            holder.rlEnd.setVisibility(View.GONE);
        } else {
            holder.tvAddList.setEnabled(true);
            holder.tvAddList.setAlpha(1f);
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.tvOutofStock.setVisibility(View.GONE);
            holder.ivItemDetails.setVisibility(View.VISIBLE);
            holder.rlEnd.setVisibility(View.VISIBLE);
        }

        // The out-of-stock label opens the replacement product list for a result, sending the
        // product id, name and sub-category; the result comes back to the hosting activity under
        // REQ_PRODUCT_REPLACEMENT.
        holder.tvOutofStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("productId", model.getId());
                b.putString("productName", model.getName());
                b.putString("subCategoryId", model.getSubCategoryId());
                Transition.transitForResult(activity, ReplacementProductListActivity.class, AppConstant.REQ_PRODUCT_REPLACEMENT, b);
            }
        });

        holder.ivAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments are allowed only while the cart count is below stock: with stock 3
                // and 3 already in the cart, the warning dialog is shown instead. Unlike the add
                // button, no branch check is done here.
                if (model.getItemQuantity() < model.getQuantity()) {
                    onClickItem.onAddItemClick(data.get(position), LIST_POSTION, position);
                } else {
                    SingleBtnDialog.with(activity)
                            .setCancelable(true)
                            .setHeading(activity.getString(R.string.msg_warning))
                            .setMessage(activity.getResources().getString(R.string.error_no_more_quantity_available))
                            .show();
                }
            }
        });

        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrementing is left entirely to the callback.
                onClickItem.onRemoveItem(data.get(position), LIST_POSTION, position);
            }
        });

        holder.ivItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // ProductDetail is passed whole as a Parcelable to the details screen.
                b.putParcelable("ProductDetails", model);
                Transition.transitNoKill(activity, ProductDetailsActivity.class, true, b);
            }
        });

        holder.tvItemName.setText(model.getName());
        // Price text is set only when an actual price is present.
        if (model.getActualPrice() != null)
            holder.tvPrice.setText(CommonUtil.getFormattedPrice(activity, model.getActualPrice().floatValue()));

        // Redeemable products hide the points label; others show it.
        if (model.getRedeemable())
            holder.tvPoints.setVisibility(View.GONE);
        else
            holder.tvPoints.setVisibility(View.VISIBLE);

        if (model.getLoaylityPoints() != null)
            holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getLoaylityPoints().floatValue()));
    }

    // Loads the cart and add-on cart, computing each item's price including its add-ons
    private void setListView() {
        // getCartItems returns a fresh ArrayList, so adding the add-on items below does not change
        // the MY_CART map.
        mCartItems = getCartItems();
        List<Item> cartList;
        try {
            // A failed cast or any other exception while reading the add-on cart falls back to an
            // empty list.
            cartList = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            cartList = new ArrayList<>();
        }
        mCartItems.addAll(cartList);
        if (mCartItems.size() > 0) {
            Item item = mCartItems.get(0);
        }
        // Prices are strings parsed with Float.parseFloat, so a non-numeric price throws. For
        // example, an item at "4.50" with add-ons "1.00" and "0.50" gets a priceWithAddOns of 6.0.
        for (int i = 0; i < mCartItems.size(); i++) {
            Item sub_item = mCartItems.get(i);
            float total = 0;
            float priceOfItem = Float.parseFloat(mCartItems.get(i).getPrice());
            float priceOfAddons = 0;
            for (int j = 0; j < sub_item.getAddonItems().size(); j++) {
                priceOfAddons = priceOfAddons + Float.parseFloat(sub_item.getAddonItems().get(j).getPrice());
            }
            total = priceOfItem + priceOfAddons;
            mCartItems.get(i).setPriceWithAddOns(total);
        }
    }

    /**
     * Copies the values of the MY_CART map into a list; their order follows HashMap iteration, not
     * the order items were added, and a missing, unreadable or empty map gives an empty list.
     */
    private ArrayList<Item> getCartItems() {
        ArrayList<Item> mItems = new ArrayList<>();
        HashMap<Integer, Item> items;
        try {
            items = (HashMap<Integer, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            items = null;
        }
        if (items == null)
            return mItems;
        if (items.size() == 0)
            return mItems;
        for (Map.Entry<Integer, Item> item : items.entrySet()) {
            mItems.add(item.getValue());
        }
        return mItems;
    }

    @Override
    public int getItemCount() {
        // One row per product in data.
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout and reused when rows are recycled.
     */
    public class MyBookingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName, tvCount, tvPrice, tvPoints, tvAddList, tvOutofStock, tvItemCount, txtAddonName;
        ImageView ivItemImage, ivRemoveItem, ivAddItem, ivItemDetails, ivItemRemoveFromList;
        RelativeLayout rlItemCountViewList, rlEnd;
        LinearLayout llPriceContainer;

        public MyBookingViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tvItemName);
            tvCount = view.findViewById(R.id.tvCount);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvPoints = view.findViewById(R.id.tvPoints);
            ivItemImage = view.findViewById(R.id.ivItemImage);
            tvAddList = view.findViewById(R.id.tvAddList);
            tvItemCount = view.findViewById(R.id.tvItemCount);
            ivRemoveItem = view.findViewById(R.id.ivRemoveItem);
            ivAddItem = view.findViewById(R.id.ivAddItem);
            ivItemDetails = view.findViewById(R.id.ivItemDetails);
            rlItemCountViewList = view.findViewById(R.id.rlItemCountViewList);
            ivItemRemoveFromList = view.findViewById(R.id.ivItemRemoveFromList);
            llPriceContainer = view.findViewById(R.id.llPriceContainer);
            rlEnd = view.findViewById(R.id.rlEnd);
            tvOutofStock = view.findViewById(R.id.tvOutofStock);
        }
    }

    /**
     * position must still be a valid index into data when the server replies, since it is used
     * again in the success handler.
     */
    public void removeItemFromList(final int position) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("productId", data.get(position).getId())
                .add("listId", LIST_ID)
                .add("update", 0);

        // Sends the access token and current language along with the productId, listId and
        // update=0 parameters.
        Call<CommonResponse> responseCall = RestClient.getApiInterface()
                .addDeleteItemOfList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap());
        responseCall.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    data.remove(position);
                    notifyItemRemoved(position);
                    // The full refresh rebinds every row, so the positions captured by click
                    // listeners match the shortened list again.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                // On failure only the error message is logged, and data keeps the row.
                android.util.Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Callback for row actions; in each method the first int is the adapter's LIST_POSTION and the
     * second is the row position in data.
     */
    public interface OnClickItem {
        void onAddItemClick(ProductDetail productDetail, int mainPosition, int mPosition);

        void onRemoveItem(ProductDetail productDetail, int mainPosition, int mPosition);

        void onRemoveItemFromList(ProductDetail productDetail, int parentPosition, int position);

        void onAddToListClick(ProductDetail productDetail, int parentPosition, int position);
    }
}
