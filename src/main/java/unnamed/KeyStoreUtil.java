package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Key and certificate helpers of the peer identity: base64 (PEM body) text of certificates and
 * keys, the password-encrypted PKCS#8 private key, and the key pair with its self-signed X.509
 * certificate made on first run.
 */
public final class KeyStoreUtil {
	private static final String PBE_ALGORITHM = "PBEWithSHA1AndDESede";

	private KeyStoreUtil() {
	}

	/** Base64 in lines of 64 characters, as in a PEM body. */
	public static String encode(byte[] data) {
		return Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(data);
	}

	/** Reads base64 text, skipping PEM "-----" header and footer lines. */
	public static byte[] decode(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.startsWith("-----")) {
				text.append(line.trim());
			}
		}
		try {
			return Base64.getDecoder().decode(text.toString());
		} catch (IllegalArgumentException e) {
			throw new IOException("bad base64 text", e);
		}
	}

	/** Encrypts the key's PKCS#8 form with the password; null when that fails. */
	public static EncryptedPrivateKeyInfo encryptPrivateKey(char[] password, PrivateKey key, int iterations) {
		try {
			byte[] salt = new byte[8];
			new SecureRandom().nextBytes(salt);
			SecretKey pbeKey = SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(new PBEKeySpec(password));
			Cipher cipher = Cipher.getInstance(PBE_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterations));
			byte[] encrypted = cipher.doFinal(key.getEncoded());
			AlgorithmParameters params = cipher.getParameters();
			return new EncryptedPrivateKeyInfo(params, encrypted);
		} catch (Exception e) {
			return null;
		}
	}

	/** Decrypts the key with the password; null when the password is wrong or the key is bad. */
	public static PrivateKey unlockKey(char[] password, String algorithm, EncryptedPrivateKeyInfo info) {
		try {
			SecretKey pbeKey = SecretKeyFactory.getInstance(info.getAlgName()).generateSecret(new PBEKeySpec(password));
			Cipher cipher = Cipher.getInstance(info.getAlgName());
			cipher.init(Cipher.DECRYPT_MODE, pbeKey, info.getAlgParameters());
			PKCS8EncodedKeySpec spec = info.getKeySpec(cipher);
			return KeyFactory.getInstance(algorithm).generatePrivate(spec);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Makes a new RSA key pair and a self-signed certificate for the account.
	 * @throws SecurityException when either cannot be made
	 */
	public static CertificateKeyPair loadKeyPair(String account) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keys = generator.generateKeyPair();
			X500Name name = new X500Name("CN=" + account.replaceAll("[,=+<>#;\"\\\\]", "_"));
			long now = System.currentTimeMillis();
			JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
					BigInteger.valueOf(now), new Date(now - 86400000L),
					new Date(now + 3650L * 86400000L), name, keys.getPublic());
			X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
					builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
			CertificateKeyPair pair = new CertificateKeyPair();
			pair.privateKey = keys.getPrivate();
			pair.certificate = cert;
			return pair;
		} catch (Exception e) {
			SecurityException se = new SecurityException("cannot make the peer certificate");
			se.initCause(e);
			throw se;
		}
	}
}
