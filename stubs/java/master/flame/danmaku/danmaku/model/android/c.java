/* Stand-in for the danmaku library's list of bullets, under the obfuscated name the app imports. Not the real library. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.k;

public class c implements k {

    private final List<master.flame.danmaku.danmaku.model.c> items = new ArrayList<master.flame.danmaku.danmaku.model.c>();

    @Override
    public void a(master.flame.danmaku.danmaku.model.c item) {
        items.add(item);
    }

    @Override
    public List<master.flame.danmaku.danmaku.model.c> b() {
        return items;
    }
}
