/*
 * Shows the user's grocery lists as rows that open and close, each with a nested RecyclerView of
 * that list's products, and lets the user rename or delete a list. Whether a row is open is stored
 * on its GroceryList model in the shared data list. onBindViewHolder redraws the arrow and the
 * product list from that flag, and a header tap flips the flag and rebinds the row. Rename runs
 * showUpdateListDialog then updateGroceryListName, and delete runs removeConfirmation then
 * removeGroceryList. Both requests send a JSON body with the access token and current language,
 * and change the local list only in the success callback.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.groceryList.GroceryList;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;

import java.util.List;

import retrofit2.Call;

public class GroceryListAdapter extends RecyclerView.Adapter<GroceryListAdapter.ViewHolder> implements AppConstant {

    /**
     * Used to build dialogs, read strings and create the nested product adapters.
     */
    private Activity activity;
    /**
     * Held by reference and changed in place by the toggle, rename and delete paths, so the
     * caller's list sees those changes.
     */
    private List<GroceryList> data;
    /**
     * Not used by this adapter itself; it is passed through to every nested product adapter.
     */
    private groceryListProductAdapter.OnClickItem onClickItem;

    public GroceryListAdapter(Activity activity, List<GroceryList> data, groceryListProductAdapter.OnClickItem onClickItem) {
        this.activity = activity;
        this.data = data;
        this.onClickItem = onClickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grocery_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The model is read at the holder's adapter position, while the click listeners below use
        // the position argument captured at bind time.
        int pos = holder.getAdapterPosition();
        final GroceryList model = data.get(pos);
        // Concatenating with an empty string turns the count into text; setText with a bare int
        // would be treated as a string resource id.
        holder.tvItems.setText("" + model.getProducts().size());
        holder.tvListName.setText(model.getListName());
        // The open flag decides both the arrow icon and whether the nested product list takes up
        // space (GONE) or is shown.
        if (model.isOpen()) {
            holder.ivShowProducts.setImageResource(R.drawable.ic_dropdown_arrow_up);
            holder.rvBookingList.setVisibility(View.VISIBLE);
        } else {
            holder.ivShowProducts.setImageResource(R.drawable.ic_dropdown);
            holder.rvBookingList.setVisibility(View.GONE);
        }

        holder.itemCount_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the flag alone changes nothing on screen; notifyItemChanged rebinds
                // this row so onBindViewHolder applies the new icon and visibility.
                if (model.isOpen()) {
                    data.get(position).setOpen(false);
                } else {
                    data.get(position).setOpen(true);
                }
                notifyItemChanged(position);
            }
        });

        holder.rrEditListLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdateListDialog(position);
            }
        });

        holder.rrDeleteListLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeConfirmation(position);
            }
        });

        // A fresh nested adapter is built on every bind, given this row's position and list id
        // plus the shared product click callback.
        final groceryListProductAdapter adapter = new groceryListProductAdapter(activity, position, data.get(position).getId(), model.getProducts(), onClickItem);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        holder.rvBookingList.setLayoutManager(manager);
        holder.rvBookingList.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the inner list does not scroll by itself and moves with the
        // outer list.
        holder.rvBookingList.setNestedScrollingEnabled(false);
        holder.rvBookingList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvListName, tvItems;
        RecyclerView rvBookingList;
        ImageView  ivShowProducts;
        RelativeLayout itemCount_lay, rrEditListLay, rrDeleteListLay;

        public ViewHolder(View itemView) {
            super(itemView);
            tvListName = itemView.findViewById(R.id.tvListName);
            tvItems = itemView.findViewById(R.id.tvItems);
            rvBookingList = itemView.findViewById(R.id.rvBookingList);
            ivShowProducts = itemView.findViewById(R.id.ivShowProducts);
            itemCount_lay = itemView.findViewById(R.id.itemCount_lay);
            rrEditListLay = itemView.findViewById(R.id.rrEditListLay);
            rrDeleteListLay = itemView.findViewById(R.id.rrDeleteListLay);
        }
    }
    /**
     * Opens a dialog prefilled with the current list name and sends the edited name to the server
     * on OK.
     */
    public void showUpdateListDialog(int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only Cancel or a valid OK closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_list_name);
        final EditText editText = dialog.findViewById(R.id.etListName);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(activity.getString(R.string.update_grocery_list_name));
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        editText.setText("" + data.get(position).getListName());
        editText.setSelected(true);

        btnOk.setText(activity.getString(R.string.update_list));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is trimmed before the check and before sending. A blank or
                // whitespace-only entry sets an error and leaves the dialog open.
                if (editText.getText().toString().trim().length() > 0) {
                    updateGroceryListName(position, editText.getText().toString().trim());
                    dialog.dismiss();
                } else {
                    editText.setError("Please enter list name");
                }
            }
        });
        // The dialog window is stretched to full width before it is shown.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Posts the new name with the list id; the local model is renamed only after the server
     * reports success.
     */
    public void updateGroceryListName(final int position, final String updatedName) {
        new CommonParams.Builder()
                .add("listName", updatedName)
                .add("listId", data.get(position).getId());

        // The request body carries two keys: listName with the trimmed name and listId with this
        // row's id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("listName", updatedName);
        jsonObject.addProperty("listId", data.get(position).getId());

        Call<CommonResponse> call = RestClient.getApiInterface().updateGroceryList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject);
        call.enqueue(new ResponseResolver<CommonResponse>(activity, true,true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    // The local name changes only here, so on failure the row keeps its old name
                    // even though the dialog has closed.
                    data.get(position).setListName(updatedName);
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                // Failures are only logged, and nothing is shown to the user by this adapter.
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Asks the server to delete the list at this position and removes it locally once the call
     * succeeds.
     */
    public void removeGroceryList(final int position) {
        com.fennelio.mytrolley.util.Log.e("ListID->", data.get(position).getId());
        new CommonParams.Builder()
                .add("listId", data.get(position).getId());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("listId", data.get(position).getId());

        Call<CommonResponse> call = RestClient.getApiInterface().removeList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject);
        call.enqueue(new ResponseResolver<CommonResponse>(activity, true,true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    // notifyItemRemoved animates the row away. notifyDataSetChanged then rebinds
                    // every row, so each row's listeners capture its new index; for example, the
                    // row that was at 3 captures 2 after row 2 is deleted.
                    data.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Deletion only starts from the positive button of the confirmation dialog; the negative
     * button does nothing.
     */
    private void removeConfirmation(final int position) {

        DoubleBtnDialog.with(activity)
                .setMessage(activity.getString(R.string.remove_list_confirmation))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        removeGroceryList(position);
                    }

                    @Override
                    public void negative() {

                    }
                })
                .show();

    }
}
