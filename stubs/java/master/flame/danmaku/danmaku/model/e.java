/* Stand-in for the danmaku library's playback clock, under the obfuscated name the app imports. Not the real library. */
package master.flame.danmaku.danmaku.model;

public class e {
    /** Current time in milliseconds. */
    public long a;
}
