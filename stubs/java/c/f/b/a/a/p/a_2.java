// Stand-in for the Google Mobile Ads SDK: the native ad's image type (b_2, with a() its drawable).
package c.f.b.a.a.p;

import android.graphics.drawable.Drawable;

public class a_2 {
    public abstract static class b_2 {
        public abstract Drawable a();
    }
}
