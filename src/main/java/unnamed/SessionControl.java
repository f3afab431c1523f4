package unnamed;

public interface SessionControl {
	public int getStatus();

	public PacketDispatcher getSettings();

	public void register(String obj, Packet listener);

	public void attach(PlayerListener player);

	public void report(int heart, String message);

	public void log(String msg);

	public PlayerListener getSnapshot();

	public boolean isActive();

	public void remove(String i);
}
