/*
 * Loads a server-supplied payment page into a WebView and returns the payment result to the
 * activity that launched it. onCreate rounds the "OrderAmount" extra and calls getPaymentLink,
 * which posts branch, amount and saved coordinates; the returned HTML is stored in HTML_STRING and
 * rendered by RenderView. RenderView's onPostExecute clears the WebView's cache and history,
 * installs a WebViewClient and loads the HTML; the client watches finished URLs for a
 * paymentStatus query and converts it into the activity result. A static ProgressDialog, shown on
 * each page start and cancelled on each page finish, is shared through showLoadingDialog and
 * cancelLoading.
 */
package com.fennelio.mytrolley.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;

import java.math.BigDecimal;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class WebViewActivitysecond extends AppCompatActivity {
    WebView webView;
    /**
     * Holds the payment page HTML read from the API response; it must be set before RenderView
     * runs, since onPostExecute loads whatever it contains.
     */
    String HTML_STRING = "", encVal, vResponse;
    /**
     * One static dialog shared by the static cancel helper; onDestroy nulls it so it does not
     * outlive this activity's context.
     */
    static ProgressDialog progressDialog;
    Intent mainIntent;
    SharedPreference sharedPreference;
    /**
     * Defaults to 0 when the caller passes no "OrderAmount" extra; it is rounded before the
     * request is built.
     */
    float ORDER_AMOUNT;
    CustomerAddress address = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewsecond);

        webView = (WebView) findViewById(R.id.webview);
        mainIntent = getIntent();
        sharedPreference = new SharedPreference(this);

        ORDER_AMOUNT = getIntent().getFloatExtra("OrderAmount", 0);
        Log.e("PAYMENTAMOUNT->", ORDER_AMOUNT + "");
        ORDER_AMOUNT = round(ORDER_AMOUNT, 2);
        Log.e("ROUND_PAYMENTAMOUNT->", ORDER_AMOUNT + "");

        getPaymentLink(true);

    }

    /**
     * Rounds using the float's printed decimal form, so 2.675f becomes "2.675" and HALF_UP at two
     * places gives 2.68 rather than a value shifted by binary error; the result is turned back
     * into a float.
     */
    public static float round(float value, int decimalPlace) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
        bigDecimal = bigDecimal.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    void LoadWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        class MyJavaScriptInterface {
            @JavascriptInterface
            public void processHTML(String html) {
                Log.e("HTML_RESPONSE->", html);
                String string = stripHtml(html);
                if (string.contains("{") && string.contains("}")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(string);
                        if (html.indexOf("Failure") != -1) {//PAYMENT FAIL
                            jsonObject.getString("message");
                        }
                        else if (html.indexOf("Success") != -1) {//PAYMENT SUCCESS
                            if (html.contains("Tempered")) { //TRANSACTION HASH STRING TEMPERED
                                jsonObject.getString("message");
                            } else {
                                jsonObject.getString("message");
                            }
                        } else if (html.indexOf("Aborted") != -1) {//PAYMENT ABORTED
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            webView.loadData(HTML_STRING, "text/html", "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml with FROM_HTML_MODE_LEGACY is used on API 24 and later; earlier releases fall
     * back to the single-argument overload.
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        return Html.fromHtml(html).toString();
    }

    /////APICALL

    private void getPaymentLink(boolean isLoading) {

        // Logs the current language under the "token==" tag; the access token itself is not logged
        // here.
        Log.e("token==", CommonUtil.getCurrentLanguage());

        // Branch id, rounded amount and the last saved latitude and longitude form the request
        // parameters; the coordinates come from SharedPreference keys written elsewhere.
        CommonParams commonParams = new CommonParams.Builder()
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .add("amount", ORDER_AMOUNT)
                .add("latitude",sharedPreference.getkeys("getLocationLat"))
                .add("longitude",sharedPreference.getkeys("getLocationLong"))
                .build();


        Call<ResponseBody> responseCall = RestClient.getApiInterface().getPaymentLink(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                commonParams.getMap());
        // Runs the request asynchronously; ResponseResolver receives this activity and calls back
        // success or failure on completion.
        responseCall.enqueue(new ResponseResolver<ResponseBody>(WebViewActivitysecond.this, isLoading, true) {

            @Override
            public void success(ResponseBody ResponseBody) {
                try {
                    // The body can be consumed only once; an exception while reading is printed
                    // and the WebView stays empty.
                    HTML_STRING = ResponseBody.string();
                    RenderView RenderView = new RenderView();
                    RenderView.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                // API failure ends the activity with RESULT_CANCELED and an empty intent, so the
                // caller receives non-null data without a RESULT extra.
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }


    public void show_alert(String msg) {
        final AlertDialog isshow = new AlertDialog.Builder(this).create();
        isshow.setTitle("Error!!!");
        if (msg.contains("\n")) {
            msg = msg.replaceAll("\\\n", "");
        }
        isshow.setMessage(msg);
        isshow.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        isshow.show();
    }

    //================ RENDER HTML STRING ON WEBVIEW==========================////
    private class RenderView extends AsyncTask<Void, Void, Void> {
        /**
         * Shows the loader on the main thread before the empty background step runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            showLoadingDialog(WebViewActivitysecond.this, "Loading...");
        }

        /**
         * Nothing runs off the main thread; returning null lets onPostExecute proceed at once.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            class MyJavaScriptInterface {
                @JavascriptInterface
                public void processHTML(String html) {
                    Log.e("HTML_RESPONSE->", html);
                    String string = stripHtml(html);
                    if (string.contains("{") && string.contains("}")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(string);
                            if (html.indexOf("Failure") != -1) {//PAYMENT FAIL
                                jsonObject.getString("message");
                            } else if (html.indexOf("Success") != -1) {//PAYMENT SUCCESS
                                if (html.contains("Tempered")) { //TRANSACTION HASH STRING TEMPERED
                                    jsonObject.getString("message");
                                } else {
                                    jsonObject.getString("message");
                                }
                            } else if (html.indexOf("Aborted") != -1) {//PAYMENT ABORTED
                                jsonObject.getString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            super.onPostExecute(result);

            // Cancels the onPreExecute loader before configuring; loading the HTML below fires
            // onPageStarted, which shows it again.
            cancelLoading();
            // Disabling the cache and clearing history and cache keep each payment attempt from
            // reusing pages of a previous one; DOM storage and JavaScript stay enabled for the
            // page's scripts.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDomStorageEnabled(true);
            webView.clearHistory();
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Installed before the HTML is loaded so the very first page is already observed by
            // these callbacks.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webView, url);
                    Log.e("URL_>", url);
                    cancelLoading();

                    // Pages without "?paymentStatus=" in their URL only stop the loader; the
                    // activity keeps running until such a URL finishes loading.
                    if (url.contains("?paymentStatus=")) {

                        Log.e("psymentstatus->", url);
                        // The query is taken from after the first '?';
                        // "done?paymentStatus=Failed&ref=9" yields "paymentStatus=Failed&ref=9"
                        // and then two key/value pairs.
                        String[] pairs = url.split("\\?");
                        String[] keyvaluepairs = pairs[1].split("&");

                        JSONObject jsonObject = new JSONObject();
                        for (int i = 0; i < keyvaluepairs.length; i++) {
                            // Each pair is split on '=' and its first two pieces are used; a key
                            // with no '=' gets an empty value, and a later duplicate key
                            // overwrites an earlier one.
                            String[] keyvaluestr = keyvaluepairs[i].split("=");

                            try {
                                jsonObject.put(keyvaluestr[0], keyvaluestr.length > 1 ? keyvaluestr[1] : "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("PAYMENT_PARAMS->", jsonObject.toString());

                        Intent resultInt = new Intent();
                        try {
                            // A case-insensitive "Success" returns RESULT_OK; any other value
                            // returns RESULT_CANCELED, both with the whole parameter JSON in
                            // RESULT. If paymentStatus cannot be read, finish() still runs and the
                            // default RESULT_CANCELED applies.
                            if (jsonObject.getString("paymentStatus").equalsIgnoreCase("Success")) {
                                resultInt.putExtra("RESULT", jsonObject.toString());
                                setResult(Activity.RESULT_OK, resultInt);
                            } else {
                                resultInt.putExtra("RESULT", jsonObject.toString());
                                setResult(Activity.RESULT_CANCELED, resultInt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();

                    }


                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each new page start shows a loader only if none is already visible, so
                    // chained redirects keep a single dialog.
                    showLoadingDialog(WebViewActivitysecond.this, "Loading...");


                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false here lets the WebView load the URL itself, keeping
                    // navigation inside this view; this string overload is used on releases before
                    // API 24.
                    Toast.makeText(WebViewActivitysecond.this, url, Toast.LENGTH_SHORT).show();
                    Log.e("myurl1", "shouldOverrideUrlLoading: " + url);

                    return false;
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // From API 24 this overload handles navigation by loading the request URL into
                    // the same view and reporting it handled.
                    Log.e("myurl", "shouldOverrideUrlLoading: " + request.getUrl());
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
            try {
                // With a null base URL the HTML is loaded as a data document, so its relative
                // references have no origin.
                webView.loadDataWithBaseURL(null, HTML_STRING, "text/html", "UTF-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //===========SHOW LOADER=======================//
    public void showLoadingDialog(Context context, String message) {
        // Only creates a dialog when none exists or the last one is hidden; the dialog cannot be
        // cancelled by touch or back, only by cancelLoading.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }

    //===========CANCEL LOADER=======================//
    public static void cancelLoading() {
        // Does nothing if no dialog was created or it is already gone.
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        // Nulling the static field lets a later instance build its dialog from its own context.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so only the API failure or a finished paymentStatus URL closes the
        // activity.
        return;
    }

    private void CancelConfirmation() {


        DoubleBtnDialog.with(this)
                .setMessage(getResources().getString(R.string.cancel_transaction_confirmation))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        Intent resultInt = new Intent();
                        setResult(Activity.RESULT_CANCELED, resultInt);
                        finish();
                    }

                    @Override
                    public void negative() {

                    }
                }).show();


    }
}
