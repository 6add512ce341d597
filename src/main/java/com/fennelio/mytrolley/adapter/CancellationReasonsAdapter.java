/*
 * Shows cancellation reasons as a single-choice radio list in a RecyclerView. Each CancelReason
 * carries its own selected flag, and binding shows a filled or empty radio icon from that flag.
 * Tapping a row clears every flag, sets the tapped one and redraws the whole list. The caller can
 * find the chosen reason by scanning its own list for the selected item.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.booking.CancelReason;

import java.util.List;

public class CancellationReasonsAdapter extends RecyclerView.Adapter<CancellationReasonsAdapter.ViewHolder> {

    private Activity activity;
    private List<CancelReason> data;

    public CancellationReasonsAdapter(Activity activity, List<CancelReason> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cancellation_reason, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is read once at bind time and reused by the click listener below.
        final int pos = holder.getAdapterPosition();

        final CancelReason model = data.get(pos);

        holder.tvReason.setText(model.getDescription());
        if (model.isSelected()) {
            holder.ivRadio.setImageResource(R.drawable.ic_fill_radio_btn);
        } else {
            holder.ivRadio.setImageResource(R.drawable.ic_radio_off);
        }

        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first keeps at most one reason selected; notifyDataSetChanged
                // is needed so the previously selected row also redraws with an empty radio.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(false);
                }
                data.get(pos).setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivRadio;
        private TextView tvReason;
        private LinearLayout rowParent;

        public ViewHolder(View v) {
            super(v);
            ivRadio = (ImageView) v.findViewById(R.id.ivRadio);
            tvReason = (TextView) v.findViewById(R.id.tvReason);
            rowParent = (LinearLayout) v.findViewById(R.id.rowParent);
        }
    }
}
