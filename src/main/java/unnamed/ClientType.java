package unnamed;

/**
 * The kind of network a peer is on, as a STUN test finds it, and the result box of that test: the
 * network kind's name and the public address the STUN server saw. PeerInfo stores the kind as
 * a code (see toName/toCode).
 */
public final class ClientType {
    public static final String UNKNOWN = "Unknown Network Configuration";
    public static final String OPEN_INTERNET = "Open Internet Configuration";
    public static final String UDP_BLOCKING_FIREWALL = "UDP Blocking Firewall";
    public static final String SYMMETRIC_UDP_FIREWALL = "Symmetric UDP Firewall";
    public static final String FULL_CONE_NAT = "Full Cone NAT";
    public static final String SYMMETRIC_NAT = "Symmetric NAT";
    public static final String RESTRICTED_CONE_NAT = "Restricted Cone NAT";
    public static final String PORT_RESTRICTED_CONE_NAT = "Port Restricted Cone NAT";

    private static final String[] NAMES = {
        UNKNOWN, OPEN_INTERNET, UDP_BLOCKING_FIREWALL, SYMMETRIC_UDP_FIREWALL,
        FULL_CONE_NAT, SYMMETRIC_NAT, RESTRICTED_CONE_NAT, PORT_RESTRICTED_CONE_NAT
    };

    /** The code of a peer whose network is not known yet. */
    public static final byte DEFAULT = 0;

    private String message = UNKNOWN;
    private Endpoint publicAddress;

    public ClientType() {
    }

    public static String toName(byte code) {
        return code >= 0 && code < NAMES.length ? NAMES[code] : UNKNOWN;
    }

    public static byte toCode(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return (byte) i;
            }
        }
        return DEFAULT;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final Endpoint getPublicAddress() {
        return publicAddress;
    }

    public final void setPublicAddress(Endpoint publicAddress) {
        this.publicAddress = publicAddress;
    }
}
