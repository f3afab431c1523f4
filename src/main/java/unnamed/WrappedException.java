package unnamed;

/**
 * WrappedException
 */
@SuppressWarnings("serial")
public final class WrappedException extends Exception {

    /**
     * Creates a new WrappedException instance.
     */
    public WrappedException() {
        super();
    }

    /**
     * Creates a new WrappedException instance.
     *
     * @param e the wrapped exception
     */
    public WrappedException(Throwable e) {
        super(e);
    }

    /**
     * Returns the cause's message, or the cause as text when it has none.
     */
    @Override
    public final String getMessage() {
        // With no cause the own message is returned. With a cause, its message is returned, or
        // cause.toString() when that message is null, so the result is never null when a cause
        // exists.
        if (getCause() == null) return super.getMessage();
        String msg = getCause().getMessage();
        if (msg == null) return getCause().toString();
        else return getCause().getMessage();
    }

}
