/*
 * Replaces one static method of the crash library with a call that Robolectric's Process shadow
 * only records.
 */
package cn.ac.priretro.tws.host;

import android.os.Process;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for customactivityoncrash under Robolectric: after opening its crash screen the
 * library kills its process and exits; here one JVM runs every test, so the kill is only recorded
 * (Robolectric's Process shadow) and nothing exits.
 */
@Implements(CustomActivityOnCrash.class)
public class ShadowCustomActivityOnCrash {

    @Implementation
    protected static void killCurrentProcess() {
        // Process.killProcess is shadowed by Robolectric, so this records the pid and returns; the
        // library's own method body, exit included, never runs.
        Process.killProcess(Process.myPid());
    }
}
