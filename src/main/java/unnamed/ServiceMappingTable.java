package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ServiceMappingTable {

    private Map services = new HashMap();
    private Map descriptions = new HashMap();

    protected ServiceMappingTable() {
    }

    public final String getDescription(String serviceName) {
		return (String) descriptions.get(serviceName);
	}

    /**
     * 得到已注册的服务名
     */
    public final Set getServiceNames() {
		// This is the map's live key set, not a copy.
		return services.keySet();
	}

    final protected void register(net.sbbi.upnp.services.a service,
								  String description) {
		// Both maps use service.a() as the key, so registering the same key again replaces both
		// the service and its description.
		services.put(service.a(), service);
		descriptions.put(service.a(), description);
	}

	@Override
	public final String toString() {
		StringBuffer b = new StringBuffer();

		// Follows HashMap order, not registration order. There is no trailing newline.
		Iterator i = services.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String desc = (String) descriptions.get(key);
			b.append(key).append("=").append(desc);

			if (i.hasNext()) {
				b.append("\n");
			}
		}

		return b.toString();
	}
}
