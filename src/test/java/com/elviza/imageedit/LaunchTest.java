/*
 * Runs the app from its launcher entry under Robolectric with native graphics. launch() resolves
 * the launcher activity from the package manager; each test then presses dialog buttons and
 * follows started activities through the splash screens to MainActivity. The privacy choice is
 * stored in SPUtil under PRIVACY_AGREED and decides whether the dialog appears. Prices are fetched
 * from the server named by PRICE_SERVER and stored, and fixed values are stored instead when that
 * server cannot be reached. The first test also renders the main screen into a PNG.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.elviza.imageedit.activity.MaJiaMainActivity;
import com.elviza.imageedit.activity.MainActivity;
import com.elviza.imageedit.activity.SplashActivity;
import com.elviza.imageedit.activity.SplashActivity1;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;
import com.galtefen.basemoudle.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Launch and the main screen. launchesFromLauncher is also README's start command: it prints the screens reached and
 * writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestBase {

    /**
     * Builds whichever activity answers MAIN/LAUNCHER for this package instead of naming
     * SplashActivity, so the manifest decides what starts. get(0) needs at least one match. The
     * jump flag must be reset before the build, because a static value otherwise carries over from
     * an earlier test.
     */
    private Activity launch() throws Exception {
        // a launch starts a new process: the splash helper's static jump flag starts cleared
        ReflectionHelpers.setStaticField(GDTSplashUtil.class, "canJump", false);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.elviza.imageedit");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, main).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return splash;
    }

    @Test
    public void launchesFromLauncher() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        // A first launch shows the privacy dialog. The positive button agrees and leads to
        // SplashActivity1, whose splash container then holds one ad view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        System.out.println("privacy dialog shown: 同意");
        press(DialogInterface.BUTTON_POSITIVE);
        SplashActivity1 splash1 = follow(splash);
        System.out.println("screen: SplashActivity1, splash ad shown");
        assertEquals(1, ((android.view.ViewGroup) splash1.findViewById(R.id.splash_container)).getChildCount());
        // After idle(4000) the splash has handed over to MainActivity. The stored price reaching
        // 200 shows that the price fetch finished before the screenshot is taken.
        idle(4000);
        MainActivity mainActivity = follow(splash1);
        System.out.println("screen: MainActivity");
        await(() -> (Integer) SPUtil.get("laozhaopianxiufu", -1) == 200);
        idle(0);

        View decor = mainActivity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of 0 would make
        // createBitmap throw, so the screen must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen: " + png.getAbsolutePath());
        assertNotNull(mainActivity.findViewById(R.id.rl_heibai));

        // Back on the main screen asks for confirmation, and the positive button finishes the
        // activity.
        mainActivity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mainActivity.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        SPUtil.put("PRIVACY_AGREED", true);
        Activity splash = launch();
        // With the agreement already stored, no dialog is created at all. After 4 s the splash
        // starts MainActivity directly, skipping SplashActivity1.
        assertNull(ShadowDialog.getLatestDialog());
        idle(4000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingLeavesTheApp() throws Exception {
        Activity splash = launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // The negative button finishes the splash without starting anything and leaves
        // PRIVACY_AGREED false.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(false, SPUtil.get("PRIVACY_AGREED", false));
    }

    @Test
    public void givenPricesAreStoredWhenThePriceServerIsDown() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        // The price request made by MaJiaMainActivity therefore cannot connect.
        int port;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        SPUtil.put("PRICE_SERVER", "http://127.0.0.1:" + port);
        Robolectric.buildActivity(MaJiaMainActivity.class).setup();
        // After that failure the stored prices are the given fallbacks: 300 for laozhaopianxiufu,
        // 30 and 0.
        await(() -> (Integer) SPUtil.get("laozhaopianxiufu", -1) == 300);
        assertEquals(30, SPUtil.get("qingxiduzhengqiang", -1));
        assertEquals(0, SPUtil.get("heibaishangse", -1));
    }

    @Test
    public void maJiaMainShowsItsTilesWithoutTheExtraTwo() throws Exception {
        MaJiaMainActivity main = Robolectric.buildActivity(MaJiaMainActivity.class).setup().get();
        // This main screen has no rl_ronghe tile at all, and its rl_koutu tile opens the demo
        // screen with from=7.
        assertNull(main.findViewById(R.id.rl_ronghe));
        main.findViewById(R.id.rl_koutu).performClick();
        assertEquals(7, follow(main).getIntent().getIntExtra("from", -1));
    }
}
