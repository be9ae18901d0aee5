/*
 * Hashes a string with the platform MD5 digest and writes the 16 bytes as 32 hex characters.
 */
package xm.cn3wm.technology.utils;

import java.security.MessageDigest;

public class MD5 {
    /**
     * The lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
