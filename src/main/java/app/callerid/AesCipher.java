/*
 * Encrypts or decrypts byte arrays with AES in CBC mode with PKCS5 padding, keyed from a password
 * and salt through PBKDF2 with HMAC-SHA1. create runs setup, which derives the key through
 * deriveKey and the lazily built static key factory, then resolves a cipher by reflection and
 * initializes it with the caller's mode, the key and an optional IV. doFinal then pushes bytes
 * through that cipher, and initCipher can re-initialize an existing instance with a new mode or
 * IV. Checked failures are logged and turned into null or false, while other throwables escape
 * unchecked through rethrow.
 */
package app.callerid;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.calldorado.android.Logger2;

public final class AesCipher {

	/**
	 * Key size in bits and PBKDF2 iteration count, both passed into every PBEKeySpec that
	 * deriveKey builds.
	 */
	private static int keyLength = 256;
	private static int iterationCount = 128;
	/**
	 * One factory shared by all instances, created on first use under the class lock in
	 * getKeyFactory.
	 */
	private static SecretKeyFactory mKeyFactory = null;

	private String mPassword = null;
	private SecretKey mSecretKey = null;
	/**
	 * Set by setup; doFinal and initCipher use this cipher, so setup or create must run before
	 * them.
	 */
	private Cipher mCipher = null;

	// Table from which class and method names are decoded.
	private static byte[] encodedTable;
	private static int seed;

	/**
	 * Synchronized so concurrent first calls don't build two factories; on failure the field stays
	 * null and the next call tries again.
	 */
	private static synchronized SecretKeyFactory getKeyFactory() {
		try {
			if (mKeyFactory == null) {
				try {
					try {
						mKeyFactory = (SecretKeyFactory)Class.forName(decodeString((byte)72, (byte)(encodedTable[56] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)-encodedTable[17], (byte)18, (byte)encodedTable[20]), new Class[] { String.class }).invoke(null, new Object[] { "PBKDF2WithHmacSHA1" });
					} catch (Throwable e) {
						// Reflective calls wrap the target's exception, so the cause is rethrown
						// to make the log show the real error; with no cause the original is
						// thrown.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				} catch (Exception e) {
					// Only Exception subclasses are logged and swallowed here, leaving null;
					// Errors reach the outer catch.
					Logger2.logError("createSecretKeyFactory", e.getLocalizedMessage());
				}
			}
		} catch (Throwable undeclared) {
			// Hands any non-Exception throwable on without declaring it.
			throw rethrow(undeclared);
		}
		return mKeyFactory;
	}

	private static SecretKey deriveKey(String password, byte[] salt) {
		try {
			SecretKeySpec keySpec = null;
			try {

				// The password is converted to a char array, and salt, iteration count and key
				// length all feed the derivation, so changing any of them yields a different key
				// and data encrypted before can no longer be decrypted.
				PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount, keyLength);
				SecretKeyFactory keyFactory = getKeyFactory();

				try
				{
					SecretKey secretKey = (SecretKey)Class.forName(decodeString((byte)72, (byte)(encodedTable[56] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)encodedTable[25], (byte)-encodedTable[32], (byte)encodedTable[20]), new Class[] { KeySpec.class }).invoke(keyFactory, new Object[] { pbeKeySpec });

					// The derived bytes are rewrapped with the algorithm name AES, because a key
					// reported as a PBKDF2 key would not be accepted by an AES cipher.
					keySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null) {
						throw cause;
					}
					throw th;
				}

			} catch (Exception e) {
				Logger2.logError("getSecretKey", e.getLocalizedMessage());
			}
			// Null when derivation failed; setup stores it anyway, so a later init step then fails
			// and is logged.
			return keySpec;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Returns true only after the cipher is created and initialized; any Exception along the way
	 * is logged and gives false.
	 */
	private boolean setup(String password, byte[] salt, byte[] iv, int mode) {
		try {
			try {
				mPassword = password;
				mSecretKey = deriveKey(password, salt);

				String selectMethod = "AES/CBC/PKCS5Padding";

				try
				{
					mCipher = (Cipher)Class.forName(decodeString((byte)18, (byte)(encodedTable[6] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)-encodedTable[17], (byte)18, (byte)encodedTable[20]), new Class[] { String.class }).invoke(null, new Object[] { selectMethod });
					// With an IV the cipher gets an IvParameterSpec as third argument; without one
					// it gets only mode and key.
					if (iv != null)
					{

						Class.forName(decodeString((byte)18, (byte)(encodedTable[6] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)44, (byte)-encodedTable[10], (byte)encodedTable[56]), new Class[] { int.class, Key.class, AlgorithmParameterSpec.class }).invoke(mCipher, new Object[] { Integer.valueOf(mode), this.mSecretKey, new IvParameterSpec(iv) });

					}
					else
					{
						Class.forName(decodeString((byte)18, (byte)(encodedTable[6] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)44, (byte)-encodedTable[10], (byte)encodedTable[56]), new Class[] { Integer.TYPE, Key.class }).invoke(mCipher, new Object[] { Integer.valueOf(mode), this.mSecretKey });

					}
					return true;
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null) {
						throw cause;
					}
					throw th;
				}

			} catch (Exception e) {
				Logger2.logError("getCipher", e.getLocalizedMessage());
			}
			return false;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * The password from the last setup, or null if setup never ran.
	 */
	public final String getPassword() {
		return this.mPassword;
	}

	/**
	 * Runs the whole input through the cipher in one call; on any Exception it logs, prints the
	 * stack trace and returns null rather than a partial result.
	 */
	public final byte[] doFinal(byte[] bytes) {
		try
		{
			byte[] data = null;
			try {

				try
				{
					// The lookup arguments are computed from the table at call time, so the table
					// must be filled before this runs and must not be changed.
					byte start = (byte)(encodedTable[56] - 1);
					byte length = (byte)(start | 0x16);
					data = (byte[])Class.forName(decodeString((byte)18, (byte)(encodedTable[6] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString(start, length, (byte)(length & 0xf)), new Class[] { byte[].class }).invoke(mCipher, new Object[] { bytes });
				}
				catch (Throwable th)
				{

					Throwable cause = th.getCause();
					if (cause != null) {
						throw cause;
					}
					throw th;
				}

			} catch (Exception e) {
				Logger2.logError("execute", "e= " + e.getLocalizedMessage());
				e.printStackTrace();
			}
			return data;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static {
		// Fills the table when the class loads, before any static or instance method can call
		// decodeString.
		initTables();
	}

	/**
	 * The boolean from setup is discarded, so a failed setup still returns an instance whose later
	 * calls fail and log.
	 */
	static AesCipher create(String password, byte[] salt, byte[] iv, int mode)
	{
		AesCipher instance = new AesCipher();
		instance.setup(password, salt, iv, mode);
		return instance;
	}

	/**
	 * Re-initializes the given instance's existing cipher and key, for example to switch mode or
	 * IV without deriving the key again.
	 */
	static void initCipher(AesCipher key, byte[] iv, int mode) {
		try {
			try {
				if (iv != null) {
					try
					{
						Class.forName(decodeString((byte)18, (byte)(encodedTable[6] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)44, (byte)-encodedTable[10], (byte)encodedTable[56]), new Class[] { int.class, Key.class, AlgorithmParameterSpec.class }).invoke(key.mCipher, new Object[] { Integer.valueOf(mode), key.mSecretKey, new IvParameterSpec(iv) });
					}
					catch (Throwable th)
					{
						Throwable cause = th.getCause();
						if (cause != null) {
							throw cause;
						}
						throw th;
					}
				} else {
					try
					{
						Class.forName(decodeString((byte)18, (byte)(encodedTable[6] - 1), (byte)(encodedTable[56] - 1))).getMethod(decodeString((byte)44, (byte)-encodedTable[10], (byte)encodedTable[56]), new Class[] { Integer.TYPE, Key.class }).invoke(key.mCipher, new Object[] { Integer.valueOf(mode), key.mSecretKey });
					}
					catch (Throwable th)
					{
						Throwable cause = th.getCause();
						if (cause != null) {
							throw cause;
						}
						throw th;
					}
				}
			}
			catch (Exception e) {
				Logger2.logError("init", e.getLocalizedMessage());
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}



	// Decodes a string from the encoded table.
	private static String decodeString(byte s1, byte s2, short s3)
	{
		// Output length is 29 minus s2, so s2 must stay below 29 or the buffer size turns zero or
		// negative.
		int key_lengh = 29 - s2;
		int value = 106 - s3;
		byte[] output = encodedTable;

		int pos1 = value;
		// Read position into the table; it advances by one for each byte produced after the first.
		int pos2 = 76 - s1;
		byte[] buffer = new byte[key_lengh];

		int la = key_lengh - 1;
		int le = 0;

		int previous = 0;
		int delta = 0;
		boolean boo;
		if (output == null) {
			previous = pos1;
			delta = pos2;
			boo = false;
		} else {
			boo = true;
		}
		for (;;)
		{
			if (boo)
			{

				// The first byte is 106 minus s3; each later byte is the previous one minus the
				// current table entry minus 10.
				buffer[le] = (byte)pos1;

				if (le == la) {
					// This constructor puts each buffer byte in the low half of a char with a zero
					// high byte.
					return new String(buffer, 0);
				}

				previous = pos1;

				delta = output[pos2];

				le++;
				boo = false;
			}
			else
			{
				pos2++;
				pos1 = previous + -delta - 10;
				boo = true;
			}
		}
	}



	private static void initTables()
	{
		// Read-only after this; the values and length are tied to the offsets used in decodeString
		// and its callers.
		encodedTable = new byte[82];
		encodedTable[0] = 35;
		encodedTable[1] = 93;
		encodedTable[2] = 94;
		encodedTable[3] = -47;
		encodedTable[4] = -1;
		encodedTable[5] = -31;
		encodedTable[6] = 11;
		encodedTable[7] = -33;
		encodedTable[8] = 64;
		encodedTable[9] = -63;
		encodedTable[10] = -25;
		encodedTable[11] = -17;
		encodedTable[12] = -1;
		encodedTable[13] = -14;
		encodedTable[14] = -5;
		encodedTable[15] = 55;
		encodedTable[16] = -47;
		encodedTable[17] = -28;
		encodedTable[18] = -8;
		encodedTable[19] = -25;
		encodedTable[20] = 3;
		encodedTable[21] = -25;
		encodedTable[22] = 31;
		encodedTable[23] = -36;
		encodedTable[24] = -30;
		encodedTable[25] = 41;
		encodedTable[26] = -37;
		encodedTable[27] = -12;
		encodedTable[28] = -27;
		encodedTable[29] = -5;
		encodedTable[30] = -13;
		encodedTable[31] = -17;
		encodedTable[32] = -15;
		encodedTable[33] = -5;
		encodedTable[34] = -21;
		encodedTable[35] = -8;
		encodedTable[36] = -19;
		encodedTable[37] = -1;
		encodedTable[38] = -23;
		encodedTable[39] = 7;
		encodedTable[40] = -29;
		encodedTable[41] = 5;
		encodedTable[42] = 8;
		encodedTable[43] = -28;
		encodedTable[44] = -8;
		encodedTable[45] = -25;
		encodedTable[46] = 3;
		encodedTable[47] = -25;
		encodedTable[48] = -8;
		encodedTable[49] = -25;
		encodedTable[50] = 33;
		encodedTable[51] = -47;
		encodedTable[52] = -15;
		encodedTable[53] = -11;
		encodedTable[54] = 9;
		encodedTable[55] = -23;
		encodedTable[56] = 1;
		encodedTable[57] = -12;
		encodedTable[58] = -1;
		encodedTable[59] = -31;
		encodedTable[60] = 11;
		encodedTable[61] = -33;
		encodedTable[62] = 64;
		encodedTable[63] = -63;
		encodedTable[64] = -25;
		encodedTable[65] = -17;
		encodedTable[66] = -1;
		encodedTable[67] = -14;
		encodedTable[68] = -5;
		encodedTable[69] = 55;
		encodedTable[70] = -31;
		encodedTable[71] = -48;
		encodedTable[72] = -17;
		encodedTable[73] = -2;
		encodedTable[74] = -7;
		encodedTable[75] = -23;
		encodedTable[76] = -21;
		encodedTable[77] = 31;
		encodedTable[78] = -45;
		encodedTable[79] = -15;
		encodedTable[80] = 3;
		encodedTable[81] = -21;
		seed = 131;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so any throwable, checked or not, leaves without a throws clause;
		// the return type lets callers write throw rethrow(...) so the compiler sees the branch
		// end.
		throw (T) thrown;
	}
}
