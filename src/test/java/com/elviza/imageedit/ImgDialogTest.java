/*
 * Shows ImgDialog over a bare activity and checks its pager. The list form opens at the given
 * index, a tap on a page dismisses the dialog, and the single-path form opens at page 0.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.elviza.imageedit.dialog.ImgDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The full-screen picture dialog.
 */
public class ImgDialogTest extends AppTestBase {

    @Test
    public void showsTheGivenPageAndClosesOnATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImgDialog dialog = ImgDialog.show(activity, List.of("a.png", "b.png", "c.png"), 1);
        idle(0);
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        assertTrue(dialog.isShowing());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Page 2 is checked after another idle. The tap then goes to the pager's first attached
        // child, and that tap still closes the dialog.
        pager.setCurrentItem(2);
        idle(0);
        assertEquals(2, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(0, ((ViewPager) ImgDialog.show(activity, "d.png").findViewById(R.id.viewpager)).getCurrentItem());
    }
}
