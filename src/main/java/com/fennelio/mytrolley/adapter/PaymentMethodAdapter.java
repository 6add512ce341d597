/*
 * Shows a list of payment methods as rows with a name, icon and selection tick, and lets the user
 * pick one by tapping its row. Each tap changes the selected flags in the shared PaymentMethod
 * list, then redraws every row so the ticks match the flags. The caller must set the payable and
 * wallet amounts, and the refund flag, before the user taps. Outside refunds, a tap is refused
 * with a warning when the stored "totalamount" equals the stored "selectedamount" in
 * SharedPreference.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.model.PaymentMethod;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.MyViewHolder> {

    /**
     * The caller's list; taps change its selected flags in place, so the caller can read the
     * chosen method from the same list.
     */
    private List<PaymentMethod> data;
    private Activity activity;
    private OnClickItem onClickItem;
    /**
     * Both amounts start at 0, so a wallet tap does nothing until setWalletAmount gives a positive
     * value.
     */
    private float payableAmount = 0f;
    private float walletAmount = 0f;
    /**
     * When true, the wallet-covers-total check in the click handler is skipped, and tapping id 5
     * shows the refund warning.
     */
    boolean IS_REFUND;
    SharedPreference sharedPreference;

    public PaymentMethodAdapter(Activity activity, List<PaymentMethod> data) {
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

    public void setIsRefund(boolean refund) {
        this.IS_REFUND = refund;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The position is read once at bind time and kept in the listener, so a click acts on the
        // row as it was last bound.
        final int postion = holder.getAdapterPosition();
        PaymentMethod paymentMethod = data.get(postion);
        // Created on every bind; the click listener below reads the two stored amounts through it.
        sharedPreference = new SharedPreference(activity);
        holder.tvPaymentMethod.setText(paymentMethod.getName());
        holder.ivType.setImageResource(paymentMethod.getType());
        holder.tvValue.setText(CommonUtil.getFormattedPrice(activity, paymentMethod.getValue()));

        // Only the row with id 4 shows its amount; all other rows hide it with GONE so it takes no
        // space.
        if (paymentMethod.getId().equalsIgnoreCase("4")) {
            holder.tvValue.setVisibility(View.VISIBLE);
        } else {
            holder.tvValue.setVisibility(View.GONE);
        }

        // Recycled rows keep their old image, so both branches must set the selector icon.
        if (paymentMethod.isSelected()) {
            holder.ivSelector.setImageResource(R.drawable.ic_green_delivery_tick);
        } else {
            holder.ivSelector.setImageResource(R.drawable.ic_radio_off);
        }

        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are parsed as double and compared exactly, so 25.9 and 25.1 do not
                // match. They are the checkout's amounts, not a refund's.
                // The whole total is already paid from the wallet, so no other method can be chosen
                if (!IS_REFUND && Double.compare(Double.parseDouble(sharedPreference.getkeys("totalamount")), Double.parseDouble(sharedPreference.getkeys("selectedamount"))) == 0){
                    // Here the selection is left unchanged and no redraw follows; only the warning
                    // dialog is shown.
                    Log.e("test=","test2323");
                    SingleBtnDialog.with(activity)
                            .setCancelable(true)
                            .setHeading(activity.getString(R.string.msg_warning))
                            .setMessage("Your Total amount is selected via Wallet .")
                            .show();
                }else {
                // Ids 1, 6, 2 and 3 all behave the same way: every flag is cleared, then this row
                // is flagged, which keeps a single choice among them.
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
                    // Same single choice as above; during a refund a warning dialog is also shown
                    // after selecting.
                    resetAllPaymentMethods();
                    data.get(postion).setSelected(true);
                    if (IS_REFUND) {
                        showAreebaRefundWarning();
                    }
                }
                else if (data.get(postion).getId().equalsIgnoreCase("4")) {
                    // Example: wallet 25 and payable 30 shows the insufficient-funds dialog, while
                    // wallet 25 and payable 20 selects the wallet row; with wallet 0 nothing
                    // changes.
                    if (walletAmount > 0) {
                        if (payableAmount > walletAmount) {
                            showInsufficientFundsError();

                        } else {
                            // Other flags are not cleared here, so the wallet row can stay
                            // selected together with one method chosen earlier.
                            data.get(postion).setSelected(true);

                        }
                    }
                }
                // Redraws every row so each tick matches its flag; it also runs when the wallet
                // tap changed nothing.
                notifyDataSetChanged();
                }
            }
        });

    }
    private void showdialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_wallet);
        final TextView tv_heading=(TextView) dialog.findViewById(R.id.tv_heading);
        Button btn_ok=(Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface OnClickItem {
        void onItemClick(int position);
    }

    /**
     * Shows the insufficient-wallet message with a single OK button that only closes the dialog.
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

    private void showAreebaRefundWarning() {
        SingleBtnDialog
                .with(activity)
                .setCancelable(true)
                .setMessage(activity.getResources().getString(R.string.msg_areeba_refund_warning))
                .show();
    }

    /**
     * Clears every flag; each caller sets exactly one flag right after this to keep a single
     * selection.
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

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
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
