// Stand-in for the host (MagicDraw OpenAPI): the base of a plug-in; the host calls init() once it has loaded the plug-in and close() when it ends.
package com.nomagic.magicdraw.plugins;

public abstract class Plugin {
    public abstract void init();

    public abstract boolean close();

    public abstract boolean isSupported();
}
