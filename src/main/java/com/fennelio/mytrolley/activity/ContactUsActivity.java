/*
 * Contact form: the user picks a subject from a spinner, fills in name, email and message, and
 * submits them to the server. Subjects come in the launching intent under "SUBJECTS". A "select
 * subject" placeholder is put in front of them, so spinner positions and indexes into subjects
 * match. Choosing the placeholder clears and locks the message box, which makes validation fail
 * until a real subject is chosen. On submit the fields are checked in order, and if all pass,
 * contactUs posts them and returns to the previous screen on success.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.contactUs.Subject;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView txtTitles;
    private Spinner spSubject;
    private EditText etName, etEmail, etQuery;
    /**
     * Starts empty and stays empty when no subjects are passed in, which makes submit do nothing.
     */
    private List<Subject> subjects = new ArrayList<>();
    private ArrayList<String> subs;
    /**
     * Spinner position of the chosen subject. Position 0 is the placeholder, so this value doubles
     * as the index into subjects.
     */
    private int selectedSubjectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cotact_us);
        initViews();
        if(getIntent().hasExtra("SUBJECTS")) {
            subjects = getIntent().getParcelableArrayListExtra("SUBJECTS");
            setSubjectsOnSpinner();
        }
        handleBack(ivBack);
    }

    private void setSubjectsOnSpinner() {
        Subject selectSubject = new Subject();
        selectSubject.setSubject(getResources().getString(R.string.select_subject));
        // Inserted at index 0 so that, for example, spinner position 2 picks subjects.get(2), the
        // second real subject.
        subjects.add(0, selectSubject);

        subs = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            subs.add(subjects.get(i).getSubject());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, subs);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSubject.setAdapter(dataAdapter);
    }

    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        spSubject = findViewById(R.id.spSubject);
        etQuery = findViewById(R.id.etQuery);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);

        txtTitles.setText(getResources().getString(R.string.contact_us));
        ivBack.setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change of subject wipes the message typed so far.
                etQuery.setText("");
                selectedSubjectIndex = position;
                // With the placeholder chosen the message box is disabled and empty, so
                // validateFields stops on the required-field error for it.
                if (position == 0) {
                    etQuery.setEnabled(false);
                } else {
                    etQuery.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack :
                onBackPressed();
                break;
            case R.id.btnSubmit :
                // The isEmpty check blocks submission when no subjects were passed in, because
                // contactUs would otherwise index an empty list.
                if (validateFields() && !subjects.isEmpty()) contactUs();
                break;
        }
    }

    private void contactUs() {
        // Sends both the id and the text of the chosen subject, plus the trimmed form values.
        CommonParams commonParams = new CommonParams.Builder()
        .add("subjectId", subjects.get(selectedSubjectIndex).getId())
        .add("subject", subjects.get(selectedSubjectIndex).getSubject())
        .add("name", etName.getText().toString().trim())
        .add("email", etEmail.getText().toString().trim())
        .add("message", etQuery.getText().toString().trim())
        .build();
        RestClient.getApiInterface().contactUs(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                CommonUtil.showToast(ContactUsActivity.this,
                        ContactUsActivity.this.getResources().getString(R.string.success_message_sent));
                // The screen closes only after the server accepts the message. A failed request
                // leaves the form as it is.
                Transition.transitBack(ContactUsActivity.this);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Checks the name, then that an email is present, then the email format, then the message. It
     * stops at the first failure, so only one error shows at a time, and each passing field has
     * its old error cleared. Values are trimmed, so input made only of spaces counts as empty.
     */
    private boolean validateFields() {
        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError(getResources().getString(R.string.required_field));
            return false;
        } else {
            etName.setError(null);
        }
        if (etEmail.getText().toString().trim().isEmpty()) {
            etEmail.setError(getResources().getString(R.string.required_field));
            return false;
        } else {
            etEmail.setError(null);
        }

        if (!Util.emailValidator(etEmail.getText().toString().trim())) {
            etEmail.setError(getString(R.string.error_invalid_emails));
            return false;
        } else {
            etEmail.setError(null);
        }
        if (etQuery.getText().toString().trim().isEmpty()) {
            etQuery.setError(getResources().getString(R.string.required_field));
            return false;
        } else {
            etQuery.setError(null);
        }
        return true;
    }
}
