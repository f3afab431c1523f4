package unnamed;

/**
 * Options handed through the decoders of one read. The decoders keep it but read nothing from it.
 */
public class ReadOptions {
}
