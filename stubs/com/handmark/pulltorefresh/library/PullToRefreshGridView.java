// Stand-in for the pull-to-refresh library's GridView wrapper: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        // Pulls only from the end; the library takes the mode from ptrMode.
        super(context, attrs, new GridView(context, attrs), false, true);
        mView.setId(NO_ID);
    }

    public void setEmptyView(View emptyView) {
        mView.setEmptyView(emptyView);
        addView(emptyView, 2, new LayoutParams(-1, 0, 1));
    }
}
