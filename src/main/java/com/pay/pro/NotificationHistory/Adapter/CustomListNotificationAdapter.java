/*
 * Binds a list of NotificationData records to notification rows and sends row actions back to the
 * hosting NotificationActivity. getView fills each row from the record at its position and wires
 * two icons. The view icon asks the activity to open the transaction screen for that position. The
 * delete icon opens a confirmation dialog whose OK button shows the activity's progress dialog and
 * calls its delete API with the record's id and type. The adapter only reads the list it was given
 * and never removes entries from it.
 */
package com.pay.pro.NotificationHistory.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.pro.NotificationHistory.Activity.NotificationActivity;
import com.pay.pro.NotificationHistory.Model.NotificationData;
import com.pay.pro.R;

import java.util.ArrayList;

public class CustomListNotificationAdapter extends BaseAdapter {
    /**
     * Must be a NotificationActivity, because both click handlers and the delete dialog cast it to
     * one.
     */
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<NotificationData> data;


    public CustomListNotificationAdapter(Context context, ArrayList<NotificationData> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular notification.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.list_item_notification, null);
        TextView tv_amount = view.findViewById(R.id.tv_amount);
        TextView tv_service_label_name = view.findViewById(R.id.tv_service_label_name);
        TextView tv_service_name = view.findViewById(R.id.tv_service_name);
        TextView tv_today = view.findViewById(R.id.tv_today);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        ImageView iv_notification_view = view.findViewById(R.id.iv_notification_view);
        TextView tv_label_transaction_id = view.findViewById(R.id.tv_label_transaction_id);
        TextView tv_transaction_id = view.findViewById(R.id.tv_transaction_id);

        tv_amount.setText(data.get(position).amount);
        tv_today.setText(data.get(position).date_count);

        Log.e("date_count", data.get(position).date_count);
        // A "bank" type in any letter case gets the fixed company label. Any other type is
        // capitalised and given a suffix, so "recharge" becomes "Recharge Name".
        if (data.get(position).type.equalsIgnoreCase("bank")) {
            tv_service_label_name.setText(context.getResources().getString(R.string.txt_company_name));
        } else {
            tv_service_label_name.setText(data.get(position).type.substring(0, 1).toUpperCase() + data.get(position).type.substring(1) + " Name");
        }
        data.get(position).read_status.equalsIgnoreCase("0");
        tv_service_name.setText(data.get(position).name);
        tv_transaction_id.setText(data.get(position).transaction_id);
        // position is final and captured, so each listener acts on whatever record sits at that
        // index when it is clicked.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertMessageDelete(context.getResources().getString(R.string.txt_alert_delete), position);
            }
        });
        iv_notification_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NotificationActivity) context).openTransactionSuccessfulScreen(position);
            }
        });

        return view;
    }

    /**
     * Builds the delete confirmation from the customalertdialogdelete layout. Cancel only closes
     * it, while OK hands the record at position to the activity for deletion before closing.
     */
    public void showAlertMessageDelete(String message, int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.customalertdialogdelete, null);
        dialogBuilder.setView(view);
        final AlertDialog dialog = dialogBuilder.create();

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_message.setText(message);

        // The dialog is dismissed straight after the request is handed off, without waiting for
        // its result.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NotificationActivity) context).showDialog("Please Wait...");
                ((NotificationActivity) context).onDeleteNotificationApi(data.get(position).notification_id, data.get(position).type);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
