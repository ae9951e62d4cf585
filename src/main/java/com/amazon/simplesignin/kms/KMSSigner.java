/*
 * Signs and verifies UTF-8 strings with an asymmetric KMS key using ECDSA with SHA-384, and
 * fetches that key's public half. sign sends the raw message to KMS and passes the DER signature
 * KMS returns through transcodeSignature, which reshapes it into the fixed-length R||S form used
 * by JWS ES384; verify reverses that step before asking KMS to check. All three KMS calls map
 * errors the same way: missing, disabled or wrong-usage keys become InvalidKeyException, transient
 * KMS faults become KMSDependencyException, and anything else becomes TokenException.
 */
package com.amazon.simplesignin.kms;

import com.amazon.simplesignin.types.exceptions.InvalidKeyException;
import com.amazon.simplesignin.types.exceptions.KMSDependencyException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.amazonaws.services.kms.AWSKMS;
import com.amazonaws.services.kms.model.DependencyTimeoutException;
import com.amazonaws.services.kms.model.DisabledException;
import com.amazonaws.services.kms.model.GetPublicKeyRequest;
import com.amazonaws.services.kms.model.GetPublicKeyResult;
import com.amazonaws.services.kms.model.InvalidKeyUsageException;
import com.amazonaws.services.kms.model.KMSInternalException;
import com.amazonaws.services.kms.model.KeyUnavailableException;
import com.amazonaws.services.kms.model.MessageType;
import com.amazonaws.services.kms.model.NotFoundException;
import com.amazonaws.services.kms.model.SignRequest;
import com.amazonaws.services.kms.model.SignResult;
import com.amazonaws.services.kms.model.SigningAlgorithmSpec;
import com.amazonaws.services.kms.model.VerifyRequest;
import com.amazonaws.services.kms.model.VerifyResult;
import com.google.inject.Inject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.crypto.impl.ECDSA;
import com.nimbusds.jose.util.Base64URL;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class KMSSigner {

  /*
   * We are using ECDSA_SHA_384 specification for signing using KMS. We have to
   * ensure that this specification matches with JWSAlgorithm being used to create
   * the jwtClaims.
   */
  private static final SigningAlgorithmSpec SIGNING_ALGORITHM_SPEC = SigningAlgorithmSpec.ECDSA_SHA_384;

  /**
   * Used only to size the transcoded signature: for ES384, ECDSA.getSignatureByteArrayLength gives
   * 96 bytes, 48 each for R and S, matching the P-384 output of SIGNING_ALGORITHM_SPEC.
   */
  private static final JWSAlgorithm JWS_ALGORITHM_ES384 = JWSAlgorithm.ES384;

  private final AWSKMS awskms;

  @Inject
  public KMSSigner(final AWSKMS awskms) {
    this.awskms = awskms;
  }

  /**
   * Converts the DER signature from KMS into the JWS concatenated form, 96 bytes for ES384, which
   * Base64URL encodes without padding to 128 characters. A null signature is rejected first;
   * malformed DER surfaces as JOSEException and is rethrown as TokenException without its cause.
   */
  private String transcodeSignature(final SignResult signResult) throws TokenException {
    if (null == signResult.getSignature()) {
      throw new TokenException("Signature is null");
    }
    try {
      return Base64URL
          .encode(ECDSA.transcodeSignatureToConcat(signResult.getSignature().array(),
              ECDSA.getSignatureByteArrayLength(JWS_ALGORITHM_ES384)))
          .toString();
    } catch (JOSEException e) {
      log.error("Exception while transcoding Signature to JWS format ", e);
      throw new TokenException("Exception while transcoding Signature to JWS format");
    }
  }

  /**
   * KMS returns the public key as DER-encoded X.509 SubjectPublicKeyInfo, which is
   * Base64URL-encoded as is. A response with no key is turned into a NotFoundException inside the
   * try so that it falls into the first catch and reaches the caller as InvalidKeyException, like
   * a bad key id.
   */
  public Base64URL getPublicKeyBase64(@NonNull final String keyId) throws TokenException {
    final GetPublicKeyRequest getPublicKeyRequest = new GetPublicKeyRequest().withKeyId(keyId);
    try {
      final GetPublicKeyResult getPublicKeyResult = awskms.getPublicKey(getPublicKeyRequest);
      final ByteBuffer publicKeyByteBuffer = getPublicKeyResult.getPublicKey();
      if (publicKeyByteBuffer == null) {
        throw new NotFoundException("Invalid crypto key corresponding to keyId " + keyId);
      }
      return Base64URL.encode(publicKeyByteBuffer.array());
    } catch (NotFoundException | DisabledException | InvalidKeyUsageException e) {
      log.error("Specified CMK KeyId is not valid", e);
      throw new InvalidKeyException("Specified CMK is not valid", e);
    } catch (KeyUnavailableException | DependencyTimeoutException | KMSInternalException e) {
      log.error("Error from KMS while fetching the public key ", e);
      throw new KMSDependencyException("Error from KMS while fetching the public key ", e);
    } catch (Exception e) {
      log.error("Error while fetching the public key ", e);
      throw new TokenException("Error while fetching the public key ", e);
    }
  }

  /**
   * MessageType.RAW makes KMS hash the UTF-8 bytes with SHA-384 itself; the result is the
   * Base64URL R||S value, usable as a JWS signature segment.
   */
  public String sign(@NonNull final String keyId, @NonNull final String message) throws TokenException {
    final byte[] cryptoMessage = message.getBytes(StandardCharsets.UTF_8);
    final SignRequest signRequest = new SignRequest()
        .withKeyId(keyId)
        .withMessage(ByteBuffer.wrap(cryptoMessage))
        .withMessageType(MessageType.RAW)
        .withSigningAlgorithm(SIGNING_ALGORITHM_SPEC);

    try {
      final SignResult signResult = awskms.sign(signRequest);
      return transcodeSignature(signResult);
    } catch (NotFoundException | DisabledException | InvalidKeyUsageException e) {
      log.error("Specified CMK is not valid", e);
      throw new InvalidKeyException("Specified CMK is not valid", e);
    } catch (KeyUnavailableException | DependencyTimeoutException | KMSInternalException e) {
      log.error("Error from KMS while signing the request", e);
      throw new KMSDependencyException("Error from KMS while signing the request", e);
    } catch (final Exception e) {
      log.error("Error while signing SSIToken ", e);
      throw new TokenException("Error while signing request", e);
    }
  }

  /**
   * Expects a signature in the form sign returns. The transcoding runs before the try, so a
   * signature that cannot be converted throws JOSEException directly instead of being mapped to
   * TokenException.
   */
  public Boolean verify(@NonNull final String keyId,
                        @NonNull final String message,
                        @NonNull final Base64URL signature) throws JOSEException, TokenException {

    // KMS checks ECDSA signatures in DER form, so the R||S bytes are converted back first.
    final byte[] jwsSignature = ECDSA.transcodeSignatureToDER(signature.decode());
    final byte[] cryptoMessage = message.getBytes(StandardCharsets.UTF_8);
    // Verification uses the same signing algorithm as the sign operation.
    final VerifyRequest verifyRequest = new VerifyRequest()
        .withKeyId(keyId)
        .withMessage(ByteBuffer.wrap(cryptoMessage))
        .withMessageType(MessageType.RAW)
        .withSigningAlgorithm(SIGNING_ALGORITHM_SPEC)
        .withSignature(ByteBuffer.wrap(jwsSignature));
    try {
      // A signature KMS rejects arrives as KMSInvalidSignatureException, which no specific catch
      // names, so it reaches the caller as TokenException rather than as false.
      final VerifyResult result = awskms.verify(verifyRequest);
      return result.isSignatureValid();
    } catch (NotFoundException | DisabledException | InvalidKeyUsageException e) {
      log.error("Specified CMK KeyId is not valid", e);
      throw new InvalidKeyException("Specified CMK is not valid", e);
    } catch (KeyUnavailableException | DependencyTimeoutException | KMSInternalException e) {
      log.error("Error from KMS while verifying the signature ", e);
      throw new KMSDependencyException("Error from KMS while verifying the signature ", e);
    } catch (Exception e) {
      log.error("Error while verifying the signature ", e);
      throw new TokenException("Error while verifying the signature ", e);
    }
  }
}
