/*
 * Encrypts and decrypts byte arrays with DES through one shared instance. The public encrypt and
 * decrypt methods hand off to private workers. Each worker builds a key spec from raw key bytes,
 * derives a SecretKey from the DES key factory, sets up a Cipher in the matching mode and runs
 * doFinal over the whole input. Any failure yields null rather than an exception, so callers must
 * check the result.
 */
package unnamed;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher2 {
	private static DesCipher2 instance = null;

	/**
	 * Private constructor: use getInstance() instead.
	 */
	private DesCipher2() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static DesCipher2 getInstance() {
		if (instance == null)
			instance = new DesCipher2();

		return instance;
	}

	public final byte[] encrypt(byte[] plain) {
		byte[] data = null;

		try {
			data = doEncrypt(plain);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Unlike encrypt, failures here leave no trace: the exception is dropped and null is returned.
	 */
	public final byte[] decrypt(byte[] secret) {
		byte[] plain = null;

		try {
			plain = doDecrypt(secret);
		} catch (Exception e) {
		}

		return plain;
	}

	private byte[] doDecrypt(byte[] secret) {
		try {
			String secretKey = "";
			byte[] rawKey = "".getBytes();
			byte[] data = secret;

			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(rawKey);

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key, sr);
			byte[] plain = cipher.doFinal(data);
			return plain;
		} catch (Exception e) {
		}

		return null;
	}

	private byte[] doEncrypt(byte[] plain) {
		try {
			String secretKey = "";
			byte[] rawKey = "".getBytes();
			byte[] data = plain;
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(rawKey);

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
			byte[] secret = cipher.doFinal(data);
			return secret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
