// Stand-in for the support library's ViewPager: only the members this app calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    final int mTouchSlop;
    am mAdapter;
    cl mListener;
    Object[] mPages = {};
    int mCurrent;
    float mDownX, mDownY;
    boolean mDragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(am adapter) {
        for (int i = 0; i < mPages.length; i++) mAdapter.a(this, i, mPages[i]);
        removeAllViews();
        mAdapter = adapter;
        mPages = new Object[adapter.a()];
        for (int i = 0; i < mPages.length; i++) mPages[i] = adapter.a(this, i);
        mCurrent = 0;
        showCurrent();
    }

    void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setVisibility(mPages.length > 0 && mAdapter.a(page, mPages[mCurrent]) ? VISIBLE : GONE);
        }
    }

    public void setOnPageChangeListener(cl listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, mPages.length - 1));
        if (item != mCurrent) {
            mCurrent = item;
            showCurrent();
            if (mListener != null) mListener.a(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    boolean track(MotionEvent event) {
        float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging |= Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) setCurrentItem(mCurrent + (dx < 0 ? 1 : -1));
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
        }
        return mDragging;
    }
}
