/*
 * Keeps an X.509 certificate together with its PKCS #8 encrypted private key and the key's
 * algorithm name, and turns both to and from text through KeyStoreUtil. An entry is either built
 * from certificate and key text, or built empty and filled by setCertificate and encryptKey. The
 * getters return the certificate and key as objects or as encoded strings. getCertificate returns
 * only the first certificate in the list.
 */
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
  public CertificateHolder(String certificateText, String keyText) {
    // Only the certificate text is trimmed; the key text is decoded exactly as given.
    certificateText = certificateText.trim();
    try {
      CertificateFactory factory = CertificateFactory.getInstance("X.509");

      byte[] certificateBytes = KeyStoreUtil.decode(new StringReader(certificateText));
      setCertificate((X509Certificate)factory.generateCertificate(new ByteArrayInputStream(certificateBytes)));

      // This constructor records the algorithm as RSA without reading it from the key.
      String algorithm = "RSA";
      try {
        byte[] keyBytes = KeyStoreUtil.decode(new StringReader(keyText));
        setEncryptedKey(new EncryptedPrivateKeyInfo(keyBytes), algorithm);
      } catch (Exception e) {
        // Any failure while decoding or parsing the key is rethrown with the original exception
        // kept as its cause.
        IllegalArgumentException failure = new IllegalArgumentException("Failed to process private key");
        failure.initCause(e);
        throw failure;
      }
    }
    catch (IOException e) {
      throw new IllegalArgumentException("bad certificate.");
    } catch (CertificateException e) {
      throw new IllegalArgumentException("bad certificate.");
    }
  }

  public final Object clone() {
    CertificateHolder copy = new CertificateHolder();
    copy.uri = this.uri;
    copy.description = this.description;
    copy.note = this.note;
    // The copy shares the same encrypted key object and algorithm string.
    copy.setEncryptedKey(this.encryptedKey, this.keyAlgorithm);

    // The clone gets its own list, but it holds the same certificate objects as this entry.
    X509Certificate[] certs = (X509Certificate[])this.certificates.toArray(new X509Certificate[this.certificates.size()]);
    copy.certificates.clear();
    if (certs == null)
      copy.encryptedKey = null;
    else {
      copy.certificates.addAll(Arrays.asList(certs));
    }
    return copy;
  }

  /**
   * Returns the X.509 certificate for this entry, or null if none exist.
   */
  public final X509Certificate getCertificate() {
    return this.certificates.isEmpty() ? null : (X509Certificate)this.certificates.get(0);
  }

  public final String getCertificateString() {
    // Returns null when no certificate is set; any encoding failure becomes an
    // IllegalStateException.
    if (getCertificate() != null) {
      try {
        return KeyStoreUtil.encode(getCertificate().getEncoded());
      } catch (Throwable e) {
        throw new IllegalStateException("Failed to process seed cert");
      }
    }
    return null;
  }

  /**
   * 设置此条目的证书。
   */
  public final void setCertificate(X509Certificate certificate) {
    this.certificates.clear();
    // Passing null removes the certificate and also drops the encrypted key, while the stored key
    // algorithm is left as it was.
    if (certificate == null) {
      this.encryptedKey = null;
      return;
    }
    this.certificates.add(certificate);
  }

  /**
   * 返回使用 PKCS #8 加密的加密密钥。
   */
  public final EncryptedPrivateKeyInfo getEncryptedKey() {
    return this.encryptedKey;
  }

  public final String getEncryptedKeyString() {
    try {
      if (this.encryptedKey == null) {
        return null;
      }
      return KeyStoreUtil.encode(this.encryptedKey.getEncoded());
    } catch (Exception e) {
      IllegalStateException failure = new IllegalStateException("Failed to process private key");
      failure.initCause(e);
      throw failure;
    }
  }

  /**
   * 设置使用此条目的证书的加密密钥。
   */
  private void setEncryptedKey(EncryptedPrivateKeyInfo key, String algorithm) {
    this.encryptedKey = key;
    this.keyAlgorithm = algorithm;
  }

  public final void encryptKey(PrivateKey privateKey, char[] password) {
    // Unlike the text constructor, this path records the algorithm reported by the key itself.
    EncryptedPrivateKeyInfo encrypted = KeyStoreUtil.encryptPrivateKey(password, privateKey, 500);

    setEncryptedKey(encrypted, privateKey.getAlgorithm());
  }
}
