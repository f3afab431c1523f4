package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * 校验资源<br>
 * <p>
 * 计算指定资源的MD5校验码
 * </p>
 */
public abstract class ResourceChecksums {

    /** 用于校验的资源和MD5校验码 */
    private String[][] resourceDigests = new String[][] {
            { "com/sns/app/resource/sns_zh_CN.properties",
                    "md5:"
                            + "f0ff887194c0a8fcbafa96a64d1e41d6" },
            { "com/sns/app/resource/sns_chinaunicomtv.properties",
                    "md5:"
                            + "fae934c200d17a31a0d32d648dd7bc1d" },
            { "com/sns/app/resource/sns_clouds.properties",
                    "md5:"
                            + "d5fe822d82cd0b36714754fc691f7516" },
            { "com/sns/app/resource/source_en_sns.properties",
                    "md5:"
                            + "248ae6c2749aa86737a1d720cf6a0f6f" },
            { "com/sns/app/resource/unicomtv.htm",
                    "md5:"
                            + "a3fd741f5214b50deace22b81f0c6a66" },
            { "com/sns/app/resource/clouds.htm",
                    "md5:" + "1c03853607002350d74b2d2fb43f8623" }, };

    /**
     * 创建校验资源的实例，并执行校验
     */
    public ResourceChecksums() {
        // Every construction opens the jar and hashes the listed resources again.
        recordDigests();
        verifyEnabled();
    }

    /**
     * 是否可以校验
     * 
     * @return boolean
     */
    private static boolean verifyEnabled() {
        return true;
    }

    /**
     * 计算各资源的MD5，并组装成列表文本
     */
    private void recordDigests() {
        final StringBuffer sb = new StringBuffer();
        JarFile jar = null;
        sb.append("{");
        try {
            // The relative path resolves against the working directory.
            File jarFile = new File("lib/p2prun.jar");
            jar = new JarFile(jarFile);
            ZipEntry entry;
            for (int i = 0; i < resourceDigests.length; i++) {
                entry = jar.getEntry(resourceDigests[i][0]);
                // The first entry missing from the jar stops the whole pass, and the later entries
                // are not hashed.
                if (entry == null) {
                    return;
                }
                InputStream is = jar.getInputStream(entry);
                final byte[] buff = new byte[(int) entry.getSize()];
                int off = 0;
                int n;
                while (off < buff.length
                        && (n = is.read(buff, off, buff.length - off)) > 0) {
                    off += n;
                }
                is.close();
                String md5digest = md5Hex(buff);
                // The text takes the form {{"path","md5:..."},} with a comma after every pair.
                sb.append("{\"" + resourceDigests[i][0]
                        + "\",");
                sb.append("\"" + md5digest + "\"}");
                sb.append(",");
            }
            sb.append("}");
            jar.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 统计计算MD5
     * 
     * @param input byte[]，将要计算MD5的输入字节数组
     * @return String，MD5值
     */
    private static String md5Hex(byte[] input) {
        String result;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input, 0, input.length);
            final byte[] digest = md.digest();
            final StringBuffer sb;
            String prefix = "md5";
            // Capacity is the "md5" prefix, the colon and two hex digits per byte: 3 + 1 + 32 = 36
            // for the 16-byte MD5.
            sb = new StringBuffer(prefix.length() + 1 + (digest.length << 1));
            sb.append(prefix);
            sb.append(':');
            for (int i = 0; i < digest.length; ++i) {
                // Masking after the shift drops sign extension: byte 0xF0 is -16 and gives 15 and
                // 0, written "f0".
                final int b1 = (digest[i] >> 4) & 0x0F;
                final int b2 = digest[i] & 0x0F;
                // forDigit gives lowercase hex, the same form as the "md5:" values in the table.
                sb.append(Character.forDigit(b1, 16));//16进制
                sb.append(Character.forDigit(b2, 16));
            }
            result = sb.toString();
            return result;
        } catch (NoSuchAlgorithmException e1) {
            //Failed to get MD5 message
            e1.printStackTrace();
        } catch (NullPointerException e) {
            //Failed to calculate MD5
            e.printStackTrace();
        }
        // Returns null when MD5 is unavailable or the input is null.
        return null;
    }

}
