/*
 * The loaded flag makes onLazyLoad run on the first onResume only. Because the flag lives in the
 * instance, a recreated fragment loads again.
 */
package com.galtefen.basemoudle.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId(), then initParmers and bindView; onLazyLoad runs once, when the fragment
 * is first shown.
 */
public abstract class BaseFragment extends Fragment {
    private boolean loaded;

    protected abstract int getLayoutId();

    public abstract void initParmers(Bundle parms);

    protected abstract void bindView(View view);

    protected abstract void onLazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // getArguments is null when no arguments were set, and in that case initParmers receives
        // null.
        initParmers(getArguments());
        bindView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a pager that resumes only the current page, the first resume is the first time the
        // fragment is shown.
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
    }
}
