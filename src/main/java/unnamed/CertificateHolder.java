package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.EncryptedPrivateKeyInfo;

/**
 * Holds one X.509 certificate with its encrypted private key. setCertificate keeps the list at
 * zero or one entry.
 */
public final class CertificateHolder {

  /**
   * 此密钥存储条目包含的 X.509 证书。
   */
  private final List certificates = new ArrayList();

  /**
   * 使用此证书的私钥，使用PKCS #8 encoding加密
   */
  private EncryptedPrivateKeyInfo encryptedKey = null;

  /**
   * 私钥的算法
   */
  private String keyAlgorithm = null;

  private String description = null;

  private String note = null;

  private URI uri = null;

  public CertificateHolder() {
  }

  /**
   * Creates an entry from a PEM certificate and an encrypted private key.
   */
  public CertificateHolder(String paramString1, String paramString2) {
    // Only the certificate text is trimmed. The key text is decoded as given.
    paramString1 = paramString1.trim();
    try {
      CertificateFactory localCertificateFactory = CertificateFactory.getInstance("X.509");

      byte[] arrayOfByte1 = KeyStoreUtil.decode(new StringReader(paramString1));
      setCertificate((X509Certificate)localCertificateFactory.generateCertificate(new ByteArrayInputStream(arrayOfByte1)));

      // Keys loaded here are always recorded as RSA. encryptKey takes the algorithm from the key
      // instead.
      String str1 = "RSA";
      try {
        byte[] arrayOfByte2 = KeyStoreUtil.decode(new StringReader(paramString2));
        setEncryptedKey(new EncryptedPrivateKeyInfo(arrayOfByte2), str1);
      } catch (Exception localException) {
        IllegalArgumentException localIllegalArgumentException = new IllegalArgumentException("Failed to process private key");
        localIllegalArgumentException.initCause(localException);
        throw localIllegalArgumentException;
      }
    }
    catch (IOException localIOException) {
      throw new IllegalArgumentException("bad certificate.");
    } catch (CertificateException localCertificateException) {
      throw new IllegalArgumentException("bad certificate.");
    }
  }

  /**
   * Makes a new certificate list, but the certificate objects, encrypted key and URI are shared
   * with this entry.
   */
  public final Object clone() {
    CertificateHolder localCertificateHolder = new CertificateHolder();
    localCertificateHolder.uri = this.uri;
    localCertificateHolder.description = this.description;
    localCertificateHolder.note = this.note;
    localCertificateHolder.setEncryptedKey(this.encryptedKey, this.keyAlgorithm);

    X509Certificate[] arrayOfX509Certificate1 = (X509Certificate[])this.certificates.toArray(new X509Certificate[this.certificates.size()]);
    X509Certificate[] arrayOfX509Certificate2 = arrayOfX509Certificate1;
    localCertificateHolder.certificates.clear();
    if (arrayOfX509Certificate2 == null)
      localCertificateHolder.encryptedKey = null;
    else {
      localCertificateHolder.certificates.addAll(Arrays.asList(arrayOfX509Certificate2));
    }
    return localCertificateHolder;
  }

  /**
   * Returns the X.509 certificate for this entry, or null if none exist.
   */
  public final X509Certificate getCertificate() {
    // The first entry, or null when the list is empty.
    return this.certificates.isEmpty() ? null : (X509Certificate)this.certificates.get(0);
  }

  public final String getCertificateString() {
    if (getCertificate() != null) {
      try {
        return KeyStoreUtil.encode(getCertificate().getEncoded());
      } catch (Throwable localThrowable) {
        throw new IllegalStateException("Failed to process seed cert");
      }
    }
    return null;
  }

  /**
   * 设置此条目的证书。
   */
  public final void setCertificate(X509Certificate paramX509Certificate) {
    // Passing null removes the certificate and also drops the encrypted key.
    this.certificates.clear();
    if (paramX509Certificate == null) {
      this.encryptedKey = null;
      return;
    }
    this.certificates.add(paramX509Certificate);
  }

  /**
   * 返回使用 PKCS #8 加密的加密密钥。
   */
  public final EncryptedPrivateKeyInfo getEncryptedKey() {
    return this.encryptedKey;
  }

  /**
   * Returns null when no key is set. Encoding failures become IllegalStateException with the cause
   * attached.
   */
  public final String getEncryptedKeyString() {
    try {
      if (this.encryptedKey == null) {
        return null;
      }
      return KeyStoreUtil.encode(this.encryptedKey.getEncoded());
    } catch (Exception localException) {
      IllegalStateException localIllegalStateException = new IllegalStateException("Failed to process private key");
      localIllegalStateException.initCause(localException);
      throw localIllegalStateException;
    }
  }

  /**
   * 设置使用此条目的证书的加密密钥。
   */
  private void setEncryptedKey(EncryptedPrivateKeyInfo paramEncryptedPrivateKeyInfo, String paramString) {
    this.encryptedKey = paramEncryptedPrivateKeyInfo;
    this.keyAlgorithm = paramString;
  }

  public final void encryptKey(PrivateKey paramPrivateKey, char[] paramArrayOfChar) {
    // The key algorithm is read from the key itself, not fixed to RSA as in the string
    // constructor.
    EncryptedPrivateKeyInfo localEncryptedPrivateKeyInfo = KeyStoreUtil.encryptPrivateKey(paramArrayOfChar, paramPrivateKey, 500);

    setEncryptedKey(localEncryptedPrivateKeyInfo, paramPrivateKey.getAlgorithm());
  }
}
