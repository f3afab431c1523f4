package unnamed;

import net.sbbi.upnp.services.UPNPService;

public final class UpnpServiceWrapper
{
  private UPNPService service;
  
  private UpnpServiceWrapper(UPNPService service)
  {
    this.service = service;
  }
  
  public static UpnpServiceWrapper wrap(UPNPService service) {
    return new UpnpServiceWrapper(service);
  }
  
  public final UpnpAction getAction(String name) {
    net.sbbi.upnp.services.b u;
    if ((u = service.getUPNPServiceAction(name)) != null) {
      return new UpnpAction(service, u);
    }
    return null;
  }
}
