/*
 * Shows list names as tappable rows and reports the tapped row's index to an ItemListener, which
 * the owner can replace later through setListener.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MyListNameModel;
import com.fennelio.mytrolley.util.Util;

import java.util.List;

public class MyListItemAdapter extends RecyclerView.Adapter<MyListItemAdapter.BarnchViewHolder> {
    private Activity activity;
    private List<MyListNameModel> mItems;
    private ItemListener mListener;


    public MyListItemAdapter(Activity activity, List<MyListNameModel> mItems, ItemListener mListener) {
        this.activity = activity;
        this.mItems = mItems;
        this.mListener = mListener;
    }

    @Override
    public BarnchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mylist, parent, false);
        return new BarnchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BarnchViewHolder holder, final int position) {
        final MyListNameModel model = mItems.get(position);
        holder.txtListName.setText(Util.assign(mItems.get(position).getListName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index captured at bind time, so the listener must look it up in the
                // same list that was given to this adapter.
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Replacing the listener takes effect on the next tap, since each click handler reads the
     * field when it runs.
     */
    public void setListener(ItemListener mListener) {
        this.mListener = mListener;
    }

    public class BarnchViewHolder extends RecyclerView.ViewHolder {
        private TextView txtListName;

        public BarnchViewHolder(View itemView) {
            super(itemView);
            txtListName = itemView.findViewById(R.id.txtListName);
        }
    }


    /**
     * Only onItemClick is invoked by this adapter; onViewTimings is declared for implementers but
     * never called here.
     */
    public interface ItemListener {
        void onItemClick(int position);
        void onViewTimings(int position);
    }

}
