/*
 * Plain mutable holder that pairs a private key with its X.509 certificate.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public final class CertificateKeyPair {
    public PrivateKey privateKey;
    public X509Certificate certificate;
}
