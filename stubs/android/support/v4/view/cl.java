// Stand-in for the support library's ViewPager page change listener: only the members this app calls.
package android.support.v4.view;

public interface cl {
    void a(int position);

    void a(int position, float offset, int offsetPixels);

    void b(int state);
}
