// Stand-in for the JACOB COM bridge: com.jacob.com.ComThread, COM apartment set-up per thread.
package com.jacob.com;

public class ComThread {
    private static final ThreadLocal<Integer> inits = ThreadLocal.withInitial(() -> 0);

    /**
     * Counts calls per thread only; sets up no apartment.
     */
    public static void InitSTA() {
        LibraryLoader.checkLoaded();
        inits.set(inits.get() + 1);
    }

    public static void Release() {
        if (inits.get() > 0)
            inits.set(inits.get() - 1);
    }
}
