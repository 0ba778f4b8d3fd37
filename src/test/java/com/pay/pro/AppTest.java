package com.pay.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.TextView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;

import org.robolectric.RuntimeEnvironment;

import com.pay.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the server stand-in runs on this machine (where R.string.server_url
 * points), with its seed data fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected StubServer server;
    /** The dashboard that dashboard(cell) opened, if any, and its controller. */
    protected DashBoardActivity dash;
    protected ActivityController<DashBoardActivity> dashController;

    /** A call that fails on the server: the app gets an error status and no body. */
    protected static final StubServer.Route SERVER_ERROR = form -> {
        throw new IllegalStateException("server error");
    };
    /** An answer that is not the JSON object the app expects: Retrofit reports a failure. */
    protected static final StubServer.Route GARBLED = form -> "garbled";

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared();
        server.reset();
    }

    /** Runs the main looper until the condition holds: server answers arrive on OkHttp's threads. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in time");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
    }

    /** The session LoginFragment stores after a successful log-in of this seeded user. */
    protected void signedInAs(String cell) {
        StubServer.User user = server.userByCell(cell);
        session().edit()
                .putString("check_api_token", server.newToken(user))
                .putString("firstname", user.first_name)
                .putString("lastname", user.last_name)
                .putString("profilepic", user.v_profile_img)
                .putString("Usertype", user.user_type)
                .putString("Vendor_number", user.cell_number)
                .commit();
    }

    /** The call answers 1.5 s late, as the route answers. */
    protected void answerLate(String call, StubServer.Route route) {
        server.on(call, form -> {
            Thread.sleep(1500);
            return route.handle(form);
        });
    }

    /** Lets a late answer arrive and its callback run. */
    protected void afterTheLateAnswer() throws InterruptedException {
        Thread.sleep(2000);
        idle();
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** How many alerts (dialogs with a message) are showing. */
    protected static int alerts() {
        int alerts = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_message) != null) {
                alerts++;
            }
        }
        return alerts;
    }

    /** A wait dialog (one without a message view) is showing. */
    protected static boolean waiting() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_message) == null) {
                return true;
            }
        }
        return false;
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The dashboard of this signed-in user, once the server's answer has filled its balance. */
    protected DashBoardActivity dashboard(String cell) {
        signedInAs(cell);
        dashController = Robolectric.buildActivity(DashBoardActivity.class).setup();
        dash = dashController.get();
        waitUntil(() -> text(dash, R.id.tv_balance).startsWith("P "));
        return dash;
    }

    /**
     * Runs the main looper for 700 ms, drawing the dashboard's frames: Robolectric draws none by
     * itself, and the drawer slides only while the screen is drawn.
     */
    protected void drawFrames() {
        Canvas canvas = null;
        if (dash != null) {
            View screen = dash.getWindow().getDecorView();
            canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        }
        for (int i = 0; i < 14; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (canvas != null) {
                dash.getWindow().getDecorView().draw(canvas);
            }
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The fragment the dashboard shows in its middle. */
    protected static Fragment middle(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.frm_middle);
    }
}
