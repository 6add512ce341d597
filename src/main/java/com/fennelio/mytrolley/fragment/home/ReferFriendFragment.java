/*
 * Shows the signed-in user's referral code and message and lets the user copy or share them. When
 * the view is created, the widgets are looked up, a word in the referral text is styled as a link,
 * and the code and header message are read from the stored user details. Tapping the code row
 * copies it to the clipboard. The share button calls shareInviteLink, which reads the user details
 * again, builds a plain-text invite and opens the system chooser.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.login.UserDetails;

public class ReferFriendFragment extends BaseFragment {

    private TextView txtCoopone, tvRefer, tvReferHeader;
    private LinearLayout codeParent;
    private Button btnShareNow;
    private Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The clipboard, toast, asset font and chooser calls all go through this Activity; a host
        // that is not an Activity would fail this cast.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_refel_friend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        hightlightText();
        // User details come from local storage rather than a request, and both the code and the
        // header message shown below are taken from this one object.
        final UserDetails userDetails = CommonData.getUserInfo();
        String refferalCode = userDetails.getReferralCode();
        txtCoopone.setText(refferalCode);
        codeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown on screen, trimmed, rather than re-reading the user
                // details, so whatever txtCoopone displays is what lands on the clipboard.
                ClipData clip = ClipData.newPlainText("Referral Code", txtCoopone.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, activity.getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        });
        // Logs the message at error level before it is set as the header text.
        Log.e("RefferalMessage==",userDetails.getRefferalMessage());
        tvReferHeader.setText(userDetails.getRefferalMessage());

        btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInviteLink();
            }
        });
    }

    private void hightlightText() {
        // Styles the given word where it appears in tvRefer. It is drawn red in bold, using Roboto
        // Bold loaded from the app assets, with no underline, and it turns dark_cart_btn while
        // pressed. A highlight alpha of zero means pressing it draws no visible highlight band.
        Link myTrolleyLink = new Link("MyTrolley")
                .setTextColor(ContextCompat.getColor(activity, R.color.red))
                .setTextColorOfHighlightedLink(ContextCompat.getColor(activity, R.color.dark_cart_btn))
                .setHighlightAlpha(.0f)
                .setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf"))
                .setUnderlined(false)
                .setBold(true)
                .setOnLongClickListener(new Link.OnLongClickListener() {
                    @Override
                    public void onLongClick(String clickedText) {

                    }
                })
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {

                    }
                });
        // LinkBuilder applies the styling to the text tvRefer already holds, so this must run
        // after initComponent has found the view.
        LinkBuilder.on(tvRefer)
                .addLink(myTrolleyLink)
                .build();
    }

    private void initComponent(View view) {
        txtCoopone = (TextView) view.findViewById(R.id.txtCoopone);
        codeParent = (LinearLayout) view.findViewById(R.id.codeParent);
        tvRefer = (TextView) view.findViewById(R.id.tvRefer);
        tvReferHeader = (TextView) view.findViewById(R.id.tvReferHeader);
        btnShareNow = (Button) view.findViewById(R.id.btnShareNow);
    }

    private void shareInviteLink() {
        // Starts as null so that a failed lookup leaves it null; the share text then gets an empty
        // referral code.
        UserDetails userDetails = null;
        try {
            userDetails = CommonData.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final String shareURL ="http://invite.example/app "+"Signup with referral code "
                    + (userDetails != null ? userDetails.getReferralCode() : "") + " and";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "MyTrolley");
            // The literal "10" in the credits_received string is replaced by the user's points
            // cast to int, which truncates: 25.0 becomes "25" and 12.9 becomes "12".
            String creditsReceivedString = activity.getResources().getString(R.string.credits_received).replace("10", String.valueOf((int) userDetails.getRefferedToPoints()));
            // The shared text is the checkout string, the invite text with the code, and the
            // credits line, joined by spaces. Every "$" in that whole text is then replaced by the
            // currency string plus a space, so "$5" becomes the currency followed by " 5".
            sharingIntent.putExtra(Intent.EXTRA_TEXT, (activity.getResources().getString(R.string.checkout_foodstar) + " " + shareURL + " " + creditsReceivedString).replace("$", activity.getResources().getString(R.string.currency) + " "));
            // The chooser title is the refer_a_friend string upper-cased with the default locale.
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.refer_a_friend).toUpperCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
