package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The peer identity made on first run: a self-signed certificate and the private key encrypted
 * with the password, stored as text and read back; only the right password unlocks the key.
 */
public class PeerIdentityTest {

	@Test
	public void storedKeyUnlocksOnlyWithThePassword() throws Exception {
		CertificateKeyPair pair = KeyStoreUtil.loadKeyPair("04718293650");
		CertificateHolder made = new CertificateHolder();
		made.setCertificate(pair.certificate);
		made.encryptKey(pair.privateKey, "123456".toCharArray());

		CertificateHolder stored = new CertificateHolder(made.getCertificateString(), made.getEncryptedKeyString());
		stored.getCertificate().verify(stored.getCertificate().getPublicKey());
		String algorithm = stored.getCertificate().getPublicKey().getAlgorithm();
		assertEquals(pair.privateKey,
				KeyStoreUtil.unlockKey("123456".toCharArray(), algorithm, stored.getEncryptedKey()));
		assertNull(KeyStoreUtil.unlockKey("654321".toCharArray(), algorithm, stored.getEncryptedKey()));
	}
}
