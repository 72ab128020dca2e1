// Stand-in for the support library's DrawerLayout: only the members this app calls.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0, LOCK_MODE_LOCKED_CLOSED = 1;
    int mLockMode;
    Drawable mShadow;
    View mOpenDrawer;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) child.setVisibility(GONE);
    }

    public void setDrawerShadow(int drawableRes, int gravity) {
        mShadow = getContext().getDrawable(drawableRes);
    }

    public void setDrawerLockMode(int lockMode) {
        mLockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED && mOpenDrawer != null) i(mOpenDrawer);
    }

    public void h(View drawer) {
        if (mLockMode == LOCK_MODE_LOCKED_CLOSED) return;
        drawer.setVisibility(VISIBLE);
        mOpenDrawer = drawer;
    }

    public void i(View drawer) {
        drawer.setVisibility(GONE);
        mOpenDrawer = null;
    }

    public boolean j(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOpenDrawer == null || mShadow == null) return;
        int width = Math.max(mShadow.getIntrinsicWidth(), 8), x = mOpenDrawer.getLeft() > 0 ? mOpenDrawer.getLeft() - width : mOpenDrawer.getRight();
        mShadow.setBounds(x, mOpenDrawer.getTop(), x + width, mOpenDrawer.getBottom());
        mShadow.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect hit = new Rect();
        if (mOpenDrawer != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mOpenDrawer.getHitRect(hit);
            if (!hit.contains((int) event.getX(), (int) event.getY())) {
                i(mOpenDrawer);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
