package com.pritavex.core.sdk.framework;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

/** Handles random number generation and hashing */
class DeviceIdHasher {

  private static final String LOG_TAG = "TUEncryption";

  /**
   * Generate a random value of the given bit length, in hex format.
   *
   * @param bits the number of bits to generate
   * @param rng the RNG to obtain random bits from
   * @return the randomly generated hex string, padded to at least 16 characters
   */
  protected static String randomHex(int bits, SecureRandom rng) {
    // BigInteger(bits, rng) is uniform in [0, 2^bits), and %016X zero-pads to at least 16
    // upper-case hex digits. For example, bits = 8 and a value of 0xAB give "00000000000000AB".
    // When bits > 64 the string can be longer than 16 characters.
    return String.format("%016X", new BigInteger(bits, rng));
  }

  /**
   * Generates a SHA-256 hash of IDReferrer, IDPackage, and serverRevealToken values and encodes it
   * as an upper-case hex String
   *
   * @return A hex encoded String of the hash, or the default error value as a String in the case of
   *     an exception
   */
  static String hashIdentifiers(String IDReferrer, String serverRevealToken, String IDPackage) {
    // Any failure, including a missing algorithm or charset, is caught below and turned into the
    // error value instead of being thrown.
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      // The input is referrer, then package, then token, which is not the parameter order.
      // Changing the order changes every hash produced.
      byte[] hash =
          messageDigest.digest(
              (IDReferrer + IDPackage + serverRevealToken).getBytes(Charset.forName("UTF-8")));
      StringBuilder hashString = new StringBuilder(hash.length * 2);
      for (byte b : hash) {
        // %02X writes a negative byte as its unsigned value, so (byte) -1 becomes "FF". 32 digest
        // bytes always give 64 characters.
        hashString.append(String.format("%02X", b));
      }

      String hexVal = hashString.toString();
      Logger2.log(
          LogLevel.DEBUG.lowCode,
          LOG_TAG,
          "hash (" + hexVal.length() + "): " + hexVal,
          null);

      return hexVal;
    } catch (Exception exception) {
      Logger2.log(
          LogLevel.ERROR.lowCode,
          LOG_TAG,
          "Error creating device ID:" + exception.getMessage(),
          exception);

      // Callers must tell this error string apart from a real hash. A real hash is always 64 hex
      // characters.
      return String.valueOf(TUException.getDefaultErrorValue());
    }
  }
}
