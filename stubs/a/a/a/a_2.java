// Stand-in for the shrunk helper that runs a task on the main thread after a delay.
package a.a.a;

import android.os.Handler;
import android.os.Looper;

public class a_2 {
    public static void a(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
