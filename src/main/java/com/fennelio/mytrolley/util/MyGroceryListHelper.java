/*
 * getGroceryList is the entry point. It checks the token, fetches the list names and hands the
 * parsed list to showBottomSheetDialog. In that sheet, a row tap calls addItemToList with the
 * list's id and the product's id, and the add-list link opens showAddListDialog, which passes
 * creation on to MyAddressListHelper. Every step runs from static methods that take the activity
 * to show dialogs on, and each network call goes out on its own through enqueue.
 */
package com.fennelio.mytrolley.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.MyListItemAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.ListNameData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MyListNameModel;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;

import java.util.List;

/**
 * Adds a product to one of the signed-in user's grocery lists: the list names are fetched, shown
 * in a bottom sheet, and the tapped list receives the product. The sheet can also create a new
 * list. Without an access token the login prompt is shown instead.
 */
public class MyGroceryListHelper {

    Activity activity;

    public MyGroceryListHelper(Activity activity) {
        this.activity = activity;
    }

    public static void getGroceryList(final Activity activity, final ProductDetail productDetail) {
        // Lists belong to a signed-in user, so a null or empty token shows the login prompt.
        if (TextUtils.isEmpty(CommonData.getAccessToken())) {
            MyAddressListHelper.showLoginDialog(activity);
            return;
        }
        // The token is read again for the request, and the saved app language ("en" when none is
        // saved) is sent with it.
        RestClient.getApiInterface().getGroceryListNames(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage())
                .enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // Any exception while mapping the reply or building the sheet is only
                        // printed, so the user then sees no sheet and no message from this method.
                        try {
                            ListNameData data = commonResponse.toResponseModel(ListNameData.class);
                            showBottomSheetDialog(activity, data.getGroceryNamesList(), productDetail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // This method only writes the failure message to the log.
                        Log.e("ERROR->", error.getMessage());
                    }
                });
    }

    private static void showBottomSheetDialog(final Activity activity, final List<MyListNameModel> myList, final ProductDetail productDetail) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        // The view is inflated with no parent because setContentView below makes the
        // BottomSheetDialog its container.
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.mylist_item_sheet, null);
        ImageView imgDown = sheetView.findViewById(R.id.img_down);
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        TextView btnNew = sheetView.findViewById(R.id.tvAddNewList);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is not dismissed here, so it stays open behind the name dialog.
                showAddListDialog(activity);
            }
        });
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        // The adapter's positions index myList directly, so the rows must appear in the same order
        // as the list passed in.
        MyListItemAdapter adapter = new MyListItemAdapter(activity, myList, new MyListItemAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                // The sheet closes right away, without waiting for the server's reply.
                addItemToList(activity, myList.get(position).getId(), productDetail.getId());
                bottomSheetDialog.dismiss();
            }

            // This helper takes no action for this callback.
            @Override
            public void onViewTimings(int position) {

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The content is set before show, so the sheet opens with the list already filled.
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    private static void addItemToList(Activity activity, String listId, String productId) {
        // The product and list ids go in the form map built by CommonParams, alongside the same
        // token and language as the list fetch.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("productId", productId)
                .add("listId", listId)
                .add("update", 1);

        RestClient.getApiInterface().addDeleteItemOfList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
                    // Nothing on screen changes after a successful add.
                    @Override
                    public void success(CommonResponse commonResponse) {
                    }

                    @Override
                    public void failure(APIError error) {
                        Log.e("ERROR->", error.getMessage());
                    }
                });
    }

    /**
     * Asks for a list name. A blank name keeps the dialog open with an error; the trimmed name is
     * sent. The open sheet is not reloaded afterwards.
     */
    private static void showAddListDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, back or a tap outside does not close it; only
        // Cancel or a valid OK does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_list_name);
        final EditText etListName = dialog.findViewById(R.id.etListName);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "  Weekly  " is sent as "Weekly", while "   " shows the error and
                // the dialog stays open.
                if (etListName.getText().toString().trim().length() > 0) {
                    MyAddressListHelper.createGroceryList(activity, etListName.getText().toString().trim());
                    dialog.dismiss();
                } else {
                    etListName.setError("Please enter list name");
                }
            }
        });
        // The dialog spans the screen width and its height follows the content; this call comes
        // after setContentView.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
