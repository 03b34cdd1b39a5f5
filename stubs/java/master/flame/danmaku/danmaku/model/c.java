/* Stand-in for the danmaku library's bullet, under the obfuscated name the app imports; field meanings from the app's callers. Not the real library. */
package master.flame.danmaku.danmaku.model;

public class c {
    /** Time on the view's clock (ms) at which the bullet enters. */
    public long a;
    /** Text. */
    public String b_3;
    /** Text colour. */
    public int d;
    /** Shadow colour. */
    public int g;
    /** Text size in pixels. */
    public float i_2;
    /** Border colour (0: none). */
    public int j;
    /** Priority, kept as given. */
    public int l;
    /** The clock the bullet runs on. */
    public e timer;

    public void a(e clock) {
        this.timer = clock;
    }
}
