package unnamed;

/**
 * The source a ProgramInfo belongs to. The first commit names only this type; ProgramInfo uses
 * nothing of it.
 */
final class ProgramSource {
}
