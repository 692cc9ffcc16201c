/*
 * Configured through chained setters and then build(), which creates the ViewPager and the tab row
 * from the stored values. Everything must be set before build, and both icon arrays must be at
 * least as long as titleItems. Tabs and pages are linked both ways: a tab tap sets the pager item,
 * and every page change, however it was caused, recolours the tabs through select. The pager gets
 * a generated id because FragmentPagerAdapter needs one to tag its fragments.
 */
package com.galtefen.basemoudle.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.util.DensityUtil;

import java.util.List;

/**
 * Pages of fragments above a bottom tab bar; a tab tap (or a swipe, with canScroll) switches page.
 */
public class EasyNavigationBar extends LinearLayout {
    private String[] titleItems;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    /**
     * False by default, which leaves tab taps as the only way to change page.
     */
    private boolean canScroll;
    private ViewPager viewPager;
    private LinearLayout tabLayout;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public void build() {
        // Clears the earlier views, so build can run again with new settings.
        removeAllViews();
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // With canScroll off, returning false means a swipe never starts a page change,
                // while taps still reach the child views.
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        // Without an id, FragmentPagerAdapter cannot attach its fragments to this container.
        viewPager.setId(View.generateViewId());
        // Only the current page is resumed, so a page's onResume, and with it BaseFragment's lazy
        // load, runs when that page is shown.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with any page change, including one made by a tap through
                // setCurrentItem.
                select(position);
            }
        });
        // Height 0 with weight 1 gives the pager all the space the tab row leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(getContext());
        for (int i = 0; i < titleItems.length; i++) {
            // A final copy, so each click lambda captures its own tab's index.
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // The icon must be child 0 and the title child 1, because select finds them by those
            // positions.
            tab.addView(new ImageView(getContext()), DensityUtil.dp2px(24), DensityUtil.dp2px(24));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            // false skips the scroll animation; onPageSelected still fires whenever the page
            // actually changes.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index, false));
            // Equal weights split the row evenly, and each tab is 56dp high.
            tabLayout.addView(tab, new LayoutParams(0, DensityUtil.dp2px(56), 1));
        }
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Setting the adapter fires no page-change event for page 0, so the first tab is marked
        // here.
        select(0);
    }

    /**
     * For example, with three tabs and position 1, tab 1 gets selectIconItems[1] and colorPrimary,
     * while tabs 0 and 2 get their normal icons and tab_normal.
     */
    private void select(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabLayout.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == position ? selectIconItems[i] : normalIconItems[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.tab_normal));
        }
    }
}
