package unnamed;

/**
 * Checks the start time of a file-live channel: "HH:MM:SS", hours 0 to 23, minutes and seconds 0
 * to 59.
 */
final class StartTimeValidator {

    private StartTimeValidator() {
    }

    /**
     * Returns the error message, or null when the time is valid.
     */
    static String check(String time) {
        String[] parts = time == null ? new String[0] : time.trim().split(":", -1);
        if (parts.length != 3) {
            return "请按“时:分:秒”输入开始直播时间！";
        }
        int[] max = { 23, 59, 59 };
        for (int i = 0; i < 3; i++) {
            int value;
            try {
                value = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return "请按“时:分:秒”输入开始直播时间！";
            }
            if (parts[i].length() > 2 || value < 0 || value > max[i]) {
                return "开始直播时间超出范围！";
            }
        }
        return null;
    }
}
