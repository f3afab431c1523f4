package unnamed;

/**
 * 用户周期性的校验线程。
 */
final class PeriodicCheckThread extends Thread {

    private AccountInfo session;

    PeriodicCheckThread(AccountInfo info) {
        super();
        this.session = info;
    }

    public final void run() {
        while(true) {
            // 每60秒验证一次。
            try {
                Thread.sleep(60*1000);
            }
            catch(InterruptedException e) {
                // 不理会。
            }

            String url = session.host + "check.seam?userid=" + session.getUserId() + "&pwd=" + session.getPassword();
            int result = session.checkSession(url);
            // 如果验证失败。
            if (result == -1) {
                session.setToken(null);
            }
        }
    }


}
