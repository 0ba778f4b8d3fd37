/*
 * Shows how a user can load money: one two-column grid of bank deposit entries and one two-column
 * grid of contacts, both filled by a single howToLoadMoney call. onCreateView inflates the layout
 * and calls init, which binds the views, sets up both RecyclerViews and, when online, shows the
 * shared progress dialog and starts onApiCall. onClickEvents then attaches the click handlers, so
 * it needs the views that init has already assigned. The response replaces al_bankdeposits and
 * al_contacts with the lists the adapters display, so a tapped position indexes the same element.
 * A tapped bank opens BankInfoActivity, and a tapped contact opens a dialog.
 */
package com.pay.pro.HowToLoadMoney.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.HowToLoadMoney.Activity.BankInfoActivity;
import com.pay.pro.HowToLoadMoney.Adapter.CustomBankRecyclerAdapter;
import com.pay.pro.HowToLoadMoney.Adapter.CustomContactRecyclerAdapter;
import com.pay.pro.HowToLoadMoney.Models.BankDeposits;
import com.pay.pro.HowToLoadMoney.Models.Contact;
import com.pay.pro.HowToLoadMoney.Models.LoadMoneyMainModel;
import com.pay.pro.R;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.EqualSpacingItemDecoration;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.RecyclerItemClickListener;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HowToLoadFragment extends Fragment implements View.OnClickListener{

    Button btn_paypro_offices;
    RecyclerView rv_bank_view, rv_vendor_contact;
    /**
     * Both lists start empty in init and are replaced by the response lists in onApiCall; item
     * taps read them by adapter position.
     */
    ArrayList<BankDeposits> al_bankdeposits;
    ArrayList<Contact> al_contacts;
    ImageView iv_menu;
    GlobalClass globalClass;
    ConstraintLayout constraintlayout;
    Checkconnectivity checkconnectivity;
    SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init must run before onClickEvents, because onClickEvents sets listeners on iv_menu and
        // on the RecyclerViews that init looks up; in the reverse order those fields would still
        // be null.
        View view = inflater.inflate(R.layout.fragment_how_to_load, container, false);
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);
        btn_paypro_offices.setOnClickListener(this);
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));
        // Tapping a contact opens its text in a dialog; position is the adapter position, which
        // matches al_contacts once onApiCall has filled the list.
        rv_vendor_contact.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showAlertMessage(position);
            }
        }));
    }

    private void init(View view)
    {
        rv_bank_view = view.findViewById(R.id.rv_bank_view);
        rv_vendor_contact = view.findViewById(R.id.rv_vendor_contact);
        btn_paypro_offices = view.findViewById(R.id.btn_paypro_offices);
        // The application object is cast to GlobalClass, which supplies the progress dialog and
        // alert helpers used throughout this fragment.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        constraintlayout = view.findViewById(R.id.constraintlayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rv_bank_view.setLayoutManager(layoutManager);
        rv_bank_view.setItemAnimator(new DefaultItemAnimator());
        // One spacing value, read from an integer resource, decorates both grids.
        int spacingInPixels =getActivity(). getResources().getInteger(R.integer.equalspacing);
        rv_bank_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_bank_view.setHasFixedSize(true);
        // This GridLayoutManager replaces the layout manager set above, so the bank list renders
        // in two columns.
        rv_bank_view.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        rv_vendor_contact.setLayoutManager(layoutManager);
        rv_vendor_contact.setItemAnimator(new DefaultItemAnimator());
        rv_vendor_contact.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_vendor_contact.setHasFixedSize(true);
        // As with the bank list, the last layout manager set wins, giving a two-column grid of
        // contacts.
        rv_vendor_contact.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        iv_menu =  view.findViewById(R.id.iv_menu);
        al_bankdeposits=new ArrayList<>();
        al_contacts=new ArrayList<>();
        // Tapping a bank deposit starts BankInfoActivity and passes that entry's bank_detail as
        // the "bankdetail" extra.
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),BankInfoActivity.class);
                intent.putExtra("bankdetail",al_bankdeposits.get(position).bank_detail);
                getActivity(). startActivity(intent);
            }
        }));
        // "logincheck" is the preferences file that onApiCall reads the API token from.
        preferences = getActivity().getSharedPreferences("logincheck",Context.MODE_PRIVATE);
        //checking condition for internet connectivity
        if (Checkconnectivity.isNetworkOnline(getActivity()))
        {
            // The dialog stays up until onApiCall's callback hides it, in either onResponse or
            // onFailure.
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onApiCall();
        }
        else {
            // When offline, no request is made and both grids stay empty; nothing on this screen
            // retries the call later.
            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
        }

    }

    /*
     * show vendor contacts in alert dialog
     * */
    public void showAlertMessage(int position)
    {
        // Builds a dialog from customalertdialogcontacts whose text is the chosen contact's
        // string, preceded by a newline; only tv_ok closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater =  getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customalertdialogcontacts, null);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();
        TextView tv_ok = dialogLayout.findViewById(R.id.tv_ok);
        TextView tv_contact = dialogLayout.findViewById(R.id.tv_contact);
        String s="\n"+al_contacts.get(position).contact;
        tv_contact.setText(s);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back presses and taps outside the dialog are ignored, so only the OK text dismisses it.
        dialog.setCancelable(false);
        // A transparent window background means only the custom layout's own drawing is visible,
        // not the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both branches cast the host to DashBoardActivity, so this fragment works only inside
            // that activity; any other host throws ClassCastException. The offices button asks the
            // dashboard for its "contactus" screen, with the three remaining arguments null.
            case R.id.btn_paypro_offices:
                ((DashBoardActivity) getActivity()).onScreenChangeListner("contactus",null,null,null);
                break;
            case R.id.iv_menu:
                ((DashBoardActivity)getActivity()).openDrawer();
                break;

        }
    }
    /**
     * Sends the check_api_token stored in the logincheck preferences to howToLoadMoney
     * asynchronously; Retrofit on Android delivers the callback on the main thread, so it can
     * update views directly.
     */
    public void onApiCall()
    {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<LoadMoneyMainModel> call = service.howToLoadMoney(preferences.getString("check_api_token",""));
        call.enqueue(new Callback<LoadMoneyMainModel>() {
            @Override
            public void onResponse(Call<LoadMoneyMainModel> call, Response<LoadMoneyMainModel> response) {
            // The dialog is hidden before the body is read, so it also goes away when parsing
            // throws. A fragment the user has left shows nothing.
            globalClass.hideDialog();
            if (!isAdded()) {
                return;
            }
                try {
                    if (Checkconnectivity.isNetworkOnline(getActivity())) {
                        // Code "101" is treated as a server-side error: its message is shown as-is
                        // and the grids are left untouched.
                        if (response.body().code.equalsIgnoreCase("101")) {
                            globalClass.showAlertMessage(getActivity(), response.body().message);
                            return;
                        }
                        // Keeping the response lists in these fields is what lets the item-click
                        // listeners look up the tapped entry by position.
                        al_bankdeposits=response.body().data.bank_deposits;
                        al_contacts=response.body().data.contact;
                        // Each adapter is built from the same list that was just stored in the
                        // matching field.
                        CustomBankRecyclerAdapter customBankRecyclerAdapter = new CustomBankRecyclerAdapter(getActivity(),response.body().data.bank_deposits);
                        rv_bank_view.setAdapter(customBankRecyclerAdapter);
                        CustomContactRecyclerAdapter customContactRecyclerAdapter = new CustomContactRecyclerAdapter(getActivity(),response.body().data.contact);
                        rv_vendor_contact.setAdapter(customContactRecyclerAdapter);

                        }
                    else {
                        globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.noInternet));
                    }
                }
                catch (Exception e)
                {
                    // A missing body ends up here as a NullPointerException, because Retrofit's
                    // body() is null for a non-2xx reply; missing data does the same.
                    globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.somethingwentwrong));

                }
            }

            @Override
            public void onFailure(Call<LoadMoneyMainModel> call, Throwable t) {
                // Unlike onResponse, this callback hides the dialog after the alert, and it skips
                // the alert when the fragment is no longer attached.
                if (isAdded()) {
                    globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.somethingwentwrong));
                }
                globalClass.hideDialog();
            }
        });

    }
}
