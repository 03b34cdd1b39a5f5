/* Stand-in for the danmaku library's bullet factory, under the obfuscated name the app imports. Not the real library. */
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.a.j;
import master.flame.danmaku.danmaku.model.c;

public final class b {

    /** Type 1, a bullet scrolling right to left, is the only one; other types give null. */
    public static c a(int type) {
        return type == 1 ? new c() : null;
    }

    /** The same bullet, made for the given view. */
    public static c a(int type, j view) {
        return a(type);
    }
}
