// Stand-in for the ModelSrl platform's COM server "ModelSrlInterop.Server" (a Windows COM server reached
// through JACOB). It runs in the same JVM: it registers instances and models with ids it makes, hands out
// connected model dispatches that fire ModelSrlRequest/ModelSrlNotify to their DispatchEvents sinks, and
// converts RTF to plain text. sendRequest/sendNotify are the platform's side of those events.
package standin;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.DispatchEvents;
import com.jacob.com.Variant;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public final class ModelSrlServer {
    public static final String PROG_ID = "ModelSrlInterop.Server";

    private static ModelSrlServer running;

    /** Instance id to its {model type, instance SRL}. */
    private final Map<String, String[]> instances = new ConcurrentHashMap<>();
    /** Models registered or connected (or both), by model id. */
    private final Map<String, Model> models = new ConcurrentHashMap<>();
    private int clients;

    /** The running server, started if none runs. */
    public static synchronized ModelSrlServer get() {
        if (running == null)
            running = new ModelSrlServer();
        return running;
    }

    /** The running server, or null. */
    public static synchronized ModelSrlServer running() {
        return running;
    }

    /** A new client reference to the server object (what a COM client attaching to it gets). */
    public synchronized Dispatch.Target connect() {
        clients++;
        return new Dispatch.Target() {
            @Override
            public Variant invoke(String name, Variant[] args) {
                return call(name, args);
            }

            @Override
            public void release() {
                synchronized (ModelSrlServer.this) {
                    clients--;
                }
            }
        };
    }

    // ---- the platform's side ----

    /** Number of client references not released yet. */
    public synchronized int clients() {
        return clients;
    }

    public boolean isInstanceRegistered(String instanceId) {
        return instances.containsKey(instanceId);
    }

    /** Ids of the connected models that have an event sink, in no particular order. */
    public List<String> connectedModelIds() {
        List<String> ids = new ArrayList<>();
        for (Model m : models.values())
            if (m.connected && !m.sinks.isEmpty())
                ids.add(m.id);
        return ids;
    }

    /** The instance a model belongs to, or null for an unknown model. */
    public String instanceOf(String modelId) {
        Model m = models.get(modelId);
        return m == null ? null : m.instanceId;
    }

    /** The model SRL a model was registered or connected with, or null for an unknown model. */
    public String modelSrlOf(String modelId) {
        Model m = models.get(modelId);
        return m == null ? null : m.srl;
    }

    /** Fires ModelSrlRequest(request, byref response, byref error) on a connected model; returns {response, error}. */
    public String[] sendRequest(String modelId, String requestJson) {
        Variant[] args = {new Variant(requestJson), new Variant("", true), new Variant("", true)};
        connected(modelId).fire("ModelSrlRequest", args);
        return new String[]{args[1].getStringRef(), args[2].getStringRef()};
    }

    /** Fires ModelSrlNotify(model id, byref notification) on a connected model; returns what the sink wrote back. */
    public String sendNotify(String modelId, String notificationJson) {
        Variant[] args = {new Variant(modelId), new Variant(notificationJson, true)};
        connected(modelId).fire("ModelSrlNotify", args);
        return args[1].getStringRef();
    }

    private Model connected(String modelId) {
        Model m = modelId == null ? null : models.get(modelId);
        if (m == null || !m.connected)
            throw new IllegalStateException("model " + modelId + " is not connected");
        if (m.sinks.isEmpty())
            throw new IllegalStateException("model " + modelId + " has no event sink");
        return m;
    }

    // ---- the COM interface ----

    private Variant call(String name, Variant[] a) {
        switch (name) {
            case "RegisterInstance": {
                args(name, a, 4);
                if (blank(a[0].getString()) || blank(a[1].getString()))
                    return fail(a[3], "Model type and instance SRL are required");
                String id = UUID.randomUUID().toString();
                instances.put(id, new String[]{a[0].getString(), a[1].getString()});
                a[2].putStringRef(id);
                return ok(a[3]);
            }
            case "UnregisterInstance": {
                args(name, a, 2);
                String id = a[0].getString();
                if (id == null || instances.remove(id) == null)
                    return fail(a[1], "Unknown instance id " + id);
                models.values().removeIf(m -> {
                    if (!id.equals(m.instanceId)) return false;
                    m.drop();
                    return true;
                });
                return ok(a[1]);
            }
            case "RegisterModel": {
                args(name, a, 4);
                if (!instances.containsKey(a[0].getString()))
                    return fail(a[3], "Unknown instance id " + a[0].getString());
                if (blank(a[1].getString()))
                    return fail(a[3], "Model SRL is required");
                Model m = new Model(a[0].getString(), a[1].getString());
                m.registered = true;
                models.put(m.id, m);
                a[2].putStringRef(m.id);
                return ok(a[3]);
            }
            case "ConnectModel": {
                args(name, a, 4);
                String instanceId = a[1].getString(), srl = a[2].getString();
                if (!instances.containsKey(instanceId)) {
                    a[3].putStringRef("Unknown instance id " + instanceId);
                    return new Variant();
                }
                Model m = null;
                for (Model r : models.values())
                    if (r.instanceId.equals(instanceId) && r.srl.equals(srl) && r.registered && !r.connected)
                        m = r;
                if (m == null) {
                    m = new Model(instanceId, srl);
                    models.put(m.id, m);
                }
                m.connected = true;
                a[3].putStringRef("");
                return new Variant(new Dispatch(m));
            }
            case "DisconnectModel": {
                args(name, a, 2);
                Model m = models.get(Dispatch.get(a[0].getDispatch(), "ModelId").getString());
                if (m == null || !m.connected)
                    return fail(a[1], "Model is not connected");
                m.drop();
                if (!m.registered)
                    models.remove(m.id);
                return ok(a[1]);
            }
            case "UnregisterModel": {
                args(name, a, 2);
                Model m = models.get(String.valueOf(a[0].getString()));
                if (m == null || !m.registered)
                    return fail(a[1], "Unknown model id " + a[0].getString());
                m.registered = false;
                if (!m.connected)
                    models.remove(m.id);
                return ok(a[1]);
            }
            case "ExtractPlainTextFromRtf": {
                args(name, a, 2);
                try {
                    Document doc = new DefaultStyledDocument();
                    new RTFEditorKit().read(new StringReader(a[0].getString()), doc, 0);
                    a[1].putStringRef(doc.getText(0, doc.getLength()).replaceAll("\\n+$", ""));
                    return new Variant(true);
                } catch (Exception e) {
                    return new Variant(false);
                }
            }
            default:
                throw new ComFailException("Unknown name " + name);
        }
    }

    private static void args(String name, Variant[] a, int n) {
        if (a == null || a.length != n)
            throw new ComFailException(name + " takes " + n + " arguments");
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static Variant ok(Variant errorRef) {
        errorRef.putStringRef("");
        return new Variant(true);
    }

    private static Variant fail(Variant errorRef, String error) {
        errorRef.putStringRef(error);
        return new Variant(false);
    }

    /** A model: registered, and once connected a dispatch with properties, GetContent and events. */
    private static final class Model implements Dispatch.Target {
        final String id = UUID.randomUUID().toString();
        final String instanceId;
        final String srl;
        volatile boolean registered, connected;
        final List<DispatchEvents> sinks = new CopyOnWriteArrayList<>();

        Model(String instanceId, String srl) {
            this.instanceId = instanceId;
            this.srl = srl;
        }

        void drop() {
            connected = false;
            sinks.clear();
        }

        synchronized void fire(String event, Variant[] args) {
            for (DispatchEvents sink : sinks)
                sink.invoke(event, args);
        }

        @Override
        public Variant invoke(String name, Variant[] a) {
            switch (name) {
                case "InstanceId": return new Variant(instanceId);
                case "ModelId": return new Variant(id);
                case "ModelSrl": return new Variant(srl);
                case "GetContent":
                    args(name, a, 3);
                    if (!connected)
                        return fail(a[2], "Model is not connected");
                    a[1].putStringRef(srl);
                    return ok(a[2]);
                default:
                    throw new ComFailException("Unknown name " + name);
            }
        }

        @Override
        public void advise(DispatchEvents sink) {
            if (!connected)
                throw new ComFailException("Model is not connected");
            sinks.add(sink);
        }

        @Override
        public void unadvise(DispatchEvents sink) {
            sinks.remove(sink);
        }
    }
}
