/*
 * Shows a dialog list that mixes add-on category headers (AddOn) with selectable add-on items
 * (AddonItem), choosing the row layout by each entry's class. Items of type "single" show a radio
 * button, and the one choice is tracked by lastCheckedPosition and the static addonItem1. Items of
 * type "multiple" show a checkbox, and the checked rows are kept in checkedAddonPositions. Each
 * checkbox toggle also appends the item to the static listAddonItem, on check and uncheck alike,
 * so that list can hold an item several times and its selected flag tells the current state. Both
 * static fields outlive the adapter and are reset by the constructor.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.ListItem;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddOn;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MeanuItem;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DialogAdonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    Context context;
    RecyclerView.ViewHolder holder;
    /**
     * Static, so it is shared by every instance and readable from outside; the constructor clears
     * it.
     */
    public static   ArrayList<AddonItem> listAddonItem = new ArrayList<>();
    String type;
    boolean isCheck;
    // Suppresses radio listener callbacks while the checked state is set during binding
    private boolean onBind;
    private Activity activity;
    private MeanuItem mMenuItem;
    ArrayList<AddonItem> addonItemsArr = new ArrayList<>();
    private static   CheckBox lastChecked = null;
    private static  int lastCheckedPos = 0;
    List<AddOn> addOns = new ArrayList<>();
    ArrayList<ListItem> arrList;
    List<Integer> arrposi = new ArrayList<>();
    public static AddonItem addonItem1;
    ArrayList<AddonItem> tempArr = new ArrayList<>();
    /**
     * Holds row positions, not items, so checked state follows the row index.
     */
    private final Set<Integer> checkedAddonPositions = new HashSet<>();
    private RadioButton lastCheckedRB = null;
    /**
     * -1 means no radio choice has been made yet.
     */
    private int lastCheckedPosition = -1;

    public DialogAdonAdapter(Activity activity, List<AddOn> addOns, MeanuItem mMenuItem, ArrayList<AddonItem> addonItemsArr, ArrayList<ListItem> listItems) {
        this.activity = activity;
        this.mMenuItem = mMenuItem;
        this.addOns = addOns;
        this.addonItemsArr = addonItemsArr;
        this.arrposi.add(addOns.size());
        this.arrList=listItems;
        // Clearing the list and replacing addonItem1 with a blank item resets state left by an
        // earlier dialog; the blank item also gives the radio listener a non-null object to
        // unselect on the first choice.
        listAddonItem.clear();
        addonItem1=new AddonItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so only TYPE_ITEM and TYPE_HEADER are expected; any
        // other value throws.
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_addonitem, viewGroup, false);
            holder = new VHItem(itemView);

        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_addon, viewGroup, false);
            holder = new VHHeader(itemView);

        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHItem) {

            // Every entry that is not an AddOn must be an AddonItem, or this cast throws
            // ClassCastException.
            final AddonItem addonItem = (AddonItem) arrList.get(position);
            // A type other than "single" or "multiple" leaves both controls' visibility as the
            // recycled view had it.
            if(addonItem.getType().equalsIgnoreCase("single"))
            {
                ((VHItem) holder).rb_single.setVisibility(View.VISIBLE);
                ((VHItem) holder).cbAddon.setVisibility(View.GONE);
            }
            else if(addonItem.getType().equalsIgnoreCase("multiple"))
            {
                ((VHItem) holder).cbAddon.setVisibility(View.VISIBLE);
                ((VHItem) holder).rb_single.setVisibility(View.GONE);
            }
            ((VHItem) holder).txtAddonName.setText(Util.assign(addonItem.getAddOnName()));
            ((VHItem) holder).txtAddonPrice.setText(addonItem.getPrice()+" "+((VHItem) holder).txtAddonPrice.getContext().getResources().getString(R.string.currency));
            ((VHItem) holder).cbAddon.setOnCheckedChangeListener(null);
            ((VHItem) holder).cbAddon.setChecked(checkedAddonPositions.contains(position));
            // The radio listener from the previous bind is still attached at this point, so this
            // flag is what stops it reacting to the restored state.
            onBind=true;
            ((VHItem) holder).rb_single.setChecked(position== lastCheckedPosition);

            onBind=false;
            ((VHItem) holder).rb_single.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(!onBind)
                    {
                        AddonItem selectedItem=(AddonItem) arrList.get(position);
                        // Example: with row 3 chosen and row 5 tapped, lastCheckedPosition becomes
                        // 5 and row 3 is rebound, where setChecked(3 == 5) clears its radio while
                        // onBind keeps that row's listener quiet.
                        int copyOfLastCheckedPosition = lastCheckedPosition;
                        lastCheckedPosition = holder.getAdapterPosition();
                        notifyItemChanged(copyOfLastCheckedPosition);
                        Log.e("onCheckedChanged: ", "" + isChecked);
                        // The radio choice is kept in the static addonItem1 so it can be read
                        // outside the adapter. The earlier choice is no longer selected.
                        addonItem1.setSelected(false);
                        addonItem1=(AddonItem)arrList.get(position);
                        if (isChecked) {
                            addonItem1.setSelected(true);
                        } else {
                            addonItem1.setSelected(false);
                        }

                    }
                }
            });
            ((VHItem) holder).cbAddon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // This local shadows the static addonItem1, so checkbox taps never
                            // change the radio choice.
                            AddonItem addonItem1=(AddonItem)arrList.get(position);
                            if (isChecked) {
                                checkedAddonPositions.add(position);
                                addonItem1.setSelected(true);
                                listAddonItem.add(addonItem1);
                            } else {

                                // Set has no index-based remove, so the int is boxed and the
                                // position value itself is removed.
                                checkedAddonPositions.remove(position);
                                addonItem1.setSelected(false);
                                // Unchecking also appends the item, now with its selected flag
                                // false.
                                listAddonItem.add(addonItem1);
                            }
                        }
                    });


        } else if (holder instanceof VHHeader) {
            AddOn addOnHeader = (AddOn) arrList.get(position);
            // Overwritten by each header that is bound, so it holds the type of the header bound
            // most recently.
            type = addOnHeader.getType();
            ((VHHeader) holder).txt_header.setText(addOnHeader.getAddOnCategory());
        }

    }


    @Override
    public int getItemCount() {
        return arrList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // A row is a header exactly when its entry is an AddOn.
        return arrList.get(position) instanceof AddOn;
    }

    class VHHeader extends RecyclerView.ViewHolder {
        private TextView txt_header;


        public VHHeader(View view) {
            super(view);
            this.txt_header = (TextView) view.findViewById(R.id.txt_header);
        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        private TextView txtAddonName;
        private TextView txtAddonPrice;
         CheckBox cbAddon,cbsingle;
         RadioButton rb_single;
         RadioGroup rg_single;

        public VHItem(View view) {
            super(view);
            this.cbAddon = (CheckBox) view.findViewById(R.id.cbAddon);
            this.cbsingle = (CheckBox) view.findViewById(R.id.cbsingle);
            this.rb_single = (RadioButton) view.findViewById(R.id.rb_single);
            this.rg_single = (RadioGroup) view.findViewById(R.id.rg_single);
            this.txtAddonName = (TextView) view.findViewById(R.id.txtAddonName);
            this.txtAddonPrice = (TextView) view.findViewById(R.id.txtAddonPrice);
        }
    }


}
