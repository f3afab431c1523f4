package net.sbbi.upnp.services;

/**
 * STAND-IN for a service description of the SBBI UPnP library (shipped under the obfuscated name
 * a); a() gives the name it is registered under.
 */
public class a {
    private final String name;

    public a(String name) {
        this.name = name;
    }

    public String a() {
        return this.name;
    }
}
