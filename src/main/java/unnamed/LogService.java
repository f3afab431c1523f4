package unnamed;

/**
 * The service a LogForwarder is made for; the forwarder keeps no reference to it.
 */
interface LogService {
}
