/*
 * Base for the app's Robolectric tests, with a paused main looper so queued main-thread work runs
 * only when a test calls idle. One StandInServer is started lazily and shared by the tests in the
 * JVM. The helpers drain the looper, poll for background work, follow activity starts and press
 * dialog buttons.
 */
package com.elviza.imageedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.util.SPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.SaveListener;
import standin.StandInServer;

/**
 * Runs the app under Robolectric with the stand-in server up and every service setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void pointAtStandIn() {
        // The static field keeps the server across test classes; only the first test starts it.
        if (server == null) {
            server = StandInServer.start();
        }
        // Applied before every test because Robolectric gives each test fresh preferences.
        server.applySettings();
    }

    /** Runs what the main thread has queued, including what is due within the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for background work, running the main thread meanwhile. */
    protected static void await(BooleanSupplier done) {
        // At most 200 rounds of 25 ms, about five seconds, before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(0);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final drain and check after the loop, so work that finished during the last sleep
        // still counts.
        idle(0);
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Starts the activity that the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        // The class named in the started intent is loaded and built through the full lifecycle
        // with that same intent.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses a button of the dialog shown last. */
    protected static void press(int whichButton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(whichButton).performClick();
        // Draining here lets the click's handlers run before the test asserts.
        idle(0);
    }

    /** A user row in Bmob, stored as the logged-in user the way MainActivity stores one. */
    protected static UserInfo login(String userId, int gold) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setNickName("测试" + userId);
        user.setNewGoldNum(gold);
        // USER_INFO is written in the save callback whatever its outcome, so the user counts as
        // logged in only after that callback has run.
        user.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                SPUtil.put("USER_INFO", GsonUtil.toJson(user));
            }
        });
        return user;
    }
}
