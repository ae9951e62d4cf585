package com.amazon.simplesignin.ssitoken;

import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.SSIToken;
import com.amazon.simplesignin.types.common.SSITokenInfo;
import com.amazon.simplesignin.types.common.SSITokenSchema;
import com.amazon.simplesignin.types.common.SSITokenV1Metadata;
import com.amazon.simplesignin.types.exceptions.InvalidTokenException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.amazon.simplesignin.types.exceptions.TokenOutsideValidityWindowException;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.util.Date;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract base for Simple Sign-In SSI Token validators.
 */
@Slf4j
@SuppressWarnings("PMD.BeanMembersShouldSerialize")
public abstract class SSITokenValidator implements ISSITokenValidator<SSITokenV1Metadata> {

  /**
   * {@inheritDoc}.
   */
  @Override
  public SSITokenInfo<SSITokenV1Metadata> decodeAndVerifyToken(@NonNull SSIToken ssiToken,
      @NonNull IRequestContext requestContext)
      throws TokenException {
    // A schema mismatch throws IllegalArgumentException, not a TokenException, because it means
    // the wrong validator was chosen for this token rather than a bad token.
    ensureSchemaCompatibility(ssiToken.getSchema());

    SignedJWT signedJWT = toSignedJwt(ssiToken);

    SSITokenInfo<SSITokenV1Metadata> ssiTokenInfo = decodeToken(signedJWT);

    // The order matters: the signature is checked before the nbf and exp claims are trusted for
    // the time-window check.
    ensureValidSignature(signedJWT, ssiTokenInfo, requestContext);

    // check if token is within validity window once the signature has been verified. (as this is
    // based on
    // claims that couldn't be trusted until it was verified)
    ensureTokenWithinValidityWindow(
        new Date(ssiTokenInfo.getTokenMetadata().getNotValidBefore()),
        new Date(ssiTokenInfo.getTokenMetadata().getExpiresAt()));

    // Returned only after schema, parse, decode, signature and time-window checks have all passed.
    return ssiTokenInfo;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public SSITokenInfo<SSITokenV1Metadata> decodeToken(@NonNull SSIToken ssiToken,
      @NonNull IRequestContext requestContext)
      throws TokenException {
    // The same schema guard as the verifying path, so a token of the wrong version is refused even
    // when the signature is not checked.
    ensureSchemaCompatibility(ssiToken.getSchema());

    SignedJWT signedJWT = toSignedJwt(ssiToken);

    // NOTE: Signed token can be decoded and used without validating the signature unless callers
    // need
    // to do it explicitly. (but some cases like processing refresh tokens, signature needs to be
    // validated
    // to ensure that the payload wasn't tampered with)

    return decodeToken(signedJWT);
  }

  /**
   * Validates that SSI token (NBF and EXP claims) are within the supported validity time window.
   * This is usually done after first validating the token signature. (i.e. the points at which
   * ensureValidSignature() and then ensureTokenWithinValidityWindow() are called)
   *
   * @param notValidBefore Token not valid before (from nbf claim)
   * @param expiresAt      Token expiration time (from exp claim)
   *
   * @throws TokenOutsideValidityWindowException If the timestamp is not in validity window
   */
  public void ensureTokenWithinValidityWindow(@NonNull Date notValidBefore,
      @NonNull Date expiresAt)
      throws TokenOutsideValidityWindowException {
    // Both bounds are widened by the clock-skew allowance in SSITokenCommon before they are
    // compared.
    if (!isTokenWithinValidityWindow(notValidBefore, expiresAt)) {
      String errorMessage = String.format(
          "SSI token is not valid yet or has expired (NotValidBefore: %s, ExpirationTime: %s)",
          notValidBefore, expiresAt);
      log.error(errorMessage);
      throw new TokenOutsideValidityWindowException(errorMessage);
    }
  }

  /**
   * Checks whether the SSI token (NBF and EXP claims) are within the supported validity time
   * window.
   *
   * @param notValidBefore Token not valid before (from nbf claim)
   * @param expiresAt      Token expiration time (from exp claim)
   *
   * @return True, if token NBF and EXP claims are within supported validity time window.
   */
  public boolean isTokenWithinValidityWindow(@NonNull Date notValidBefore, @NonNull Date expiresAt) {
    // The window is half-open: valid from the adjusted nbf inclusive up to the adjusted exp
    // exclusive. A token whose adjusted expiry equals now is already rejected.
    Date now = new Date();
    return (now.getTime() >= SSITokenCommon.getClockSkewAdjustedNotBeforeTime(notValidBefore)
        .getTime() && now.getTime() < SSITokenCommon
        .getClockSkewAdjustedExpirationTime(expiresAt).getTime());
  }

  /**
   * Performs schema compatibility validation for the given token schema to ensure that the
   * implementation class is capable of validating and processing SSI tokens conforming to the given
   * schema version. (Some validators may only support a previous version or vice versa). It my be
   * expected to always get a schema version that the implementation class is expected to handle.
   * This can though be used by chain of responsibility to guard against errors in decision making
   * (e.g. some config setting specifying which implementation class to use for this version of
   * schema). Throws IllegalArgumentException if the implementing validator is not capable of
   * handling the token schema that the caller wishes to use.
   *
   * @param tokenSchema The SSI token schema version
   */
  private void ensureSchemaCompatibility(@NonNull SSITokenSchema tokenSchema) {
    // Uses equals on the caller's schema, which @NonNull guarantees is present; getTokenSchema()
    // comes from the subclass.
    if (!tokenSchema.equals(getTokenSchema())) {
      throw new IllegalArgumentException(
          "Cannot decode SSI token. Expected schema: " + getTokenSchema() + ", Actual schema: "
              + tokenSchema);
    }
  }

  /**
   * Decodes the given SSI token and returns it as SignedJWT object.
   *
   * @param ssiToken SSI token
   *
   * @return SignedJWT object for the parsed SSI token.
   *
   * @throws InvalidTokenException If SSI token is malformed.
   */
  public SignedJWT toSignedJwt(@NonNull SSIToken ssiToken) throws TokenException {
    SignedJWT signedJWT;
    try {
      // Any parse failure is turned into InvalidTokenException, so callers never see a
      // ParseException.
      signedJWT = SignedJWT.parse(ssiToken.getToken());
    } catch (ParseException ex) {
      logAndThrowExceptionForMalformedToken(ex);
      // Unreachable, because the helper above always throws; the return only keeps the compiler
      // satisfied.
      return null;
    }
    // Guards an unexpected null from a parse that reported success. This is an internal error
    // rather than a malformed token, hence IllegalStateException.
    if (signedJWT == null) {
      throw new IllegalStateException(
          "SSI token is successfully parsed. But SignedJWT instance is null");
    }

    return signedJWT;
  }

  /**
   * Logs an error and throws InvalidTokenException signifying that SSI token is malformed or
   * invalid.
   *
   * @param reason A reason string to be logged. (Note: No sensitive data should be logged here.)
   *
   * @throws InvalidTokenException Exception signifying that SSI token is malformed.
   */
  public void logAndThrowExceptionForMalformedToken(String reason)
      throws InvalidTokenException {
    logAndThrowExceptionForMalformedToken(reason, null);
  }

  /**
   * Logs an error and throws InvalidTokenException signifying that SSI token is malformed or
   * invalid.
   *
   * @param throwable Throwable object
   *
   * @throws InvalidTokenException Exception signifying that SSI token is malformed.
   */
  public void logAndThrowExceptionForMalformedToken(Throwable throwable)
      throws InvalidTokenException {
    logAndThrowExceptionForMalformedToken(null, throwable);
  }

  /**
   * Logs an error and throws InvalidTokenException signifying that SSI token is malformed or
   * invalid.
   *
   * @param reason        A reason string to be logged. (Note: No sensitive data should be logged
   *                      here.)
   * @param throwable     Throwable object
   *
   * @throws InvalidTokenException Exception signifying that SSI token is malformed.
   */
  public void logAndThrowExceptionForMalformedToken(String reason, Throwable throwable)
      throws InvalidTokenException {
    // A null or blank reason falls back to the generic message, so the Throwable-only overload
    // still logs a readable line.
    String errorMessage = StringUtils.isBlank(reason)
        ? "SSI token is malformed."
        : "SSI token is malformed. {Reason: " + reason + "}";
    // These overloads never return normally: each path throws InvalidTokenException, which is what
    // makes the unreachable returns after calls elsewhere safe to add.
    if (throwable == null) {
      log.error(errorMessage);
      throw new InvalidTokenException(errorMessage);
    } else {
      log.error(errorMessage, throwable);
      throw new InvalidTokenException(errorMessage, throwable);
    }
  }

  /**
   * Method to be implemented by subclass to perform token metadata extraction and decode
   * token contents (link item) contained with SSI token.
   *
   * @param signedJWT Parsed SSI token (SignedJWT)
   *
   * @return Decoded SSI token info
   *
   * @throws TokenException        If SSI token is malformed.
   * @throws InvalidTokenException If SSI token is malformed.
   */
  public abstract SSITokenInfo<SSITokenV1Metadata> decodeToken(SignedJWT signedJWT)
      throws TokenException;

  /**
   * Method to be implemented by subclass to validate the SSI token signature.
   *
   * @param signedJWT       Parsed SSI token (SignedJWT)
   * @param tokenInfo       Token info from an earlier decodeToken(token) call
   * @param requestContext  Request context that was logged with the given SSI token
   *
   * @throws TokenException If SSI token is malformed.
   */
  public abstract void ensureValidSignature(@NonNull SignedJWT signedJWT,
      @NonNull SSITokenInfo<SSITokenV1Metadata> tokenInfo, @NonNull IRequestContext requestContext)
      throws TokenException;
}
