package unnamed;

import com.sns.app.resource.SNSAuth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Produces a content key for an SNSAuth request: it tries the reflected auth call first, then the
 * AuthStore entry, and falls back to the version bytes.
 */
public final class DrmAuthenticator {
    private byte[] md5;
    private byte[] auth;
    private byte[] userName;
    private byte[] goodName;
    private byte[] vcp;
    private byte[] vsp;
    private byte[] ip;

    private static String version = "3";

    private Object authTarget = null;
    private Method authMethod;

    public DrmAuthenticator() {
        this.initAuthMethod();
    }

    /**
     * Each call overwrites every byte field using the platform default charset; a null getter
     * result throws NullPointerException.
     */
    public final byte[] authenticate(SNSAuth auth) {
        this.md5 = auth.getMd5().getBytes();
        this.auth = auth.getAuth().getBytes();
        this.userName = auth.getUseName().getBytes();
        this.goodName = auth.getGoodName().getBytes();
        this.vcp = auth.getVcp().getBytes();
        this.vsp = auth.getVsp().getBytes();
        this.ip = auth.getIp().getBytes();
        return this.resolveKey();
    }

    /**
     * Any exception yields the version bytes, so callers always receive a non-null array.
     */
    private byte[] resolveKey() {
        try {
            byte[] key = this.decryptKey();
            return key;
        } catch (Exception ex) {
            return version.getBytes();
        }
    }

    // 取得解密数据
    private byte[] decryptKey() {
        try {
            String key;
            key = invokeAuthMethod();
            // A non-null reflected result wins; null falls through to the stored entry.
            if (key != null) {
                return key.getBytes();
            }
            byte[] totalKey;
            byte[] keyinfo = AuthStore.getInstance().getEntry(new String(md5));
            if (keyinfo == null) {
                return version.getBytes();
            }
            ServerConfig.appendRecord("\u627e\u5230\u89e3\u5bc6\u6570\u636e: "+new String(md5) + "  " +
                                      new String(goodName));
            // Stored entries are returned behind this fixed five-byte prefix, e.g. a 16-byte entry
            // gives a 21-byte key.
            byte[] array = new byte[] {
                         115, 110, 115, 111, 107};
            totalKey = new byte[keyinfo.length + array.length];
            System.arraycopy(array, 0, totalKey, 0, array.length);
            System.arraycopy(keyinfo, 0, totalKey, array.length, keyinfo.length);
            return totalKey;
        } catch (Exception ex) {
            return version.getBytes();
        }
    }

    private void initAuthMethod() {
        try {
            // Without this class, both reflective fields stay null, so every call logs a failure
            // and uses the store.
            Class authClass = Class.forName("snsdrm.Auth");
            Method[] methodArray = authClass.getMethods();
            for (int i = 0; i < methodArray.length; i++) {
                // Takes the first public method named auth; it is invoked with seven byte arrays
                // in the order built below.
                if (methodArray[i].getName().equals("auth")) {
                    this.authMethod = methodArray[i];
                    break;
                }
            }
            authTarget = authClass.newInstance();
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        } catch (SecurityException ex) {
        } catch (ClassNotFoundException ex) {
        }
    }

    private String invokeAuthMethod() {
        if (authTarget == null || authMethod == null) {
            logFailure("");
            return null;
        }
        Object[] arg = {
            auth, userName, goodName, md5, vcp, vsp, ip};
        try {
            Object obj = authMethod.invoke(authTarget, arg);
            if (obj == null) {
                return null;
            }
            return obj.toString();
        } catch (InvocationTargetException ex1) {
            logFailure(ex1.getMessage());
            return null;
        } catch (IllegalArgumentException ex1) {
            logFailure(ex1.getMessage());
            return null;
        } catch (IllegalAccessException ex1) {
            logFailure(ex1.getMessage());
            return null;
        }
    }

    private void logFailure(String msg) {
        String userName = new String(this.userName).trim();
        String goodName = new String(this.goodName).trim();
        String md5 = new String(this.md5).trim();
        String vcp = new String(this.vcp).trim();
        String vsp = new String(this.vsp).trim();
        String ip = new String(this.ip).trim();
        StringBuffer sb = new StringBuffer();
        sb.append("\t");
        sb.append(userName);
        sb.append("\t");
        // 授权码不写入日志
        sb.append("***");
        sb.append("\t");
        sb.append(goodName);
        sb.append("\t");
        sb.append(md5);
        sb.append("\t");
        sb.append(vcp);
        sb.append("\t");
        sb.append(vsp);
        sb.append("\n");
        sb.append(ip);
        sb.append("\n");
        sb.append(msg);
        sb.append("\n");
        ServerConfig.appendRecord(sb.toString());
    }
}
