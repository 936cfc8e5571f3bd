/*
 * Binds a list of order history records to rows of a RecyclerView, one inflated row per order,
 * showing its id, payment type, amount, date, status label and app users. Rows for orders whose
 * status is "I" also show a cancel button and a toggle button, and the others hide both. The
 * cancel button reports the order id to the hosting context through CancelListener. The toggle
 * button switches the payment type and app users sections open and closed, and it tracks which
 * state it is in through its own text.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    Context context;
    List<OrderHistoryModel> orders;

    CancelListener cancelListener;

    public TransactionAdapter(Context context, List<OrderHistoryModel> orders) {
        this.context = context;
        this.orders = orders;
        // The context passed in must implement CancelListener, or this cast throws
        // ClassCastException when the adapter is built.
        cancelListener = (CancelListener) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_manage_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.orderIdView.setText(orders.get(position).getOrder_id());
        holder.paymentTypeView.setText(orders.get(position).getPayment_type());
        holder.amountView.setText("Rs " + orders.get(position).getPayable_amount());
        holder.dateView.setText(orders.get(position).getOrder_date());
        holder.paymentStatusView.setText(this.getStatusLabel(orders.get(position).getOrder_status()));
        holder.appUserView.setText(orders.get(position).getApp_users());

        // Only an exact uppercase "I" shows the two buttons, while getStatusLabel also accepts
        // lowercase codes.
        if (orders.get(position).getOrder_status().equals("I")) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payNowButton.setVisibility(View.VISIBLE);
        } else {
            holder.cancelButton.setVisibility(View.GONE);
            holder.payNowButton.setVisibility(View.GONE);
        }

        // Rows are recycled, so every bind collapses the details and resets the toggle text to
        // "Detail". Without this, a reused row that had been expanded would stay open for a
        // different order.
        hideDetails(holder);

        //CANCEL LISTENER
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, so the
                // id still matches the row if items have moved since binding.
                cancelListener.OnCancel(orders.get(holder.getAdapterPosition()).getOrder_id());
            }
        });

        holder.payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button text is the only record of the row's state: "Detail" means collapsed,
                // so a click expands the row, and any other text collapses it.
                if (holder.payNowButton.getText().equals("Detail")) {
                    showDetails(holder);
                } else {
                    hideDetails(holder);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    private void hideDetails(ViewHolder holder) {
        holder.paymentTypeLayout.setVisibility(View.GONE);
        holder.appUsersLayout.setVisibility(View.GONE);
        holder.payNowButton.setText("Detail");
    }

    private void showDetails(ViewHolder holder) {
        holder.paymentTypeLayout.setVisibility(View.VISIBLE);
        holder.appUsersLayout.setVisibility(View.VISIBLE);
        holder.payNowButton.setText("Hide");
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, amountView;
        TextView paymentTypeView;
        TextView orderIdView;
        TextView appUserView;
        TextView paymentStatusView;
        Button cancelButton, payNowButton;
        LinearLayout paymentTypeLayout, appUsersLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            amountView = (TextView) itemView.findViewById(R.id.tv_amt_paid);
            paymentTypeView = (TextView) itemView.findViewById(R.id.tv_pymnt_type);
            orderIdView = (TextView) itemView.findViewById(R.id.tv_order_no);
            payNowButton = (Button) itemView.findViewById(R.id.btn_pay_now);
            cancelButton = (Button) itemView.findViewById(R.id.btn_cancel);
            appUserView = (TextView) itemView.findViewById(R.id.tv_app_user);
            paymentStatusView = (TextView) itemView.findViewById(R.id.tv_pymnt_status);
            paymentTypeLayout = (LinearLayout) itemView.findViewById(R.id.lin_payment_type);
            appUsersLayout = (LinearLayout) itemView.findViewById(R.id.lin_app_users);

        }
    }

    /**
     * Maps status codes to display labels without regard to case, so "cd" gives "CANCELLED". An
     * unknown code such as "X" gives an empty string, so the status view shows nothing.
     */
    private String getStatusLabel(String status) {
        if (status.equalsIgnoreCase("I")) {
            return "INITIATED";
        } else if (status.equalsIgnoreCase("P")) {
            return "PROCESSING";
        } else if (status.equalsIgnoreCase("C")) {
            return "COMPLETE";
        } else if (status.equalsIgnoreCase("CD")) {
            return "CANCELLED";
        }
        return "";
    }


    /**
     * Implemented by the context given to the constructor, and called with the order id of the row
     * whose cancel button was tapped.
     */
    public interface CancelListener {
        void OnCancel(String orderId);
    }

}
