// Stand-in for the host (MagicDraw OpenAPI): the application's message window; here each message is printed to standard output.
package com.nomagic.magicdraw.core;

public class GUILog {
    public void log(String message) {
        System.out.println("[GUILog] " + message);
    }

    /**
     * Prints, where the host shows an error dialog.
     */
    public void showError(String message) {
        System.out.println("[GUILog error] " + message);
    }
}
