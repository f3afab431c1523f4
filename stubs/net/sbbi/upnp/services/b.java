package net.sbbi.upnp.services;

/**
 * STAND-IN for the action class of the SBBI UPnP library (shipped under the obfuscated name b;
 * Debian's libupnp-java calls it Action). It only carries its name.
 */
public class b {
    private final String name;

    public b(String name) {
        this.name = name;
    }
}
