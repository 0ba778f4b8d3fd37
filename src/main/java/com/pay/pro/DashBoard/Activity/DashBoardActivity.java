/*
 * Hosts the main dashboard screen: a drawer layout whose middle frame shows one framework fragment
 * at a time, plus routing to other activities. Every navigation request goes through
 * onScreenChangeListner as a string key, which either replaces the fragment in frm_middle or
 * starts an activity. Keys arrive from three places: the "Store_Fun" intent extra at creation, the
 * strSlider field read when the drawer finishes closing, and direct calls through the
 * ScreenChanger interface. onResume checks connectivity and asks NotchScreenManager whether the
 * display has a notch, which decides the top margin of the header container.
 */
package com.pay.pro.DashBoard.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.pay.pro.Contactus.Fragment.ContactUsFragment;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.DashBoard.Fragment.DrawerFragment;
import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.DesignStoreFun.activity.StoreFunctionality;
import com.pay.pro.Faq.Fragment.FaqFragment;
import com.pay.pro.HowToLoadMoney.Fragment.HowToLoadFragment;
import com.pay.pro.MyProfile.Fragment.ImageEnlargeFragment;
import com.pay.pro.MyProfile.Fragment.MyProfileFragment;
import com.pay.pro.NotificationHistory.Activity.NotificationActivity;
import com.pay.pro.PaymentOption.Fragment.PaymentOptionFragment;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TopupHistory.Activity.SalesReportAndHistoryActivity;
import com.pay.pro.TopupHistory.Fragment.TopUpHistoryFragment;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Activity.PloadWithDrawActivity;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

public class DashBoardActivity extends AppCompatActivity implements ScreenChanger,View.OnClickListener {

    /**
     * Container whose content each fragment-based route replaces.
     */
    FrameLayout frm_middle;
    public  DrawerLayout drawer_layout;
    /**
     * Static, so it is shared by all instances and can be read from outside; it is written only by
     * the notch callback in onResume.
     */
    public static boolean hasNotch = false;
    LinearLayout ln_notch_support;
    GlobalClass globalClass;
    /**
     * Pending route key; public so other code can set it before the drawer closes, after which the
     * close listener acts on it and clears it.
     */
    public  String strSlider = "";

    SharedPrefrance sharedPrefrance;
    /**
     * Backs the "logincheck" preference file, which holds the api token and the profile fields
     * read by openDrawer.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Checkconnectivity checkconnectivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // init() runs before the extra is read, so the dashboard fragment is always committed
        // first and any key from the extra replaces it or launches over it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
        getIntent();
        strSlider = getIntent().getStringExtra("Store_Fun");
        if (strSlider != null) {
            // An empty extra only logs; a null extra skips the block entirely; an unrecognised
            // non-empty value leaves strSlider holding it.
            if (!strSlider.equalsIgnoreCase("")) {
                if (strSlider.equalsIgnoreCase("AddStore")) {
                    strSlider = "";
                    onScreenChangeListner("AddStore", null, null,null);
                } else if (strSlider.equalsIgnoreCase("profile")) {
                    strSlider = "";
                    onScreenChangeListner("profile", null, null,null);
                } else if (strSlider.equalsIgnoreCase("service")) {
                    strSlider = "";
                    onScreenChangeListner("dashboardfragment", null, null,null);
                } else if (strSlider.equalsIgnoreCase("transhistory")) {
                    strSlider = "";
                    onScreenChangeListner("transhistory", null, null,null);
                } else if (strSlider.equalsIgnoreCase("paymentoption")) {
                    strSlider = "";
                    onScreenChangeListner("paymentoption", null, null,null);
                } else if (strSlider.equalsIgnoreCase("topuphistory")) {
                    strSlider = "";
                    onScreenChangeListner("topuphistory", null, null,null);
                } else if (strSlider.equalsIgnoreCase("loadmoney")) {
                    strSlider = "";
                    onScreenChangeListner("loadmoney", null, null,null);
                } else if (strSlider.equalsIgnoreCase("faq")) {
                    strSlider = "";
                    onScreenChangeListner("faq", null, null,null);
                } else if (strSlider.equalsIgnoreCase("contactus")) {
                    strSlider = "";
                    onScreenChangeListner("contactus", null, null,null);
                } else if (strSlider.equalsIgnoreCase("followus")) {
                    strSlider = "";
                    onScreenChangeListner("followus", null, null,null);
                }else if (strSlider.equalsIgnoreCase("appshare")) {
                    strSlider = "";
                    onScreenChangeListner("appshare", null, null,null);
                } else if (strSlider.equalsIgnoreCase("logout")) {
                    strSlider = "";
                    onScreenChangeListner("logout", null, null,null);
                }
            } else {
                Log.e("Nulllll", "Nulllll");
                strSlider = "";
            }
        }
    }

    /**
     * Has to run after setContentView because it looks up views, and before any routing because
     * onScreenChangeListner uses sharedPrefrance and editor.
     */
    private void init() {
        sharedPrefrance=new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        editor = preferences.edit();
        globalClass= (GlobalClass) getApplicationContext();
        frm_middle=findViewById(R.id.frm_middle);
        drawer_layout=findViewById(R.id.drawer_layout);
        ln_notch_support=findViewById(R.id.ln_notch_support);
        // Commits the dashboard without a back-stack entry, so it stays as the base that back
        // navigation returns to.
        onScreenChangeListner("dashboardfragment", null, null,null);
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Routing is deferred until the drawer has fully closed, so the new screen is not
                // swapped in under a sliding drawer. Each branch blanks strSlider before routing,
                // so later closes without a new key do nothing. As in onCreate, "service" goes to
                // the dashboard.
                if (strSlider != null) {
                    if (strSlider.equalsIgnoreCase("AddStore")) {
                        strSlider = "";
                        onScreenChangeListner("AddStore", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("profile")) {
                        strSlider = "";
                        onScreenChangeListner("profile", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("service")) {
                        strSlider = "";
                        onScreenChangeListner("dashboardfragment", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("transhistory")) {
                        strSlider = "";
                        onScreenChangeListner("transhistory", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("paymentoption")) {
                        strSlider = "";
                        onScreenChangeListner("paymentoption", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("topuphistory")) {
                        strSlider = "";
                        onScreenChangeListner("topuphistory", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("loadmoney")) {
                        strSlider = "";
                        onScreenChangeListner("loadmoney", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("faq")) {
                        strSlider = "";
                        onScreenChangeListner("faq", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("contactus")) {
                        strSlider = "";
                        onScreenChangeListner("contactus", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("followus")) {
                        strSlider = "";
                        onScreenChangeListner("followus", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("appshare")) {
                        strSlider = "";
                        onScreenChangeListner("appshare", null, null,null);
                    } else if (strSlider.equalsIgnoreCase("logout")) {
                        strSlider = "";
                        onScreenChangeListner("logout", null, null,null);
                    }

                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Assumes globalClass.enlarge is non-null here; equalsIgnoreCase on a null field would
        // throw.
        if(globalClass.enlarge.equalsIgnoreCase("enlarge")){
            globalClass.enlarge="";
        }else {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry, returning
            // to the dashboard fragment that was committed without one. When the enlarge flag was
            // set it is only cleared, so the screens stacked beneath the image are not popped
            // here. For example, dashboard, then profile, then enlarge: one back press with the
            // flag set pops nothing here.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    @Override
    public void onScreenChangeListner(String strScreen, String type, String id, PayModel payModel) {
        // One transaction is opened for every key, but only the fragment branches commit it;
        // activity and share branches leave it uncommitted. Keys are matched without regard to
        // case, and an unknown key does nothing.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (strScreen.equalsIgnoreCase("dashboardfragment")) {
           Fragment frag= new DashBoardFragment();
            frag.toString();
            ft.replace(R.id.frm_middle, frag, "dashboardfragment");
            ft.commit();

        } else if (strScreen.equalsIgnoreCase("transfersummary")) {
            // The transfer summary and notification routes finish this activity, so back from them
            // does not return here. The other activity routes leave the dashboard on the task.
            Intent intent = new Intent(this, TransferSummaryActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        } else if (strScreen.equalsIgnoreCase("NotificationHistory")) {
            startActivity(new Intent(this, NotificationActivity.class));
            finish();
        } else if (strScreen.equalsIgnoreCase("profile")) {
            Fragment myProfileFragment=new MyProfileFragment();
            // Fragments other than the dashboard and the enlarged image are tagged with their own
            // toString(), so they cannot be looked up by a fixed tag. Each is added to the back
            // stack under its route key.
            ft.replace(R.id.frm_middle,myProfileFragment,myProfileFragment.toString());
            ft.addToBackStack("profile");
            ft.commit();
        } else if (strScreen.equalsIgnoreCase("service")) {
        } else if (strScreen.equalsIgnoreCase("transhistory")) {
            Fragment frag=new TransactionHistoryFragment();
            ft.replace(R.id.frm_middle, frag, frag.toString());
            ft.addToBackStack("transhistory");
            ft.commit();
        } else if (strScreen.equalsIgnoreCase("paymentoption")) {

            Fragment frag=new PaymentOptionFragment();
            ft.replace(R.id.frm_middle, frag, frag.toString());
            ft.addToBackStack("paymentoption");
            ft.commit();

        }else if (strScreen.equalsIgnoreCase("loadmoney")) {
            Fragment frag=new HowToLoadFragment();
            ft.replace(R.id.frm_middle, frag, frag.toString());
            ft.addToBackStack("loadmoney");
            ft.commit();

        }
        else if (strScreen.equalsIgnoreCase("topuphistory")) {
            Fragment frag=new TopUpHistoryFragment();
            ft.replace(R.id.frm_middle, frag, frag.toString());
            ft.addToBackStack("topuphistory");
            ft.commit();
        } else if (strScreen.equalsIgnoreCase("faq")) {
            Fragment frag=new FaqFragment();
            ft.replace(R.id.frm_middle, frag, frag.toString());
            ft.addToBackStack("faq");
            ft.commit();
        } else if (strScreen.equalsIgnoreCase("contactus")) {
            Fragment frag=new ContactUsFragment();
            ft.replace(R.id.frm_middle, frag, frag.toString());
            ft.addToBackStack("contactus");
            ft.commit();
        } else if (strScreen.equalsIgnoreCase("appshare")) {
            // Passes the share text from resources to shareText.
            shareText(getResources().getString(R.string.appshare));
        } else if (strScreen.equalsIgnoreCase("followus")) {
            // Opens the URL from the txt_facebook_url resource with ACTION_VIEW, so whichever
            // installed app handles that link shows it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.txt_facebook_url))));
        }else if (strScreen.equalsIgnoreCase("ploadwithdraw")) {
            Intent intent = new Intent(this, PloadWithDrawActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (strScreen.equalsIgnoreCase("bankprepaidhistory")) {
            Intent intent = new Intent(this, BankPrepaidHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (strScreen.equalsIgnoreCase("SalesReport")) {
            // SalesReport, SalesHistory and ProfitPayout all open the same activity. Only the type
            // argument reaches it, not the key, so the caller's type must tell the three apart.
            Intent intent = new Intent(this, SalesReportAndHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (strScreen.equalsIgnoreCase("SalesHistory")) {
            Intent intent = new Intent(this, SalesReportAndHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (strScreen.equalsIgnoreCase("ProfitPayout")) {
            Intent intent = new Intent(this, SalesReportAndHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }else if (strScreen.equalsIgnoreCase("enlarge")) {
            Fragment imageEnlargeFragment=new ImageEnlargeFragment();
            // Fixed tag "enlarge" so the image fragment can be found by tag, unlike the
            // toString-tagged screens.
            ft.replace(R.id.frm_middle, imageEnlargeFragment, "enlarge");
            ft.addToBackStack("enlarge");
            ft.commit();
        }else if (strScreen.equalsIgnoreCase("logout")) {
            // Clears the app's stored session data, then blanks the api token in "logincheck" with
            // a synchronous commit. The login screen started next therefore sees the cleared
            // value, and finishing this activity removes the dashboard from back navigation.
            sharedPrefrance.ClearSharedPrefrance();
            editor.putString("check_api_token", "");
            editor.commit();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else if (strScreen.equalsIgnoreCase("AddStore")) {
            // The store screen is started without finishing, so back returns to the dashboard.
            startActivity(new Intent(this, StoreFunctionality.class));
        }
    }
    /**
     * Wraps the text in an ACTION_SEND plain-text intent and shows it through a system chooser
     * titled "App Share". If building or starting the chooser throws, the bare intent is started
     * instead. That fallback call is outside the try block, so a failure there propagates.
     */
    private void shareText(String appShare) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, appShare);
        intent.setType("text/plain");
        try {
            Intent shareIntent = Intent.createChooser(intent, "App Share");
            if (shareIntent==null)
                return;
            startActivity(shareIntent);
        }catch (Exception e){
            startActivity(intent);
        }
    }

    /**
     * Writes into the static views of DrawerFragment, so that fragment must already have created
     * them before this runs. The picture loads only when a "profilepic" file name is stored, from
     * globalClass.image_url + "vendor_profile/" + name. The name is "firstname lastname"; with
     * neither stored it is a single space.
     */
    public void openDrawer() {
        if(!preferences.getString("profilepic","").equalsIgnoreCase("")) {
            Glide.with(this).load(globalClass.image_url + "vendor_profile/" + preferences.getString("profilepic", "")).into(DrawerFragment.iv_profile_image);
        }
        DrawerFragment.tv_drawer_name.setText(preferences.getString("firstname","")+" "+ preferences.getString("lastname",""));
        drawer_layout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer(){
        // Closing fires onDrawerClosed, which routes to whatever key strSlider holds at that
        // moment.
        drawer_layout.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the no-internet snackbar on every resume while the network is offline; it does not
        // block the screen.
        if(!Checkconnectivity.isNetworkOnline(this)){
            GlobalClass.setSnackBar(drawer_layout,getResources().getString(R.string.noInternet));
        }
        // Asks for content to be drawn into the cutout area, then queries the cutout
        // asynchronously. The result arrives in the callback, so hasNotch is only up to date after
        // onResult has run.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // setInsetHeader is called here rather than in onResume directly, because hasNotch
                // is only set once this callback runs.
                DashBoardActivity.hasNotch = notchScreenInfo.hasNotch;
                setInsetHeader();
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // Logs each cutout rectangle for diagnostics only; the layout uses just the
                    // boolean.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });

    }

    /**
     * With a notch, the header container gets new wrap-content params with a 24dp top margin,
     * converted to pixels for the current density. For example, at density 3.0 that is 72 px.
     * Without a notch its existing layout params are left untouched.
     */
    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
        if (DashBoardActivity.hasNotch) {
            // These params replace the container's previous LayoutParams wholesale, so any width,
            // height or weight set in the layout file is lost.
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin_top =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            params.setMargins(0, margin_top, 0, 0);
            ln_notch_support.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
