// Stand-in for the pull-to-refresh library's ScrollView wrapper: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    boolean ok;

    public PullToRefreshScrollView(Context c) {
        this(c, null);
    }

    public PullToRefreshScrollView(Context c, AttributeSet a) {
        super(c, a, new ScrollView(c), true, true);
        ok = true;
    }

    @Override
    public void addView(View c, int i, ViewGroup.LayoutParams p) {
        if (ok) v.addView(c, i, p);
        else super.addView(c, i, p);
    }
}
