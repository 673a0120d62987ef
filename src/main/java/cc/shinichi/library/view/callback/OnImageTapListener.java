/*
 * Marker interface that declares no methods, so implementers write no code.
 */
package cc.shinichi.library.view.callback;

public interface OnImageTapListener {
}
