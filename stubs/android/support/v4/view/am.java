// Stand-in for the support library's PagerAdapter: only the members this app calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class am {
    public abstract int a();

    public abstract boolean a(View view, Object object);

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);
}
