/*
 * A checked exception whose code and description are folded into one message, which is also
 * returned as the localized message.
 */
package unnamed;

public final class DetailedException extends Exception {

    protected int errorCode;
    protected String errorDescription;

    /**
     * Leaves the code at 0 and the description null, and the message then shows 0 and null.
     */
    public DetailedException() {

    }

    public DetailedException(final int errorID, final String errorDescription) {
        this.errorCode = 899;
        this.errorDescription = errorDescription;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final String getMessage() {
        return "Detailed error code :" + this.errorCode + ", Detailed error description :" + this.errorDescription;
    }

    @Override
    public final String getLocalizedMessage() {
        return getMessage();
    }
}
