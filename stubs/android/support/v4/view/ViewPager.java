// Stand-in for the support library's ViewPager: only the members this app calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    final int slop;
    am a;
    cl l;
    Object[] p = {};
    int cur;
    float x0, y0;
    boolean drag;

    public ViewPager(Context c) {
        this(c, null);
    }

    public ViewPager(Context c, AttributeSet s) {
        super(c, s);
        slop = ViewConfiguration.get(c).getScaledTouchSlop();
    }

    public void setAdapter(am n) {
        for (int i = 0; i < p.length; i++) a.a(this, i, p[i]);
        removeAllViews();
        a = n;
        p = new Object[n.a()];
        for (int i = 0; i < p.length; i++) p[i] = n.a(this, i);
        cur = 0;
        show();
    }

    void show() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setVisibility(p.length > 0 && a.a(v, p[cur]) ? VISIBLE : GONE);
        }
    }

    public void setOnPageChangeListener(cl l) {
        this.l = l;
    }

    public int getCurrentItem() {
        return cur;
    }

    public void setCurrentItem(int i) {
        i = Math.max(0, Math.min(i, p.length - 1));
        if (i != cur) {
            cur = i;
            show();
            if (l != null) l.a(i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return t(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        t(e);
        return true;
    }

    boolean t(MotionEvent e) {
        float dx = e.getX() - x0, dy = e.getY() - y0;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                x0 = e.getX();
                y0 = e.getY();
                drag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                drag |= Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy);
                break;
            case MotionEvent.ACTION_UP:
                if (drag) setCurrentItem(cur + (dx < 0 ? 1 : -1));
            case MotionEvent.ACTION_CANCEL:
                drag = false;
        }
        return drag;
    }
}
