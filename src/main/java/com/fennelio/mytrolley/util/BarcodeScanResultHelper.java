package com.fennelio.mytrolley.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.constant.ApiKeyConstant;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;

/**
 * Barcode scanning shared by the screens with a scan button: the scan is started from the screen,
 * its result comes back to that screen's onActivityResult, which hands the code to
 * getProductDetails.
 */
public final class BarcodeScanResultHelper {

    private BarcodeScanResultHelper() {
    }

    /**
     * Launches the ZXing scanner for 1D barcodes on camera 0; the result returns through the
     * activity's onActivityResult.
     */
    public static void gotoBarcodeScan(Activity activity) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        intentIntegrator.setPrompt("Scan a barcode");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.initiateScan();
    }

    /**
     * Looks the scanned code up as a product and opens its details screen. Errors are shown by
     * the resolver; a response without a product opens nothing.
     */
    public static void getProductDetails(String code, final Activity activity) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add(ApiKeyConstant.BARCODE, code)
                .add(ApiKeyConstant.ENTERPRICE_REF_ID, "YOUR_ENTERPRISE_REFERENCE_ID");
        RestClient.getApiInterface().getProductDetails(builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                ProductDetail data = null;
                try {
                    data = commonResponse.toResponseModel(ProductDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ProductDetails", data);
                    Transition.transitNoKill(activity, ProductDetailsActivity.class, true, bundle);
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("BARCODE_ERROR->", error.getMessage());
            }
        });
    }
}
