/*
 * Shows the fields of one BankDetail passed under the "bankdetail" serializable extra, as set by
 * the bank-tile tap in HowToLoadActivity. The bank name fills both the title and the bank row. The
 * back layout just finishes, returning to the previous screen.
 */
package com.pay.pro.HowToLoadMoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pay.pro.HowToLoadMoney.Models.BankDetail;
import com.pay.pro.R;

public class BankInfoActivity extends Activity implements View.OnClickListener {

    BankDetail bankDetail;
    LinearLayout ll_back;
    TextView tv_bank_titile_name,tv_account_name,tv_bank,tv_account_number,tv_branch,tv_branch_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);

        init();
        onClickEvents();
    }

    private void onClickEvents() {
        ll_back.setOnClickListener(this);
    }

    private void init() {
        //layout
        ll_back        =findViewById(R.id.ll_back);

        //textview
        tv_bank_titile_name =findViewById(R.id.tv_bank_titile_name);
        tv_account_name =findViewById(R.id.tv_account_name);
        tv_bank =findViewById(R.id.tv_bank);
        tv_account_number =findViewById(R.id.tv_account_number);
        tv_branch =findViewById(R.id.tv_branch);
        tv_branch_code =findViewById(R.id.tv_branch_code);

        Intent i=getIntent();
        // If the intent has no "bankdetail" extra, bankDetail is null and the first setText below
        // throws.
        bankDetail =(BankDetail)i.getSerializableExtra("bankdetail");

        tv_bank_titile_name.setText(bankDetail.bank);

        tv_account_name.setText(bankDetail.account_Name);
        tv_bank.setText(bankDetail.bank);
        tv_account_number.setText(bankDetail.account_number);
        tv_branch.setText(bankDetail.branch);
        tv_branch_code.setText(bankDetail.branch_code);
    }

    @Override
    public void onClick(View view) {
        // Only ll_back is handled. finish returns to the screen that launched this one.
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
