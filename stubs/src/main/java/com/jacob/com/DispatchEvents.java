// Stand-in for the JACOB COM bridge: com.jacob.com.DispatchEvents, which subscribes a Java object to a
// COM object's events; each event calls the sink's public method of the same name with a Variant[].
package com.jacob.com;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DispatchEvents {
    private final Object sink;
    private Dispatch.Target source;

    public DispatchEvents(Dispatch sourceOfEvent, Object eventSink) {
        this(sourceOfEvent, eventSink, null);
    }

    /**
     * The ProgID is ignored here; JACOB uses it to find the event type information.
     */
    public DispatchEvents(Dispatch sourceOfEvent, Object eventSink, String progId) {
        sink = eventSink;
        source = sourceOfEvent.target();
        source.advise(this);
    }

    /** Delivers one event, on the caller's thread; by-reference args carry the sink's replies back. */
    public void invoke(String eventName, Variant[] args) {
        Method m;
        try {
            m = sink.getClass().getMethod(eventName, Variant[].class);
        } catch (NoSuchMethodException e) {
            return; // the sink does not handle this event
        }
        try {
            m.invoke(sink, (Object) args);
        } catch (InvocationTargetException e) {
            throw new ComFailException("event " + eventName + " failed: " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new ComFailException("event " + eventName + ": " + e.getMessage());
        }
    }

    public void safeRelease() {
        if (source != null) {
            source.unadvise(this);
            source = null;
        }
    }
}
