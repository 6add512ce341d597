/*
 * One ListView with one string adapter over hintNames serves two modes: product hints fetched for
 * the typed text, and past search strings loaded on each resume. setHints rebuilds hintNames from
 * both sources, and the click handler tells the modes apart by whether hints is empty. Each text
 * change either clears the hints or requests new ones, and a hint reply is applied only if the box
 * still holds the text it was asked for, so a slow reply cannot replace newer hints. Both requests
 * ignore failures and leave the list as it was.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.GetCustomerSearchHistory.GetCustomerSearchHistory;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * The product search box of the current branch. While typing, product names matching the text
 * are offered; picking one opens its category in SearchCategoryResultActivity. Submitting the
 * typed text, or picking one of the customer's past searches (listed while the box is empty),
 * opens every matching product in SearchProductResultActivity.
 */
public class SearchProductActivity extends BaseActivity {
    private ImageView ivBack, ivSearch;
    private EditText etSearch;
    private ListView listview;
    /**
     * When not empty, row i is hints.get(i), because setHints adds names in the same order and
     * adds history only when hints is empty.
     */
    private ArrayList<ProductDetail> hints = new ArrayList<>();
    /**
     * The adapter's backing list; it is edited in place and never replaced, so the adapter keeps
     * seeing it.
     */
    private ArrayList<String> hintNames = new ArrayList<>();
    /**
     * Replaced as a whole by each history reply and shown only through setHints.
     */
    private ArrayList<String> history = new ArrayList<>();
    private ArrayAdapter<String> hintAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);
        etSearch = findViewById(R.id.etSearch);
        listview = findViewById(R.id.listview);
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        handleBack(ivBack);

        // Bound to hintNames itself, so every edit of that list needs notifyDataSetChanged, as
        // setHints does.
        hintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hintNames);
        listview.setAdapter(hintAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty hints means the rows are past searches, so the picked string is searched
                // as if typed and submitted; otherwise the row is a product hint.
                if (hints.isEmpty()) {
                    openSearchResult(hintNames.get(position));
                } else {
                    openCategoryResult(hints.get(position));
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; other actions return false and are
                // left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProducts();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only text counts as empty: "  " clears the hints without
                // a request and lets the history show.
                String text = s.toString().trim();
                if (text.isEmpty()) {
                    setHints(new ArrayList<ProductDetail>());
                } else {
                    // One request per change with no delay; typing "milk" sends four, and any
                    // reply arriving after the box has moved on to other text is dropped.
                    getProductNamesHint(text);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded every time the screen resumes, including on return from a result screen.
        getSearchHistory();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.ivSearch:
                searchProducts();
                break;
        }
    }

    private void searchProducts() {
        // Trimmed the same way as in the text watcher, so both agree on what counts as empty.
        String text = etSearch.getText().toString().trim();
        if (text.isEmpty()) {
            // An empty submission only marks the field and opens nothing.
            etSearch.setError(getString(R.string.required_field));
            return;
        }
        openSearchResult(text);
    }

    private void openSearchResult(String text) {
        Bundle bundle = new Bundle();
        // SearchProductResultActivity reads its query from this "search" key.
        bundle.putString("search", text);
        Transition.transitNoKill(this, SearchProductResultActivity.class, bundle);
    }

    /**
     * The category search shows the product's category tab first; its ids may come as "12.0".
     */
    private void openCategoryResult(ProductDetail productDetail) {
        Bundle bundle = new Bundle();
        // The product name becomes the query of the category search.
        bundle.putString("search", productDetail.getName());
        try {
            // For example "12.0" parses to 12.0f and casts to 12, sent as "12"; text that does not
            // parse, or a null id, throws, so CATEGORY_ID is left out and the screen still opens.
            bundle.putString("CATEGORY_ID", (int) Float.parseFloat(productDetail.getCategoryId()) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The subcategory id is passed on unconverted.
        bundle.putString("SUB_CATEGORY_ID", productDetail.getSubCategoryId());
        Transition.transitNoKill(this, SearchCategoryResultActivity.class, bundle);
    }

    /**
     * Names of the branch's products matching the text. A reply for text that has since changed
     * is dropped.
     */
    private void getProductNamesHint(final String text) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("search", text)
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .build();
        RestClient.getApiInterface().getProductNamesHint(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, false, false) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // Compared with the current trimmed box text; a reply for "mil" arriving
                        // after the box reads "milk" is ignored.
                        if (!TextUtils.equals(text, etSearch.getText().toString().trim())) {
                            return;
                        }
                        LodeMoreProductsData data = commonResponse.toResponseModel(LodeMoreProductsData.class);
                        // A null product list becomes empty, which with text in the box empties
                        // the list, since history shows only for an empty box.
                        setHints(data.getProductsList() == null ? new ArrayList<ProductDetail>() : data.getProductsList());
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * The past searches of the customer, or of this device for a guest.
     */
    private void getSearchHistory() {
        // The device token is sent either way; only the presence of an access token chooses
        // between the two history endpoints.
        HashMap<String, String> params = new CommonParams.Builder()
                .add("deviceToken", CommonData.getFCMToken())
                .build().getMap();
        Call<GetCustomerSearchHistory> call = TextUtils.isEmpty(CommonData.getAccessToken())
                ? RestClient.getApiInterface().getCustomerSearchHistory1(CommonUtil.getCurrentLanguage(), params)
                : RestClient.getApiInterface().getCustomerSearchHistory(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params);
        call.enqueue(new ResponseResolver<GetCustomerSearchHistory>(this, false, false) {
            @Override
            public void success(GetCustomerSearchHistory response) {
                // A null list becomes empty, so setHints can add it without a null check.
                history = response.getData() == null ? new ArrayList<String>() : response.getData();
                // Re-applies the current hints so the new history appears only if the box is empty
                // and there are no hints.
                setHints(hints);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Shows the hints; with none and an empty box, the past searches.
     */
    private void setHints(ArrayList<ProductDetail> list) {
        // Keeps the given list itself, so row positions keep matching hints.get(position).
        hints = list;
        hintNames.clear();
        for (ProductDetail productDetail : list) {
            hintNames.add(productDetail.getName());
        }
        // With text typed but no matches, the list stays empty rather than falling back to the
        // history.
        if (hints.isEmpty() && etSearch.getText().toString().trim().isEmpty()) {
            hintNames.addAll(history);
        }
        hintAdapter.notifyDataSetChanged();
    }
}
