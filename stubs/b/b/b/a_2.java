// Stand-in for Firebase's data collection change event, which cannot be had under this name.
package b.b.b;

public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        a = enabled;
    }
}
