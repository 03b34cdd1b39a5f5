/* Stand-in for the danmaku library's view callback, under the obfuscated name the app imports. Not the real library. */
package master.flame.danmaku.a.c;

import master.flame.danmaku.danmaku.model.e;

public interface a {

    /** The loader's bullets are in the view. */
    void a();

    /** The playback clock moved. */
    void a(e timer);
}
