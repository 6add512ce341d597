/*
 * Lists a customer's saved delivery addresses in a RecyclerView and turns a row tap into a chosen
 * address for the host activity. Each row shows the address in upper case, a landmark or "N/A", a
 * street/city/pin line that is hidden when empty, a type label and icon, a mark for the default
 * address and a grey background for the selected entry. When rows are selectable, a tap marks that
 * entry selected, sets two preference flags and calls onSelectAddress. That method either returns
 * the address at once or first makes it the default through the update API, and setResultAddress
 * then finishes the activity with RESULT_OK. Edit goes either to the host's AddressCallback or to
 * SelectDeliveryAddressActivity, and delete calls the remove API and drops the row on success. The
 * list is held by reference, so selection flags and removals also change the caller's list.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.DeliveryAddressActivity;
import com.fennelio.mytrolley.activity.SelectDeliveryAddressActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.callback.AddressCallback;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;

import java.util.List;

/**
 * Implementing AppConstant gives the adapter that interface's constants without qualification.
 */
public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.MyViewHolder> implements AppConstant {

    private Activity activity;
    /**
     * Shared with the caller, not copied, so row selection and deletion change this same list.
     */
    private List<CustomerAddress> customerAddressList;
    /**
     * When false, rows get no click listener and cannot be selected, but edit and delete still
     * work.
     */
    private boolean isSelectable;
    private AddressCallback callback;

    /**
     * Replaced with a new instance on every bind; the click listeners read this field when they
     * run, so they use whichever instance was created last.
     */
    SharedPreference sharedPreference;

    public DeliveryAddressAdapter(Activity activity, List<CustomerAddress> customerAddressList) {
        this.activity = activity;
        this.customerAddressList = customerAddressList;
        this.isSelectable = true;
        try {
            // If the activity does not implement AddressCallback, this cast throws
            // ClassCastException, which is caught and printed, and callback stays null.
            callback = (AddressCallback) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument constructor except that selection can be turned off and callback is
     * not assigned.
     */
    public DeliveryAddressAdapter(Activity activity, List<CustomerAddress> customerAddressList, boolean isSelectable) {
        this.activity = activity;
        this.customerAddressList = customerAddressList;
        this.isSelectable = isSelectable;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.ramscreen12sub, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        sharedPreference = new SharedPreference(activity);
        // This bind-time position is captured and used as-is by every listener below.
        final CustomerAddress customerAddress = customerAddressList.get(position);

        holder.txtAddress.setText(Util.assign(customerAddress.getAddress()));

        try {
            // Overwrites the text set just above with an upper-case version; if this throws, the
            // plain text stays.
            holder.txtAddress.setText(Util.assign(customerAddress.getAddress()).toUpperCase());
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty landmark shows "N/A" rather than a blank field.
        String landMarkOptional = Util.assign(customerAddress.getLandMark());
        if (!landMarkOptional.isEmpty()){
            holder.txtAddressLandmark.setText(landMarkOptional);
        }else{
            holder.txtAddressLandmark.setText("N/A");
        }

        // Parts are joined with single spaces and trimmed: an empty street, city "X" and pin "123"
        // give " X 123", which trims to "X 123", while an empty middle part still leaves a double
        // space inside.
        String addressOptional = (Util.assign(customerAddress.getStreetName()) + " " + Util.assign(customerAddress.getCity()) + " " + Util.assign(customerAddress.getPinCode())).trim();
        // Visibility is set in both branches because a recycled row may carry the other state from
        // an earlier address.
        if (addressOptional.isEmpty()) {
            holder.txtAddress2.setVisibility(View.GONE);
        } else {
            holder.txtAddress2.setText(addressOptional);
            holder.txtAddress2.setVisibility(View.VISIBLE);
        }

        // Set in both branches so a recycled row never keeps the previous address's default mark.
        if (customerAddress.isIsdefaultAddress()) {
            holder.ivDefault.setVisibility(View.VISIBLE);
        } else {
            holder.ivDefault.setVisibility(View.GONE);
        }

        // Grey marks each entry whose selected flag is set; after a tap, the handler below leaves
        // only one entry flagged.
        if (customerAddress.isSelected()) {
            holder.parent.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_lighter));
        } else {
            holder.parent.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }

        // is_home – 1, is_office – 2, is_other – 3
        switch (Integer.parseInt(customerAddress.getAddressType() + "")) {
            // The switch value is built by concatenating with "" and parsing, so a value that is
            // not a whole number throws NumberFormatException before any case runs.
            case 1:
                holder.txtAddressType.setText(activity.getResources().getString(R.string.address_home));
                holder.img_loc.setImageResource(R.drawable.ic_home);
                break;
            case 2:
                holder.txtAddressType.setText(activity.getResources().getString(R.string.work));
                holder.img_loc.setImageResource(R.drawable.ic_job);
                break;
            case 3:
                // For this type the label is the customer's own text, not a string resource.
                holder.txtAddressType.setText(customerAddress.getOtherText());
                holder.img_loc.setImageResource(R.drawable.ic_location_pin);
                break;
            default:
                // Any other type shows the home label but sets no icon, so img_loc keeps the image
                // the view already had.
                holder.txtAddressType.setText(activity.getResources().getString(R.string.address_home));
                break;
        }


        if (isSelectable) {
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are written before the selection is handled, so they stay set
                    // even if the dialog is dismissed or the update call fails.
                    sharedPreference.addkeys("DeliveryAddress","true");
                    sharedPreference.addkeys("checkselectedaddress","true");
                    // Clearing every flag first leaves exactly one entry selected;
                    // notifyDataSetChanged then rebinds all rows so their backgrounds match.
                    for (int i=0;i<customerAddressList.size();i++)
                    {
                        customerAddressList.get(i).setSelected(false);
                    }
                    customerAddressList.get(position).setSelected(true);
                    notifyDataSetChanged();
                    onSelectAddress(position);

                }
            });
        }

        holder.txtEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside DeliveryAddressActivity the host handles editing through AddressCallback;
                // from any other activity the address is sent as a Parcelable under
                // "SELECTED_ADDRESS" to SelectDeliveryAddressActivity.
                if (activity instanceof DeliveryAddressActivity) {
                    callback.onEditAddress(position);
                } else {
                    Intent intent = new Intent(activity, SelectDeliveryAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SELECTED_ADDRESS", customerAddressList.get(position));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        holder.imgEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon reuses the text's handler, so both edit controls follow one path.
                holder.txtEditAddress.performClick();
            }
        });

        holder.imgDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes straight away, with no confirmation step.
                deleteAddressAPI(position);
            }
        });
    }

    /**
     * Returns the drawable tinted white: SRC_IN keeps only the icon's opaque shape and fills it
     * with the white colour.
     */
    private Drawable getCustomisedDrawable(int id) {

        Drawable icon = ContextCompat.getDrawable(activity, id);
        icon.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(activity, R.color.white),
                PorterDuff.Mode.SRC_IN));

        return icon;
    }

    @Override
    public int getItemCount() {
        return customerAddressList.size();
    }

    /**
     * An address that is already the default is returned at once; otherwise a two-button dialog
     * asks first. Yes makes it the default on the server and returns it only if that call
     * succeeds, while No returns it unchanged.
     */
    public void onSelectAddress(final int position) {
        if (customerAddressList.get(position).isIsdefaultAddress()) {
            setResultAddress(customerAddressList.get(position));
        } else {
            DoubleBtnDialog.with(activity)
                    .setMessage(activity.getResources().getString(R.string.default_address_confermetiona))
                    .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            updateAddressApi(customerAddressList.get(position));
                            // Written as soon as Yes is pressed, before the update call completes.
                            sharedPreference.addkeys("AddrressAvailable", "false");
                        }

                        @Override
                        public void negative() {
                            setResultAddress(customerAddressList.get(position));
                        }
                    }).show();
        }
    }

    private void updateAddressApi(final CustomerAddress customerAddress) {
        // Resends every stored field of the address, with houseNumber empty and IsDefaultAddress
        // set to 1.
        CommonParams params = new CommonParams.Builder()
                .add("addressId", customerAddress.getId())
                .add("address", customerAddress.getAddress())
                .add("houseNumber", "")
                .add("pinCode", customerAddress.getPinCode())
                .add("streetName", customerAddress.getStreetName())
                .add("city", customerAddress.getCity())
                .add("landMark", customerAddress.getLandMark())
                .add("addressType", Integer.valueOf(customerAddress.getAddressType()))
                .add("locationLat", customerAddress.getLocationLat())
                .add("locationLong", customerAddress.getLocationLong())
                .add("IsDefaultAddress", Integer.valueOf(1))
                .build();

        RestClient.getApiInterface().updateAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // The local entry is marked default only after the server accepts, and only then
                // is the screen closed with it.
                customerAddress.setIsdefaultAddress(true);
                setResultAddress(customerAddress);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    void setResultAddress(CustomerAddress address) {
        // The activity that started this screen for a result receives the address under the
        // "address" extra, and finish() closes the list screen.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("address", address);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    private void deleteAddressAPI(final int position) {
        try {
            CommonParams params = new CommonParams.Builder()
                    .add("addressId", customerAddressList.get(position).getId())
                    .build();

            // The request body is a JSON object holding only the address id.
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("addressId", customerAddressList.get(position).getId());
            RestClient.getApiInterface().removeAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
                @Override
                public void success(CommonResponse commonResponse) {
                    try {
                        // Uses the position captured at bind time; the try block catches an index
                        // error if the list has changed since that bind.
                        customerAddressList.remove(position);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {

                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, such as a position that is no longer in
            // the list.
            e.printStackTrace();
        }

    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtAddressType, txtEditAddress, txtAddress, txtAddress2, txtAddressOptional;
        private ImageView imgEditAddress, imgDeleteAddress, ivDefault,img_loc;
        private RelativeLayout container;
        private LinearLayout parent;
        private TextView txtAddressLandmark;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtAddressType = (TextView) itemView.findViewById(R.id.txtAddressType);
            txtEditAddress = (TextView) itemView.findViewById(R.id.txtEditAddress);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            txtAddress2 = (TextView) itemView.findViewById(R.id.txtAddress2);
            txtAddressOptional = (TextView) itemView.findViewById(R.id.txtAddressOptional);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            imgEditAddress = (ImageView) itemView.findViewById(R.id.imgEditAddress);
            imgDeleteAddress = (ImageView) itemView.findViewById(R.id.ivDeleteAddress);
            ivDefault = (ImageView) itemView.findViewById(R.id.ivDefault);
            img_loc=itemView.findViewById(R.id.img_loc);
            txtAddressLandmark = (TextView) itemView.findViewById(R.id.txtAddressLandmark);
        }
    }
}
