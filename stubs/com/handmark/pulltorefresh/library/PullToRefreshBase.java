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
    final T mView;
    final View mTopIndicator, mBottomIndicator;
    final boolean mPullsFromStart, mPullsFromEnd;
    final int mTouchSlop;
    OnRefreshListener2 mListener;
    boolean mRefreshing;
    float mDownY;
    int mDirection;

    /**
     * Each indicator is a bare ProgressBar, not the library's labelled loading header.
     */
    PullToRefreshBase(Context context, AttributeSet attrs, T view, boolean start, boolean end) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mView = view;
        mPullsFromStart = start;
        mPullsFromEnd = end;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTopIndicator = new ProgressBar(context);
        mBottomIndicator = new ProgressBar(context);
        addView(mTopIndicator, -2, -2);
        addView(mView, new LayoutParams(-1, 0, 1));
        addView(mBottomIndicator, -2, -2);
        onRefreshComplete();
    }

    /** Told of a pull from the start (down) or from the end (up). */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    public T getRefreshableView() {
        return mView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mTopIndicator.setVisibility(GONE);
        mBottomIndicator.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    boolean atEnd(int direction) {
        return !(mView instanceof AbsListView ? ((AbsListView) mView).canScrollList(direction) : mView.canScrollVertically(direction));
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
        float distance = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDirection == 0 && !mRefreshing) {
                    if (mPullsFromStart && distance > mTouchSlop && atEnd(-1)) mDirection = 1;
                    if (mPullsFromEnd && distance < -mTouchSlop && atEnd(1)) mDirection = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A refresh starts past three touch slops; the library waits until the pull passes
                // its header's height.
                if (mDirection != 0 && distance * mDirection > 3 * mTouchSlop && mListener != null) {
                    mRefreshing = true;
                    (mDirection > 0 ? mTopIndicator : mBottomIndicator).setVisibility(VISIBLE);
                    if (mDirection > 0) mListener.onPullDownToRefresh(this);
                    else mListener.onPullUpToRefresh(this);
                }
            case MotionEvent.ACTION_CANCEL:
                mDirection = 0;
        }
        return mDirection != 0;
    }
}
