package app.callerid;

import javax.crypto.Cipher;

/**
 * The encrypting twin of PacketPool: the same pool of AES ciphers, set up for encryption.
 */
public final class EncryptionCipherProvider extends ObjectPool {
	private static EncryptionCipherProvider instance = null;

	/**
	 * Lazily creates the single pool; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized AesCipher obtain(String hashedPassword, byte[] ivBytes, byte[] metadata) {
		if (instance == null) {
			instance = new EncryptionCipherProvider();
		}
		return (AesCipher) instance.acquire(hashedPassword, ivBytes, metadata);
	}

	/**
	 * Requeues under the cipher's own password, so only return ciphers obtained here.
	 */
	public static void release(AesCipher cipher) {
		instance.table.get(cipher.getPassword()).offer(cipher);
	}

	@Override
	public final void initObject(Object object, byte[] initParams) {
		AesCipher.initCipher((AesCipher) object, initParams, Cipher.ENCRYPT_MODE);
	}

	@Override
	public final Object createObject(String key, byte[] ivBytes, byte[] metadata) {
		return AesCipher.create(key, ivBytes, metadata, Cipher.ENCRYPT_MODE);
	}
}
