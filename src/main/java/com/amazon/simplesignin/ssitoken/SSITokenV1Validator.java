/*
 * Validates SSI 1.0 tokens that arrive as signed JWTs. decodeToken reads the link info and the
 * required header and claim metadata from the JWT without checking its signature; any missing,
 * blank or wrongly typed field ends in an InvalidTokenException raised by the inherited
 * logAndThrowExceptionForMalformedToken. ensureValidSignature passes the decoded link token to the
 * injected link-token provider, turns the verification key it returns into an EC public key, and
 * checks the JWT with an ECDSA verifier. The base class runs decodeToken before
 * ensureValidSignature, so the signature step relies on the link token decoded earlier.
 * getTokenSchema ties this validator to SSI_1_0 for the base class's schema check.
 */
package com.amazon.simplesignin.ssitoken;

import com.amazon.simplesignin.linkkeypair.LinkKeyPairProvider;
import com.amazon.simplesignin.linktoken.LinkTokenV1Provider;
import com.amazon.simplesignin.ssitoken.SSITokenV1Common.JwtHeaderFields;
import com.amazon.simplesignin.ssitoken.SSITokenV1Common.JwtPayloadFields;
import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.LinkToken;
import com.amazon.simplesignin.types.common.LinkTokenInfo;
import com.amazon.simplesignin.types.common.LinkTokenSchema;
import com.amazon.simplesignin.types.common.SSITokenInfo;
import com.amazon.simplesignin.types.common.SSITokenInfo.LinkInfo;
import com.amazon.simplesignin.types.common.SSITokenSchema;
import com.amazon.simplesignin.types.common.SSITokenV1Metadata;
import com.amazon.simplesignin.types.exceptions.InvalidSignatureException;
import com.amazon.simplesignin.types.exceptions.InvalidTokenException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.google.inject.Inject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.Map;

import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * Implementation of ISSITokenValidator for Simple Sign-In SSI Token that conforms to SSI 1.0
 * contract.
 */
@Slf4j
@NoArgsConstructor
public class SSITokenV1Validator extends SSITokenValidator {
  /**
   * Only isSignatureValid reads this; the Lombok no-args constructor leaves it null, so it must be
   * set through the injected constructor before ensureValidSignature is used.
   */
  private LinkTokenV1Provider linkTokenProvider;

  @Inject
  public SSITokenV1Validator(LinkTokenV1Provider linkTokenProvider) {
    this.linkTokenProvider = linkTokenProvider;
  }

  /**
   * The key comes in as a Base64 string, is decoded from its UTF-8 bytes, and is converted by
   * LinkKeyPairProvider; the resulting TokenException is declared to the caller.
   */
  private ECPublicKey decodeLinkVerificationKey(@NonNull String encodedKey)
      throws TokenException {

    byte[] decodedKey = Base64.decodeBase64(encodedKey.getBytes(StandardCharsets.UTF_8));

    return LinkKeyPairProvider.linkVerificationKeyAsECPublicKey(decodedKey);
  }

  /**
   * SneakyThrows lets checked exceptions pass without being declared; a JSONObject.opt on a
   * missing key returns null, which is reported as a malformed token.
   */
  @SneakyThrows
  private LinkToken parseLinkToken(JSONObject linkTokenJson) throws InvalidTokenException {
    Object tokenValueObject = linkTokenJson.opt(JwtPayloadFields.linkTokenValue.getFieldName());
    // A value that is not a String, such as a number, is treated like an absent key, so both cases
    // reach the blank check below.
    String tokenValue = (tokenValueObject instanceof String) ? (String) tokenValueObject : null;
    if (StringUtils.isBlank(tokenValue)) {
      // This call always throws, so the builder below is never reached with a blank token value.
      logAndThrowExceptionForMalformedToken(
          "JWT payload field ["
              + JwtPayloadFields.linkTokenValue.getFieldName()
              + "] is missing or empty");
    }
    Object tokenSchemaNotationObject =
        linkTokenJson.opt(JwtPayloadFields.linkTokenSchema.getFieldName());
    String tokenSchemaNotation =
        (tokenSchemaNotationObject instanceof String) ? (String) tokenSchemaNotationObject : null;
    if (StringUtils.isBlank(tokenSchemaNotation)) {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field ["
              + JwtPayloadFields.linkTokenSchema.getFieldName()
              + "] is missing or empty");
    }

    // The schema notation is passed on after only a blank check; resolving it to a LinkTokenSchema
    // is left to forNotation.
    return LinkToken.builder()
        .token(tokenValue)
        .tokenSchema(LinkTokenSchema.forNotation(tokenSchemaNotation))
        .build();
  }

  /**
   * Required fields are checked in a fixed order and the first failure throws, so the error names
   * only one field. The schema header is checked but not copied into the metadata.
   */
  private SSITokenV1Metadata extractTokenMetadata(
      SignedJWT signedJWT,
      JWTClaimsSet claimsSet)
      throws InvalidTokenException {
    SSITokenV1Metadata.SSITokenV1MetadataBuilder builder = SSITokenV1Metadata.builder();

    // Schema
    Object tokenSchemaObject =
        signedJWT.getHeader().getCustomParam(JwtHeaderFields.Schema.getFieldName());
    // A schema header that is present but not a String counts as blank.
    if (StringUtils.isBlank(
        tokenSchemaObject != null && tokenSchemaObject instanceof String
            ? (String) tokenSchemaObject
            : null)) {
      logAndThrowExceptionForMalformedToken(
          "JWT header field [schema] is missing, empty or invalid");
    }

    // Issuer
    if (!StringUtils.isBlank(claimsSet.getIssuer())) {
      builder.issuer(claimsSet.getIssuer());
    } else {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [iss] is missing, empty or invalid");
    }

    // Audience
    String audience = !claimsSet.getAudience().isEmpty() ? claimsSet.getAudience().get(0) : null;
    // Only the first aud entry is kept: for aud ["a","b"] the metadata gets "a". An absent aud
    // gives an empty list, so audience is null and the token is rejected.
    if (!StringUtils.isBlank(audience)) {
      builder.audience(audience);
    } else {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [aud] is missing, empty or invalid");
    }

    // NotBeforeTime (nbf)
    if (claimsSet.getNotBeforeTime() != null) {
      // Nimbus turns the epoch-seconds claim into a Date, so getTime stores milliseconds: nbf
      // 1700000000 becomes 1700000000000.
      builder.notValidBefore(claimsSet.getNotBeforeTime().getTime());
    } else {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [nbf] is missing, empty or invalid");
    }

    // IssuedAt (iat)
    if (claimsSet.getIssueTime() != null) {
      builder.issuedAt(claimsSet.getIssueTime().getTime());
    } else {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [iat] is missing, empty or invalid");
    }

    // Expiration time (exp)
    if (claimsSet.getExpirationTime() != null) {
      builder.expiresAt(claimsSet.getExpirationTime().getTime());
    } else {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [exp] is missing, empty or invalid");
    }

    // Token Id (jti)
    if (!StringUtils.isBlank(claimsSet.getJWTID())) {
      builder.jwtId(claimsSet.getJWTID());
    } else {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [jti] is missing, empty or invalid");
    }

    return builder.build();
  }

  /**
   * The link token is first validated by the provider against the request context; that step must
   * succeed to obtain the verification key. verify returns false for a signature that does not
   * match, while a JOSEException is wrapped in TokenException.
   */
  private boolean isSignatureValid(@NonNull SignedJWT signedJWT, @NonNull LinkToken linkToken,
      @NonNull IRequestContext requestContext)
      throws TokenException {
    LinkTokenInfo linkInfo = linkTokenProvider.validateLinkToken(linkToken, requestContext);

    try {
      return signedJWT.verify(
          new ECDSAVerifier(decodeLinkVerificationKey(linkInfo.getLinkVerificationKey())));
    } catch (JOSEException ex) {
      log.error("Error verifying SSI token signature.", ex);
      throw new TokenException("Error verifying SSI token signature.", ex);
    }
  }

  /**
   * Decodes claims without checking the signature, so nothing returned here is reliable until
   * ensureValidSignature has passed. The JSON lookups use opt, so an absent key is reported as a
   * malformed token.
   */
  @Override
  @SneakyThrows
  public SSITokenInfo<SSITokenV1Metadata> decodeToken(SignedJWT signedJWT)
      throws TokenException {
    JWTClaimsSet claimsSet;
    try {
      claimsSet = signedJWT.getJWTClaimsSet();
    } catch (ParseException ex) {
      logAndThrowExceptionForMalformedToken(ex);
      // This line is never reached because the call above always throws; it lets the compiler
      // treat claimsSet as definitely assigned.
      return null;
    }

    // Parse link item
    JSONObject linkInfoJson;
    try {
      Map<String, Object> ssiLinkInfoMap =
          claimsSet.getJSONObjectClaim(JwtPayloadFields.SsiLinkInfo.getFieldName());
      // Nimbus returns null when the claim is absent and throws ParseException when the claim is
      // present but is not a JSON object.
      if (ssiLinkInfoMap == null) {
        logAndThrowExceptionForMalformedToken(
            "JWT payload field [" + JwtPayloadFields.SsiLinkInfo.getFieldName() + "] is missing");
      }
      // Wrapping the map turns nested maps into JSONObject instances, which the linkToken
      // instanceof check below depends on.
      linkInfoJson = new JSONObject(ssiLinkInfoMap);
    } catch (ParseException ex) {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field ["
              + JwtPayloadFields.SsiLinkInfo.getFieldName()
              + "] contains invalid value",
          ex);
      return null;
    }

    // Extract directed amazon user Id
    Object amazonUserObject = linkInfoJson.opt(JwtPayloadFields.amazonUser.getFieldName());
    String amazonUserId = (amazonUserObject instanceof String) ? (String) amazonUserObject : null;
    if (StringUtils.isBlank(amazonUserId)) {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field ["
              + JwtPayloadFields.amazonUser.getFieldName()
              + "] is missing or empty");
    }

    // Extract directed partner user Id
    Object partnerUserObject = linkInfoJson.opt(JwtPayloadFields.partnerUser.getFieldName());
    String partnerUserId =
        (partnerUserObject instanceof String) ? (String) partnerUserObject : null;
    if (StringUtils.isBlank(partnerUserId)) {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field ["
              + JwtPayloadFields.partnerUser.getFieldName()
              + "] is missing or empty");
    }

    // Extract LinkToken item and related info
    Object linkTokenObject = linkInfoJson.opt(JwtPayloadFields.linkToken.getFieldName());
    // A string, array or absent value here is rejected; only a nested object is accepted.
    if (!(linkTokenObject instanceof JSONObject)) {
      logAndThrowExceptionForMalformedToken(
          "JWT payload field [" + JwtPayloadFields.linkToken.getFieldName()
              + "] is missing or invalid");
    }
    // The cast is reached only with a JSONObject, because the check above throws in every other
    // case.
    LinkToken linkToken = parseLinkToken((JSONObject) linkTokenObject);

    LinkInfo linkInfo = LinkInfo.builder()
        .linkToken(linkToken)
        .directedAmazonUserId(amazonUserId)
        .directedPartnerUserId(partnerUserId)
        .build();

    // Metadata is extracted after the link info, so a token missing both a link field and a claim
    // reports the link field first.
    SSITokenV1Metadata tokenMetadata = extractTokenMetadata(signedJWT, claimsSet);

    return SSITokenInfo.<SSITokenV1Metadata>builder().linkInfo(linkInfo).tokenMetadata(tokenMetadata).build();

  }

  @Override
  public void ensureValidSignature(SignedJWT signedJWT,
      SSITokenInfo<SSITokenV1Metadata> ssiTokenInfo, IRequestContext requestContext)
      throws TokenException {
    // The link token comes from the earlier decodeToken result. A false verification result
    // becomes InvalidSignatureException, while failures inside verification surface as
    // TokenException.
    if (!isSignatureValid(signedJWT, ssiTokenInfo.getLinkInfo().getLinkToken(), requestContext)) {
      log.error("Invalid signature. SSI token signature verification failed.");
      throw new InvalidSignatureException("Invalid signature");
    }
  }

  @Override
  public SSITokenSchema getTokenSchema() {
    // The base class compares the incoming token's schema to this value and throws
    // IllegalArgumentException if they differ.
    return SSITokenSchema.SSI_1_0;
  }
}
