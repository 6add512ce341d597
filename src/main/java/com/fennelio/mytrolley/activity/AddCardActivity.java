package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.CardCheckout;
import com.fennelio.mytrolley.util.Transition;

import java.util.Calendar;

/**
 * Card entry opened from the saved-cards screen: number, holder name, expiry (MM/YY) and CVV are
 * checked here, then handed to the payment provider (OPPWA); the screen closes once it takes the
 * card and shows its error otherwise.
 */
public class AddCardActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitles;
    private EditText etCardNumber, etName, etExpiry, etCvv;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        etCardNumber = findViewById(R.id.etCardNumber);
        etName = findViewById(R.id.etName);
        etExpiry = findViewById(R.id.etExpiry);
        etCvv = findViewById(R.id.etCvv);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        handleBack(ivBack);
        txtTitles.setText(getString(R.string.card));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.btnSubmit:
                if (validateCard()) {
                    // The card goes to the payment provider; the screen closes once it is taken.
                    PaymentError error = CardCheckout.submit(etCardNumber.getText().toString().replace(" ", ""),
                            etName.getText().toString().trim(), etExpiry.getText().toString().trim(), etCvv.getText().toString().trim());
                    if (error == null) {
                        Transition.exit(this);
                    } else {
                        SingleBtnDialog.with(this).setMessage(error.getErrorMessage()).setCancelable(true).show();
                    }
                }
                break;
        }
    }

    /**
     * Only the first failing field gets an error. The number may hold spaces; 13 to 19 digits
     * are accepted. The expiry month must not be over.
     */
    private boolean validateCard() {
        String number = etCardNumber.getText().toString().replace(" ", "");
        String expiry = etExpiry.getText().toString().trim();
        if (!number.matches("[0-9]{13,19}")) {
            etCardNumber.setError(getString(R.string.error_feild));
            return false;
        }
        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError(getString(R.string.error_feild));
            return false;
        }
        if (!expiry.matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
            etExpiry.setError(getString(R.string.error_feild));
            return false;
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        if (year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)) {
            etExpiry.setError(getString(R.string.error_feild));
            return false;
        }
        if (!etCvv.getText().toString().trim().matches("[0-9]{3,4}")) {
            etCvv.setError(getString(R.string.error_feild));
            return false;
        }
        return true;
    }
}
