/*
 * Lists cart rows with name, price and quantity, and hands plus and minus taps to the ItemOnClick
 * owner, which changes the cart. Rows come from mUpdatedCartItems, while mListCartItems is the
 * list CartHelper searches by product id to gather matching entries and count them. A minus tap is
 * passed on only when CartHelper reports that those entries have the same add-ons. Otherwise a
 * single-button dialog shows the message that the item can't be removed.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

import java.util.ArrayList;
import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.MyViewHolder> {
    private static final String TAG = MyCartAdapter.class.getName();
    private Activity activity;
    /**
     * The list that decides the number of rows and what each row shows.
     */
    private ArrayList<ProductDetail> mUpdatedCartItems;
    /**
     * Searched by product id in the remove handler to collect entries for the add-on check and to
     * read the quantity shown after a minus tap.
     */
    private ArrayList<ProductDetail> mListCartItems;
    private ItemOnClick itemOnClick;
    private CartHelper cartHelper = new CartHelper();

    public MyCartAdapter(Activity activity, ArrayList<ProductDetail> mUpdatedCartItems, ItemOnClick itemOnClick, ArrayList<ProductDetail> mListCartItems) {
        this.activity = activity;
        this.mUpdatedCartItems = mUpdatedCartItems;
        this.itemOnClick = itemOnClick;
        this.mListCartItems = mListCartItems;
    }


    @Override
    public MyCartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_cart_view, parent, false);
        return new MyViewHolder(view);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private TextView txtAddonName;
        private TextView tvItemPrice;
        private TextView tvItemCount;
        private ImageView ivAddItem;
        private ImageView ivRemoveItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            txtAddonName = itemView.findViewById(R.id.txtAddonName);
            tvItemPrice = itemView.findViewById(R.id.tvItemPrice);
            tvItemCount = itemView.findViewById(R.id.tvItemCount);
            ivAddItem = itemView.findViewById(R.id.ivAddItem);
            ivRemoveItem = itemView.findViewById(R.id.ivRemoveItem);
        }

    }

    @Override
    public void onBindViewHolder(final MyCartAdapter.MyViewHolder holder, int position) {
        // Captured once at bind time; both click handlers read mUpdatedCartItems at this index,
        // not at the adapter position when tapped.
        final int pos = holder.getAdapterPosition();
        final ProductDetail menuItem = mUpdatedCartItems.get(position);
        holder.tvItemName.setText(menuItem.getName().toString());
        // The price is shown as the currency string followed by the actual price.
        holder.tvItemPrice.setText(Util.assign(activity.getString(R.string.currency) + menuItem.getActualPrice()));
        // String.valueOf turns the quantity into text so setText does not treat it as a resource
        // id.
        holder.tvItemCount.setText(String.valueOf(menuItem.getItemQuantity()));
        StringBuilder stringBuilder = new StringBuilder();

        holder.ivAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClick.addItemOnClick(mUpdatedCartItems.get(pos));
            }
        });

        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries with the same id as this row are collected from the full cart list
                // before the add-on check.
                List<ProductDetail> currentItemList = cartHelper.getSameCartItems(mListCartItems, menuItem.getId());
                boolean isSame = cartHelper.isSameAddOns(currentItemList);
                if (isSame) {

                    // The shown count is read from mListCartItems at this point, before
                    // removeItemOnClick is called.
                    holder.tvItemCount.setText(String.valueOf(cartHelper.getCartItemCount(mListCartItems, menuItem.getId())));
                    itemOnClick.removeItemOnClick(mUpdatedCartItems.get(pos));
                    if (cartHelper.getCartItemCount(mListCartItems, menuItem.getId()) == 0) {
                        com.fennelio.mytrolley.util.Log.e(TAG, "remove item");
                    } else {
                        com.fennelio.mytrolley.util.Log.e(TAG, "remove item");
                    }

                } else {
                    com.fennelio.mytrolley.util.Log.e("REMOVE", "We can't subtract item");
                    // When the add-ons differ, no callback is made and the cart is left as it is.
                    SingleBtnDialog.with(activity)
                            .setMessage(activity.getString(R.string.msg_not_remove_item))
                            .show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mUpdatedCartItems.size();
    }

    /**
     * Both methods receive the row's ProductDetail; this adapter never changes either list itself.
     */
    public interface ItemOnClick {
        void addItemOnClick(ProductDetail product);

        void removeItemOnClick(ProductDetail product);
    }
}
