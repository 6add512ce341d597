/*
 * Shows a list of strings as swipe-to-reveal rows, each with a delete area under it.
 * ViewBinderHelper keeps each row's open or closed state keyed by that row's string, so the state
 * follows the item when views are recycled. saveStates and restoreStates carry that state through
 * a Bundle across the owner's state save and restore. Tapping the delete area removes the item
 * from the caller's list and animates that single row out.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.util.swipetodelete.SwipeRevealLayout;
import com.fennelio.mytrolley.util.swipetodelete.ViewBinderHelper;

import java.util.ArrayList;
import java.util.List;

public class PaymentCardsAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list, so deletions change the caller's list.
     * A null list is tolerated: it counts as zero rows.
     */
    private List<String> mDataSet = new ArrayList<>();

    // store and restore open/close state of whole row
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    public PaymentCardsAdapter(Context context, List<String> mDataSet) {
        this.mDataSet = mDataSet;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_payment_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder itemHolder = (ViewHolder) holder;
        // If the list is null or the position is out of range, binding is skipped and the row
        // keeps whatever it showed before.
        if (mDataSet != null && position >= 0 && position < mDataSet.size()) {
            String path = mDataSet.get(position);

            // bind the open/close state to this item's key, binderHelper takes care of the rest
            binderHelper.bind(itemHolder.swipeLayout, path);

            itemHolder.bind(path);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Pass the Bundle the owner is saving, so open rows can be reopened later through
     * restoreStates.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeLayout;
        private View deleteLayout;
        private TextView tvCard;

        public ViewHolder(final View itemView) {
            super(itemView);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            deleteLayout = (View) itemView.findViewById(R.id.delete_layout);
            tvCard = itemView.findViewById(R.id.tvCard);

        }

        /**
         * The listener is set again on every bind. It reads the position at click time, so it
         * stays correct after earlier deletions shift rows.
         */
        public void bind(String items) {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // the row may already be removed while its animation runs
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The list must shrink before notifyItemRemoved, so getItemCount already
                    // agrees with the removal when RecyclerView animates it.
                    mDataSet.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                }
            });
            tvCard.setText(items);
        }
    }
}
