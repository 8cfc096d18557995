/*
 * A Robolectric walkthrough that starts the backend server, then opens SplashActivity,
 * GuideActivity and MainActivity in turn. For each screen it prints the visible text and, in
 * native graphics mode, writes a PNG. The only check is that MainActivity's coin count loads
 * within waitFor's ten seconds; what the splash starts and what the guide's start button opens are
 * printed, not asserted. The server is stopped in finally.
 */
package com.zalvebex.aiyuebao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvebex.aiyuebao.ui.activitys.GuideActivity;
import com.zalvebex.aiyuebao.ui.activitys.MainActivity;
import com.zalvebex.aiyuebao.ui.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The app's start in its host, Robolectric (README: mvn -B -ntp test -Dstart): the Application,
 * the launcher SplashActivity (which closes on the signature check), then, behind that check, the
 * guide and the main screen against the backend stand-in. Prints what each screen shows and writes
 * a PNG of each under target/screens/ where Robolectric's native graphics loads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Backend.start resets the app's singletons and points its services at the server, so it
        // comes before any activity is built.
        BackendServer server = Backend.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show("SplashActivity", splash);
            System.out.println("  finishing: " + splash.isFinishing() + " (signature check: "
                    + "R.string.app_sign matches no signing certificate)");
            Intent next;
            // Drains every activity the splash started and prints each one.
            while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
                System.out.println("  started: " + next.getComponent().getShortClassName());
            }

            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            show("GuideActivity (page 1)", guide);
            ViewPager pager = guide.findViewById(R.id.vp_guide_viewpager);
            // Jumps to the last page without smooth scrolling, then idles so the page change takes
            // effect before the start button is clicked.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            show("GuideActivity (last page)", guide);
            guide.findViewById(R.id.btn_guide_start).performClick();
            System.out.println("  start button opens: "
                    + shadowOf(guide).getNextStartedActivity().getComponent().getShortClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the coin text is non-empty and not "0.00", meaning the account data has
            // arrived. The view may not exist yet, hence the null check.
            Backend.waitFor(() -> {
                TextView coins = main.findViewById(R.id.item_title_gold_count);
                return coins != null && coins.getText().length() > 0 && !"0.00".contentEquals(coins.getText());
            });
            show("MainActivity (my page)", main);
        } finally {
            server.stop();
        }
    }

    private static void show(String title, Activity activity) {
        // Idles first so that pending posted work shows in what is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + title);
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        png(title, root);
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is printed, and the indent is passed down unchanged, so the output
        // stays flat.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void png(String title, View root) {
        // Skipped unless the robolectric.graphicsMode system property is NATIVE.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each run of non-alphanumeric characters becomes one underscore, so "GuideActivity (page
        // 1)" gives "GuideActivity_page_1_.png".
        File out = new File(dir, title.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        // Sizes are clamped to at least 1 because createBitmap rejects zero, which a root that was
        // never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            System.out.println("  png: " + out.getPath());
        } catch (Exception e) {
            System.out.println("  no png: " + e);
        }
    }
}
