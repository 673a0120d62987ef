/*
 * Callback with one method, canScroll, whose boolean result the caller checks.
 */
package cc.shinichi.library.view.callback;

public interface ScrollChecker {
    boolean canScroll();
}
