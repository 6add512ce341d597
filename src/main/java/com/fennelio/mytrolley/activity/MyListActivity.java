/*
 * Shows the signed-in user's grocery lists and lets them create lists, drop products from a list,
 * and add or remove single units of a product in a cart stored on the device. getGroceryList loads
 * the lists from the server, sets each product's quantity from the cart map saved under "MY_CART",
 * and installs a new adapter. The adapter calls back into onAddItemClick and onRemoveItem. These
 * rewrite "MY_CART" through CommonData, update the matching ProductDetail in myList, and mirror
 * the change in the static listCartDetails. calculateItemCart builds the cart bar's count and
 * total from "MY_CART" plus "MY_ADDON_CART", and runs again after each change and on every resume.
 */
package com.fennelio.mytrolley.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.GroceryListAdapter;
import com.fennelio.mytrolley.adapter.groceryListProductAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.model.groceryList.GroceryList;
import com.fennelio.mytrolley.model.groceryList.GroceryListData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.MyGroceryListHelper;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyListActivity extends BaseActivity implements groceryListProductAdapter.OnClickItem {


    /**
     * Login prompt shown in place of rlMainLayout; initUI hides it once an access token exists.
     */
    LinearLayout llNoLogin;
    private ImageView ivBack;
    private TextView txtTitle;
    private LinearLayout llCart;

    private TextView txtTotalItemCount;
    private TextView txtTotalItemPrice;
    RelativeLayout rlMainLayout;
    RecyclerView rvBookingList;
    SwipeRefreshLayout swipeLayout;
    private TextView tvAddNewList;

    GroceryListAdapter groceryListAdapter;
    /**
     * Set to this in onCreate so that getGroceryList can pass the activity as listener from inside
     * the anonymous ResponseResolver, where this would be the resolver.
     */
    groceryListProductAdapter.OnClickItem onClickItem;

    /**
     * Branch id of the product most recently added to or removed from listCartDetails.
     */
    private String branchId = "";


    MyGroceryListHelper listHelper ;
    /**
     * Backing data for groceryListAdapter; each successful fetch points this field at a new list
     * object rather than refilling the old one.
     */
    ArrayList<GroceryList> myList = new ArrayList<GroceryList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        initComponent();
        handleBack(ivBack);
        onClickItem = this;
    }


    private void initComponent() {


        txtTotalItemCount = (TextView) findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = (TextView) findViewById(R.id.txtTotalItemPrice);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        txtTitle = findViewById(R.id.txtTitles);
        rvBookingList = findViewById(R.id.rvBookingList);
        llNoLogin = findViewById(R.id.llNoLogin);
        rlMainLayout = findViewById(R.id.rlMainLayout);
        tvAddNewList = findViewById(R.id.tvAddNewList);
        swipeLayout = findViewById(R.id.swipeLayout);

        txtTitle.setText(getResources().getString(R.string.my_list));
        llCart = (LinearLayout) findViewById(R.id.llCart);
        // Both views go to this activity's onClick, which switches on the view id.
        llCart.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        Button btnLoginSignUp = findViewById(R.id.btnLoginSignUp);

        btnLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("RETURN_BACK", true);
                // Opens login for a result with RETURN_BACK set; when the user comes back,
                // onResume finds the token and loads the lists.
                Transition.transitForResult(MyListActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, mBundle);
            }
        });
        listHelper = new MyGroceryListHelper(this);
        // The name entered here is sent to the server, and the lists are fetched again only after
        // the create call succeeds.
        tvAddNewList.setOnClickListener(v->{
            showAddListDialog(this);
        });

    }


    void initUI() {

        // Runs on every resume while a token exists, so each resume builds a fresh adapter and
        // fetches again with the loader shown.
        llNoLogin.setVisibility(View.GONE);
        rlMainLayout.setVisibility(View.VISIBLE);
        groceryListAdapter = new GroceryListAdapter(this, myList,this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvBookingList.setLayoutManager(manager);
        rvBookingList.setItemAnimator(new DefaultItemAnimator());
        rvBookingList.setNestedScrollingEnabled(false);
        rvBookingList.setAdapter(groceryListAdapter);

        // The first load shows the blocking loader; pull-to-refresh passes false because the
        // SwipeRefreshLayout spinner already shows progress.
        getGroceryList(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroceryList(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no token the login prompt stays and nothing is fetched, but the cart bar is still
        // worked out from local data.
        if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            initUI();
        }
        calculateItemCart();
    }

    /**
     * Flattens the values of the "MY_CART" map into a list in HashMap iteration order. A missing
     * map, an empty map or a failed cast all give an empty list.
     */
    private List<Item> getCartItems1() {

        List<Item> data = new ArrayList<Item>();
        HashMap<String, Item> map = null;
        try {
            // A stored value of some other type makes this cast throw; the catch leaves map null.
            map = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {

        }


        if (map == null) {
            return data;
        } else {
            if (map.size() == 0) {
                return data;
            } else {
                for (Map.Entry<String, Item> entry : map.entrySet()) {
                    data.add(entry.getValue());
                }
            }
        }

        return data;
    }

    /**
     * Sums quantity × (base price + all add-on prices) over "MY_ADDON_CART". For example, quantity
     * 2, price "3.50" and add-ons "0.50" and "1.00" give 2 × (3.50 + 1.50) = 10.0. Prices are
     * strings parsed with Float.parseFloat.
     */
    private float priceOfDatabase2() {
        List<Item> cartItems2;

        try {
            cartItems2 = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            cartItems2 = new ArrayList();
        }

        float price = 0.f;
        for (int i = 0; i < cartItems2.size(); i++) {
            Item item = cartItems2.get(i);
            int itemQuantity = item.getQuantity();
            Float add = 0f;
            float itemPrice = Float.parseFloat(item.getPrice());
            for (int j = 0; j < item.getAddonItems().size(); j++) {
                add = add + Float.parseFloat(item.getAddonItems().get(j).getPrice());
                Log.e("priceOfDatabase2: ", "" + add);
            }
            price += itemQuantity * (itemPrice + add);
        }
        return price;
    }

    /**
     * Counts entries in "MY_ADDON_CART", not their summed quantities.
     */
    private int getDatabase2Count() {
        List<Item> cartItems2;
        try {
            cartItems2 = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            cartItems2 = new ArrayList();
        }
        return cartItems2.size();
    }


    /**
     * The dialog cannot be cancelled, so only its two buttons close it. OK with a name that is
     * blank after trimming shows an error and keeps the dialog open.
     */
    public void showAddListDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
                if (etListName.getText().toString().trim().length()>0){
                    createGroceryList(activity,etListName.getText().toString().trim());
                    dialog.dismiss();

                }else {
                    etListName.setError("Please enter list name");
                }
            }
        });
        // Set after setContentView so the dialog fills the screen width.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Posts listName to the server. On success the lists are fetched again with the loader shown;
     * a failure is only logged.
     */
    public void createGroceryList(Activity activity,String listName) {
        CommonParams.Builder params = new CommonParams.Builder().add("listName", listName);
        Call<CommonResponse> addtListCall = RestClient.getApiInterface().createGroceryList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params.build().getMap());
        addtListCall.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                getGroceryList(true);
            }

            @Override
            public void failure(APIError error) {
                android.util.Log.e("ERROR->", error.getMessage());
            }
        });

    }

    /**
     * Fetches every list for the current token and language. On success it stops the refresh
     * spinner, replaces myList, sets each product's quantity from the cart and installs a new
     * adapter.
     */
    private void getGroceryList(boolean isLoaderShow) {
        CommonParams.Builder params = new CommonParams.Builder();
        Call<CommonResponse> getMyList = RestClient.getApiInterface().getGroceryList(CommonData.getAccessToken(),

                CommonUtil.getCurrentLanguage());

        getMyList.enqueue(new ResponseResolver<CommonResponse>(this,isLoaderShow,true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    swipeLayout.setRefreshing(false);
                    GroceryListData data = commonResponse.toResponseModel(GroceryListData.class);

                    // Empties the old list object, which the current adapter still holds, before
                    // myList is pointed at the server's list.
                    myList.clear();
                    myList = data.getGroceryList();
                    for (int i = 0 ; i < myList.size() ; i++){
                        // Lists with no products are left as received.
                        if (myList.get(i).getProducts().size()>0){
                            myList.get(i).setProducts(setItemQuantity(myList.get(i).getProducts()));
                        }
                    }


                    // A new adapter is required because myList is now a different object from the
                    // one the previous adapter was built with.
                    groceryListAdapter = new GroceryListAdapter(MyListActivity.this,myList,onClickItem);
                    rvBookingList.setAdapter(groceryListAdapter);




                } catch (Exception e) {
                    // Any exception while parsing or setting quantities is printed, and no new
                    // adapter is installed.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                // The spinner is also stopped on failure, so a failed refresh does not leave it
                // spinning.
                swipeLayout.setRefreshing(false);
                android.util.Log.e("ERROR->", error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                back();
                break;
            case R.id.llCart:
                // Replaces the saved cart details with the static listCartDetails before opening
                // the cart for GO_TO_MYCART, which onActivityResult handles.
                CommonData.deleteCartItems();

                CommonData.saveCartItems(listCartDetails);

                Bundle mBundle = new Bundle();
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, mBundle);
                break;

        }

    }

    private void back() {

        Transition.exit(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();

    }

    @Override
    public void onAddItemClick(ProductDetail data,int listPosition,int  productPosition) {
        // Builds a fresh Item with no add-ons, raises its "MY_CART" quantity by one, then appends
        // the product to listCartDetails and recomputes the totals. Both retainCart and
        // updateLocalCart return true on every path, so the add always goes ahead.
        if (retainCart()) {
            Item item = getItem(data);
            item.setAddOns(new ArrayList<>());
            item.setAddonItems(new ArrayList<AddonItem>());

            if (!updateLocalCart(item,listPosition,productPosition)) {
                return;
            }

            updateCartDetails(data,false);


        }
    }

    /**
     * Static, so it is shared by every instance of this activity and survives recreation. Each add
     * click appends one entry, so a product added three times appears three times.
     */
    public static ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private CartHelper cartHelper = new CartHelper();


    /**
     * With isDeleted false the product is appended; otherwise CartHelper removes it from
     * listCartDetails. The cart bar is recomputed either way.
     */
    public void updateCartDetails(ProductDetail data,boolean isDeleted){

        branchId = data.getBranchId();
        if (isDeleted){
            cartHelper.removeItemFromCart(listCartDetails,data);

        }else {
            listCartDetails.add(data);
        }

        calculateItemCart();

    }

    @Override
    public void onRemoveItem(ProductDetail item,int listPosition,int productPosition) {
        String  itemId = item.getId();
        int qty = item.getItemQuantity();
        Item item1 = getItem(item.getId());

        if (qty == 1) {

            deleteItem(item1);

            ArrayList<ProductDetail> products = myList.get(listPosition).getProducts();
            products.get(productPosition).setItemQuantity(0);
            myList.get(listPosition).setProducts(products);
            groceryListAdapter.notifyDataSetChanged();

            android.util.Log.e("" + item1.getName(), "" + getTotalQuantity(item1.getItemId()));

        } else {
            item1.setQuantity(qty - 1);
            updateItemToCart(item1,listPosition,productPosition);

        }
        updateCartDetails(item,true);

    }

    @Override
    public void onRemoveItemFromList(ProductDetail product, int listPosition, int productPosition) {
        // The product is removed locally only after the server confirms, in removeItemFromList.
        removeItemFromList(listPosition,productPosition);
    }

    @Override
    public void onAddToListClick(ProductDetail product, int listPosition, int productPosition) {
    }

    /**
     * Returns null when nothing is stored or the cast fails. Most callers substitute an empty map,
     * but updateLocalCart and retainCart branch on null.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> map = null;
        try {
            map = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
        }

        return map;
    }
    /**
     * Cart lookup by key; returns null when the product is not in the cart.
     */
    private Item getItem(String key) {
        Item item = null;
        HashMap<String, Item> map = getCartItems() != null ? getCartItems() : new HashMap<String, Item>();
        item = map.get(key);

        return item;
    }
    /**
     * Builds a cart Item from a product. Key and itemId are both the product id, so each product
     * takes at most one "MY_CART" entry.
     */
    private Item getItem(ProductDetail data) {
        Item item = new Item();
        item.setKey(data.getId());
        item.setItemId(data.getId());
        item.setSubCategoryId(data.getSubCategoryId());
        item.setBranchId(data.getBranchId());
        item.setImage(data.getImage());
        item.setDeliveryType(CommonData.getDeliveryType());


        // The price is stored as a string and parsed back with Float.parseFloat when totals are
        // computed.
        item.setPrice(data.getActualPrice().toString());
        item.setLoaylityPoints(data.getLoaylityPoints());



        item.setName(data.getName().toString());
        item.setDescription(data.getDescription().toString());

        item.setHasAddOns(false);

        item.setRedeemable(data.getRedeemable());
        item.setAvailableStockQuantity(data.getQuantity());
        item.setDatabase(1);

        return item;
    }
    /**
     * put replaces any entry with the same key, so the passed item, which already carries its new
     * quantity, overwrites the stored one. The product's shown quantity is then read back from the
     * saved map.
     */
    private void addItemToCart(Item item, int listPosition, int productPosition) {
        HashMap<String, Item> map = getCartItems() != null ? getCartItems() : new HashMap<String, Item>();
        map.put(item.getKey(), item);

        CommonData.saveData("MY_CART", map);

        ArrayList<ProductDetail> products =  myList.get(listPosition).getProducts();
        products.get(productPosition).setItemQuantity(getTotalQuantity(item.getItemId()));
        myList.get(listPosition).setProducts(products);
        groceryListAdapter.notifyDataSetChanged();

        android.util.Log.e("" + item.getName(), "" + getTotalQuantity(item.getItemId()));

    }
    /**
     * New products start at quantity 1; an existing entry is bumped, for example stored 2 becomes
     * 3. The fresh item replaces every stored field, not just the quantity. The calculateItemCart
     * call here runs before the change; updateCartDetails recomputes afterwards.
     */
    private boolean updateLocalCart(Item item, int listPosition, int productPosition) {
        calculateItemCart();

        HashMap<String, Item> map = getCartItems();
        Iterator<Map.Entry<String, Item>> iterator = null;
        if (map == null) {

            item.setQuantity(1);
            addItemToCart(item, listPosition, productPosition);
        } else {
            Map.Entry<String, Item> entry=null;
            if (map.size() > 0) {
                iterator = map.entrySet().iterator();
                if (iterator.hasNext()) {
                    entry = iterator.next();
                    String restaurantId = entry.getValue().getRestaurantId();
                    String brandId = entry.getValue().getBranchId();
                }
            }

            Item myCartItem = map.get(item.getKey());

            if (myCartItem == null) {
                item.setQuantity(1);
                addItemToCart(item, listPosition, productPosition);
            } else {
                item.setQuantity(myCartItem.getQuantity() + 1);
                addItemToCart(item, listPosition, productPosition);
            }
        }
        return true;
    }
    private boolean retainCart() {
        HashMap<String, Item> map = getCartItems();
        Iterator<Map.Entry<String, Item>> iterator = null;

        if (map == null) {

            return true;
        } else {
            Map.Entry<String, Item> entry=null;
            if (map.size() > 0) {
                iterator = map.entrySet().iterator();
                if (iterator.hasNext()) {
                    entry = iterator.next();
                    String restuarantId = entry.getValue().getRestaurantId();
                    String brandId = entry.getValue().getBranchId();
                }
            }
        }
        return true;
    }
    /**
     * Used for decrements: saves the item with its lowered quantity, then refreshes the product's
     * shown quantity from the cart.
     */
    private void updateItemToCart(Item item, int listPosition, int productPosition) {
        HashMap<String, Item> map = getCartItems() != null ? getCartItems() : new HashMap<String, Item>();
        map.put(item.getKey(), item);
        CommonData.saveData("MY_CART", map);


        ArrayList<ProductDetail> products =  myList.get(listPosition).getProducts();
        products.get(productPosition).setItemQuantity(getTotalQuantity(item.getItemId()));
        myList.get(listPosition).setProducts(products);
        groceryListAdapter.notifyDataSetChanged();

        android.util.Log.e("" + item.getName(), "" + getTotalQuantity(item.getItemId()));

    }
    /**
     * Only the stored map changes; onRemoveItem resets the product's shown quantity itself.
     */
    private void deleteItem(Item item) {

        HashMap<String, Item> map = getCartItems() != null ? getCartItems() : new HashMap<String, Item>();
        map.remove(item.getKey());
        CommonData.saveData("MY_CART", map);


    }

    /**
     * Changes the given products in place, setting each one's quantity to its cart quantity, or 0
     * when absent, and returns the same list.
     */
    ArrayList<ProductDetail> setItemQuantity(ArrayList<ProductDetail> productDetailArrayList){
        HashMap<String, Item> map = getCartItems() != null ? getCartItems() : new HashMap<String, Item>();

        for (int i = 0 ; i< productDetailArrayList.size() ; i++){
            String productId = productDetailArrayList.get(i).getId();
            Item item = map.get(productId);
            int localStock;
            if (item!=null){
                localStock = item.getQuantity();
            }
            productDetailArrayList.get(i).setItemQuantity(getTotalQuantity(productId));

        }
        return productDetailArrayList;

    }
    /**
     * Quantity of the single cart entry with this key, or 0 when the cart is missing, empty or
     * lacks the key.
     */
    private int getTotalQuantity(String key) {
        HashMap<String, Item> map = getCartItems() != null ? getCartItems() : new HashMap<String, Item>();
        int qty = 0;
        if (map.size() > 0) {
            Item item = map.get(key);
            if (item != null) {
                qty = qty + item.getQuantity();
            }
        }
        return qty;
    }



    /**
     * The count is distinct "MY_CART" entries plus "MY_ADDON_CART" entries, not units. For
     * example, A (quantity 2, price "1.50") and B (quantity 1, price "4.00") with an empty add-on
     * cart give a count of 2 and a total of 7.00. The bar is hidden when the count is 0.
     */
    private void calculateItemCart() {
        int itemCount = getCartItems1().size();


        float totalPrice = 0.f;
        for (Item item : getCartItems1()) {
            totalPrice = totalPrice + (item.getQuantity() * Float.parseFloat(item.getPrice()));


            if (item.isRedeemable()) {

                item.getRedemptionPoints();

            }
        }

        totalPrice = totalPrice + priceOfDatabase2();
        int itemCount2 = getDatabase2Count();
        itemCount = itemCount + itemCount2;

        txtTotalItemCount.setText(itemCount + " " + getString(R.string.item_in_cart));

        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this,totalPrice));

        if (itemCount == 0) {
            llCart.setVisibility(View.GONE);
        } else {
            llCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends productId, listId and update 0 to addDeleteItemOfList. The local product is removed
     * only on success, using the positions as they stand when the response arrives.
     */
    public void removeItemFromList(int listposition, int position){
        CommonParams.Builder params = new CommonParams.Builder()
                .add("productId", myList.get(listposition).getProducts().get(position).getId())
                .add("listId", myList.get(listposition).getId())
                .add("update", 0 );

        Call<CommonResponse> call = RestClient.getApiInterface().addDeleteItemOfList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),params.build().getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    ArrayList<ProductDetail> productDetailArrayList = myList.get(listposition).getProducts();
                    productDetailArrayList.remove(position);
                    myList.get(listposition).setProducts(productDetailArrayList);
                    groceryListAdapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                android.util.Log.e("ERROR->", error.getMessage());

            }
        });

    }
    /**
     * Request code for MyCartActivity, matched in onActivityResult.
     */
    public static final int GO_TO_MYCART=852;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GO_TO_MYCART:
                ArrayList<ProductDetail> mCartData = CommonData.getCartItems();
                // The result always replaces listCartDetails. A missing one leaves it empty.
                listCartDetails = mCartData != null ? mCartData : new ArrayList<>();
                // Totals are rebuilt from storage after returning from the cart screen.
                calculateItemCart();
                break;
        }
    }
}
