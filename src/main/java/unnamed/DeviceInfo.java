package unnamed;

public final class DeviceInfo {
    private String name;
    private String macAddress;
    private String status;
    
    /**
     * All fields start as "unknown", not null. macAddress has no setter, so it always stays
     * "unknown".
     */
    public DeviceInfo() {
        this.name = "unknown";
        this.macAddress = "unknown";
        this.status = "unknown";
    }
    
    public final void setName(final String name_) {
        this.name = name_;
    }
    
    public final void setStatus(final String status_) {
        this.status = status_;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getMacAddress() {
        return this.macAddress;
    }
}
