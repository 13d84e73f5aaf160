package com.cyrotec.app.mass.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the host app's MD5 helper (outside this plug-in): the MD5 of bytes or of a file's
 * content, as 32 lower-case hex digits.
 */
public class ZpathMD5Util {
    public static String getMD5(byte[] bytes) {
        MessageDigest md5 = md5();
        md5.update(bytes);
        return hex(md5.digest());
    }

    public static String getFileMD5(File file) throws IOException {
        MessageDigest md5 = md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(md5.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
