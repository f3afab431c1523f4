package unnamed;

/**
 * A block of a file sent to an upload node.
 */
public final class ExtendedMsg extends StunMessage {
    public ExtendedMsg() {
        super('\u0327');
    }

    @Override
    public final String getTypeName() {
        return "FILE-UPLOAD-REQUEST";
    }
}
