// Stand-in for the JACOB COM bridge: com.jacob.com.LibraryLoader, which loads the JACOB native DLL.
// There is no native code here; loading checks that the file named by jacob.dll.path exists.
package com.jacob.com;

import java.io.File;

public class LibraryLoader {
    private static volatile boolean loaded = false;

    public static String getPreferredDLLName() {
        return "jacob-1.19-" + (System.getProperty("os.arch", "").contains("64") ? "x64" : "x86");
    }

    public static synchronized void loadJacobLibrary() {
        String path = System.getProperty("jacob.dll.path");
        // Without jacob.dll.path this stub fails at once; JACOB falls back to loading by name.
        if (path == null)
            throw new UnsatisfiedLinkError("no " + getPreferredDLLName() + " in java.library.path");
        if (!new File(path).isFile())
            throw new UnsatisfiedLinkError("Can't load library: " + path);
        loaded = true;
    }

    static void checkLoaded() {
        if (!loaded)
            throw new UnsatisfiedLinkError("JACOB library not loaded");
    }
}
