/*
 * Resolves the launch intent the manifest declares for the package, checks that it names
 * MainActivity, builds that activity under Robolectric and asserts that the login fragment and its
 * Login button are on screen. It then renders the window's decor view into an ARGB bitmap and
 * saves it as a PNG, at the path in the screen system property or target/app-screen.png, printing
 * the absolute path.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the manifest's launcher activity, against the server stand-in,
 * and writes a picture of the screen it shows to target/app-screen.png (or -Dscreen=FILE).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest extends AppTest {

    @Test
    public void startsOnTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pay.pro");
        // Fails here if the launcher entry in the manifest points at any activity other than
        // MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives create, start, resume and visible, so the fragment transaction and layout
        // have run before the checks below.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs pending main-looper work so fragments and any posted UI updates are in place before
        // they are looked up.
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_view) instanceof LoginFragment);
        assertTrue(shown(activity.findViewById(R.id.btn_Login)));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the 360x640dp xhdpi
        // screen set by the class qualifier.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screen", "target/app-screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App screen written to " + file.getAbsolutePath());
    }
}
