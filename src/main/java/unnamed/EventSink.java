package unnamed;

/**
 * Receives configuration and control calls for an event sink.
 */
public interface EventSink {
    /**
     * Clears the sink.
     */
    void clear ();

    /**
     * Sets a time in milliseconds.
     *
     * @param newTraceInterestPeriod
     *            the time in milliseconds
     */
    void setTimeMillis (long newTraceInterestPeriod);

    /**
     * Sets the host name.
     *
     * @param newHost
     *            the host name
     */
    void setHost (String newHost);

    /**
     * Sets the name.
     *
     * @param newName
     *            the new name
     */
    void setName (String newName);

    /**
     * Sets the delay in milliseconds.
     *
     * @param delay
     *            the new delay
     */
    void setDelayMillis (long delay);

    /**
     * Sets the port.
     *
     * @param newPort
     *            the port
     */
    void setPort (int newPort);

    /**
     * Flushes pending events.
     */
    void flush ();

    /**
     * Pauses the sink.
     */
    void pause ();

    /**
     * Resumes the sink.
     */
    void resume ();
}
