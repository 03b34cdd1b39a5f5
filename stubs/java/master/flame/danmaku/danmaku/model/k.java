/* Stand-in for the danmaku library's bullet collection, under the obfuscated name the app imports. Not the real library. */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface k {

    /** Adds a bullet. */
    void a(c item);

    /** The bullets in order of addition. */
    List<c> b();
}
