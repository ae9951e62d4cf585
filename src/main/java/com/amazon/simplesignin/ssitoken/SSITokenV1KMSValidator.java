/*
 * Decodes SSI 1.0 JWTs and checks their signatures with keys fetched through kmsSigner.
 * decodeToken parses the claims and requires the linkInfo claim with non-blank amazonUser,
 * partnerUser and cmkId strings; extractTokenMetadata then requires the schema header and the iss,
 * aud, nbf, iat, exp and jti claims. ensureValidSignature reads the cmkId from that decoded info,
 * so decoding must come first. isSignatureValid fetches the public key for that id from kmsSigner
 * and runs an ECDSA verify.
 */
package com.amazon.simplesignin.ssitoken;

import com.amazon.simplesignin.kms.KMSSigner;
import com.amazon.simplesignin.linkkeypair.LinkKeyPairProvider;
import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.SSITokenInfo;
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

import java.security.interfaces.ECPublicKey;
import java.text.ParseException;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import net.minidev.json.JSONObject;

import org.apache.commons.lang.StringUtils;

@Slf4j
public class SSITokenV1KMSValidator extends SSITokenValidator {

	/**
	 * Supplies the Base64 public key for a cmkId during verification.
	 */
	private KMSSigner kmsSigner;

	@Inject
	public SSITokenV1KMSValidator(final KMSSigner kmsSigner) {
		this.kmsSigner = kmsSigner;
	}

	/**
	 * Each missing, empty or invalid field is passed to logAndThrowExceptionForMalformedToken,
	 * with a message naming that field.
	 */
	private SSITokenV1Metadata extractTokenMetadata(final SignedJWT tokenJwt, JWTClaimsSet claimsSet)
		throws InvalidTokenException {
		final SSITokenV1Metadata.SSITokenV1MetadataBuilder metadataBuilder = SSITokenV1Metadata.builder();

		final Object schemaFieldObj = tokenJwt.getHeader().getCustomParam(SSITokenV1Common.JwtHeaderFields.Schema.getFieldName());
		// A schema param that is not a String is treated as missing, the same as null or blank.
		final String schema = (schemaFieldObj != null && schemaFieldObj instanceof String) ? (String) schemaFieldObj : null;

		if ( StringUtils.isBlank(schema) ) {
			logAndThrowExceptionForMalformedToken("JWT header field [" + SSITokenV1Common.JwtHeaderFields.Schema.getFieldName()
				+ "] is missing, empty or invalid");
		}

		if ( !StringUtils.isBlank(claimsSet.getIssuer()) ) {
			metadataBuilder.issuer(claimsSet.getIssuer());
		} else {
			logAndThrowExceptionForMalformedToken("JWT payload field [iss]"
				+ " is missing, empty or invalid");
		}

		// Only the first audience is read; an absent aud gives an empty list from Nimbus, which
		// maps to null and fails the blank check.
		final String audience = !claimsSet.getAudience().isEmpty() ? claimsSet.getAudience().get(0) : null;
		if ( !StringUtils.isBlank(audience) ) {
			metadataBuilder.audience(audience);
		} else {
			logAndThrowExceptionForMalformedToken("JWT payload field [aud]"
				+ " is missing, empty or invalid");
		}

		// Times are stored as epoch milliseconds; only their presence is checked here, not whether
		// the token is currently valid.
		if ( claimsSet.getNotBeforeTime() != null ) {
			metadataBuilder.notValidBefore(claimsSet.getNotBeforeTime().getTime());
		} else {
			logAndThrowExceptionForMalformedToken("JWT payload field [nbf]"
				+ " is missing, empty or invalid");
		}

		if ( claimsSet.getIssueTime() != null ) {
			metadataBuilder.issuedAt(claimsSet.getIssueTime().getTime());
		} else {
			logAndThrowExceptionForMalformedToken("JWT payload field [iat]"
				+ " is missing, empty or invalid");
		}

		if ( claimsSet.getExpirationTime() != null ) {
			metadataBuilder.expiresAt(claimsSet.getExpirationTime().getTime());
		} else {
			logAndThrowExceptionForMalformedToken("JWT payload field [exp]"
				+ " is missing, empty or invalid");
		}

		if ( !StringUtils.isBlank(claimsSet.getJWTID()) ) {
			metadataBuilder.jwtId(claimsSet.getJWTID());
		} else {
			logAndThrowExceptionForMalformedToken("JWT payload field [jti]"
				+ " is missing, empty or invalid");
		}

		return metadataBuilder.build();
	}

	@Override
	public SSITokenInfo<SSITokenV1Metadata> decodeToken(final SignedJWT tokenJwt) throws TokenException {
		JWTClaimsSet claimsSet;

		try {
			claimsSet = tokenJwt.getJWTClaimsSet();
		} catch ( final ParseException exception ) {
			logAndThrowExceptionForMalformedToken(exception);
			// The null assignment satisfies Java's definite-assignment rule, because the compiler
			// treats the helper call as one that may return.
			claimsSet = null;
		}

		JSONObject linkInfo = null;

		try {
			// The null check separates a missing linkInfo claim from one that is present but not a
			// JSON object, which getJSONObjectClaim reports as a ParseException.
			if ( claimsSet.getClaim(SSITokenV1Common.JwtPayloadFields.SsiLinkInfo.getFieldName()) == null ) {
				logAndThrowExceptionForMalformedToken("JWT payload field ["
					+ SSITokenV1Common.JwtPayloadFields.SsiLinkInfo.getFieldName() + "] is missing");
			}
			// The claim map is wrapped in a JSONObject so the fields below can be read by key.
			linkInfo = new JSONObject(claimsSet.getJSONObjectClaim(SSITokenV1Common.JwtPayloadFields.SsiLinkInfo.getFieldName()));
		} catch ( final ParseException exception ) {
			logAndThrowExceptionForMalformedToken("JWT payload field ["
				+ SSITokenV1Common.JwtPayloadFields.SsiLinkInfo.getFieldName() + "] contains invalid value",
				exception);
		}

		//Validate directedAmazonUserId
		final String directedAmazonUserId;
		{
			final Object amazonUserObj = linkInfo.get(SSITokenV1Common.JwtPayloadFields.amazonUser.getFieldName());
			// Values that are not Strings, such as numbers, count as missing; the same rule
			// applies to amazonUser, partnerUser and cmkId.
			directedAmazonUserId = (amazonUserObj != null && amazonUserObj instanceof String) ? (String) amazonUserObj : null;

			if ( StringUtils.isBlank(directedAmazonUserId) ) {
				logAndThrowExceptionForMalformedToken("JWT payload field [" + SSITokenV1Common.JwtPayloadFields.amazonUser.getFieldName()
					+ "] is missing or empty");
			}
		}

		//Validate directedPartnerUserId
		final String directedPartnerUserId;
		{
			final Object partnerUserObj = linkInfo.get(SSITokenV1Common.JwtPayloadFields.partnerUser.getFieldName());
			directedPartnerUserId = (partnerUserObj != null && partnerUserObj instanceof String) ? (String) partnerUserObj : null;

			if ( StringUtils.isBlank(directedPartnerUserId) ) {
				logAndThrowExceptionForMalformedToken("JWT payload field [" + SSITokenV1Common.JwtPayloadFields.partnerUser.getFieldName()
					+ "] is missing or empty");
			}
		}

		//Check if CMKId
		final String cmkKeyId;
		{
			// cmkId is mandatory here because ensureValidSignature uses it to look up the
			// verification key.
			final Object cmkKeyObj = linkInfo.get(SSITokenV1Common.JwtPayloadFields.cmkKeyId.getFieldName());
			cmkKeyId = (cmkKeyObj != null && cmkKeyObj instanceof String) ? (String) cmkKeyObj : null;

			if ( StringUtils.isBlank(cmkKeyId) ) {
				logAndThrowExceptionForMalformedToken("JWT payload field [" + SSITokenV1Common.JwtPayloadFields.cmkKeyId.getFieldName()
					+ "] is missing or empty");
			}
		}

		final SSITokenInfo.LinkInfo extractedLinkInfo = SSITokenInfo.LinkInfo.builder()
				.directedAmazonUserId(directedAmazonUserId)
				.directedPartnerUserId(directedPartnerUserId)
				.cmkKeyId(cmkKeyId)
				.build();

		// The original JWT is passed along with the parsed claims because its header still holds
		// the schema param.
		final SSITokenV1Metadata extractedTokenMetadata = extractTokenMetadata(tokenJwt, claimsSet);

		return SSITokenInfo.<SSITokenV1Metadata>builder()
				.linkInfo(extractedLinkInfo)
				.tokenMetadata(extractedTokenMetadata)
				.build();
	}

  @Override
  public void ensureValidSignature(SignedJWT signedJWT, SSITokenInfo<SSITokenV1Metadata> ssiTokenInfo, IRequestContext requestContext) throws TokenException {
		// A false verify result becomes InvalidSignatureException, while errors raised during
		// verification come out of isSignatureValid as TokenException.
		if ( !this.isSignatureValid(signedJWT, ssiTokenInfo.getLinkInfo().getCmkKeyId()) ) {
			log.error("Invalid signature. SSI token signature verification failed.");
			throw new InvalidSignatureException("Invalid signature");
		}
	}

	@Override
	public SSITokenSchema getTokenSchema() {
		return SSITokenSchema.SSI_1_0;
	}

	public boolean isSignatureValid(@NonNull final SignedJWT signedJWT, @NonNull final String keyId) throws TokenException {
		boolean isSignatureValid = false;

		try {
			// The Base64 key from kmsSigner is decoded to bytes, LinkKeyPairProvider turns them
			// into an EC public key, and verify checks the JWS signature over the header and
			// payload.
			final ECPublicKey linkVerificationKey = LinkKeyPairProvider.linkVerificationKeyAsECPublicKey(this.kmsSigner.getPublicKeyBase64(keyId).decode());
			final ECDSAVerifier verifier = new ECDSAVerifier(linkVerificationKey);
			isSignatureValid = signedJWT.verify(verifier);
		} catch ( final JOSEException exception ) {
			log.error("Error verifying SSI token signature.", exception);
			throw new TokenException("Error verifying SSI token signature.", exception);
		}

		// Returns false for a well-formed token whose signature does not match; only JOSE errors
		// throw.
		return isSignatureValid;
	}

	/**
	 * With this constructor kmsSigner stays null, so signature checks need an instance built with
	 * the injected constructor.
	 */
	public SSITokenV1KMSValidator() {
	}
}
