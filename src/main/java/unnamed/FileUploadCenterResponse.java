package unnamed;

/**
 * The upload center's acknowledgement of the blocks it holds.
 */
public final class FileUploadCenterResponse extends StunMessage {
    public FileUploadCenterResponse() {
        super('\u0332');
    }

    @Override
    public final String getTypeName() {
        return "FILE_UPLOAD_CENTER_RESPONSE";
    }
}
