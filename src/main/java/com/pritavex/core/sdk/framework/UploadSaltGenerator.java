package com.pritavex.core.sdk.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * Holds the salt generation function for the upload.
 *
 */
class UploadSaltGenerator {

    /** Class tag used for Logger2. */
    private static final String LOG_TAG = "TUUploadSaltGenerator";

    /**
     * Salt generation algorithm
     *
     * @param file      The file for the upload
     * @param CustKey   Deployment key
     * @param DevID     The devices ID
     * @return The SALT
     */
    protected static String generateSalt(File file, String CustKey, String DevID) {
        // Get the crc value
        String fileCrc = crc32Hex(file);
        // Create message
        String message = "" + CustKey + fileCrc + DevID;
        // Shuffle the bytes of the message
        byte[] data = shuffleBits(message.getBytes(Charset.forName("UTF-8")));
        //Hash the data
        String result = sha256Hex(data);
        // sha256Hex returns null on failure, and the salt is then null. On success it is 64
        // lowercase hex digits.
        if (result != null) {
            result = result.toLowerCase();
        }
        return result;
    }

    /**
     * Performs the SHA256 hashing algorithm for the input value
     *
     * @param str   The value to hash
     *
     * @return  String representation of the hash value
     */
    private static String sha256Hex(byte[] str) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(str);
            StringBuilder builder = new StringBuilder(bytes.length*2);
            for (byte b : bytes) {
                // Uppercase here; generateSalt lowercases the result.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, LOG_TAG, "Error in hashAString()", e);
        }
        return null;
    }

    /**
     * Performs the CRC32 on the file
     *
     * @param file  The file for calculation
     * @return  String representation of the hex crc32 value
     */
    private static String crc32Hex(File file) {
        // Stays "0" if the file cannot be opened or the read fails. Otherwise it is 8 lowercase
        // hex digits.
        String crc32 = "0";
        InputStream inputStream = null;

        try {
            //Open file and calculate stats
            inputStream = new FileInputStream(file);

            try {
                //Create CRC instance
                CRC32 crc = new CRC32();
                byte[] buf = new byte[65536];
                int readAmount;
                //Read file
                while ((readAmount = inputStream.read(buf)) != -1) {
                    crc.update(buf, 0, readAmount);
                }

                //Return results
                crc32 = String.format("%08x", crc.getValue());

            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            //Close resources
            inputStream.close();

        } catch (FileNotFoundException fnfe) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG,
                "Error find file: " + file.getPath(), fnfe);
            UtilityFunctions.closeQuietly(inputStream);
        } catch (IOException ioe) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG,
                "IO Error while accessing file: " + file.getPath(), ioe);
            UtilityFunctions.closeQuietly(inputStream);
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG,
                "Exception while accessing file: " + file.getPath(), e);
            UtilityFunctions.closeQuietly(inputStream);
        }

        return crc32;
    }

    /**
     * Shuffle bits with the hidden rotation algorithm
     *
     * @param data  The value to shuffle
     *
     * @return byte[] of the shuffled value
     */
    private static byte[] shuffleBits(byte[] data)
    {
        // Empty input yields a single zero byte rather than an empty array.
        if (data.length == 0)
        {
            return new byte[1];
        }

        byte[] result = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            // Byte i is rotated by i, then inverted. Example: byte 0x03 at index 1 gives 0x81,
            // inverted to 0x7E.
            result[i] = (byte) ~rotateBits(data[i], i);
        }

        return result;
    }

    /**
     * The rotation function for the shuffle operation
     *
     * @param byteToRotate  The bits to rotate
     * @param bitNumber     The rotation amount
     *
     * @return  byte of the rotation
     */
    static byte rotateBits(byte byteToRotate, int bitNumber)
    {
        // The amount is reduced modulo 8 only when it is 8 or more in magnitude. An amount of 0,
        // as at index 0 or 8, returns the byte unchanged, since the left shift by 8 leaves no low
        // byte.
        if (bitNumber >= 8 || bitNumber <= -8) {
            bitNumber = bitNumber % 8;
        }
        return (byte) ((byte) (byteToRotate << (8 - bitNumber)) | (byte) (byteToRotate >> bitNumber));
    }
}
