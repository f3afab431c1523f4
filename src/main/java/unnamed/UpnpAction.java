package unnamed;

import net.sbbi.upnp.services.UPNPService;

/**
 * One action of a UPnP service, as UpnpServiceWrapper.getAction finds it.
 */
public final class UpnpAction {
    private UPNPService service;
    private net.sbbi.upnp.services.b action;

    UpnpAction(UPNPService service, net.sbbi.upnp.services.b action) {
        this.service = service;
        this.action = action;
    }
}
