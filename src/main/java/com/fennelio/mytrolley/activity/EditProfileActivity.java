/*
 * Screen where a signed-in user views and edits their profile. On creation it fills the form from
 * the stored user record; a country-code picker, a Places autocomplete screen and an image chooser
 * then feed values back into fields of the activity. The shared imageFile field decides what
 * updateProfile sends: while it is set only the photo is uploaded, otherwise the text fields,
 * country code and any newly picked address are sent. A chosen photo is uploaded at once through
 * loadImage, setImage and updateProfile, while the Update button goes through validateProfile
 * first.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.hbb20.CountryCodePicker;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.login.Data;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.MultipartParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.imagepicker.ImageChooser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, ImageChooser.OnImageSelectListener , CountryCodePicker.OnCountryChangeListener {

    private static final String TAG = EditProfileActivity.class.getName();
    /**
     * Request code for the Places autocomplete screen, matched in onActivityResult to tell its
     * result apart from results handled by the image chooser.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    private ImageView ivBack,ivCamera;
    private TextView txtTitles, txtChangePassword, btnUpdateProfile, btnCancel, txtSelectAddress;
    private EditText etFirstName, etLastName, etEmail, etPhone;
    private ImageChooser imageChooser;

    private CircleImageView ivProfile;
    private RelativeLayout addressParent;
    /**
     * Set only between a successful photo save and the end of its upload; while non-null,
     * updateProfile sends the photo instead of the text fields.
     */
    private File imageFile;

    /**
     * Stays null until a place with coordinates is picked in this session, so an unchanged address
     * is never resent.
     */
    private JSONObject addressJson = null;


    private double mLatitude;
    private double mLongitude;
    CountryCodePicker ccp;
    /**
     * Holds the dial code with a leading plus sign, e.g. "+44"; seeded from the stored user and
     * replaced whenever the picker changes.
     */
    String COUNTRY_CODE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Views must be bound before updateUIData writes into them, so this call has to come
        // first.
        initComponent();

        txtTitles.setText(getResources().getString(R.string.my_profile));
        updateUIData();
        handleBack(ivBack);
        ImageView ivArrow = findViewById(R.id.ivArrow);
        handleBack(ivArrow);
    }

    /*Initialize Components*/
    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        txtChangePassword = findViewById(R.id.txtChangePassword);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        txtSelectAddress = findViewById(R.id.txtSelectAddress);
        btnUpdateProfile = findViewById(R.id.btn_UpdateProfile);
        btnCancel = findViewById(R.id.btn_Cancel);
        ivProfile = findViewById(R.id.ivProfile);
        ivCamera = findViewById(R.id.ivCamera);
        addressParent = findViewById(R.id.addressParent);
        ccp = findViewById(R.id.ccp);
        ccp.setOnCountryChangeListener(this);
        // Built once per screen and reused for both photo entry points; it also receives every
        // activity result through onActivityResult.
        imageChooser = new ImageChooser(new ImageChooser.Builder(EditProfileActivity.this));

        // In night mode the back arrow is swapped for a white icon so it stays visible on a dark
        // toolbar.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
        }
        ivBack.setOnClickListener(this);
        txtChangePassword.setOnClickListener(this);
        btnUpdateProfile.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        addressParent.setOnClickListener(this);
    }

    /*OnClick events handleing*/
    @Override
    public void onClick(View view) {
        // The base class gets the click first, then this switch routes by view id; ids not listed
        // here are left to the base class.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txtChangePassword:
                Transition.startActivity(EditProfileActivity.this, ChangePasswordActivity.class);
                break;

            case R.id.btn_UpdateProfile:
                // Saving from the button is gated by validation, unlike a photo pick, which
                // uploads straight away.
                validateProfile();
                break;

            case R.id.btn_Cancel:
                finish();
                break;

            case R.id.ivCamera:
                // The camera badge and the avatar both open the same chooser, whose result comes
                // back through onActivityResult to loadImage.
                imageChooser.selectImage(EditProfileActivity.this);
                break;

            case R.id.ivProfile:
                imageChooser.selectImage(EditProfileActivity.this);
                break;

            case R.id.ivBack:
                finish();
                break;

            case R.id.addressParent:
                try {
                    // Places is initialized on every tap, before the intent is built, using the
                    // key from string resources.
                    Places.initialize(EditProfileActivity.this, getString(R.string.google_maps_key));
                    // Create a new Places client instance.
                    Places.createClient(EditProfileActivity.this);
                    // Set the fields to specify which types of place data to
                    // return after the user has made a selection.
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.TYPES);

                    // Start the autocomplete intent.
                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(EditProfileActivity.this);
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                }catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onCountrySelected() {
        // Reads the picker's code with the plus sign, so choosing the United Kingdom stores "+44".
        COUNTRY_CODE = ccp.getSelectedCountryCodeWithPlus();
        android.util.Log.e("SELECTED_CONTRY_CODE->",COUNTRY_CODE);
    }

    private void updateUIData() {
        // With no stored user the form stays empty and COUNTRY_CODE keeps its empty default.
        UserDetails user = CommonData.getUserInfo();
        if (user != null) {
            etFirstName.setText(Util.assign(user.getFirstName()));
            etLastName.setText(Util.assign(user.getLastName()));
            etEmail.setText(Util.assign(user.getEmail()));
            etPhone.setText(Util.assign(user.getPhoneNo()));
            txtSelectAddress.setText(Util.assign(user.getAddress()));
            // Stored as returned, before any parsing, so updateProfile resends this value unless
            // the picker is changed.
            COUNTRY_CODE = user.getCountryCode();
            try {
                // The plus sign is stripped before parsing, e.g. "+91" gives 91, which the picker
                // maps back to a country; a non-numeric code lands in the catch and the picker
                // keeps its current country.
                Integer codenumber = Integer.parseInt(Util.assign(user.getCountryCode()).replace("+", ""));
                Log.e("COUNTRY_CODE->",codenumber+"");
                ccp.setCountryForPhoneCode(codenumber);
            }
            catch(NumberFormatException nfe)
            {
                nfe.printStackTrace();
            }

            // Glide shows the placeholder while the remote picture loads and keeps showing it if
            // the URL cannot be loaded.
            Glide.with(EditProfileActivity.this).load(user.getProfilePicURL())
                    .centerCrop()
                    .placeholder(R.drawable.ic_profile_ph)
                    .into(ivProfile);

            // if user is logged in from social hide change password
            if (user.getSocialId() != null) {
                // A social account has no password to change here, and an email that came from
                // that account is locked so it cannot be edited.
                txtChangePassword.setVisibility(View.GONE);
                if (user.getEmail() != null) {
                    etEmail.setClickable(false);
                    etEmail.setFocusable(false);
                    etEmail.setFocusableInTouchMode(false);
                }
            }
        }
    }

    private void validateProfile() {

        // Checks run in field order and stop at the first failure, so only one field shows an
        // error per tap; the address is not checked.
        if (etFirstName.getText().toString().trim().isEmpty()) {
            etFirstName.setError(getResources().getString(R.string.error_firstName));
        } else if (etLastName.getText().toString().trim().isEmpty()) {
            etLastName.setError(getResources().getString(R.string.error_lastName));
        } else if (etEmail.getText().toString().trim().isEmpty()) {
            etEmail.setError(getResources().getString(R.string.error_email));
        } else if (!Util.emailValidator(etEmail.getText().toString().trim())) {
            etEmail.setError(getString(R.string.error_invalid_emails));
        } else if (etPhone.getText().toString().trim().isEmpty()) {
            etPhone.setError(getResources().getString(R.string.error_phonenumber));
        } else {
            updateProfile();
        }
    }

    /*Handles image picker results and the selected place from autocomplete*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the chooser first, whatever the request code; the chooser
        // calls loadImage when a picture was picked.
        imageChooser.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(intent);
                android.util.Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                // Without coordinates the displayed address and addressJson are both left as they
                // were.
                if (place.getLatLng() != null) {
                    Log.d(TAG, "Place: " + place.getName());
                    txtSelectAddress.setText(place.getAddress());
                    try {
                        // Only the full address, the place name and the coordinates come from the
                        // place; house number, pin code and city are sent as empty strings, and
                        // the address is always marked as default.
                        addressJson = new JSONObject();
                        addressJson.put("houseNumber", "");
                        addressJson.put("pinCode", "");
                        addressJson.put("address", place.getAddress());
                        addressJson.put("streetName", place.getName());
                        addressJson.put("city", "");
                        addressJson.put("locationLat", place.getLatLng().latitude);
                        addressJson.put("locationLong", place.getLatLng().longitude);
                        addressJson.put("IsdefaultAddress", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An autocomplete error is only logged; a cancelled search matches neither branch
                // and changes nothing.
                Status status = Autocomplete.getStatusFromIntent(intent);
                android.util.Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    /**
     * Saves the first selected image (rotated if requested) and shows it.
     *
     * @param images selected images
     */
    @Override
    public void loadImage(List<ChosenImage> images, boolean isReqSquareImage) {
        // Only the first chosen image is used. If saving fails this becomes null, and nothing is
        // shown or sent.
        imageFile = saveBitmapToFile1(new File(images.get(0).getOriginalPath()),isReqSquareImage);
        // Ends here when saving failed.
        if (imageFile == null) {
            return;
        }
        setImage();
    }

    /**
     * Downsamples the picture, optionally turns it 90 degrees, and writes it back over the same
     * file as a quality-50 JPEG. Returns the same File even if the write fails, but null if
     * reading, decoding or rotating throws, including when decoding yields no bitmap.
     */
    public File saveBitmapToFile1(File file,boolean isReqRotatedImage) {
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the dimensions into outWidth and outHeight; no pixels are
            // decoded.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 75;
            int scale = 1;
            FileInputStream inputStream = new FileInputStream(file);
            android.graphics.BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();
            int width_tmp = o.outWidth, height_tmp = o.outHeight;

            // Doubles the scale while halving once more would keep both sides at least 75 px. For
            // 4000x3000: at scale 16 the halves are 125 and 93, so scale becomes 32; then
            // 4000/32/2 is 62, below 75, so the loop stops at 32.
            while (true) {
                if (width_tmp / scale / 2 < REQUIRED_SIZE
                        || height_tmp / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }
            String imgPath = file.getPath().toString();
            // The image is decoded here at the computed scale for the rotate and re-encode below.
            o.inJustDecodeBounds = false;
            // The real decode uses the computed power-of-two scale, so 4000x3000 comes out at
            // roughly 125x93.
            o.inSampleSize = scale;
            Bitmap bmp = BitmapFactory.decodeFile(imgPath, o);


            Log.e("Image Path->",imgPath);

            Matrix matrix = new Matrix();

            matrix.postRotate(90);
            Bitmap b = null;
            // The flag, passed in from loadImage, only chooses between a 90-degree rotation and a
            // plain copy of the decoded bitmap.
            if(isReqRotatedImage){
                 b = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }else{
                b = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), null, true);
            }


            try {
                // The original picked file is overwritten with the smaller JPEG; write errors are
                // printed, and the method still returns the file.
                file.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.JPEG, 50 , outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private void setImage() {
        Log.d(TAG, imageFile + " file");
        // The listener sets the drawable itself and returns false, so Glide also delivers the
        // image to ivProfile through into.
        Glide.with(EditProfileActivity.this).load(imageFile)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        ivProfile.setImageDrawable(resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .centerCrop().placeholder(R.drawable.ic_profile_ph).into(ivProfile);

        // Uploads immediately after display; since imageFile is set, only the photo is sent and
        // the text fields are not validated.
        updateProfile();
    }

    @Override
    public void croppedImage(File cropedImage) {

    }

    private void updateProfile() {
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phoneNumber = etPhone.getText().toString().trim();
        String address = txtSelectAddress.getText().toString();

        MultipartParams.Builder builder = new MultipartParams.Builder();
        // Photo and profile fields are mutually exclusive in one request: with a pending photo the
        // text fields, country code and address are left out.
        if (imageFile != null) {
            builder.addFile("file", imageFile);
        } else {
            builder.add("firstName", firstName);
            builder.add("lastName", lastName);
            builder.add("phoneNo", phoneNumber);
            builder.add("email", email);
            builder.add("countryCode", COUNTRY_CODE);
            // The address is added only when a place was picked in this session.
            if (addressJson != null) {
                builder.add("address", addressJson);
            }
        }
        // The access token and current language go with the request alongside the multipart map
        // built above.
        RestClient.getApiInterface().profileUpdate(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(EditProfileActivity.this, true, true) {
                    @Override
                    public void success(CommonResponse data) {
                        Data result = data.toResponseModel(Data.class);
                        try {
                            // A photo upload only shows a toast and clears imageFile, so the next
                            // Update sends the text fields again.
                            if (imageFile != null) {
                                CommonUtil.showToast(EditProfileActivity.this, data.getMessage());
                                imageFile = null;
                            } else {
                                SingleBtnDialog.with(EditProfileActivity.this).setCallback(new SingleBtnDialog.OnActionPerformed() {
                                    @Override
                                    public void positive() {
                                        // A text update ends with a dialog whose button leaves for
                                        // HomeActivity.
                                        Transition.startActivity1(EditProfileActivity.this, HomeActivity.class);
                                    }
                                }).setHeading("").setMessage(data.getMessage()).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Clearing here after a failure means a failed photo is not retried, and
                        // the next save sends the text fields instead.
                        imageFile = null;
                    }
                });
    }
}
