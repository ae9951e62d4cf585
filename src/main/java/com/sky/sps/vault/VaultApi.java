/*
 * Contract for encoding strings to bytes and decoding them back, plus Base64 encoding and a file
 * encryption provider.
 */
package com.sky.sps.vault;

import com.sky.sps.vault.cipher.FileEncryptionProvider;

public interface VaultApi {
  String decode(byte[] encodedString);
  String decodeLegacy(byte[] encodedString);
  byte[] encode(String stringToEncode);
  String encodeBase64(String objectKey);
  FileEncryptionProvider getFileEncryptionProvider();
}
