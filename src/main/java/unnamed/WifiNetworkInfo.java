package unnamed;

/**
 * Holds one scanned network. Signal, channel, mode and quality have no getters and are visible
 * only through toString.
 */
public final class WifiNetworkInfo {
    private String ssid;
    private String mac;
    private int signal;
    private boolean encryption;
    private String channel;
    private float rate;
    private String mode;
    private int quality;
    private boolean connected;
    private String label;
    
    public final void setSsid(final String ssid_) {
        this.ssid = ssid_;
    }
    
    public final String getSsid() {
        return this.ssid;
    }
    
    public final void setMac(final String mac_) {
        this.mac = mac_;
    }
    
    public final String getMac() {
        return this.mac;
    }
    
    public final void setSignal(final int signal_) {
        this.signal = signal_;
    }
    
    public final void setEncryption(final boolean encryption_) {
        this.encryption = encryption_;
    }
    
    public final boolean isEncryption() {
        return this.encryption;
    }
    
    public final void setMode(final String mode_) {
        this.mode = mode_;
    }
    
    public final void setChannel(final String channel_) {
        this.channel = channel_;
    }
    
    public final void setQuality(final int quality_) {
        this.quality = quality_;
    }
    
    public final void setRate(final float rate_) {
        this.rate = rate_;
    }
    
    public final float getRate() {
        return this.rate;
    }
    
    public final void setConnected(final boolean connected_) {
        this.connected = connected_;
    }
    
    public final boolean isConnected() {
        return this.connected;
    }
    
    public final void setLabel(final String label_) {
        this.label = label_;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    @Override
    public final String toString() {
        // Includes every field except label.
        return "Name:" + this.ssid + " Mac:" + this.mac + " Signal:" + this.signal + " Encryption:" + this.encryption
                + " Channel:" + this.channel + " Rate:" + this.rate + " Mode: " + this.mode + " Quality: " + this.quality
                + " IsConnected: " + this.connected;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        // The instanceof check also rejects null.
        if (obj != null && obj instanceof WifiNetworkInfo) {
            final WifiNetworkInfo wifiNetworkInfo = (WifiNetworkInfo)obj;
            // Equality uses only ssid and mac. Both must be non-null on the compared object, or
            // equals throws.
            if (wifiNetworkInfo.ssid.equals(this.ssid) && wifiNetworkInfo.mac.equals(this.mac)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
