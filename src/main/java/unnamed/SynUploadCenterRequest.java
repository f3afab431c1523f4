package unnamed;

/**
 * Ping to the upload center with this node's record.
 */
public final class SynUploadCenterRequest extends StunMessage {
    public SynUploadCenterRequest() {
        super('\u0330');
    }

    @Override
    public final String getTypeName() {
        return "SYN_UPLOAD_CENTER_REQUEST";
    }
}
