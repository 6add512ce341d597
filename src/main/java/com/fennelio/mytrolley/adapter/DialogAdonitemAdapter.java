/*
 * Shows a flat list of add-on items, one row per item with its name and price, in the
 * item_dialog_addon layout. Because the adapter reads only its own copy of the list, later changes
 * to the caller's list do not reach the rows.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddOn;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MeanuItem;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DialogAdonitemAdapter extends RecyclerView.Adapter<DialogAdonitemAdapter.MyAddonViewHolder> {

    Context context;
    AddonItem addonItem;
    int adapetrPosition;
    private MeanuItem mMenuItem;
    ArrayList<AddonItem> addonItemsArr = new ArrayList<>();
    List<AddOn> addOns = new ArrayList<>();
    private static   CheckBox lastChecked = null;
    private static  int lastCheckedPos = 0;

    /**
     * Keeps the context, a copy of the given add-ons and the given position.
     */
    public DialogAdonitemAdapter(Context context, List<AddonItem>addonItemsArr, int postion) {
        this.context = context;
        // A null list leaves the adapter empty rather than failing.
        if (addonItemsArr != null) this.addonItemsArr.addAll(addonItemsArr);
        this.adapetrPosition=postion;
    }

    @Override
    public MyAddonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row view to parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_addon, parent, false);
        return new MyAddonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyAddonViewHolder holder, int position) {
        final int adapterpostion = holder.getAdapterPosition();



            // Rows are filled from the position argument.
            holder.txtAddonName.setText(Util.assign(addonItemsArr.get(position).getAddOnName()));
            holder.txtAddonPrice.setText(addonItemsArr.get(position).getPrice());



    }

    @Override
    public int getItemCount() {
        // Nothing in this class changes the copied list, so the count stays fixed after
        // construction.
        return addonItemsArr.size();
    }

    public class MyAddonViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_Extra_toppings;
        private CheckBox cbAddon;
        private TextView txtAddonName;
        private TextView txtAddonPrice;


        /**
         * Each row's views are found once when it is inflated, so binding only sets text.
         */
        public MyAddonViewHolder(View itemView) {
            super(itemView);
            cbAddon = (CheckBox) itemView.findViewById(R.id.cbAddon);
            txtAddonName = (TextView) itemView.findViewById(R.id.txtAddonName);
            txtAddonPrice = (TextView) itemView.findViewById(R.id.txtAddonPrice);
        }
    }
}
