/*
 * Stand-in for the danmaku (bullet comment) library's view interface, under the obfuscated name the
 * app imports. Member meanings are taken from the app's callers. Not the real library.
 */
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.c;

public interface j {

    /** Display option switched off by the app; the stand-in has no such option. */
    void a(boolean enabled);

    /** Display option switched off by the app; the stand-in has no such option. */
    void b(boolean enabled);

    /** Loads the loader's bullets, then reports prepared (a.c.a.a()) on the main thread. */
    void a(master.flame.danmaku.danmaku.a.a loader);

    void setCallback(master.flame.danmaku.a.c.a callback);

    /** Adds one bullet. */
    void a(c item);

    /** Playback clock in milliseconds. */
    long getCurrentTime();

    /** Releases: stops and removes every bullet. */
    void a();

    /** Starts playback. */
    void b();

    /** Stops playback and sets the clock back to 0. */
    void c();

    /** Pauses. */
    void d();

    /** Resumes. */
    void e();

    /** Shows the bullets. */
    void f();

    /** Hides the bullets. */
    void g();

    /** Removes every bullet. */
    void h();
}
