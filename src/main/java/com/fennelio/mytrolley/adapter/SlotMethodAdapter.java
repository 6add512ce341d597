/*
 * Marks the chosen delivery slot with red_dot and the rest with ic_radio_off, using the
 * selectedItem index that binding and taps share. The constructor sets the starting index from the
 * stored "SlotId". Each tap moves the index, rebinds all rows and writes the slot's start time,
 * end time and id to preferences as strings.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.CompletePaymentActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.model.paymentMethods.Slots;
import com.fennelio.mytrolley.util.Log;

import java.util.ArrayList;

/**
 * Single-choice list of delivery slots. The slot stored in preferences shows as selected, else
 * the first; a tap saves the tapped slot to preferences.
 */
public class SlotMethodAdapter extends RecyclerView.Adapter<SlotMethodAdapter.ViewHolder> {
    Context context;
    ArrayList<Slots> deliverySlots;
    /**
     * Defaults to 0. The constructor loop does not stop at a match, so if several slots share the
     * stored id, the last one is selected.
     */
    private int selectedItem = 0;
    private static final String TAG = "foodaddonitem";
    String[] slotTexts = new String[]{"", "", "", "", ""};



    SharedPreference sharedPreferences;
    public SlotMethodAdapter(CompletePaymentActivity paymentActivity, ArrayList<Slots> listDeliverySlots) {
        context = paymentActivity;
        deliverySlots = listDeliverySlots;
        Log.e("deliverySlots", String.valueOf(listDeliverySlots.size()));
        sharedPreferences = new SharedPreference(paymentActivity);
        // The slot stored as picked shows as selected, as the screen keeps it across reloads.
        for (int i = 0; i < listDeliverySlots.size(); i++)
            if (String.valueOf(listDeliverySlots.get(i).getSlotId()).equals(sharedPreferences.getkeys("SlotId"))) selectedItem = i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_slots, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position1) {

        final int position = holder.getAdapterPosition();
        // The position is read from the holder and captured by the click listener below.
        final Slots slots = deliverySlots.get(position);

        if (selectedItem == position) {
            holder.ivSelector.setImageResource(R.drawable.red_dot);

        } else {
            holder.ivSelector.setImageResource(R.drawable.ic_radio_off);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is rebound so the old mark clears. For example, with row 0 selected,
                // tapping row 2 turns row 0 to ic_radio_off and row 2 to red_dot.
                selectedItem = position;
                notifyDataSetChanged();
                Log.e("getStartTime=","selectedItem=="+ slots.getStartTime()+ slots.getEndTime()+ slots.getSuffixWithSlot());
                // The values are saved with String.valueOf, which matches the string comparison on
                // "SlotId" in the constructor.
                sharedPreferences.addkeys("StartTime",String.valueOf(slots.getStartTime()));
                sharedPreferences.addkeys("EndTime",String.valueOf(slots.getEndTime()));
                sharedPreferences.addkeys("SlotId",String.valueOf(slots.getSlotId()));

            }
        });
        // Displays the slot as "start - end suffix".
        holder.tvslots.setText(slots.getStartTime() +" - "+slots.getEndTime()+" "+slots.getSuffixWithSlot());
    }

    @Override
    public int getItemCount() {

        // The list must not be null; the constructor already reads its size.
        return deliverySlots.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox status;
        TextView price;
        TextView tvslots;
        private ImageView ivSelector;


        public ViewHolder(View itemView) {
            super(itemView);
            tvslots = (TextView) itemView.findViewById(R.id.tvslots);
            ivSelector = itemView.findViewById(R.id.ivSelector);

        }
    }
}
