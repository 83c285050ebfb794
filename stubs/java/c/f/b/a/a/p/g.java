// Stand-in for the Google Mobile Ads SDK: a unified native ad, here always a blank one: a plain
// headline, body and call to action, no icon, no images and no video.
package c.f.b.a.a.p;

import java.util.ArrayList;
import java.util.List;

import c.f.b.a.a.l;

public class g {
    public boolean destroyed;
    private final l videoController = new l();

    public void a() {
        destroyed = true;
    }

    public String c() {
        return "Ad";
    }

    public String d() {
        return "Open";
    }

    public String e() {
        return "Ad";
    }

    public a_2.b_2 f() {
        return null;
    }

    public List<a_2.b_2> g() {
        return new ArrayList<>();
    }

    public l k() {
        return videoController;
    }

    public interface b_2 {
        void a(g unifiedNativeAd);
    }
}
