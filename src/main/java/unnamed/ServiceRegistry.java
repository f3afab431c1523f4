/*
 * Groups a player panel with three service objects that each receive this registry. The field
 * initialisers run before the constructor body, so host is still null while those service
 * constructors run.
 */
package unnamed;

public final class ServiceRegistry {

    PlayerPanel host;

    PrimaryService primaryService = new PrimaryService(this);
    RefreshAction2 secondaryService = new RefreshAction2(this);
    // 网关
    Gateway gateway = new Gateway(this);
    
    public ServiceRegistry(PlayerPanel host) {
        this.host = host;
    }
}
