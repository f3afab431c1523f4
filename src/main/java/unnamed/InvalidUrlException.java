package unnamed;

public final class InvalidUrlException extends Exception {
    public InvalidUrlException(String s) {
        // Adds a fixed prefix, so getMessage never returns s alone.
        super("The Url is invalid. Detailed message is " + s);
    }
}
