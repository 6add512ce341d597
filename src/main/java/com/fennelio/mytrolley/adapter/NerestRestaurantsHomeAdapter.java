/*
 * Shows a list of InventoryDetail categories as clickable cards in a RecyclerView, and can filter
 * them by name. The isViewType value passed to the constructor picks one row style for every row.
 * Type 1 is a list row that shows the category icon. Type 2 is a grid card that shows the category
 * image. Any other value is the same grid card, set to half the screen width. The constructor
 * copies the starting items into a snapshot. filter() then clears and refills the shown list from
 * that snapshot and refreshes every row. A click reports the row's current position through
 * OnItemClick, and that position indexes the filtered list.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;
import java.util.Locale;

public class NerestRestaurantsHomeAdapter extends RecyclerView.Adapter<NerestRestaurantsHomeAdapter.NearestRestronViewHolder> {

    private Activity activity;
    /**
     * The list being shown. The constructor replaces this initial list with the caller's own list
     * object, so filter() clears and refills the caller's list in place.
     */
    private ArrayList<InventoryDetail> dataListRestron = new ArrayList<>();
    /**
     * Full copy of the items taken at construction. filter() always rebuilds from it, so items
     * added to the caller's list later never appear in filter results.
     */
    private ArrayList<InventoryDetail> arraylist;
    private OnItemClick mOnItemClick;
    private static final int MARGIN = 2;
    private static final int CORNER = 10;
    /**
     * 1 selects the list layout and the category icon. Any other value selects the grid layout and
     * the category image, and values other than 2 also get a half-screen width.
     */
    private int isViewType = 1;
    private String deliveryType;
    private String desc = "";

    public NerestRestaurantsHomeAdapter(Activity activity, ArrayList<InventoryDetail> dataListRestron, int isViewType, OnItemClick mOnItemClick) {
        this.activity = activity;
        this.dataListRestron = dataListRestron;
        this.isViewType = isViewType;
        this.mOnItemClick = mOnItemClick;
        this.arraylist = new ArrayList<>();
        arraylist.addAll(dataListRestron);
        // Read once per adapter. A later change in CommonData is not seen by this instance.
        deliveryType = CommonData.getDeliveryType();
    }

    @Override
    public NearestRestronViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType argument is not used here. The layout depends only on isViewType, so every
        // row in one adapter shares the same layout.
        if (isViewType == 1)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_restron_list_layout, parent, false);
        else if (isViewType == 2)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_restron_grid_layout, parent, false);
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_restron_grid_layout, parent, false);
            // Gives the card half the screen width in pixels, with wrapping height. For example,
            // on a 1080 px wide display each card is 540 px wide.
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.rowParent).setLayoutParams(params);
        }

        return new NearestRestronViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NearestRestronViewHolder holder, int position) {
        // The position is an index into the filtered list, not into the snapshot.
        final InventoryDetail inventoryDetail = dataListRestron.get(position);
        holder.txtProductName.setText(Util.assign(inventoryDetail.getCategoryName()));

        // List rows load the icon into ivrestron with automatic disk caching. The other types load
        // the category image into ivrestronGrid.
        if (isViewType == 1) {
            Glide.with(activity).load(Util.assign(inventoryDetail.getCategoryIcon())).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its own handling. On failure that
                    // means its error or placeholder handling. When the resource is ready, Glide
                    // also sets it on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.ivrestron.setImageDrawable(resource);

                    return false;
                }
            }).placeholder(R.drawable.item_food_placeholder).into(holder.ivrestron);

        } else {
            String url = Util.assign(inventoryDetail.getCategoryImage());
            // Type 3 resolves to the same category image as type 2.
            if (isViewType == 3)
                url = Util.assign(inventoryDetail.getCategoryImage());
            Glide.with(activity).load(url).centerCrop().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.ivrestronGrid.setImageDrawable(resource);

                    return false;
                }
            }).placeholder(R.drawable.item_food_placeholder).into(holder.ivrestronGrid);
        }
        // The position is read when the click happens, not when the row is bound, so it stays
        // right after rows move. It is RecyclerView.NO_POSITION while a row is being removed.
        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClick.itemClick(holder.getAdapterPosition());
            }
        });

        holder.txtSubProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }


    @Override
    public int getItemCount() {
        return dataListRestron.size();
    }

    /**
     * Holds the views of one row. findViewById returns null for an id that is missing from the
     * inflated layout. Binding touches only txtProductName, rowParent and the image view for the
     * current type.
     */
    public class NearestRestronViewHolder extends RecyclerView.ViewHolder {

        private TextView txtRatting, txtProductName, txtSubProductName, txtPrice, txtTime, txtDeleverPrice,
                txtOffer;
        private ImageView ivrestron;
        private ImageView ivrestronGrid;
        private ImageView ivCash;
        private ImageView ivCard;
        private ImageView ivwallet;
        private TextView tvStatus, tvStatus2, tvDistance;
        private RelativeLayout infoParent, statusParent;
        private CardView rowParent;

        public NearestRestronViewHolder(View view) {
            super(view);


            txtRatting = view.findViewById(R.id.txtRatting);
            txtProductName = view.findViewById(R.id.txtProductName);
            txtSubProductName = view.findViewById(R.id.txtSubProductName);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtTime = view.findViewById(R.id.txtTime);
            txtDeleverPrice = view.findViewById(R.id.txtDeleverPrice);
            txtOffer = view.findViewById(R.id.txtOffer);
            ivrestron = view.findViewById(R.id.ivrestron);
            ivrestronGrid = view.findViewById(R.id.ivrestronGrid);
            ivCash = view.findViewById(R.id.ivCash);
            ivCard = view.findViewById(R.id.ivCard);
            ivwallet = view.findViewById(R.id.ivwallet);
            tvDistance = view.findViewById(R.id.tvDistance);
            infoParent = view.findViewById(R.id.infoParent);
            rowParent = view.findViewById(R.id.rowParent);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvStatus2 = view.findViewById(R.id.tvStatus2);
            statusParent = view.findViewById(R.id.statusParent);
        }
    }

    // Filter the list by category name
    public void filter(String charText, TextView txtNoData) {
        // The query and each name are lowercased with the default locale, so the match ignores
        // case. For example, "fru" matches "Fresh Fruits".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means an empty query refills the list with every snapshot item, in the
        // original order.
        dataListRestron.clear();
        if (charText.length() == 0) {
            dataListRestron.addAll(arraylist);
        } else {
            for (InventoryDetail PhoneBook : arraylist) {

                // A substring match on the category name, which must be non-null for the toString
                // call.
                if (PhoneBook.getCategoryName().toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    dataListRestron.add(PhoneBook);
                }
            }
        }
        // txtNoData is visible only when nothing matched, and hidden otherwise.
        if (dataListRestron.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
        // Rebinds every row, because the contents may have changed completely.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the owner to receive the adapter position of a tapped card.
     */
    public interface OnItemClick {
        void itemClick(int position);
    }

    /**
     * Opens a full-screen, untitled dialog that shows the given text. Only its cancel button
     * closes it.
     */
    private void showAdonDialog(String desc) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close it, so btnCancel is the only way out.
        dialog.setCancelable(false);
        // A transparent window background lets the dialog_desc layout supply its own look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_desc);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        dialog.getWindow().setLayout(-1, -1);
        TextView tv = (TextView) dialog.findViewById(R.id.tvMessage);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int height = 50 * displayMetrics.heightPixels / 100;

        tv.setText(desc);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
