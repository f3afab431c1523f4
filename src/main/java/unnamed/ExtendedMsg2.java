package unnamed;

/**
 * A block of a file sent from an upload node to a download node.
 */
public final class ExtendedMsg2 extends StunMessage {
    public ExtendedMsg2() {
        super('\u0329');
    }

    @Override
    public final String getTypeName() {
        return "FILE-DOWNLOAD-REQUEST";
    }
}
