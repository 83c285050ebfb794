// Stand-in for the Google Mobile Ads SDK: a native ad's video controller (the blank ad has no video).
package c.f.b.a.a;

public class l {
    public a_2 callbacks;

    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    public boolean a() {
        return false;
    }

    public abstract static class a_2 {
        public void a() {
        }
    }
}
