/*
 * Binds each TopUpServiceModel to a raw_item_topup_service tile showing its name and logo. The
 * hosting screen passes in the form's views, so a tap can reshape that form directly. The tapped
 * position is kept in selected, and every tile is redrawn to move the highlight. onServicePicked
 * then writes the shared GlobalClass statics and sets each block's visibility and text from that
 * one choice.
 */
package com.pay.pro.TopUpService.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

/**
 * The top-up form's horizontal list of services. Picking one highlights it, stores its id in
 * GlobalClass.topup_id (and its FnB service in GlobalClass.top_up_fnb_service) and shows only the
 * blocks of the form that service needs: OrangeMoney (id 1) a passcode with its help link, the
 * FnB deposit (id 3) the reference with its help link, the account to deposit to and a PIN.
 */
public class TopupAdapter extends RecyclerView.Adapter<TopupAdapter.MyViewHolder> {

    Activity activity;
    Context context;
    ArrayList<TopUpServiceModel> top_up_list;
    Dialog dialog;
    TextInputLayout input_layout_cell_number, input_layout_passcode;
    ConstraintLayout cn_dropdown1, cn_account_name, cn_refrance_number, cn_fnb_data, tv_pass_code_information, cn_dropdown3;
    TextView tv_title, titless, tv_note_fnb, tv_account_title, tv_pay2pay_fnb;
    EditText et_passcode, et_fnb_account_no, et_fnb_account_name, et_cell_number, et_refrance_number;
    LinearLayout ll_sending_row;
    Button btn_submit;
    GlobalClass globalClass;
    /**
     * -1 matches no position, so no tile is highlighted until the first tap; after that it holds
     * the last tapped position.
     */
    int selected = -1;

    public TopupAdapter(Activity activity, Context context, ArrayList<TopUpServiceModel> top_up_list, Dialog dialog,
                        TextInputLayout input_layout_cell_number, ConstraintLayout cn_dropdown1, TextView tv_title,
                        TextInputLayout input_layout_passcode, EditText et_passcode, ConstraintLayout cn_account_name,
                        LinearLayout ll_sending_row, TextView titless, Button btn_submit, EditText et_fnb_account_no,
                        EditText et_fnb_account_name, EditText et_cell_number, EditText et_refrance_number,
                        ConstraintLayout cn_refrance_number, ConstraintLayout cn_fnb_data, TextView tv_note_fnb,
                        ConstraintLayout tv_pass_code_information, TextView tv_account_title, ConstraintLayout cn_dropdown3,
                        TextView tv_pay2pay_fnb) {
        this.activity = activity;
        this.context = context;
        this.top_up_list = top_up_list;
        this.dialog = dialog;
        this.input_layout_cell_number = input_layout_cell_number;
        this.cn_dropdown1 = cn_dropdown1;
        this.tv_title = tv_title;
        this.input_layout_passcode = input_layout_passcode;
        this.et_passcode = et_passcode;
        this.cn_account_name = cn_account_name;
        this.ll_sending_row = ll_sending_row;
        this.titless = titless;
        this.btn_submit = btn_submit;
        this.et_fnb_account_no = et_fnb_account_no;
        this.et_fnb_account_name = et_fnb_account_name;
        this.et_cell_number = et_cell_number;
        this.et_refrance_number = et_refrance_number;
        this.cn_refrance_number = cn_refrance_number;
        this.cn_fnb_data = cn_fnb_data;
        this.tv_note_fnb = tv_note_fnb;
        this.tv_pass_code_information = tv_pass_code_information;
        this.tv_account_title = tv_account_title;
        this.cn_dropdown3 = cn_dropdown3;
        this.tv_pay2pay_fnb = tv_pay2pay_fnb;
        // The application object must be a GlobalClass, because its image_url is used to build the
        // service logo URLs.
        globalClass = (GlobalClass) activity.getApplicationContext();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_item_topup_service, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final TopUpServiceModel service = top_up_list.get(position);
        holder.tv_topup_name.setText(service.name);
        // The logo URL is image_url followed by service_logo/ and the service's v_image file name,
        // and Glide loads it into the tile.
        Glide.with(activity).load(globalClass.image_url + "service_logo/" + service.v_image).into(holder.iv_topup_logo);
        // The background is chosen on every bind, so a recycled tile never keeps another
        // position's highlight.
        holder.ln_topup_item.setBackgroundResource(position == selected ? R.drawable.square_picked : R.drawable.default_square);
        holder.ln_topup_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time value captured by this listener. Setting selected
                // before notifyDataSetChanged makes the rebind give this tile square_picked and
                // the previous tile default_square.
                selected = position;
                notifyDataSetChanged();
                onServicePicked(service);
            }
        });
    }

    /**
     * Each pick sets every block from scratch, so nothing from an earlier pick survives. For
     * example, id " 3 " trims to 3, which makes fnb true and orangeMoney false: the dropdown and
     * passcode help are hidden, the four FnB blocks are shown, the account name and number are
     * filled, and the sending row shows with a PIN hint. An id of 2 hides all of these blocks and
     * blanks both account fields.
     */
    private void onServicePicked(TopUpServiceModel service) {
        // The id must parse as a decimal int once trimmed, since Integer.parseInt throws
        // otherwise.
        GlobalClass.topup_id = Integer.parseInt(service.id.trim());
        boolean orangeMoney = GlobalClass.topup_id == 1;
        boolean fnb = GlobalClass.topup_id == 3;
        // Any pick other than FnB resets this to empty, so an earlier FnB type does not linger.
        GlobalClass.top_up_fnb_service = fnb ? service.type : "";
        tv_title.setText(service.name);

        cn_dropdown1.setVisibility(orangeMoney ? View.VISIBLE : View.GONE);
        tv_pass_code_information.setVisibility(orangeMoney ? View.VISIBLE : View.GONE);

        cn_refrance_number.setVisibility(fnb ? View.VISIBLE : View.GONE);
        cn_fnb_data.setVisibility(fnb ? View.VISIBLE : View.GONE);
        cn_dropdown3.setVisibility(fnb ? View.VISIBLE : View.GONE);
        cn_account_name.setVisibility(fnb ? View.VISIBLE : View.GONE);
        // The deposit account's name and number come from the service itself and are cleared for
        // any other pick.
        et_fnb_account_name.setText(fnb ? service.v_bank_acc_name : "");
        et_fnb_account_no.setText(fnb ? service.v_bank_number : "");

        // The passcode (a PIN for the FnB deposit) is asked only for these two; it is validated
        // only while shown, and its text is sent in any case, so it is cleared on every pick.
        ll_sending_row.setVisibility(orangeMoney || fnb ? View.VISIBLE : View.GONE);
        input_layout_passcode.setHint(fnb ? "PIN" : "Passcode");
        // Drops any error left on the field from validating the previous pick.
        input_layout_passcode.setErrorEnabled(false);
        et_passcode.setText("");
    }

    @Override
    public int getItemCount() {
        return top_up_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_topup_item;
        ImageView iv_topup_logo;
        TextView tv_topup_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_topup_item = itemView.findViewById(R.id.ln_topup_item);
            iv_topup_logo = itemView.findViewById(R.id.iv_topup_logo);
            tv_topup_name = itemView.findViewById(R.id.tv_topup_name);
        }
    }
}
