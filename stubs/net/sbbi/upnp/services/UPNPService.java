package net.sbbi.upnp.services;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the UPnP service class of the SBBI UPnP library (the UPnP router it talks to is a
 * device outside this project). It holds only the actions it is given; there is no network.
 * Debian's libupnp-java has the same library with this class named Service.
 */
public class UPNPService {
    private final Map actions = new HashMap();

    public UPNPService(String[] actionNames) {
        for (int i = 0; i < actionNames.length; i++) {
            this.actions.put(actionNames[i], new b(actionNames[i]));
        }
    }

    /**
     * The named action, or null when the service has none of that name.
     */
    public b getUPNPServiceAction(String name) {
        return (b) this.actions.get(name);
    }
}
