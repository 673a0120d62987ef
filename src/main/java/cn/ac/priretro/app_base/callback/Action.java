/*
 * Single-method callback that receives one value of type T and returns nothing.
 */
package cn.ac.priretro.app_base.callback;

public interface Action<T> {
    public abstract void call(T obj);
}
