/*
 * A message subtype that fixes its type code at construction and reports a constant type name.
 */
package unnamed;

public final class FileUploadResponse extends StunMessage {
	protected FileUploadResponse() {
        this.setType('\u0328');
    }

    public final String getTypeName() {
        return "FILE_UPLOAD_RESPONSE";
    }
}
