// Stand-in for the pull-to-refresh library's ScrollView wrapper: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    boolean mConstructed;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        // Always pulls both ways; the library reads the mode from the ptrMode attribute.
        super(context, attrs, new ScrollView(context), true, true);
        mConstructed = true;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mConstructed) mView.addView(child, index, params);
        else super.addView(child, index, params);
    }
}
