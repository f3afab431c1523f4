package unnamed;

/**
 * The platform off Linux (UiManager). Adds nothing to TrayNotifier. Being final, it cannot be
 * subclassed further.
 */
public final class DefaultPanel extends TrayNotifier {
}
