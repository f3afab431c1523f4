package unnamed;

/**
 * Told the time shown in the time fields whenever it changes.
 */
interface TimeListener {

    public abstract void onTimeChanged(String hour, String minute, String second);
}
