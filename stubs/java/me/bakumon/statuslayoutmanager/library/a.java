package me.bakumon.statuslayoutmanager.library;

/**
 * Stand-in for StatusLayoutManager's click listener (under its ProGuard name): a() is a click on
 * the empty layout's retry button, b() on the error layout's.
 */
public interface a {
    void a();

    void b();
}
