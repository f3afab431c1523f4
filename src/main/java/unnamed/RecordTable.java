package unnamed;

/**
 * The table a Record belongs to. The first commit names only this type; Record uses nothing of it.
 */
final class RecordTable {
}
