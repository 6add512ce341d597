/*
 * Shows the cart's lines in a RecyclerView and lets the user delete a line or change its quantity,
 * saving each change back through CommonData. Lines whose database value is 1 are stored in the
 * "MY_CART" map under their key. Lines whose value is 2 are stored in the "MY_ADDON_CART" list and
 * are found by item id plus an exact set of add-on ids. Delete, add and remove clicks all change
 * the shared list, redraw every row, and then ask the host activity through CartCallback to clear
 * the promo code and refresh the screen. Tapping an out-of-stock row opens a replacement-product
 * screen for a result.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ReplacementProductListActivity;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.interfaces.CartCallback;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> implements AppConstant {
    private static final String TAG = MyCartAdapter.class.getName();
    private Activity activity;
    private List<Item> data;
    /**
     * Holds the host activity cast to CartCallback; it stays null when the activity does not
     * implement that interface.
     */
    private CartCallback cartCallback;


    public CartAdapter(Activity activity, List<Item> data) {
        this.activity = activity;
        this.data = data;
        try {
            // The cast throws for an activity that is not a CartCallback, and the catch only
            // prints the stack trace.
            cartCallback = (CartCallback) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public CartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_cart_view_new, parent, false);
        return new CartAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CartAdapter.MyViewHolder holder, int position) {
        // Every click listener below uses this position, captured at bind time; each change calls
        // notifyDataSetChanged, so all rows are bound again with their current positions.
        final int pos = holder.getAdapterPosition();
        final Item model = data.get(pos);
        holder.tvItemName.setText(model.getName());
        int sizess = model.getAddonItems().size();
        String strAddName = "";

        // Builds ", A, B" and then drops the leading ", ". For example, addons "Cheese"
        // and "Olives" give "Cheese, Olives".
        if (sizess > 0) {
            for (int j = 0; j < model.getAddonItems().size(); j++) {
                strAddName = strAddName + ", " + model.getAddonItems().get(j).getAddOnName();
            }
            strAddName = strAddName.substring(2);
        }

        // A line with no add-ons keeps an empty string, so the "no customisation" text is shown
        // instead.
        if (strAddName.isEmpty()) {
            strAddName = activity.getResources().getString(R.string.no_customisation_added);
        }
        holder.txtAddonName.setText(strAddName);

        // The stored copy is deleted first, because deleteItem reads the line's database value to
        // choose the store; only then is the line removed from the list and the view redrawn.
        holder.rrDeleteProductLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(data.get(pos));
                data.remove(pos);
                notifyDataSetChanged();
                //Promocode clean
                cartCallback.clearPromoCode();
                cartCallback.onUpdateScreen();
            }
        });
        // Both listener callbacks return false, so Glide still does its usual work on the target
        // after the drawable is set here.
        Glide.with(activity).load(CommonUtil.getProductImage(model.getImage())).centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        holder.ivItemImage.setImageDrawable(drawable);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH).into(holder.ivItemImage);
        holder.tvItemCount.setText(String.valueOf(model.getQuantity()));
        // This shows the unit price including add-ons, while tv_count below shows the rounded line
        // total.
        holder.tvItemPrice.setText(CommonUtil.getFormattedPrice(activity, model.getPriceWithAddOns()));

        // The line total is rounded to a whole number. For example, 12.60 × 3 = 37.80 shows 38.
        int result = Math.round(model.getPriceWithAddOns() * model.getQuantity());
        Log.e("result==", String.valueOf(result));
        holder.tv_count.setText(CommonUtil.getFormattedPrice(activity, result));
        /*Check for redeemable items*/
        if (model.isRedeemable()) {
            holder.cardViewMain.setCardBackgroundColor(activity.getResources().getColor(R.color.dividerColor));
            holder.tvPoints.setVisibility(View.VISIBLE);
            holder.tvPoints.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.tvItemPrice.setVisibility(View.GONE);
            holder.ivAddItem.setEnabled(false);
            holder.ivAddItem.setAlpha(0.5f);
            holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getRedemptionPoints()));
        } else {
            holder.tvItemPrice.setVisibility(View.VISIBLE);
            holder.ivAddItem.setEnabled(true);
            holder.ivAddItem.setAlpha(1f);
            holder.tvPoints.setTextColor(activity.getResources().getColor(R.color.textGrayPrimary));
            holder.cardViewMain.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getLoaylityPoints()));
        }

        /*
         *  Condition to show the "Out of Stock" and hide the price and quantity controls
         * */
        if (model.getAvailableStockQuantity() == 0.0f) {
            holder.tvOutofStock.setVisibility(View.VISIBLE);
            holder.llPriceContainer.setVisibility(View.GONE);
            holder.tvAvailItems.setVisibility(View.GONE);
            holder.llEnd.setVisibility(View.INVISIBLE);
        }
        /*
         * Condition to show the "Only (dynamic) qty Available"
         * */
        else if (data.get(pos).getQuantity() > data.get(pos).getAvailableStockQuantity()) {
            Log.e("Product->" + data.get(pos).getItemId() + " Qnt->" + data.get(pos).getQuantity(), "AvailQnt->" + data.get(pos).getAvailableStockQuantity());
            holder.tvAvailItems.setVisibility(View.VISIBLE);
            holder.tvAvailItems.setText("Only " + CommonUtil.getFormattedPointsWithoutLabel(activity, data.get(pos).getAvailableStockQuantity()) + " qty. available.");
            holder.tvOutofStock.setVisibility(View.GONE);
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.llEnd.setVisibility(View.VISIBLE);
        } else {
            holder.llPriceContainer.setVisibility(View.VISIBLE);
            holder.llEnd.setVisibility(View.VISIBLE);
            holder.tvOutofStock.setVisibility(View.GONE);
            holder.tvAvailItems.setVisibility(View.GONE);
        }

        // Passes the product key and name to the replacement list, which is started for a result
        // under REQ_PRODUCT_REPLACEMENT.
        holder.tvOutofStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("productId", model.getKey());
                mBundle.putString("productName", model.getName());
                Transition.transitForResult(activity, ReplacementProductListActivity.class, REQ_PRODUCT_REPLACEMENT, mBundle);
            }
        });

        holder.ivAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding works only while the quantity is below the stock. Example: a quantity of
                // 3 against a stock of 3 shows the no-more-quantity dialog instead.
                if (data.get(pos).getQuantity() < data.get(pos).getAvailableStockQuantity()) {
                    // Database 1 lines change in MY_CART, database 2 (add-on) lines in MY_ADDON_CART.
                    if (data.get(pos).getDatabase() == 1 || data.get(pos).getDatabase() == 2) {
                        // item is the same object as data.get(pos), so its quantity goes up in
                        // memory before it is saved. A database-1 line is written whole into
                        // MY_CART. A database-2 line has the stored matching entry's own quantity
                        // raised by one.
                        Item item = data.get(pos);
                        item.setQuantity(item.getQuantity() + 1);
                        if (item.getDatabase() == 1) updateItem(item); else updateDatabase2ReturnQuantity(item, 0);
                        data.get(pos).setQuantity(item.getQuantity());
                        notifyDataSetChanged();
                        //Promocode clean
                        cartCallback.clearPromoCode();
                        cartCallback.onUpdateScreen();
                    }
                } else {
                    SingleBtnDialog.with(activity).setCancelable(true).
                            setMessage(activity.getResources().getString(R.string.error_no_more_quantity_available)).show();
                }
            }
        });


        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only lines with database 1 or 2 react. A quantity of 1 deletes the line
                // outright; any other quantity drops by one and is saved, through updateItem for
                // database 1 or through updateDatabase2 for database 2.
                if (data.get(pos).getDatabase() == 1 || data.get(pos).getDatabase() == 2) {
                    if (data.get(pos).getQuantity() == 1) {
                        deleteItem(data.get(pos));
                        data.remove(pos);
                    } else {
                        Item item = data.get(pos);
                        item.setQuantity(item.getQuantity() - 1);
                        if (item.getDatabase() == 1) updateItem(item); else updateDatabase2(item);
                        data.get(pos).setQuantity(item.getQuantity());
                    }
                    notifyDataSetChanged();
                    //Promocode clean
                    cartCallback.clearPromoCode();
                    cartCallback.onUpdateScreen();
                }
            }
        });
    }

    /**
     * Removes MY_ADDON_CART entries whose item id matches, ignoring case, and whose add-on id list
     * has the same size and contains all of the product's ids. The list is saved after each
     * removal. If the read throws, an empty list is used and nothing is saved.
     */
    private void removeFromDatabase2(Item product) {
        List<Item> items;
        try {
            items = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId().equalsIgnoreCase(product.getItemId())) {
                if (items.get(i).getAddOnIds().size() == product.getAddOnIds().size())
                    if (items.get(i).getAddOnIds().containsAll(product.getAddOnIds())) {
                        items.remove(i);
                        CommonData.saveData("MY_ADDON_CART", items);
                    }
            }
        }
    }

    /**
     * Lowers the quantity of the first matching MY_ADDON_CART entry by one, using the same match
     * rule as removeFromDatabase2, and saves the list. With no match nothing is written.
     */
    private void updateDatabase2(Item product) {
        List<Item> items;
        try {
            items = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId().equalsIgnoreCase(product.getItemId())) {
                if (items.get(i).getAddOnIds().size() == product.getAddOnIds().size())
                    if (items.get(i).getAddOnIds().containsAll(product.getAddOnIds())) {
                        items.get(i).setQuantity(items.get(i).getQuantity() - 1);
                        CommonData.saveData("MY_ADDON_CART", items);
                        break;
                    }
            }
        }
    }

    /**
     * Raises the first matching stored entry by one and saves the list. Example: a stored quantity
     * of 2 becomes 3. With no match, the product itself is set to quantity 1 and appended. The
     * method returns the product's quantity, which a match leaves as the caller set it.
     */
    private int updateDatabase2ReturnQuantity(Item product, int quantity) {
        List<Item> items;
        try {
            items = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            items = new ArrayList<>();
        }
        boolean isMatch = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId().equalsIgnoreCase(product.getItemId())) {
                if (items.get(i).getAddOnIds().size() == product.getAddOnIds().size())
                    if (items.get(i).getAddOnIds().containsAll(product.getAddOnIds())) {
                        items.get(i).setQuantity(items.get(i).getQuantity() + 1);
                        CommonData.saveData("MY_ADDON_CART", items);
                        isMatch = true;
                        break;
                    }
            }
        }
        if (!isMatch) {
            product.setQuantity(1);
            items.add(product);
            CommonData.saveData("MY_ADDON_CART", items);
        }
        return product.getQuantity();
    }

    /**
     * An add-on line is removed from MY_ADDON_CART. Otherwise a missing or unreadable map becomes
     * an empty one, so a map is always saved afterwards.
     */
    private void deleteItem(Item model) {
        if (model.getDatabase() == 2) {
            removeFromDatabase2(model);
            return;
        }
        HashMap<String, Item> data;
        try {
            data = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            data = null;
        }
        if (data == null)
            data = new HashMap<String, Item>();
        data.remove(model.getKey());
        CommonData.saveData("MY_CART", data);
    }

    /**
     * Reads the MY_CART map, replaces the entry under the model's key with the model itself, and
     * saves the whole map back.
     */
    private void updateItem(Item model) {
        HashMap<String, Item> data;
        try {
            data = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            data = null;
        }
        data.put(model.getKey(), model);
        CommonData.saveData("MY_CART", data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        RoundedImageView ivItemImage;
        private TextView txtAddonName;
        private TextView tvItemPrice;
        private TextView tvPoints;
        private TextView tvItemCount;
        private ImageView ivAddItem;
        private ImageView ivRemoveItem;
        LinearLayout llPriceContainer;
        private TextView tvOutofStock;
        private TextView tvAvailItems;
        private TextView tv_count;
        RelativeLayout rrDeleteProductLay;
        LinearLayout llEnd;
        CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tvItemName);
            ivItemImage = view.findViewById(R.id.ivItemImage);
            txtAddonName = view.findViewById(R.id.txtAddonName);
            tvItemPrice = view.findViewById(R.id.tvItemPrice);
            tvPoints = view.findViewById(R.id.tvPoints);
            tvItemCount = view.findViewById(R.id.tvItemCount);
            ivAddItem = view.findViewById(R.id.ivAddItem);
            ivRemoveItem = view.findViewById(R.id.ivRemoveItem);
            llPriceContainer = view.findViewById(R.id.llPriceContainer);
            tvOutofStock = view.findViewById(R.id.tvOutofStock);
            tvAvailItems = view.findViewById(R.id.tvAvailItems);
            tv_count = view.findViewById(R.id.tv_count);
            rrDeleteProductLay = view.findViewById(R.id.rrDeleteProductLay);
            llEnd = view.findViewById(R.id.llEnd);
            cardViewMain = view.findViewById(R.id.cardViewMain);
        }
    }
}
