package unnamed;

/**
 * The panel an ItemTable and its rows belong to; the rows keep it only as their owner.
 */
interface ProgressTracker {
}
