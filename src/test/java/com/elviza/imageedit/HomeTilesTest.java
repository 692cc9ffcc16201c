/*
 * Drives the home screen's tiles and ImageDemoShowActivity under Robolectric. Each test builds an
 * activity, clicks views or sends touch events, and reads the outcome back from the view tree,
 * from private fields through ReflectionHelpers, or from the activities Robolectric recorded as
 * started. Prices come from values stored in SPUtil, so the first test waits for the stored value
 * before it checks a button label, while the fallback test checks labels with nothing stored. The
 * last test calls LaunchAppUtil directly against the shadow package manager.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elviza.imageedit.activity.ImageDemoShowActivity;
import com.elviza.imageedit.activity.MainActivity;
import com.elviza.imageedit.activity.RongHeAcitivity;
import com.elviza.imageedit.util.LaunchAppUtil;
import com.elviza.imageedit.view.DragView;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home tiles, the demo screen, its tags, radios and drag handle.
 */
public class HomeTilesTest extends AppTestBase {

    /**
     * Builds the demo screen through the full create, start and resume cycle with the given "from"
     * extra. Each call gives a fresh activity, so demo(12) does not touch an instance built
     * earlier.
     */
    private ImageDemoShowActivity demo(int from) {
        return Robolectric.buildActivity(ImageDemoShowActivity.class, new Intent().putExtra("from", from)).setup().get();
    }

    @Test
    public void tilesOpenTheirScreensWithTheServersPrice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile is clicked only after the stored price reaches 40, because the select button
        // label checked below shows the price stored when the demo screen is created.
        await(() -> (Integer) SPUtil.get("fenggezhuanhuan", -1) == 40);
        main.findViewById(R.id.rl_style_change).performClick();
        // The style tile opens the demo screen with from=4, which shows the 风格转换 title and the
        // stored price of 40 on its select button.
        ImageDemoShowActivity demo = follow(main);
        assertEquals(4, demo.getIntent().getIntExtra("from", -1));
        assertEquals("风格转换", ((TextView) demo.findViewById(R.id.title)).getText().toString());
        assertEquals("选择图片 (40金豆)", ((TextView) demo.findViewById(R.id.btn_select)).getText().toString());

        main.findViewById(R.id.rl_ronghe).performClick();
        // The second tile starts RongHeAcitivity instead of the demo screen. Only the recorded
        // intent is checked; that activity is never built.
        assertEquals(RongHeAcitivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pricesFallBackToTheGivenDefaults() {
        ImageDemoShowActivity demo = demo(4);
        // With no price stored, from=4 shows the fallback of 60 and from=12 shows 300. The
        // colour-mode block stays hidden for from=4.
        assertEquals("选择图片 (60金豆)", ((TextView) demo.findViewById(R.id.btn_select)).getText().toString());
        assertEquals(View.GONE, demo.findViewById(R.id.ll_secai_modle).getVisibility());
        assertEquals("选择图片 (300金豆)", ((TextView) demo(12).findViewById(R.id.btn_select)).getText().toString());
    }

    @Test
    public void styleTagMarksItselfAndSetsItsOption() {
        ImageDemoShowActivity demo = demo(4);
        TagFlowLayout flow = demo.findViewById(R.id.id_flowlayout);
        // from=4 fills the flow layout with nine tags, and the option starts at cartoon before any
        // tap.
        assertEquals(9, flow.getChildCount());
        assertEquals("cartoon", ReflectionHelpers.getField(demo, "option"));
        flow.getChildAt(7).performClick();
        assertEquals("scream", ReflectionHelpers.getField(demo, "option"));
        // Tapping tag 7 sets option to scream and gives that tag the show_item_bg2 background. Tag
        // 0 keeps show_item_bg, so only the tapped tag is marked.
        assertEquals(R.drawable.show_item_bg2, shadowOf(flow.getChildAt(7).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.show_item_bg, shadowOf(flow.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void colourRadiosSwitchModeAndFormat() {
        ImageDemoShowActivity demo = demo(5);
        // from=5 shows the colour block. Each radio tap writes the private Mode or OutputFormat
        // field, and a later Mode tap replaces Rec709 with LogC.
        assertEquals(View.VISIBLE, demo.findViewById(R.id.ll_secai_modle).getVisibility());
        demo.findViewById(R.id.btnRec709).performClick();
        demo.findViewById(R.id.btnJPG).performClick();
        assertEquals("Rec709", ReflectionHelpers.getField(demo, "Mode"));
        assertEquals("jpg", ReflectionHelpers.getField(demo, "OutputFormat"));
        demo.findViewById(R.id.btnLogc).performClick();
        assertEquals("LogC", ReflectionHelpers.getField(demo, "Mode"));
    }

    @Test
    public void draggingTheHandleMovesTheSplitAndBothStayAfterATagTap() {
        ImageDemoShowActivity demo = demo(4);
        DragView handle = demo.findViewById(R.id.dragview);
        View before = demo.findViewById(R.id.rl_before);
        float startLeft = handle.getX();
        long t = SystemClock.uptimeMillis();
        // All events share one time stamp and y=100, so only x matters. Down is at x=300, followed
        // by moves to 252.5, 205, 157.5 and 110: four steps of 47.5, for 190 pixels in total to
        // the left.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (float x = 252.5f; x >= 110; x -= 47.5f) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        // The handle's left edge follows the finger exactly. The before panel's right edge sits 13
        // dp to the right of the rounded handle position.
        assertEquals(startLeft - 190, handle.getX(), 0);
        assertEquals(Math.round(handle.getX()) + DensityUtil.dp2px(13), before.getRight());

        ((TagFlowLayout) demo.findViewById(R.id.id_flowlayout)).getChildAt(7).performClick();
        // A tag tap and a relayout of the after image must not reset the split. idle(600) lets
        // posted work run before the test checks that both positions held.
        demo.findViewById(R.id.image_after).requestLayout();
        idle(600);
        assertEquals(startLeft - 190, handle.getX(), 0);
        assertEquals(Math.round(handle.getX()) + DensityUtil.dp2px(13), before.getRight());

        // A move far past the left edge clamps the handle at x=0 instead of letting it go
        // negative.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -5000, 100, 0));
        assertEquals(0, handle.getX(), 0);
    }

    @Test
    public void removeWatermarkStartsTheAppOrItsStorePage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        LaunchAppUtil.launchapp(app, "com.elviza");
        assertEquals("market://details?id=com.elviza", shadowOf(app).getNextStartedActivity().getData().toString());

        // Once a MAIN/LAUNCHER activity is registered for the package, launchapp starts that
        // component directly instead of a VIEW intent. It sets FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when starting from an Application context.
        ComponentName launcher = new ComponentName("com.elviza", "com.elviza.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        LaunchAppUtil.launchapp(app, "com.elviza");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
