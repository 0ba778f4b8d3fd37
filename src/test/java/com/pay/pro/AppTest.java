package com.pay.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.pay.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the server stand-in runs on this machine (where R.string.server_url
 * points), with its seed data fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected StubServer server;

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

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
