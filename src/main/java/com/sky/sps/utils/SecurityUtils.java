/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex, or returns null when MD5 is
 * unavailable.
 */
package com.sky.sps.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

  public String createMD5Digest(final String input) {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      SpsLogger.LOGGER.log(e.getMessage());
    }

    if (digest != null) {
      digest.update(input.getBytes(StandardCharsets.UTF_8));

      final byte[] messageDigest = digest.digest();

      final StringBuilder hexString = new StringBuilder();
      for (final byte digestByte : messageDigest) {
        // OR-ing in 0x100 forces three hex digits, so the substring keeps a zero-padded pair: byte
        // 0x0A becomes 10a, then 0a.
        hexString.append(Integer.toHexString(0xFF & digestByte | 0x100).substring(1, 3));
      }

      return hexString.toString();
    }
    return null;
  }
}
