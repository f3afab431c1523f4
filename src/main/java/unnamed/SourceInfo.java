/*
 * Sync source record of name, IP, port and token, exposed through FileNode accessors: getPath
 * gives the IP, getSize the port and getType the token. equals and hashCode use the token alone,
 * while isChildOf also compares IP and port. getTags and the String[] constructor round-trip the
 * four fields as strings, and getOwner returns a validation message, or null when all fields pass.
 */
package unnamed;

public final class SourceInfo
        implements FileNode {
    private String name;
    private String ip;
    private int port;
    private String token;

    public SourceInfo(String name, String ip, int port, String token) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.token = token;
    }

    /**
     * Expects at least four entries in getTags order, and the third must parse as an int or
     * NumberFormatException is thrown.
     */
    public SourceInfo(String[] values) {
        this.name = values[0];
        this.ip = values[1];
        this.port = Integer.parseInt(values[2]);
        this.token = values[3];
    }

    @Override
    public final boolean isChildOf(FileNode other) {
        if (!(other instanceof FileNode))
            return false;
        return (other.getType().equals(this.token)) && (other.getPath().equals(this.ip)) && (other.getSize() == this.port);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getPath() {
        return this.ip;
    }

    @Override
    public final int getSize() {
        return this.port;
    }

    @Override
    public final String getType() {
        return this.token;
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FileNode))
            return false;
        FileNode other = (FileNode) obj;
        return other.getType().equals(this.token);
    }

    @Override
    public final String toString() {
        return this.name + " " + this.ip + ":" + this.port + " " + this.token;
    }

    @Override
    public final String[] getTags() {
        String[] tags;
        tags = new String[4];
        tags[0] = this.name;
        tags[1] = this.ip;
        tags[2] = Integer.toString(this.port);
        tags[3] = this.token;


        return tags;
    }

    @Override
    public final String getOwner() {
        // The first failing check wins, in this order: a valid IP, a port within 8701..8900, then
        // a token of exactly 66 characters. For example, a valid IP with port 8700 returns the
        // port message.
        if ((this.ip == null) || (!IpValidator.isValid(this.ip)))
            return "IP地址不对";
        if ((this.port < 8701) || (this.port > 8900))
            return "端口号应在8701-8900之间";
        if ((this.token == null) || (this.token.length() != 66))
            return "SNSID长度不符";
        return null;
    }
}
