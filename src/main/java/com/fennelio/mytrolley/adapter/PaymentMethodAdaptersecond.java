/*
 * Shows payment methods as tappable rows and keeps the chosen method marked through the selected
 * flags of the shared PaymentMethod list. Binding draws the name, icon, the amount (wallet row
 * only) and a tick or empty radio from each flag. A tap changes the flags, then redraws all rows.
 * The wallet row (id 4) can only be chosen when the wallet amount set by the caller covers the
 * payable amount. Every successful choice clears all other flags first.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.PaymentMethod;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

import java.util.List;

public class PaymentMethodAdaptersecond extends RecyclerView.Adapter<PaymentMethodAdaptersecond.MyViewHolder> {

    /**
     * The caller's list; the selected flags are changed in place, so the caller reads the choice
     * from this same list.
     */
    private List<PaymentMethod> data;
    private Activity activity;
    /**
     * Both start at 0; until setWalletAmount passes a positive value, tapping the wallet row does
     * nothing.
     */
    private float payableAmount = 0f;
    private float walletAmount = 0f;
    /**
     * Read only when id 5 is tapped, to decide whether the refund warning is shown.
     */
    boolean IS_REFUND;

    public PaymentMethodAdaptersecond(Activity activity,
                                      List<PaymentMethod> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_payment, parent, false);

        return new MyViewHolder(view);
    }

    public void setPayableAmount(float payableAmount) {
        this.payableAmount = payableAmount;

    }

    public void setWalletAmount(float walletAmount) {
        this.walletAmount = walletAmount;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Captured at bind time; the click listener below uses this stored position.
        final int postion = holder.getAdapterPosition();

        PaymentMethod paymentMethod = data.get(postion);

        holder.tvPaymentMethod.setText(paymentMethod.getName());
        holder.ivType.setImageResource(paymentMethod.getType());
        holder.tvValue.setText(CommonUtil.getFormattedPrice(activity, paymentMethod.getValue()));

        // The amount text is visible only for id 4 and is removed from layout (GONE) for every
        // other id.
        if (paymentMethod.getId().equalsIgnoreCase("4")) {
            holder.tvValue.setVisibility(View.VISIBLE);
        } else {
            holder.tvValue.setVisibility(View.GONE);
        }

        // Both branches set the icon because a recycled row would otherwise keep the previous
        // row's tick.
        if (paymentMethod.isSelected()) {
            holder.ivSelector.setImageResource(R.drawable.ic_green_delivery_tick);
        } else {
            holder.ivSelector.setImageResource(R.drawable.ic_radio_off);
        }
        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids 1, 6, 2 and 3 share one rule: clear every flag, then flag this row.
                if (data.get(postion).getId().equalsIgnoreCase("1"))
                {
                    resetAllPaymentMethods();
                    data.get(postion).setSelected(true);
                }
                else if (data.get(postion).getId().equalsIgnoreCase("6")){
                    resetAllPaymentMethods();
                    data.get(postion).setSelected(true);
                }
                else if (data.get(postion).getId().equalsIgnoreCase("2")){
                    resetAllPaymentMethods();
                    data.get(postion).setSelected(true);
                }
                else if (data.get(postion).getId().equalsIgnoreCase("3")){
                    resetAllPaymentMethods();
                    data.get(postion).setSelected(true);
                }
                else if (data.get(postion).getId().equalsIgnoreCase("5")){
                    // Same rule as above, with a warning dialog added when IS_REFUND is true.
                    resetAllPaymentMethods();
                    data.get(postion).setSelected(true);
                    if (IS_REFUND) {
                        showAreebaRefundWarning();
                    }
                }
                else if (data.get(postion).getId().equalsIgnoreCase("4")) {
                    // Example: wallet 40 and payable 50 shows the insufficient-funds dialog;
                    // wallet 40 and payable 35 selects the wallet; with wallet 0 the tap changes
                    // nothing.
                    if (walletAmount > 0) {
                        if (payableAmount > walletAmount) {
                            showInsufficientFundsError();

                        } else {
                            // Clearing first keeps a single choice, so picking the wallet removes
                            // any earlier pick.
                            resetAllPaymentMethods();
                            data.get(postion).setSelected(true);
                        }
                    }
                }
                // Redraws every row so the ticks reflect the new flags, even when the tap changed
                // nothing.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows the insufficient-wallet message with one OK button whose only action is to close the
     * dialog.
     */
    private void showInsufficientFundsError() {
        final FoodstarDialog dialog = FoodstarDialog.with(activity);
        dialog
                .setMessage(activity.getResources().getString(R.string.error_insufficient_wallet))
                .setOptionPositive(activity.getResources().getString(R.string.text_ok))
                .setCallback(new FoodstarDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the refund warning message in a single-button dialog that can be dismissed.
     */
    private void showAreebaRefundWarning() {
        SingleBtnDialog
                .with(activity)
                .setCancelable(true)
                .setMessage(activity.getResources().getString(R.string.msg_areeba_refund_warning))
                .show();
    }

    /**
     * Sets every flag to false; callers then flag exactly one row.
     */
    private void resetAllPaymentMethods() {
        for (int position = 0; position < data.size(); position++) {
            data.get(position).setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowParent;
        private ImageView ivSelector, ivType;
        private TextView tvPaymentMethod, tvValue;

        public MyViewHolder(View itemView) {
            super(itemView);
            rowParent = itemView.findViewById(R.id.rowParent);
            ivSelector = itemView.findViewById(R.id.ivSelector);
            ivType = itemView.findViewById(R.id.ivType);
            tvPaymentMethod = itemView.findViewById(R.id.tvPaymentMethod);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
