/*
 * Recovers a link signing key that was RSA-encrypted for an app identified by ASIN and app
 * version. decryptLinkSigningKey fetches and checks the app store private key, decrypts the Base64
 * input with RSA OAEP (SHA-1, MGF1), confirms the plaintext parses as a PKCS#8 EC private key, and
 * returns it re-encoded as standard Base64. The transformation must match the one
 * LinkSigningKeyEncryptor uses, or decryption fails with a padding error.
 */
package com.amazon.simplesignin.linkkeypair;

import com.amazon.simplesignin.appstore.IAppStorePrivateKeyProvider;
import com.amazon.simplesignin.types.common.SimpleSignInCryptoKey;
import com.amazon.simplesignin.types.exceptions.AppStorePrivateKeyException;
import com.amazon.simplesignin.types.exceptions.InvalidKeyException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.google.inject.Inject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;

@Slf4j
public class LinkSigningKeyDecryptor {

  @NonNull
  private IAppStorePrivateKeyProvider appStorePrivateKeyProvider;

  @Inject
  public LinkSigningKeyDecryptor(
      @NonNull final IAppStorePrivateKeyProvider appStorePrivateKeyProvider) {
    this.appStorePrivateKeyProvider = appStorePrivateKeyProvider;
  }

  private SimpleSignInCryptoKey<PrivateKey> getAppStorePrivateKey(
      @NonNull final String asin, @NonNull final String appVersion) throws TokenException {
    final SimpleSignInCryptoKey<PrivateKey> privateKey = appStorePrivateKeyProvider
        .getPrivateKey(asin, appVersion);
    validateAppStorePrivateKey(privateKey);
    return privateKey;
  }

  /**
   * Guards the cast and the cipher: a null key value, a non-PrivateKey or a non-RSA key is
   * rejected before any Cipher work, so an EC key from the provider never reaches the RSA cipher.
   */
  private void validateAppStorePrivateKey(
      final SimpleSignInCryptoKey privateKey) throws AppStorePrivateKeyException {
    if (!(privateKey.getKey() instanceof PrivateKey)) {
      throw new AppStorePrivateKeyException("Invalid AppStore private key."
          + " Not an instance of " + PrivateKey.class.getCanonicalName() + ".");
    }
    final PrivateKey pk = (PrivateKey)privateKey.getKey();
    if (!pk.getAlgorithm().equals("RSA")) {
      throw new AppStorePrivateKeyException("Invalid AppStore private key."
          + " Invalid key algorithm " + pk.getAlgorithm() + " (Expected: \"RSA\")");
    }
  }

  private void validateLinkSigningKey(final byte[] signingKeyBytes) throws TokenException {
    LinkKeyPairProvider.linkSigningKeyAsECPrivateKey(signingKeyBytes);
  }

  public String decryptLinkSigningKey(@NonNull final String encryptedKey,
                                      @NonNull final String asin,
                                      @NonNull final String appVersion) throws TokenException {
    final SimpleSignInCryptoKey<PrivateKey> appStorePrivateKey = getAppStorePrivateKey(
      asin, appVersion);
    Cipher cipher;
    try {
      // getInstance throws only when the platform lacks this transformation; that case becomes a
      // bare TokenException.
      cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
    } catch (Exception e) {
      log.error("Error initializing Cipher instance", e);
      throw new TokenException(e);
    }
    try {
      cipher.init(Cipher.DECRYPT_MODE, appStorePrivateKey.getKey());
    } catch (java.security.InvalidKeyException e) {
      log.error("Invalid AppStore private key", e);
      throw new AppStorePrivateKeyException("Invalid AppStore private key", e);
    }
    try {
      // A wrong ciphertext length, or a private key not matching the encrypting public key, shows
      // up as IllegalBlockSizeException or BadPaddingException and is reported as
      // InvalidKeyException; an InvalidSigningKeyException from validation is not caught here and
      // propagates unchanged.
      final byte[] linkSigningKey = cipher.doFinal(Base64.decodeBase64(
        encryptedKey.getBytes(StandardCharsets.UTF_8)
      ));
      validateLinkSigningKey(linkSigningKey);
      return new String(Base64.encodeBase64(linkSigningKey), StandardCharsets.UTF_8);
    } catch (IllegalBlockSizeException | BadPaddingException e) {
      log.error("Invalid LinkSigningKey", e);
      throw new InvalidKeyException("Invalid LinkSigningKey", e);
    }
  }


}
