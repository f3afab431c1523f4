/*
 * Holds one server entry (account, IP, port and SNS id) and converts it to and from a four-string
 * array in that field order. Equality and hashing use only snsId, so two entries with the same id
 * but different addresses count as equal. validate returns the first problem it finds as a
 * user-facing message, or null when all checks pass.
 */
package unnamed;

public class ServerAddress {
    private String account;
    private String ip = null;
    private int port;
    private String snsId;

    public ServerAddress(String account, String ip, int port, String snsId) {
        this.account = account;
        this.ip = ip;
        this.port = port;
        this.snsId = snsId;
    }

    /**
     * fields needs at least four items in toArray order; a non-numeric port throws
     * NumberFormatException.
     */
    protected ServerAddress(String[] fields) {
        this.account = fields[0];
        this.ip = fields[1];
        this.port = Integer.parseInt(fields[2]);
        this.snsId = fields[3];
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getIp() {
        return this.ip;
    }

    public final int getPort() {
        return this.port;
    }

    public final String getSnsId() {
        return this.snsId;
    }

    public final int hashCode() {
        return this.snsId.hashCode();
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ServerAddress)) {
            return false;
        }
        ServerAddress other = (ServerAddress)obj;
        return other.snsId.equals(this.snsId);
    }

    public final String toString() {
        return this.account + " " + this.ip + ":" + this.port + " " + this.snsId;
    }

    /**
     * Same text as toString, but without the trailing snsId.
     */
    public final String describe() {
        return this.account + " " + this.ip + ":" + this.port;
    }

    protected final String[] toArray() {
        return new String[]{this.account, this.ip, Integer.toString(this.port), this.snsId};
    }

    public final String validate() {
        // The checks run in the order IP, port, id length, so a bad IP hides any later error.
        if (this.ip == null || !IpValidator.isValid(this.ip)) {
            return "IP地址不对";
        }
        // The range is inclusive: 8701 and 8900 pass, while 8700 and 8901 fail.
        if (this.port < 8701 || this.port > 8900) {
            return "端口号应在8701-8900之间";
        }
        // Only the length is checked: exactly 66 characters passes, whatever the content.
        if (this.snsId == null || this.snsId.length() != 66) {
            return "SNSID长度不符";
        }
        return null;
    }
}
