// Stand-in for the host (MagicDraw OpenAPI): model-editing sessions. It tracks which sessions are open and refuses nothing.
package com.nomagic.magicdraw.openapi.uml;

import com.nomagic.magicdraw.core.Project;
import java.util.ArrayDeque;
import java.util.Deque;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Deque<String> open = new ArrayDeque<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nested calls only stack names here, whereas the tool's SessionManager throws
     * IllegalStateException when a session is already created.
     */
    public synchronized void createSession(String name) {
        open.push(name);
    }

    public synchronized void createSession(Project project, String name) {
        open.push(name);
    }

    public synchronized void closeSession() {
        open.poll();
    }

    public synchronized void closeSession(Project project) {
        open.poll();
    }

    public synchronized boolean isSessionCreated() {
        return !open.isEmpty();
    }
}
