/*
 * Shows an information text built from an HTML string resource, with a fixed number in it swapped
 * for the "Vendor_number" value kept in the "logincheck" preferences. It also logs a string extra
 * passed in the launching intent. The menu control returns to DashBoardActivity and closes this
 * screen. Each onResume asks NotchScreenManager for notch details. The callback stores the answer
 * in the static hasNotch, and setInsetHeader reads it to push the header layout down.
 */
package com.pay.pro.FnbcellphoneSetup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

public class FnbCellSetup extends AppCompatActivity implements View.OnClickListener {

    LinearLayout iv_menu;
    TextView tv_infos;
    String fnbCellSetup = "";
    SharedPreferences preferences, pref;
    SharedPreferences.Editor editor;
    /**
     * Static, so it is shared by every instance. Each notch callback in onResume overwrites it.
     */
    public static boolean hasNotch = false;

    LinearLayout ln_notch_support;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnb_cell_setup);

        init();
        onClickEvents();
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);
    }

    private void init() {
        preferences = getSharedPreferences("logincheck",
                MODE_PRIVATE);
        editor = preferences.edit();
        iv_menu = findViewById(R.id.iv_menu);
        tv_infos = findViewById(R.id.tv_informations);
        ln_notch_support = findViewById(R.id.ln_notch_support);
        Intent intent = getIntent();
        fnbCellSetup = intent.getStringExtra("FnbCellSetup");
        Log.e("FnbCellSetup",stripHtml(fnbCellSetup).toString());
        Log.e("Vendor_number",preferences.getString("Vendor_number",""));
        // Put the stored vendor number in place of the placeholder number in the HTML text
        Spanned spanned = new SpannedString( getResources().getText(R.string.html_string));
        // Html.toHtml turns the styled resource text into markup so a plain string replace can run
        // on it. Html.fromHtml then restores the styling.
        String html = Html.toHtml(spanned);
        String html_data = String.format(html);
        // If no vendor number is stored, getString returns "" and the fixed number is removed from
        // the text.
        tv_infos.setText(Html.fromHtml(html_data.replace("75258417",preferences.getString("Vendor_number",""))));
    }

    @Override
    public void onClick(View view) {
        // Only iv_menu is handled. Calling finish after starting the dashboard keeps this screen
        // off the back stack.
        switch (view.getId()) {
            case R.id.iv_menu:
                startActivity(new Intent(FnbCellSetup.this, DashBoardActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns null for a null or empty input. On API 24 and above it parses with
     * FROM_HTML_MODE_COMPACT; below that it uses the single-argument fromHtml.
     */
    public static Spanned stripHtml(String in) {
        if (!TextUtils.isEmpty(in)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(in, Html.FROM_HTML_MODE_COMPACT);
            }
            else {
                return Html.fromHtml(in);
            }
        }
        else {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // The callback sets hasNotch before calling setInsetHeader, because setInsetHeader reads
        // that static field.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                setInsetHeader();
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) { // 设备有刘海
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    /**
     * With a notch, the header gets new WRAP_CONTENT-by-WRAP_CONTENT params and a 24dp top margin,
     * replacing whatever size the layout gave it. Without a notch, nothing changes.
     */
    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
        if (FnbCellSetup.hasNotch) {
            // Converts 24dp to pixels for the current density; for example, a density of 3.0 gives
            // 72 pixels.
            int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, margin, 0, 0);
            ln_notch_support.setLayoutParams(params);
        }
    }
}
