/*
 * Stand-in for the danmaku library's loader base class, under the obfuscated name the app imports.
 * Subclasses build the bullets in a(), using g (the view they go to, for the factory b) and b_3 (the
 * view's clock, given to each bullet). Not the real library.
 */
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.a.j;
import master.flame.danmaku.danmaku.model.e;
import master.flame.danmaku.danmaku.model.k;

public abstract class a {

    protected j g;
    protected e b_3;

    protected abstract k a();

    /** Called by the view: sets g and b_3, then builds the bullets. */
    public final k load(j view, e clock) {
        this.g = view;
        this.b_3 = clock;
        return a();
    }
}
