/*
 * Endless background check of the account. Every 60 seconds it calls the host's check.seam page
 * with the user id and password, and clears the token when the check returns -1.
 */
package unnamed;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 用户周期性的校验线程。
 */
final class PeriodicCheckThread extends Thread {

    private AccountInfo session;

    /** The check's query values are encoded in GBK, as UploadUrlBuilder encodes its own. */
    private static final Charset GBK = Charset.forName("GBK");

    PeriodicCheckThread(AccountInfo info) {
        super();
        this.session = info;
    }

    public final void run() {
        while(true) {
            // 每60秒验证一次。
            try {
                // An interrupt only cuts the current wait short; the loop keeps running and checks
                // again.
                Thread.sleep(60*1000);
            }
            catch(InterruptedException e) {
                // 不理会。
            }

            // Both values are URL-encoded in GBK, so non-ASCII characters become GBK byte escapes
            // in the query.
            String url = session.host + "check.seam?userid=" + URLEncoder.encode(String.valueOf(session.getUserId()), GBK)
                    + "&pwd=" + URLEncoder.encode(String.valueOf(session.getPassword()), GBK);
            int result = session.checkSession(url);
            // 如果验证失败。
            if (result == -1) {
                session.setToken(null);
            }
        }
    }


}
