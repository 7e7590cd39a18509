/*
 * Pools AesCipher objects in decrypt mode. obtain lazily builds one shared pool and acquires a
 * cipher keyed by the hashed password. release returns a cipher to the queue under its password.
 */
package app.callerid;

import javax.crypto.Cipher;

public final class PacketPool extends ObjectPool {
	private static PacketPool instance = null;

	public static synchronized AesCipher obtain(String hashedPassword, byte[] ivBytes, byte[] metadata) {
		if (instance == null) {
			instance = new PacketPool();
		}
		return (AesCipher) instance.acquire(hashedPassword, ivBytes, metadata);
    }

	/**
	 * Expects obtain to have run first, because instance starts null.
	 */
	public static void release(AesCipher cipher) {
		ObjectPool objectPool = instance;
		String hashedPassword = cipher.getPassword(); 
		objectPool.table.get(hashedPassword).offer(cipher);
	}

	@Override
	public final void initObject(Object object, byte[] initParams) {
		AesCipher.initCipher((AesCipher)object, initParams, Cipher.DECRYPT_MODE);
	}

	@Override
	public final Object createObject(String key, byte[] ivBytes, byte[] metadata) {
		return AesCipher.create(key, ivBytes, metadata, Cipher.DECRYPT_MODE);
	}
}
