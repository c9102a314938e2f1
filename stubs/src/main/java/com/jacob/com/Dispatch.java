// Stand-in for the JACOB COM bridge: com.jacob.com.Dispatch, an IDispatch pointer. Here it points at
// an object of the same JVM (a Target) that answers calls and property reads by name.
package com.jacob.com;

public class Dispatch {
    /** The COM object behind a dispatch: answers a method call or property read by name. */
    public interface Target {
        Variant invoke(String name, Variant[] args);
        /** Connection point: a DispatchEvents sink to receive this object's events. */
        default void advise(DispatchEvents sink) { throw new ComFailException("object has no events"); }
        default void unadvise(DispatchEvents sink) { }
        /** The client released its reference. */
        default void release() { }
    }

    private Target target;

    public Dispatch(Target target) {
        this.target = target;
    }

    Target target() {
        if (target == null) throw new IllegalStateException("Dispatch has been released");
        return target;
    }

    public static Variant call(Dispatch d, String name, Object... args) {
        Variant[] vargs = new Variant[args == null ? 0 : args.length];
        for (int i = 0; i < vargs.length; i++)
            vargs[i] = args[i] instanceof Variant ? (Variant) args[i] : new Variant(args[i]);
        return d.target().invoke(name, vargs);
    }

    public static Variant get(Dispatch d, String name) {
        // A property read reaches the target as a call with no arguments, so a target cannot tell
        // the two apart, unlike COM's separate property-get flag.
        return d.target().invoke(name, new Variant[0]);
    }

    public void safeRelease() {
        if (target != null) {
            Target t = target;
            target = null;
            t.release();
        }
    }
}
