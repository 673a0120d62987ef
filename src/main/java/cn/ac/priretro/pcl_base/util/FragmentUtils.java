/*
 * Builds one fragment transaction per operate call. The transaction either adds fragments, using
 * settings read from each one's arguments Bundle, or shows one fragment and hides the others. It
 * is committed with state loss allowed.
 */
package cn.ac.priretro.pcl_base.util;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment的添加与显示/隐藏；每个Fragment的参数放在它的arguments里（args_id, args_is_hide,
 * args_is_add_stack, args_tag）
 */
public final class FragmentUtils {

    private static final int TYPE_ADD_FRAGMENT = 1;
    private static final int TYPE_SHOW_HIDE_FRAGMENT = 8;

    private FragmentUtils() {
    }

    /**
     * TYPE_ADD_FRAGMENT(1): 添加dest，按各自参数隐藏、入栈；TYPE_SHOW_HIDE_FRAGMENT(8): 显示src，隐藏dest中其余的
     */
    public static void operate(FragmentManager manager, int type, Fragment src, Fragment... dest) {
        FragmentTransaction ft = manager.beginTransaction();
        switch (type) {
            case TYPE_ADD_FRAGMENT:
                for (Fragment fragment : dest) {
                    // A fragment without arguments gets an empty Bundle, so it is added to
                    // container id 0, shown, kept off the back stack and tagged with its class
                    // name.
                    Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                    // Two fragments of the same class without args_tag end up with the same tag.
                    String tag = args.getString("args_tag", fragment.getClass().getName());
                    ft.add(args.getInt("args_id"), fragment, tag);
                    if (args.getBoolean("args_is_hide")) {
                        ft.hide(fragment);
                    }
                    if (args.getBoolean("args_is_add_stack")) {
                        // The back-stack entry is named with the same tag.
                        ft.addToBackStack(tag);
                    }
                }
                break;
            case TYPE_SHOW_HIDE_FRAGMENT:
                for (Fragment fragment : dest) {
                    // Compares references, so src can also be listed in dest; it is skipped there
                    // and then shown below.
                    if (fragment != src) {
                        ft.hide(fragment);
                    }
                }
                ft.show(src);
                break;
            default:
                // An unknown type returns before commit, and the transaction it began is
                // discarded.
                return;
        }
        // commitAllowingStateLoss avoids the IllegalStateException thrown after
        // onSaveInstanceState, but the change can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Holds the container id, hide, back-stack and tag settings that the args_* keys describe; tag
     * stays null and isAddStack false unless set after construction.
     */
    public static class Args {
        public int id;
        public boolean isHide;
        public boolean isAddStack;
        public String tag;

        public Args(@IdRes int id, boolean isHide) {
            this.id = id;
            this.isHide = isHide;
        }
    }
}
