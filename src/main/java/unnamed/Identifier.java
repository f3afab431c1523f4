package unnamed;

/**
 * Base of the ids (Uuid, UuidValue): equal ids have equal text, which format() gives as
 * "uuid-" and the hex of the id's bytes.
 */
public abstract class Identifier {

    public abstract Object format();
}
