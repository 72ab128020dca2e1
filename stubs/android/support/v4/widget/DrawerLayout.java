// Stand-in for the support library's DrawerLayout: only the members this app calls.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0, LOCK_MODE_LOCKED_CLOSED = 1;
    int mode;
    Drawable sh;
    View open;

    public DrawerLayout(Context c) {
        this(c, null);
    }

    public DrawerLayout(Context c, AttributeSet s) {
        super(c, s);
    }

    @Override
    public void onViewAdded(View v) {
        if ((((LayoutParams) v.getLayoutParams()).gravity & 7) == 3) v.setVisibility(GONE);
    }

    public void setDrawerShadow(int res, int gravity) {
        sh = getContext().getDrawable(res);
    }

    public void setDrawerLockMode(int m) {
        mode = m;
        if (m == LOCK_MODE_LOCKED_CLOSED && open != null) i(open);
    }

    public void h(View d) {
        if (mode == LOCK_MODE_LOCKED_CLOSED) return;
        d.setVisibility(VISIBLE);
        open = d;
    }

    public void i(View d) {
        d.setVisibility(GONE);
        open = null;
    }

    public boolean j(View d) {
        return d.getVisibility() == VISIBLE;
    }

    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        if (open == null || sh == null) return;
        int w = Math.max(sh.getIntrinsicWidth(), 8), x = open.getLeft() > 0 ? open.getLeft() - w : open.getRight();
        sh.setBounds(x, open.getTop(), x + w, open.getBottom());
        sh.draw(c);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Rect r = new Rect();
        if (open != null && e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            open.getHitRect(r);
            if (!r.contains((int) e.getX(), (int) e.getY())) {
                i(open);
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
