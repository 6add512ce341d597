/*
 * Lists brand names as checkboxes in a RecyclerView and lets the user toggle each one. The
 * selection is stored in each BrandModel's selected flag, so it lives in the caller's list and
 * survives row recycling. onBindViewHolder copies that flag into the checkbox, and a tap on a row
 * flips both the flag and the checkbox together.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;

public class BrandsNameListAdapter extends RecyclerView.Adapter<BrandsNameListAdapter.BrandViewHolder> {

    private ArrayList<BrandModel> dataListRestron = new ArrayList<>();
    private Activity activity;

    public BrandsNameListAdapter(Activity activity, ArrayList<BrandModel> dataListRestron) {
        this.activity = activity;
        this.dataListRestron = dataListRestron;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_checbox_text, parent, false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder holder, final int position) {
        final BrandModel brandModel = dataListRestron.get(position);
        holder.txtProductName.setText(Util.assign(brandModel.getBrandName()));

        // The check state is set in both cases because a recycled checkbox may still be checked
        // from another brand.
        if (brandModel.isSelected()) {
            holder.txtProductName.setChecked(true);
        } else {
            holder.txtProductName.setChecked(false);
        }

        // The whole row handles the tap; the flag and the checkbox are updated directly, so no
        // notify call is made and only this row changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the toggle applies to the brand
                // this row last showed.
                if (dataListRestron.get(position).isSelected()) {
                    dataListRestron.get(position).setSelected(false);
                    holder.txtProductName.setChecked(false);
                } else {
                    dataListRestron.get(position).setSelected(true);
                    holder.txtProductName.setChecked(true);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataListRestron.size();
    }

    public interface OnItemClick {
        void itemClick(int position);
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private CheckBox txtProductName;

        public BrandViewHolder(View v) {
            super(v);
            txtProductName = (CheckBox) v.findViewById(R.id.tvName);
        }
    }
}
