/*
 * Shows the member's credit balance, next payment date and a list of service entries loaded from
 * the server, plus a 2x2 grid of period labels the member can pick from. On inflation, init finds
 * the views, reads the stored API token from the "logincheck" preferences and sends the first
 * request with an empty period. The grid adapter later sends the same request again with the label
 * of the tapped row. Each reply updates shared fields: allow_change decides whether a tap reloads
 * at once or first asks for confirmation, and receiveApicallingprofit decides which grid row shows
 * the checked icon. A code 109 reply clears the token and returns to MainActivity.
 */
package com.pay.pro.TransactionHistory.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.CustomTranscationHistoryRecycleAdapter;
import com.pay.pro.TransactionHistory.Model.TransactionHistoryModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryFragment extends Fragment implements View.OnClickListener {

    ImageView iv_menu, iv_profit;
    ConstraintLayout constraintlayout;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
   /**
    * Static, so every instance shares it and it outlives this fragment. It holds "test" until a
    * code 100 reply with a non-null receive_profit, or a tap while allow_change is "N", overwrites
    * it.
    */
   public static String receive_profit = "test";
    RecyclerView list;
    Dialog dialog;
    TextView tvNextPaymentDate;
    ConstraintLayout cnDateAndTimes;
    CardView cnNextPaymentData;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ScrollView scrollView;
    /**
     * Period the latest reply reported. While it is empty, the grid adapter checks the first row,
     * "Daily", by default.
     */
    String receiveApicallingprofit= "";
    TextView tv_balance, tv_header_label;
    /**
     * Copied from each code 100 or 101 reply. "N" (in any case) makes a grid tap reload at once.
     * Any other value, including the initial empty string, sends the tap through showFilterDialog
     * instead.
     */
    String allow_change="";

    /**
     * use for when fragment called onCreateView() method
     *
     * @param inflater           This layout inflater Object
     * @param container          This view group object
     * @param savedInstanceState This bundle Object variable
     * @return This View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        // init must run before onClickEvent, because onClickEvent sets listeners on iv_menu and
        // iv_profit, which init looks up.
        init(view);
        onClickEvent();

        return view;
    }

    /**
     * this method is use for findViewById
     *
     * @param view this View Object
     */
    private void init(View view) {

        cnNextPaymentData = view.findViewById(R.id.cnNextPaymentData);
        scrollView = view.findViewById(R.id.scrollView);
        iv_menu = view.findViewById(R.id.iv_menu);
        iv_profit = view.findViewById(R.id.iv_profit);
        tvNextPaymentDate = view.findViewById(R.id.tvNextPaymentDate);
        tv_balance=view.findViewById(R.id.tv_balance);
        tv_header_label=view.findViewById(R.id.tv_header_label);
        list = view.findViewById(R.id.list);
        constraintlayout = view.findViewById(R.id.constraintlayout);
        cnDateAndTimes = view.findViewById(R.id.cnDateAndTimes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        // The application object is cast to GlobalClass, so the app must declare GlobalClass as
        // its application class or this line throws ClassCastException.
        globalClass = (GlobalClass) (getActivity().getApplicationContext());

        // This is the same file that showAlertMessageUnAuthorize clears the token in.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        // Kept in a field so that showAlertMessageUnAuthorize can clear the token later.
        editor = preferences.edit();

        // The loading dialog is shown before the connectivity check. The offline branch hides it
        // again, and the online branch leaves it for the request callback to hide.
        globalClass.showDialog("Please Wait...", getFragmentManager());
        if (checkconnectivity.isNetworkOnline(getActivity())) {
            // The content stays hidden until a code 100 or 101 reply makes it visible again. Other
            // codes and network failures leave it hidden.
            scrollView.setVisibility(View.GONE);
            // The first request sends an empty period. The grid then checks the row matching the
            // reply's receive_profit, or the first row if the reply has none.
            onTransactionHistoryApiCall("");
        } else {
            globalClass.hideDialog();
            globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.noInternet));
        }


// data to populate the RecyclerView with
        ArrayList<String> periodLabels = new ArrayList<>();
        // These labels are sent unchanged as the period parameter and compared case-insensitively
        // with receive_profit, so their text has to match what the server returns.
        periodLabels.add("Daily");
        periodLabels.add("Weekly");
        periodLabels.add("Two Weeks");
        periodLabels.add("Monthly");
        RecyclerView recyclerView = view.findViewById(R.id.rvFilterData);
        recyclerView.setHasFixedSize(true);

// set up the RecyclerView
        // Two columns with the four labels give a 2x2 grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(getActivity(), periodLabels);
        recyclerView.setAdapter(adapter);

        // Hiding iv_profit means its click case in onClick cannot be reached while it stays gone.
        cnDateAndTimes.setVisibility(View.GONE);
        iv_profit.setVisibility(View.GONE);
        tv_header_label.setText(getString(R.string.txt_transaction_history));
    }

    /**
     * This method is used for call click event
     */
    private void onClickEvent() {
        iv_menu.setOnClickListener(this);
        iv_profit.setOnClickListener(this);
    }

    /**
     * use for click event
     *
     * @param view This is Click view object
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                ((DashBoardActivity) getActivity()).openDrawer();
                break;
            case R.id.iv_profit:
                Log.e("Dialogs", "Dialogs");
                 break;
        }
    }


    /**
     * show filter dialog when member tab on filter button
     */
    private void showFilterDialog(String period) {
        // Both branches build the same dialog. The only difference is the theme: API 21 and above
        // get MyCustomTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filter_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filter_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_yes = dialog.findViewById(R.id.tv_yes);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        // Confirming reloads the history with the period captured from the tapped row.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (checkconnectivity.isNetworkOnline(getActivity())) {
                    scrollView.setVisibility(View.GONE);
                    // allow_change is reset to empty before the request, so any tap made before
                    // the reply arrives still goes through this dialog.
                    allow_change="";
                    onTransactionHistoryApiCall(period);
                } else {
                    // No loading dialog is shown on this path, unlike the direct tap path, so
                    // there is nothing to hide here.
                    globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.noInternet));
                }

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * use for get transaction history data from server
     *
     */
    private void onTransactionHistoryApiCall(final String profit) {
        // A new service instance is created for every request.
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // Sends the stored token, or an empty string if none is saved, together with the period
        // label, or an empty string on the first load.
        Call<TransactionHistoryModel> call = webServiceApi.onTransactionHistory(preferences.getString("check_api_token", ""),profit);
        call.enqueue(new Callback<TransactionHistoryModel>() {
            @Override
            public void onResponse(Call<TransactionHistoryModel> call, Response<TransactionHistoryModel> response) {
                try {
                    // If the body is null, this line throws NullPointerException. The catch block
                    // handles it and shows the generic error text.
                    Log.e("ResponseCode", "" + response.body().code);

                    // Code 101 differs from code 100 in two ways: it also shows the server's
                    // message, and it does not update the static receive_profit.
                    if (response.body().code == 101) {
                        allow_change=response.body().data.allow_change;
                        scrollView.setVisibility(View.VISIBLE);

                        // The credit is shown with a "P " prefix, for example credit "250" appears
                        // as "P 250".
                        tv_balance.setText("P "+response.body().data.credit);
                        if(response.body().data.next_pay_date.equalsIgnoreCase("")) {
                            cnNextPaymentData.setVisibility(View.GONE);
                        }
                        else {
                            cnNextPaymentData.setVisibility(View.VISIBLE);
                            tvNextPaymentDate.setText("Next payment is on "+response.body().data.next_pay_date);
                        }
                        // Unlike the code 100 branch, a null next_pay_date throws and ends in the
                        // catch block with the generic error. A null receive_profit keeps the
                        // previous selection.
                        if(response.body().data.receive_profit!=null) {
                            receiveApicallingprofit= response.body().data.receive_profit;
                        }

                        // Every successful reply builds a new adapter from the service list rather
                        // than updating the existing one.
                        CustomTranscationHistoryRecycleAdapter customTranscationHistoryRecycleAdapter = new CustomTranscationHistoryRecycleAdapter(getActivity(), response.body().data.service);
                                list.setAdapter(customTranscationHistoryRecycleAdapter);

                        globalClass.hideDialog();
                        globalClass.showAlertMessage(getActivity(), response.body().message);

                    } else if (response.body().code == 109) {
                        globalClass.hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    }else if (response.body().code == 100) {

                        allow_change=response.body().data.allow_change;

                        // A null date leaves the payment card with whatever visibility it had
                        // before.
                        if(response.body().data.next_pay_date!=null) {

                            if (response.body().data.next_pay_date.equalsIgnoreCase("")) {
                                cnNextPaymentData.setVisibility(View.GONE);
                            } else {
                                cnNextPaymentData.setVisibility(View.VISIBLE);
                                tvNextPaymentDate.setText("Next payment is on " +response.body().data.next_pay_date);
                            }
                        }
                        if(response.body().data.receive_profit!=null) {
                            receiveApicallingprofit= response.body().data.receive_profit;
                            // The report screens read the period from the static field.
                            receive_profit = receiveApicallingprofit;

                        }
                        // The scroll view is shown only after the card and the selection have been
                        // updated, so the content appears already refreshed.
                        scrollView.setVisibility(View.VISIBLE);

                        tv_balance.setText("P "+response.body().data.credit);
                        CustomTranscationHistoryRecycleAdapter customTranscationHistoryRecycleAdapter = new CustomTranscationHistoryRecycleAdapter(getActivity(), response.body().data.service);
                        list.setAdapter(customTranscationHistoryRecycleAdapter);

                    } else {
                        // For any other code the server's message is shown and the content stays
                        // hidden. The loading dialog is hidden after the try block.
                        globalClass.showAlertMessage(getActivity(), response.body().message);
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    // getResources needs an attached fragment, so the error alert is skipped once
                    // the fragment has left its activity.
                    if (getActivity() != null) {
                        globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.txt_error_msg));

                    }
                }
                // Runs on every path through onResponse, so hideDialog is called again after
                // branches that already called it.
                globalClass.hideDialog();
            }

            @Override
            public void onFailure(Call<TransactionHistoryModel> call, Throwable t) {
                Log.e("update failureDetails", "" + t);
                globalClass.hideDialog();
                // A fragment the user has left shows nothing.
                if (getActivity() == null) {
                    return;
                }
                // If the device is still online, the failure is reported as a generic error.
                // Otherwise the no-internet text is shown.
                if (checkconnectivity.isNetworkOnline(getActivity())) {

                    globalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                } else {

                    globalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                }
            }

        });
    }



    /***************
     * This method to show Alert Message
     *
     * @param message getting message for show
     **************/

    public void showAlertMessageUnAuthorize(final String message) {

        // The dialog is built from a custom layout with a transparent window background, so the
        // layout draws its own frame.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mDialogOk = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);


        tv_message.setText(message);

        mDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commit writes the empty token synchronously before MainActivity starts, so the
                // next screen reads the cleared value.
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so Back cannot
                // return to this screen.
                getActivity().finish();
                dialog.dismiss();

            }
        });

        // The dialog cannot be cancelled, so tapping OK is the only way out, and that always logs
        // the member out.
        dialog.setCancelable(false);
        dialog.show();


    }

    /**
     * An inner, non-static class, so it can read the fragment's selection fields and call
     * onTransactionHistoryApiCall directly.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        private List<String> mData;
        private LayoutInflater mInflater;

        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, List<String> data) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.recyclerview_row, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            String label = mData.get(position);
            holder.myTextView.setText(label);


            // Example: if the reply's period is "weekly", the case-insensitive match checks row 1
            // ("Weekly"). If it is empty, row 0 is checked. Each row always sets both icons, so a
            // recycled view keeps no stale state.
            if (receiveApicallingprofit.equalsIgnoreCase("")) {
                if (position == 0) {
                    holder.icChecked.setVisibility(View.VISIBLE);
                    holder.icUnChecked.setVisibility(View.INVISIBLE);
                } else {
                    holder.icUnChecked.setVisibility(View.VISIBLE);
                    holder.icChecked.setVisibility(View.INVISIBLE);
                }
            } else if (receiveApicallingprofit.equalsIgnoreCase(mData.get(position))) {
                holder.icChecked.setVisibility(View.VISIBLE);
                holder.icUnChecked.setVisibility(View.INVISIBLE);

            } else {

                holder.icUnChecked.setVisibility(View.VISIBLE);
                holder.icChecked.setVisibility(View.INVISIBLE);

            }
            // The listener is replaced on every bind and captures the position from that bind.
            // Because the rows are a fixed list of four, that position stays valid.
            holder.cnMainFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(allow_change.equalsIgnoreCase("N")) {
                        // Both the static and the instance field are set before the request, so
                        // the notifyDataSetChanged call below moves the check mark at once,
                        // without waiting for the reply.
                        receive_profit = mData.get(position);
                        receiveApicallingprofit = mData.get(position);
                        Log.e("receive_profit", receive_profit);
                        globalClass.showDialog("Please Wait...", getFragmentManager());
                        if (checkconnectivity.isNetworkOnline(getActivity())) {
                            // Mirrors the first load in init: the content is hidden and the
                            // loading dialog stays up until the callback hides it.
                            scrollView.setVisibility(View.GONE);
                            onTransactionHistoryApiCall(receive_profit);
                        } else {
                            globalClass.hideDialog();
                            globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.noInternet));
                        }
                    }else
                    {
                        // The dialog confirms the label of the row just tapped.
                        showFilterDialog(mData.get(position));
                    }
                    // Rebinds every row. On the dialog path the selection has not changed yet, so
                    // the check mark stays put until a reply arrives.
                    notifyDataSetChanged();
                }
            });


        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Always four here, the labels built in init.
            return mData.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView myTextView;
            ImageView icChecked;
            ImageView icUnChecked;
            ConstraintLayout cnMainFilter;

            /**
             * Looks up the row's views once per holder, so binding only updates them.
             */
            ViewHolder(View itemView) {
                super(itemView);
                myTextView = itemView.findViewById(R.id.tvDaysName);
                icChecked = itemView.findViewById(R.id.icChecked);
                icUnChecked = itemView.findViewById(R.id.icUnChecked);
                cnMainFilter = itemView.findViewById(R.id.cnMainFilter);

            }

        }

    }






}
