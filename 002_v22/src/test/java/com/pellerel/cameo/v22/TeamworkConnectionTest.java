package com.pellerel.cameo.v22;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.esi.EsiUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.HostLauncher;
import standin.ModelSrlServer;

/**
 * At start-up the plug-in reads the encrypted connection file from the working folder, logs in
 * to Teamwork Cloud and opens the project or branch it names. Activator reads the file from the process
 * working directory (Maven runs the tests in the module folder), so the tests write it there.
 */
class TeamworkConnectionTest {

    static final String PROJECT = "twcloud:/res-1/proj-1";
    static final String BRANCH_ID = "0b6f3c1e-0000-4000-8000-000000000001";
    /**
     * The branch form is the project URI followed by a branchId query, and the test expects the
     * model to be registered under this exact text.
     */
    static final String BRANCH = PROJECT + "?branchId=" + BRANCH_ID;

    final File connectionFile = new File("conInfo.ciph");
    /**
     * A plain-text file that the first test creates beforehand and expects start-up to delete.
     */
    final File plainConnectionFile = new File("conInfoUnCiph.ciph");

    @BeforeEach
    void serverHoldsTwoProjects() {
        HostLauncher.useStandInDll();
        // Two semicolon-separated entries: PROJECT paired with BRANCH_ID after a bar, and a second
        // project. The unknown URI used by the second test is in neither entry.
        System.setProperty(EsiUtils.PROJECTS_PROPERTY, PROJECT + "|" + BRANCH_ID + ";twcloud:/res-2/proj-2");
    }

    @AfterEach
    void cleanUp() {
        System.clearProperty(EsiUtils.PROJECTS_PROPERTY);
        connectionFile.delete();
        plainConnectionFile.delete();
    }

    @Test
    void opensTheBranchNamedInTheConnectionFileAndRegistersIt() throws Exception {
        ModelSrlServer server = ModelSrlServer.get();
        List<String> before = server.connectedModelIds();
        ConnectionFile.write(connectionFile.toPath(), false, "twc.example.org", "alice", "secret", BRANCH);
        // A leftover plain file checks that start-up removes it as well, not only the encrypted
        // one.
        Files.writeString(plainConnectionFile.toPath(), "left over");

        Activator activator = new Activator();
        activator.init();
        Application.getInstance().runActivitiesAfterStartup();

        // A one-element array so the lambda can pass back the id it finds.
        String[] modelId = new String[1];
        assertTrue(HostLauncher.await(() -> {
            for (String id : server.connectedModelIds())
                if (!before.contains(id) && BRANCH.equals(physicalPath(server.modelSrlOf(id))))
                    modelId[0] = id;
            return modelId[0] != null;
        }), "no model registered under " + BRANCH);

        Project project = remoteProjectAt(BRANCH);
        assertNotNull(project, "no remote project open at " + BRANCH);
        assertTrue(project.isRemote());
        // Opening the branch still gives the project the name proj-1.
        assertEquals("proj-1", project.getName());
        assertFalse(connectionFile.exists(), "conInfo.ciph left");
        assertFalse(plainConnectionFile.exists(), "conInfoUnCiph.ciph left");

        // Read before closing, because the model-to-instance mapping is still needed after the
        // model has gone.
        String instanceId = server.instanceOf(modelId[0]);
        Application.getInstance().getProjectsManager().closeProject(project);
        assertTrue(HostLauncher.await(() -> !server.isInstanceRegistered(instanceId)));
        // Closed only after the instance is unregistered, so the plug-in sees the project close.
        activator.close();
    }

    @Test
    void aProjectTheServerDoesNotHoldOpensNothing() throws Exception {
        String unknown = "twcloud:/res-9/proj-9";
        ConnectionFile.write(connectionFile.toPath(), true, "twc.example.org", "alice", "secret", unknown);
        List<Project> before = Application.getInstance().getProjectsManager().getProjects();

        PrintStream out = System.out;
        // Tee keeps console output visible while capturing a copy to assert on the log line.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new Tee(out, log), true, StandardCharsets.UTF_8));
        Activator activator = new Activator();
        try {
            activator.init();
            Application.getInstance().runActivitiesAfterStartup();
            // An empty task on the Swing event thread. Once it has run, any work queued earlier on
            // that thread by start-up has also run, so the log is complete.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            // Restored in finally, so a failing start-up does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }

        // The captured log is passed as the failure message, so a mismatch shows everything that
        // was printed.
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("[Teamwork] No encontré proyecto/branch con ID o URI = " + unknown), log.toString(StandardCharsets.UTF_8));
        // The list of open projects is unchanged, so nothing was opened for the unknown URI.
        assertEquals(before, Application.getInstance().getProjectsManager().getProjects());
        // The encrypted file is deleted even when no project is found.
        assertFalse(connectionFile.exists(), "conInfo.ciph left");
        activator.close();
    }

    /** The physicalPath of a model SRL (the path the plug-in registered the model under). */
    private static String physicalPath(String modelSrl) {
        // A null SRL, or a missing or JSON-null physicalPath, gives null, which never equals
        // BRANCH in the wait above.
        JsonElement path = modelSrl == null ? null : JsonParser.parseString(modelSrl).getAsJsonObject().get("physicalPath");
        return path == null || path.isJsonNull() ? null : path.getAsString();
    }

    private static Project remoteProjectAt(String uri) {
        for (Project p : Application.getInstance().getProjectsManager().getProjects())
            if (p.isRemote() && uri.equals(p.getPrimaryProject().getProjectDescriptor().getLocationUri().toString()))
                return p;
        return null;
    }

    /** Writes to the console and keeps a copy. */
    private static final class Tee extends OutputStream {
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            // Each byte goes to the console first and then to the copy.
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            // Both overloads forward, so the bulk writes a PrintStream makes reach both streams in
            // one call each and in the same order.
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
