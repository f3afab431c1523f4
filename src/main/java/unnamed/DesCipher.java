/*
 * Encrypts strings with DES and returns the ciphertext as lowercase hex. The constructor registers
 * the SunJCE provider, derives an 8-byte key from the given string and sets up one cipher per
 * direction. Any failure there is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import com.sun.crypto.provider.SunJCE;

import java.security.Key;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher
{
	private static String DEFAULT_KEY = "CHANGE_ME";

	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	public DesCipher(String encryptKey)
	{
		try
		{
			Security.addProvider(new SunJCE());
			Key key = makeKey(encryptKey.getBytes());
			encryptCipher = Cipher.getInstance("DES");
			// Mode 1 is Cipher.ENCRYPT_MODE, and the 2 used below is Cipher.DECRYPT_MODE.
			encryptCipher.init(1, key);
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(2, key);

		}
		catch (Throwable exc)
		{
			throw DesCipher.<RuntimeException>sneakyThrow(exc);
		}
	}

	public DesCipher()
	{
		this(DEFAULT_KEY);
	}

	/**
	 * Uses the first 8 bytes of the key text, and shorter input leaves the rest zero, so "abc"
	 * gives a, b, c followed by five zero bytes.
	 */
	private static Key makeKey(byte[] keyData)
	{
		byte[] key = new byte[8];
		int keyDataLen = keyData.length;
		int keyLen = key.length;
		for (int i = 0; i < keyDataLen && i < keyLen; i++)
		{
			key[i] = keyData[i];
		}
		SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
		return keySpec;
	}

	public final String encrypt(String data) throws BadPaddingException,
			IllegalBlockSizeException
	{
		byte[] in = (data).getBytes();
		byte[] out = encryptCipher.doFinal(in);
		int outBytesLength = out.length;
		StringBuffer stringBuffer = new StringBuffer(outBytesLength << 1);
		for (int i = 0; i < outBytesLength; i++)
		{
			int val = out[i];
			// Negative bytes get 256 added, so -1 becomes 255 and prints as ff; values below 16
			// get a leading 0, so 10 prints as 0a.
			while (val < 0)
			{
				val += 256;
			}
			if (val < 16)
				stringBuffer.append("0");
			stringBuffer.append(Integer.toString(val, 16));
		}
		return stringBuffer.toString();

	}

	// rethrows any exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
