/*
 * Encodes bytes as Base64 text with Android's default flags, trimming the trailing newline those
 * flags add.
 */
package com.sky.sps.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class Base64Utils {

  public String encodeToString(final byte input[]) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    return Base64.encodeToString(input, Base64.DEFAULT).trim();
  }
}
