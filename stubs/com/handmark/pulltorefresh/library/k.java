// Stand-in for the pull-to-refresh library's two-way refresh listener: only the members this app calls.
package com.handmark.pulltorefresh.library;

public interface k {
    void onPullDownToRefresh(PullToRefreshBase refreshView);

    void onPullUpToRefresh(PullToRefreshBase refreshView);
}
