package unnamed;

/**
 * Fields are package-private, so md5, data, chargeTime and state have no setters here.
 */
public final class ChargeItem {
    public ChargeItem() {
    }

    String name;
    String md5;
    String id;
    String key;
    float price;
    byte[] data;
    int chargeTime;
    String state;

    public int getChargeTime(){
        return this.chargeTime;
    }

    /**
     * Throws NumberFormatException when state is null or not a decimal integer.
     */
    public int getStateCode(){
        return Integer.parseInt(state);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Includes key but not name; data contributes only its length, 0 when null.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("md5:");
        sb.append(md5);
        sb.append(" id: ");
        sb.append(id);
        sb.append(" key:");
        sb.append(key);
        sb.append(" price: ");
        sb.append(price);
        sb.append(" chargeTime: ");
        sb.append(chargeTime);
        sb.append(" state: ");
        sb.append(state);
        sb.append("  ");
        sb.append(data != null ? data.length : 0);
        return sb.toString();
    }
}
