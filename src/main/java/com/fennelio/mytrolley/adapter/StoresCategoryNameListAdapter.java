/*
 * Shows store category names as selectable chips in a RecyclerView, styling each one from its
 * category's isSelected flag and reporting taps by adapter position through OnClickItem. The
 * adapter only reads the flag. To change the selection, a caller must update the StoreCategory
 * objects and notify the adapter before the styling changes. storeList is the caller's list;
 * arraylist keeps a copy made at construction.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.StoreCategory;
import com.fennelio.mytrolley.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StoresCategoryNameListAdapter extends RecyclerView.Adapter<StoresCategoryNameListAdapter.StoreListViewHolder> {
    private List<StoreCategory> storeList = new ArrayList<>();
    private List<StoreCategory> arraylist = new ArrayList<>();
    private Context mContext;
     private OnClickItem onClickItem;


    public StoresCategoryNameListAdapter(Context context, List<StoreCategory> list, OnClickItem onClickItem) {
        mContext = context;
        storeList = list;
        this.onClickItem = onClickItem;
        Log.e("Store_Size->", "" + storeList.size());
        arraylist = new ArrayList<>();
        arraylist.addAll(list);
    }

    @NonNull
    @Override
    public StoreListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store_cat_name_list, parent, false);
        return new StoreListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreListViewHolder holder, final int position) {
        final StoreCategory currentStore = storeList.get(position);

        holder.name.setText(currentStore.getCategoryName());

        // A flag of 0 draws the unselected style: white with a gray border and gray text. Any
        // other value, not only 1, draws the selected primary style with white text. Both branches
        // set the background and the color, so a recycled view never keeps the previous row's
        // style.
        if (currentStore.getIsSelected() == 0){
            holder.name.setBackgroundResource(R.drawable.bg_rounded_white_gray_border);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.textGrayPrimary));
        }else {
            holder.name.setBackgroundResource(R.drawable.bg_rounded_primary);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // The position is read at click time rather than taken from the bind, so it stays correct
        // after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.onItemClick(holder.getAdapterPosition());
            }
        });
    }



    @Override
    public int getItemCount() {
        return storeList.size();
    }

    public class StoreListViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public StoreListViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvCatName);
        }
    }

    public interface OnClickItem {
        void onItemClick(int position);
    }
}
