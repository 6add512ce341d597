/*
 * Builds the info screen: four tappable rows, three of which open fixed web pages through
 * CommonUtil.browse, and one that leads to the contact screen. The contact row first requests the
 * contact subjects from the API. Only a non-empty subject list moves on to ContactUsActivity,
 * passed in a Bundle. The row views are looked up in onViewCreated, and the Activity saved in
 * onAttach is the context for browsing, the request and the screen change.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ContactUsActivity;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.contactUs.GetSubjectsResponse;
import com.fennelio.mytrolley.model.contactUs.Subject;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;

public class InfoFragments extends BaseFragment {

    private Activity activity;
    private LinearLayout faqParent, tcParent, contactUsParent, aboutUsParent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        faqParent = view.findViewById(R.id.faqParent);
        tcParent = view.findViewById(R.id.tcParent);
        contactUsParent = view.findViewById(R.id.contactUsParent);
        aboutUsParent = view.findViewById(R.id.aboutUsParent);

        faqParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.browse(activity, "https://admin.storefront.example/#/page/contentFAQs");
            }
        });
        tcParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.browse(activity, "https://admin.storefront.example/#/page/contentTermsAndConditions");
            }
        });
        contactUsParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact screen needs its subjects, so this row starts a request instead of
                // navigating at once.
                getSubjects();
            }
        });
        aboutUsParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.browse(activity, "https://admin.storefront.example/#/page/contentAboutUs");
            }
        });

    }

    private void getSubjects() {
        RestClient.getApiInterface().getSubjects().enqueue(new ResponseResolver<GetSubjectsResponse>(activity, true, true) {
            @Override
            public void success(GetSubjectsResponse getSubjectsResponse) {
                ArrayList<Subject> subjects = getSubjectsResponse.getData().getSubject();
                // An empty subject list ends here, so the user stays on this screen and nothing
                // opens.
                if (subjects.size() == 0)
                    return;
                Bundle args = new Bundle();
                // The whole list travels under the key SUBJECTS as a parcelable list.
                args.putParcelableArrayList("SUBJECTS", subjects);
                Transition.transitNoKill(activity, ContactUsActivity.class, args);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }
}
