/*
 * Lists the class names directly inside a package by asking the class loader for every resource
 * root of the package path. Directory roots are listed on disk and jar roots by their entries.
 * Names from all roots merge in one set, so a package found under two roots yields each name once.
 */
package cn.ac.priretro.tws.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter under Robolectric: on a device ARouter lists its generated route and
 * interceptor classes by scanning the app's dex files; here they are listed from the class path.
 * Named in robolectric.properties, so ARouter.init registers them as on a device.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        // Dots become slashes, the form that both directories and jar entries use.
        String path = packageName.replace('.', '/');
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            // Roots of any other protocol are skipped.
            if ("file".equals(root.getProtocol())) {
                File[] files = new File(root.toURI()).listFiles();
                // listFiles returns null when the root is not a readable directory; such a root
                // adds nothing.
                if (files == null) continue;
                for (File file : files) {
                    String name = file.getName();
                    // Only files directly in the directory are taken, since subdirectories are not
                    // entered; the substring drops the six characters of ".class".
                    if (name.endsWith(".class")) classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    // Keeps only entries in the package itself: for path a/b, a/b/C.class passes,
                    // but a/b/c/D.class has a slash after the prefix and is left out.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return classNames;
    }
}
