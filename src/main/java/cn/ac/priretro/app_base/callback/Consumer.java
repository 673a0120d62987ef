/*
 * Single-method callback that accepts one T value with no result.
 */
package cn.ac.priretro.app_base.callback;

public interface Consumer<T> {
    void accept(T value);
}
