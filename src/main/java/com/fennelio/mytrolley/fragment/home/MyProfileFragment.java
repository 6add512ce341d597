/*
 * Profile screen that shows the signed-in user's cached details and acts as a menu to edit the
 * profile, manage addresses, view the wallet, refer a friend, change the password, open settings,
 * promotions and info, or log out. Each resume fetches the profile, passes the reply to
 * Util.loginResponseHandler and then redraws from CommonData.getUserInfo(). A failed fetch redraws
 * too, so cached details still appear. The settings, promotions and info rows swap fragments
 * through MyProfileActivity, so the host must be that activity. Logout asks for confirmation,
 * clears two preference flags, calls the server and, on success, signs out of the social providers
 * and restarts the home screen on a cleared task.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.login.LoginManager;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ChangePasswordActivity;
import com.fennelio.mytrolley.activity.EditProfileActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MyAddressActivity;
import com.fennelio.mytrolley.activity.MyProfileActivity;
import com.fennelio.mytrolley.activity.ReferFriendActivity;
import com.fennelio.mytrolley.activity.WalletActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.constant.Codes;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfileFragment extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private Button txtLogout;
    private TextView txtUserName, txtemail, tv_emaillabel, tv_changepass, tv_address, tv_rewards, tv_goldlevel, tv_points_value, tv_points, txtPhoneNumber, tv_phonelabel, txtEditProfile, txtSelect,txtUserName2;
    private TextView txtWallet;
    private CircleImageView ivProfile;
    private LinearLayout llEditProfile;

    /**
     * Refreshed from the cache by updateInfo and sent to the edit screen; it is null until
     * updateInfo has run once.
     */
    private UserDetails userDetail;
    TextView tvAppVersion;
    RelativeLayout refer_lay,change_pass_lay;
    ArcProgress arcProgress1;
    TextView tv_progresstext;
    SharedPreference sharedPreference;
    View change_pass_divider;
    String user_value;
    private String mLatitude="0.0",mLongitude="0.0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created here so it already exists when the logout dialog writes its flags.
        sharedPreference = new SharedPreference(getActivity());
        return inflater.inflate(R.layout.ramscreen11,container ,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void updateInfo() {
        // Read from the cache on every call, so it reflects whatever the last loginResponseHandler
        // call left stored.
        userDetail = CommonData.getUserInfo();
        // With no cached user, every view keeps its layout default. An answer that comes after the
        // user has left the screen draws nothing.
        if (userDetail != null && isAdded()) {
            // Shows first and last name joined by a single space.
            txtUserName.setText(Util.assign(userDetail.getFirstName() + " " + Util.assign(userDetail.getLastName())));
            tv_phonelabel.setText(getActivity().getString(R.string.phoneno));
            tv_changepass.setText(getActivity().getString(R.string.change_password));
            tv_address.setText(getActivity().getString(R.string.my_address));
            // A social account hides the change password row and its divider; nothing here shows
            // them again, so they stay hidden for the life of this view.
            if (userDetail.getSocialId() != null) {
                change_pass_lay.setVisibility(View.GONE);
                change_pass_divider.setVisibility(View.GONE);
            }
            txtWallet.setText(CommonUtil.getFormattedPrice(getActivity(), userDetail.getWalletAmount()));
            tv_rewards.setText(getActivity().getString(R.string.rewards));


            tv_points_value.setText(CommonUtil.getFormattedPoints(getActivity(), userDetail.getLoyalityPoint()));
            // When there is no phone number, the field keeps its previous text instead of being
            // cleared.
            if (userDetail.getPhoneNo() != null)
                txtPhoneNumber.setText(Util.assign(userDetail.getCountryCode()) + " " + Util.assign(userDetail.getPhoneNo()));
            txtemail.setText(Util.assign(userDetail.getEmail()));
            tv_emaillabel.setText(getActivity().getString(R.string.email));

            // A one-element array lets the anonymous listener store the loaded drawable. Returning
            // false from both callbacks lets Glide carry on with its normal handling, so the
            // placeholder appears while loading and ivProfile still receives the image.
            final Drawable[] mLoadImageDrawable = new Drawable[1];
            Glide.with(activity)
                    .load(Uri.parse(Util.assign(userDetail.getProfilePicURL())))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mLoadImageDrawable[0] = resource;
                            ivProfile.setImageDrawable(mLoadImageDrawable[0]);
                            return false;
                        }
                    })
                    .centerCrop()
                    .placeholder(R.drawable.ic_profile_ph)
                    .priority(Priority.HIGH)
                    .into(ivProfile);
        }
    }

    /**
     * Binds every view, sets a fixed version label and routes every tappable view to onClick in
     * this class.
     */
    private void initComponent(View view) {
        txtLogout = (Button) view.findViewById(R.id.txtLogout);
        txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        txtemail = (TextView) view.findViewById(R.id.txtemail);
        tv_emaillabel = (TextView) view.findViewById(R.id.tv_emaillabel);
        tv_changepass = (TextView) view.findViewById(R.id.tv_changepass);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_rewards = (TextView) view.findViewById(R.id.tv_rewards);
        tv_goldlevel = (TextView) view.findViewById(R.id.tv_goldlevel);
        tv_points_value = (TextView) view.findViewById(R.id.tv_points_value);
        txtPhoneNumber = (TextView) view.findViewById(R.id.txtPhoneNumber);
        tv_phonelabel = (TextView) view.findViewById(R.id.tv_phonelabel);
        txtEditProfile = (TextView) view.findViewById(R.id.txtEditProfile);
        txtSelect = (TextView) view.findViewById(R.id.txtSelect);
        ivProfile = (CircleImageView) view.findViewById(R.id.ivProfile);
        llEditProfile = (LinearLayout) view.findViewById(R.id.llEditProfile);
        txtWallet = (TextView) view.findViewById(R.id.txtWallet);
        tvAppVersion = (TextView) view.findViewById(R.id.tvAppVersion);
        String value = "App Version: 1.1.12";
        tvAppVersion.setText(value);
        refer_lay = (RelativeLayout) view.findViewById(R.id.refer_lay);
        change_pass_lay = (RelativeLayout) view.findViewById(R.id.change_pass_lay);
        // Looked up so updateInfo can hide it together with change_pass_lay for social accounts.
        change_pass_divider = (View)view.findViewById(R.id.change_pass_divider);
        arcProgress1 = (ArcProgress) view.findViewById(R.id.arc_progress);
        tv_progresstext = (TextView) view.findViewById(R.id.tv_progresstext);
        txtLogout.setOnClickListener(this);
        llEditProfile.setOnClickListener(this);
        txtSelect.setOnClickListener(this);
        tv_changepass.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        refer_lay.setOnClickListener(this);
        txtWallet.setOnClickListener(this);
        view.findViewById(R.id.setting_lay).setOnClickListener(this);
        view.findViewById(R.id.info_lay).setOnClickListener(this);
        view.findViewById(R.id.tv_promotions).setOnClickListener(this);
    }

    /**
     * Each case maps one tapped view id to one screen or action; ids with no case do nothing
     * beyond the base handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.txtLogout:
            logoutConfermation();
            break;
        case R.id.llEditProfile:
        // Both views open the editor with the current userDetail under "key_user_profile"; a tap
        // before the first updateInfo sends null.
        case R.id.txtSelect:
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_user_profile", userDetail);
            Intent intent = new Intent(activity, EditProfileActivity.class);
            intent.putExtras(bundle);
            // Started for a result with REQ_CODE_EDIT_PROFILE; on return, onResume fetches the
            // profile again anyway.
            startActivityForResult(intent, Codes.RequestCode.REQ_CODE_EDIT_PROFILE);
            break;
        case R.id.tv_address:
            Transition.startActivity(activity, MyAddressActivity.class);
            break;
        case R.id.refer_lay:
            Transition.startActivity(activity, ReferFriendActivity.class);
            break;
        case R.id.txtWallet:
            Transition.startActivity(activity, WalletActivity.class);
            break;
        case R.id.setting_lay:
            ((MyProfileActivity) activity).changeFragment(new SettingFragment(), Util.FragmentTags.SETTING_FRAGMENT.toString());
            break;
        case R.id.tv_promotions:
            ((MyProfileActivity) activity).changeFragment(new PromotionsFragment(), Util.FragmentTags.PROMOTION_FRAGMENT.toString());
            break;
        case R.id.info_lay:
            ((MyProfileActivity) activity).changeFragment(new InfoFragments(), Util.FragmentTags.INF_FRAGMENT.toString());
            break;

        case R.id.tv_changepass:
            Transition.startActivity(activity, ChangePasswordActivity.class);
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example back from the editor or the wallet, so
        // shown values follow the server.
        getMyProfileAPI();
    }

    private void getMyProfileAPI() {

        RestClient.getApiInterface().getMyProfile(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage())
                .enqueue(new ResponseResolver<LoginSignupResponse>(activity, true, true) {
                    @Override
                    public void success(LoginSignupResponse loginSignupResponse) {
                        // The reply goes through the shared login handler first, and updateInfo
                        // then reads the cache afterwards.
                        Util.loginResponseHandler(activity, loginSignupResponse, false, false, null);
                        updateInfo();
                    }

                    @Override
                    public void failure(APIError error) {
                        // Also redraws on failure, so whatever is already cached is still shown.
                        updateInfo();
                    }
                });

    }

    private void logoutConfermation() {
        DoubleBtnDialog
                .with(activity)
                .setMessage(getResources().getString(R.string.logout_confermetiona))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        // Both flags are cleared as soon as the user confirms, before the logout
                        // request, so they stay cleared even if that request fails.
                        sharedPreference.addkeys("AddrressAvailable","false");
                        sharedPreference.addkeys("checkselectedaddress","false");
                        logout();
                    }

                    @Override
                    public void negative() {

                    }
                })
                .show();
    }

    private void logout() {
        RestClient.getApiInterface().logoutApi(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage())
                .enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // The social id is read before clearUserData below, because after that
                        // call the cached user is gone.
                        if (CommonData.getUserInfo().getSocialId() != null)
                            handleSocialLogout();
                        CommonData.clearUserData();
                        CommonUtil.setDefaultLocale();
                        Util.showToast(activity, commonResponse.getMessage());
                        Intent mIntent = new Intent(activity, HomeActivity.class);
                        mIntent.putExtra("LOGOUT", 1);
                        // Clearing the task drops every activity behind this one, so back cannot
                        // return to signed-in screens; the LOGOUT extra of 1 goes to the fresh
                        // home screen.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        // Finishes the host after the slide animation is set, so this profile
                        // screen is not left running.
                        activity.finish();
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Signs out of both Google sign-in, using the default options with email, and the Facebook
     * login manager, whichever one the user actually used.
     */
    private void handleSocialLogout() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignIn.getClient(getActivity(), gso).signOut();
        Log.e("GOOGLE_LOGOUT->", "LOGOUT");
        LoginManager.getInstance().logOut();
    }
}
