/*
 * Holds the order id, amount and signature of one charge and joins them into a query URL for
 * chargeConfirm.seam under baseUrl. Callers set the four fields directly before calling
 * buildConfirmUrl.
 */
package unnamed;

final class ChargeConfirmData {
    String orderId;
    String amount;
    String signature;
    String baseUrl;

    ChargeConfirmData(AuthThread2 owner) {
    }

    @Override
    public String toString() {
        return "ConfirmData";
    }

    /**
     * The parameter names come from AuthThread2's static keys. baseUrl is joined with no separator
     * added, and each value is appended as it stands.
     */
    String buildConfirmUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(baseUrl + "chargeConfirm.seam?");
        buffer.append(AuthThread2.idKey);
        buffer.append("=");
        buffer.append(orderId);
        buffer.append("&");
        buffer.append(AuthThread2.keyKey);
        buffer.append("=");
        buffer.append(amount);
        buffer.append("&");
        buffer.append(AuthThread2.typeKey);
        buffer.append("=");
        buffer.append(signature);
        return buffer.toString();
    }
}
