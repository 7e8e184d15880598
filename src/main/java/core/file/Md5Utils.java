/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, then writes the 16
 * digest bytes as lower-case hex.
 */
package core.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    /**
     * The file's MD5 as 32 lower-case hex digits, or null when the file can't be read.
     */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read gives -1 only at end of stream, and only the len bytes it filled are hashed, so
            // a short last chunk adds no stale bytes.
            for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                digest.update(buf, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits and prints negative bytes unsigned, e.g. 10
                // gives 0a and -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
