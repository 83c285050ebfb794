// Stand-in for Fabric, the crash-reporting start call (a(context, kits)): a no-op start.
package d.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, Object... kits) {
    }
}
