// Stand-in for the pull-to-refresh library's GridView wrapper: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context c) {
        this(c, null);
    }

    public PullToRefreshGridView(Context c, AttributeSet a) {
        super(c, a, new GridView(c, a), false, true);
        v.setId(NO_ID);
    }

    public void setEmptyView(View ev) {
        v.setEmptyView(ev);
        addView(ev, 2, new LayoutParams(-1, 0, 1));
    }
}
