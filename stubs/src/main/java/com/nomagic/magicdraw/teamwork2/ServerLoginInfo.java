// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.teamwork2.ServerLoginInfo,
// the login data for a Teamwork Cloud server.
package com.nomagic.magicdraw.teamwork2;

public class ServerLoginInfo {

    private final String server;
    private final String user;
    private final String password;
    private final boolean secure;

    public ServerLoginInfo(String server, String user, String password, boolean secure) {
        this.server = server;
        this.user = user;
        this.password = password;
        this.secure = secure;
    }

    public String getServer() { return server; }

    public String getUsername() { return user; }

    public String getPassword() { return password; }

    public boolean isSecure() { return secure; }
}
