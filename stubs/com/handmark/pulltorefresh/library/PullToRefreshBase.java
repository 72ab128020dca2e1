// Stand-in for the pull-to-refresh library's base view: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    final T v;
    final View top, bot;
    final boolean s, e;
    final int slop;
    k l;
    boolean busy;
    float y0;
    int dir;

    PullToRefreshBase(Context c, AttributeSet a, T view, boolean start, boolean end) {
        super(c, a);
        setOrientation(VERTICAL);
        v = view;
        s = start;
        e = end;
        slop = ViewConfiguration.get(c).getScaledTouchSlop();
        top = new ProgressBar(c);
        bot = new ProgressBar(c);
        addView(top, -2, -2);
        addView(v, new LayoutParams(-1, 0, 1));
        addView(bot, -2, -2);
        onRefreshComplete();
    }

    public T getRefreshableView() {
        return v;
    }

    public void setOnRefreshListener(k l) {
        this.l = l;
    }

    public void onRefreshComplete() {
        busy = false;
        top.setVisibility(GONE);
        bot.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return busy;
    }

    boolean at(int d) {
        return !(v instanceof AbsListView ? ((AbsListView) v).canScrollList(d) : v.canScrollVertically(d));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent m) {
        return t(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent m) {
        t(m);
        return true;
    }

    boolean t(MotionEvent m) {
        float d = m.getY() - y0;
        switch (m.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                y0 = m.getY();
                dir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dir == 0 && !busy) {
                    if (s && d > slop && at(-1)) dir = 1;
                    if (e && d < -slop && at(1)) dir = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dir != 0 && d * dir > 3 * slop && l != null) {
                    busy = true;
                    (dir > 0 ? top : bot).setVisibility(VISIBLE);
                    if (dir > 0) l.onPullDownToRefresh(this);
                    else l.onPullUpToRefresh(this);
                }
            case MotionEvent.ACTION_CANCEL:
                dir = 0;
        }
        return dir != 0;
    }
}
