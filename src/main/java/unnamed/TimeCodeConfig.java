package unnamed;

public final class TimeCodeConfig extends AudioGroup {
  public static final byte[] payload = {
        (byte) 0xE7,
    };

  public TimeCodeConfig() {
    name = "TimeCode";
    size = 2;
    data = payload;
    type = 4;
    setChildren(null);
  }
  
}
