package unnamed;

/**
 * Counters of one reactor.
 */
final class ReactorStats {
}
