// Stand-in for the JACOB COM bridge: com.jacob.activeX.ActiveXComponent, a COM server reached by ProgID.
// The one ProgID known here is the ModelSrl server of this JVM (standin.ModelSrlServer).
package com.jacob.activeX;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import standin.ModelSrlServer;

public class ActiveXComponent extends Dispatch {

    /** Starts the server registered under the ProgID, or attaches to it if it runs. */
    public ActiveXComponent(String progId) {
        super(server(progId, true));
    }

    private ActiveXComponent(Dispatch.Target running) {
        super(running);
    }

    /** Attaches to a running server; null if none runs under the ProgID. */
    public static ActiveXComponent connectToActiveInstance(String progId) {
        Dispatch.Target running = server(progId, false);
        return running == null ? null : new ActiveXComponent(running);
    }

    public Variant invoke(String name, Variant[] args) {
        return Dispatch.call(this, name, (Object[]) args);
    }

    private static Dispatch.Target server(String progId, boolean start) {
        // Only the ModelSrl ProgID resolves here; any other throws, where JACOB would look it up
        // in the registry.
        if (!ModelSrlServer.PROG_ID.equals(progId))
            throw new ComFailException("Can't get object clsid from progid " + progId);
        return start ? ModelSrlServer.get().connect() : (ModelSrlServer.running() == null ? null : ModelSrlServer.running().connect());
    }
}
