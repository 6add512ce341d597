/*
 * Shows store categories in a StaggeredGridLayoutManager grid, each with its name and a
 * Glide-loaded image, and reports taps to an OnClickItem callback by adapter position. Position 0
 * gets its own layout through getItemViewType. onBindViewHolder sets the span and margins by
 * position, so the rows follow a repeating pattern of four: two full-width items, then two
 * half-width items side by side. The constructor works out divideCount from the list size, and
 * getListDivideOrNot combines it with the size. storeList is the caller's list; arraylist is a
 * copy taken at construction.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.StoreCategory;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;
import java.util.List;

public class StoresCategoryListAdapter extends RecyclerView.Adapter<StoresCategoryListAdapter.StoreListViewHolder> {
    private List<StoreCategory> storeList = new ArrayList<>();
    private List<StoreCategory> arraylist = new ArrayList<>();
    private Context mContext;
    private OnClickItem onClickItem;
    /**
     * Set only in the constructor from the initial list size; later changes to the list do not
     * update it.
     */
    int divideCount = 0;


    public StoresCategoryListAdapter(Context context, List<StoreCategory> list, OnClickItem onClickItem) {
        mContext = context;
        storeList = list;
        this.onClickItem = onClickItem;
        Log.e("Store_Size->", "" + storeList.size());
        arraylist = new ArrayList<>();
        arraylist.addAll(list);

        // counts how many further groups of four follow the first one
        int i = storeList.size();
        // Example: 9 items gives i = 5, then 1, then -3, so divideCount is 2. 8 items gives 4 then
        // 0, so divideCount is 1. 4 or fewer items give 0.
        while (true) {
            i = i - 4;
            if (i <= 0) {
                break;
            }
            divideCount++;
        }
    }

    @NonNull
    @Override
    public StoreListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Position 0 alone has view type 0 and uses item_store_cat_list1; every other position
        // uses item_store_cat_list.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_cat_list1, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_cat_list, parent, false);
        }
        return new StoreListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreListViewHolder holder, final int position) {
        int mod = storeList.size() % 4;

        Log.e("COUNt->POS" + position + "-> ", divideCount + "");

        // Positions 2, 6, …, 22 are the left half of a pair and get half span with margins on both
        // sides. The exception is the last item in the list, which takes the full width so it does
        // not sit alone in a half column. Example: with 7 items, position 6 is last and spans the
        // full width.
        if (position == 2 || position == 6 || position == 10 || position == 14 || position == 18 || position == 22) {
            if (position != storeList.size() - 1) {
                // The cast requires the RecyclerView to use StaggeredGridLayoutManager; any other
                // layout manager makes it throw ClassCastException. The margins are in pixels.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(20, 0, 20, 20);
                layoutParams.setFullSpan(false);
            } else {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                layoutParams.setMargins(20, 0, 20, 20);
            }


        } else if (position == 3 || position == 7 || position == 11 || position == 15 || position == 19 || position == 23) {
            // Positions 3, 7, …, 23 are the right half of a pair. Their left margin is 0 because
            // the left item already carries a 20 px right margin, which leaves a single 20 px gap
            // between the two.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 20, 20);

            layoutParams.setFullSpan(false);

        } else {

            // Every other position takes the full width. This covers 0, 1, 4, 5 and any position
            // above 23, such as 24.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            layoutParams.setMargins(20, 0, 20, 20);
        }

        final StoreCategory currentStore = storeList.get(position);
        // The category image value passes through Util.assign before loading. Glide caches with
        // the AUTOMATIC strategy and shows the placeholder until the load ends.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(Util.assign(currentStore.getCategoryImage())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its usual failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set directly here; returning false then also lets Glide
                        // put it into the same target.
                        holder.ivStoreImage.setImageDrawable(resource);
                        return false;
                    }
                }).placeholder(R.drawable.item_food_placeholder);


        requestBuilder.priority(Priority.HIGH).into(holder.ivStoreImage);
        holder.name.setText(currentStore.getCategoryName());

        // Both the row and its card report the tap. getAdapterPosition is read at click time, so
        // it reflects moves since binding, and it is RecyclerView.NO_POSITION (-1) while the item
        // is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.onItemClick(holder.getAdapterPosition());
            }
        });
       holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * True when the size is a multiple of four (including 0), or when the size is at least 4 and
     * divideCount is above 0; the position argument plays no part in the result. Example: 6 items
     * gives 6 % 4 = 2 but divideCount 1, so the result is true. 3 items gives false.
     */
    boolean getListDivideOrNot(int position) {
        return storeList.size() % 4 == 0 ||  storeList.size() >= 4  && divideCount > 0;

    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    public class StoreListViewHolder extends RecyclerView.ViewHolder {
        TextView name, release;
        ImageView ivStoreImage;
        CardView main_layout;

        public StoreListViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvStoreName);
            release = itemView.findViewById(R.id.tvStoreAddress);
            ivStoreImage = itemView.findViewById(R.id.ivStoreImage);
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;

    }

    public interface OnClickItem {
        void onItemClick(int position);
    }
}
