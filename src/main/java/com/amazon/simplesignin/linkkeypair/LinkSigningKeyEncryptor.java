/*
 * Encrypts a link signing key with the RSA public key the provider returns for a request context,
 * producing Base64 ciphertext that LinkSigningKeyDecryptor reverses with the matching private key.
 * The input is decoded and checked to be a PKCS#8 EC private key before the public key is fetched,
 * so malformed input fails without a provider call. InvalidKeyException and
 * AppStorePublicKeyException reach the caller unchanged; any other failure is wrapped in
 * TokenException.
 */
package com.amazon.simplesignin.linkkeypair;

import com.amazon.simplesignin.appstore.IAppStorePublicKeyProvider;
import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.SimpleSignInCryptoKey;
import com.amazon.simplesignin.types.exceptions.AppStorePublicKeyException;
import com.amazon.simplesignin.types.exceptions.InvalidKeyException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.google.inject.Inject;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import javax.crypto.Cipher;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;

@Slf4j
public class LinkSigningKeyEncryptor {

  @NonNull
  private IAppStorePublicKeyProvider appStorePublicKeyProvider;

  @Inject
  public LinkSigningKeyEncryptor(@NonNull final IAppStorePublicKeyProvider appStorePublicKeyProvider) {
    this.appStorePublicKeyProvider = appStorePublicKeyProvider;
  }

  private SimpleSignInCryptoKey<PublicKey> getAppStorePublicKey(
      @NonNull final IRequestContext requestContext) throws TokenException {
    final SimpleSignInCryptoKey<PublicKey> publicKey = appStorePublicKeyProvider
        .getPublicKey(requestContext);
    validateAppStorePublicKey(publicKey);
    return publicKey;
  }

  /**
   * The key value must be a PublicKey whose algorithm is RSA, so the OAEP cipher below only ever
   * receives an RSA key.
   */
  private void validateAppStorePublicKey(
      final SimpleSignInCryptoKey publicKey) throws AppStorePublicKeyException {
    if (!(publicKey.getKey() instanceof PublicKey)) {
      throw new AppStorePublicKeyException("Invalid AppStore public key."
          + " Not an instance of " + PublicKey.class.getCanonicalName() + ".");
    }
    final PublicKey pk = (PublicKey) publicKey.getKey();
    if (!pk.getAlgorithm().equals("RSA")) {
      throw new AppStorePublicKeyException("Invalid AppStore public key."
          + " Invalid key algorithm " + pk.getAlgorithm() + " (Expected: \"RSA\")");
    }
  }

  private void validateLinkSigningKey(final byte[] signingKeyBytes) throws TokenException {
    LinkKeyPairProvider.linkSigningKeyAsECPrivateKey(signingKeyBytes);
  }

  public String encryptLinkSigningKey(@NonNull final String encodedKey,
                                      @NonNull final IRequestContext requestContext) throws TokenException {
    try {
      byte[] linkSigningKeyAsBytes = Base64.decodeBase64(
        encodedKey.getBytes(StandardCharsets.UTF_8)
      );
      validateLinkSigningKey(linkSigningKeyAsBytes);
      final SimpleSignInCryptoKey<PublicKey> appStorePublicKey = getAppStorePublicKey(requestContext);

      final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, appStorePublicKey.getKey());
      // OAEP with SHA-1 limits plaintext to the modulus size minus 42 bytes, for example 256 - 42
      // = 214 bytes with a 2048-bit key; a longer encoded key makes doFinal throw, which is
      // reported as TokenException.
      final byte[] encryptedLinkSigningKey = cipher.doFinal(linkSigningKeyAsBytes);
      return new String(Base64.encodeBase64(encryptedLinkSigningKey), StandardCharsets.UTF_8);
    } catch (InvalidKeyException | AppStorePublicKeyException e) {
      log.error("Error while encrypting linkSigningKey", e);
      throw e;
    } catch (final Exception e) {
      log.error("Error while encrypting linkSigningKey", e);
      throw new TokenException("Error while encrypting linkSigningKey", e);
    }
  }


}
