// Stand-in for the host's start (MagicDraw launching a plug-in): starts the host stand-in, loads the
// plug-in by class name, opens a project, sends request files through the ModelSrl server stand-in and
// prints the replies, then closes the project and the plug-in.
package standin;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.project.ProjectsManager;
import com.nomagic.magicdraw.plugins.Plugin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class HostLauncher {
    public static final String PLUGIN_CLASS = "com.pellerel.cameo.v22.Activator";
    public static final long WAIT_MS = 30_000;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: HostLauncher <project file name | -> [request.json ...]");
            System.exit(2);
        }
        useStandInDll();
        ModelSrlServer server = ModelSrlServer.get();
        Application app = Application.getInstance();
        ProjectsManager pm = app.getProjectsManager();

        Plugin plugin = (Plugin) Class.forName(PLUGIN_CLASS).getDeclaredConstructor().newInstance();
        plugin.init();
        List<String> before = server.connectedModelIds();
        app.runActivitiesAfterStartup();
        Project project = "-".equals(args[0]) ? null : pm.openProject(args[0]);
        String modelId = awaitNewModel(server, before);
        String instanceId = modelId == null ? null : server.instanceOf(modelId);
        if (modelId == null) {
            System.out.println("error: no model connected within " + WAIT_MS / 1000 + " s");
        } else {
            System.out.println("connected model " + modelId + " of instance " + instanceId);
            for (int i = 1; i < args.length; i++) {
                System.out.println("== " + args[i]);
                if (args[i].startsWith("notify:")) {
                    System.out.println("reply: " + server.sendNotify(modelId, Files.readString(Path.of(args[i].substring(7)))));
                    continue;
                }
                String[] reply = server.sendRequest(modelId, Files.readString(Path.of(args[i])));
                System.out.println("response: " + reply[0]);
                System.out.println("error: " + reply[1]);
            }
        }

        List<Project> toClose = project != null ? List.of(project) : new ArrayList<>(pm.getProjects());
        for (Project p : toClose)
            pm.closeProject(p);
        if (instanceId != null)
            System.out.println(await(() -> !server.isInstanceRegistered(instanceId))
                    ? "project closed: instance unregistered" : "error: instance still registered after closing the project");
        System.out.println("plug-in close() returned " + plugin.close() + "; server clients left: " + server.clients());
        System.exit(0);
    }

    /** Points jacob.dll.path at the project's placeholder DLL unless it is set. */
    public static void useStandInDll() {
        if (System.getProperty("jacob.dll.path") != null)
            return;
        for (String candidate : new String[]{"stubs/jacob-standin.dll", "../stubs/jacob-standin.dll"}) {
            File f = new File(candidate);
            if (f.isFile()) {
                System.setProperty("jacob.dll.path", f.getAbsolutePath());
                return;
            }
        }
    }

    /**
     * Waits for a model, not among {@code before}, that is connected with an event sink; null after
     * WAIT_MS. The plug-in sets its request listener just after the sink, so a short pause follows.
     */
    public static String awaitNewModel(ModelSrlServer server, List<String> before) throws InterruptedException {
        String[] found = new String[1];
        boolean ok = await(() -> {
            for (String id : server.connectedModelIds())
                if (!before.contains(id)) {
                    found[0] = id;
                    return true;
                }
            return false;
        });
        if (!ok)
            return null;
        Thread.sleep(300);
        return found[0];
    }

    /** Polls the condition every 50 ms for at most WAIT_MS. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(50);
        }
        return true;
    }
}
