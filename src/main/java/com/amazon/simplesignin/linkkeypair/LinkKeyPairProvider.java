/*
 * Creates and parses EC key pairs on the secp384r1 curve for link signing and verification, backed
 * by the Bouncy Castle provider. Class loading registers the provider, builds the singleton, then
 * initializes the shared generator in the trailing static block. generateLinkKeyPair exposes both
 * halves of a fresh pair as standard Base64 text, the private half as PKCS#8 and the public half
 * as X.509. The two static parsers accept those same DER encodings after decoding, reject anything
 * that is not an EC key, and share one lazily created KeyFactory.
 */
package com.amazon.simplesignin.linkkeypair;

import com.amazon.simplesignin.types.exceptions.InvalidSigningKeyException;
import com.amazon.simplesignin.types.exceptions.InvalidVerificationKeyException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.nimbusds.jose.crypto.bc.BouncyCastleProviderSingleton;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;

@Slf4j
public final class LinkKeyPairProvider {

  private static final String EC_CURVE_NAME = "secp384r1";

  static {
    // Must run before the generator and key factory look up the "BC" provider by name; static
    // initializers run in source order, so this block precedes the one at the end of the class.
    Security.addProvider(BouncyCastleProviderSingleton.getInstance());
  }

  private static final LinkKeyPairProvider LINK_KEY_PAIR_PROVIDER = new LinkKeyPairProvider();
  /**
   * Assigned in the static block at the end of the class; a failure there makes class
   * initialization throw ExceptionInInitializerError, so no method can run with this unset.
   */
  private static final KeyPairGenerator KEY_PAIR_GENERATOR;

  private static KeyFactory ecKeyFactory;

  /**
   * Created on first use and reused afterwards; a missing provider or algorithm is reported as
   * TokenException on each call until creation succeeds.
   */
  private static KeyFactory getECKeyFactory() throws TokenException {
    if (ecKeyFactory == null) {
      try {
        ecKeyFactory = KeyFactory.getInstance("EC", "BC");
      } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
        log.error("No provider supporting KeyFactory implementation for EC algorithm found", e);
        throw new TokenException(e);
      }
    }
    return ecKeyFactory;
  }

  private LinkKeyPairProvider() {
  }

  public static LinkKeyPairProvider getInstance() {
    return LINK_KEY_PAIR_PROVIDER;
  }

  /**
   * Parses PKCS#8 DER bytes, such as the decoded value of getLinkSigningKeyEncoded; the encryptor
   * and decryptor call it only as a validity check. Bytes that do not form a valid key spec become
   * InvalidSigningKeyException.
   */
  public static ECPrivateKey linkSigningKeyAsECPrivateKey(@NonNull final byte[] keyBytes) throws TokenException {
    try {
      final PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
      final PrivateKey key = getECKeyFactory().generatePrivate(encodedKeySpec);
      if (!(key instanceof ECPrivateKey)) {
        log.error("LinkSigningKey is not an EC key");
        throw new InvalidSigningKeyException("LinkSigningKey is not an EC key");
      }
      return (ECPrivateKey) key;
    } catch (InvalidKeySpecException e) {
      log.error("Invalid LinkSigningKey", e);
      throw new InvalidSigningKeyException("Invalid LinkSigningKey", e);
    }
  }

  /**
   * Same pattern for X.509 SubjectPublicKeyInfo bytes, the format of getLinkVerificationKeyEncoded
   * after decoding.
   */
  public static ECPublicKey linkVerificationKeyAsECPublicKey(@NonNull final byte[] keyBytes) throws TokenException {
    try {
      final X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(keyBytes);
      final PublicKey key = getECKeyFactory().generatePublic(encodedKeySpec);
      if (!(key instanceof ECPublicKey)) {
        log.error("LinkVerificationKey is not an EC key");
        throw new InvalidVerificationKeyException("LinkVerificationKey is not an EC key");
      }
      return (ECPublicKey) key;
    } catch (InvalidKeySpecException e) {
      log.error("Invalid LinkVerificationKey", e);
      throw new InvalidVerificationKeyException("Invalid LinkVerificationKey", e);
    }
  }

  public LinkKeyPair generateLinkKeyPair() {
    return new LinkKeyPair(KEY_PAIR_GENERATOR.generateKeyPair());
  }

  public static final class LinkKeyPair {

    private final KeyPair keyPair;

    private final String publicKeyEncoded;
    private final String privateKeyEncoded;

    /**
     * Both encodings are computed once here; encodeBase64 gives standard unchunked Base64 with
     * padding, not the URL-safe alphabet.
     */
    private LinkKeyPair(@NonNull final KeyPair keyPair) {
      this.keyPair = keyPair;
      this.publicKeyEncoded = new String(
          Base64.encodeBase64(keyPair.getPublic().getEncoded()),
          StandardCharsets.UTF_8);
      this.privateKeyEncoded = new String(
          Base64.encodeBase64(keyPair.getPrivate().getEncoded()),
          StandardCharsets.UTF_8);
    }

    public String getLinkSigningKeyEncoded() {
      return privateKeyEncoded;
    }

    public String getLinkVerificationKeyEncoded() {
      return publicKeyEncoded;
    }
  }

  static {
    try {
      KEY_PAIR_GENERATOR = KeyPairGenerator.getInstance("EC", "BC");
      // Binding the named curve here fixes every generated pair to secp384r1; this SecureRandom
      // serves all later generateKeyPair calls.
      KEY_PAIR_GENERATOR.initialize(
        ECNamedCurveTable.getParameterSpec(EC_CURVE_NAME),
        new SecureRandom()
      );
    } catch (final Exception e) {
      log.error("Error initializing KeyPair generator", e);
      throw new RuntimeException("Error initializing KeyPair generator", e);
    }
  }
}
