/*
 * Builds SSI 1.0 tokens for a link as ES384-signed JWTs. generateJWT takes one reference time,
 * fills the standard claims from the optional metadata or from defaults, and nests the user ids
 * under the linkInfo claim. When the link carries a link token, the JWT is signed in process with
 * the link's own EC private key. Otherwise the cmkId claim is added and the signature comes from
 * kmsSigner over the JWS signing input. generateToken and generateTokens wrap the result with the
 * SSI_1_0 schema.
 */
package com.amazon.simplesignin.ssitoken;

import com.amazon.simplesignin.kms.KMSSigner;
import com.amazon.simplesignin.linkkeypair.LinkKeyPairProvider;
import com.amazon.simplesignin.ssitoken.SSITokenV1Common.JwtPayloadFields;
import com.amazon.simplesignin.types.common.Link;
import com.amazon.simplesignin.types.common.LinkToken;
import com.amazon.simplesignin.types.common.ProductInfo;
import com.amazon.simplesignin.types.common.SSIToken;
import com.amazon.simplesignin.types.common.SSITokenSchema;
import com.amazon.simplesignin.types.common.SSITokenV1Metadata;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.google.inject.Inject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.ECPrivateKey;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import net.minidev.json.JSONObject;

import okhttp3.a_2;

import org.apache.commons.lang.StringUtils;
import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;

import util.HashCombiner;

/**
 * Generates a SSI 1.0 token
 */
@Slf4j
public class SSITokenV1Generator implements ISSITokenGenerator<SSITokenV1Metadata> {

	/**
	 * Used only on the path where a link has no link token.
	 */
	private final KMSSigner kmsSigner;

	@Inject
	public SSITokenV1Generator(final KMSSigner kmsSigner) {
		this.kmsSigner = kmsSigner;
	}

	/**
	 * The key arrives as a Base64 string; its UTF-8 bytes are decoded to raw key bytes, and
	 * LinkKeyPairProvider turns those into an EC private key.
	 */
	private ECPrivateKey decodeLinkSigningKey(@NonNull final String encodedKey) throws TokenException {
		return LinkKeyPairProvider.linkSigningKeyAsECPrivateKey(Base64.decodeBase64(encodedKey.getBytes(StandardCharsets.UTF_8)));
	}

	private String generateJWTWithKMSSignature(@NonNull final JWSHeader header,
												@NonNull final JWTClaimsSet claimSet,
												@NonNull final String keyId) throws TokenException {

		// The signing input is the Base64URL header and the Base64URL payload joined by a dot, as
		// in JWS compact serialization. kmsSigner signs exactly this string under the given key
		// id, and the input, a dot and that signature are passed to HashCombiner.join, whose
		// result is returned as the token.
		final Payload payload = new Payload(claimSet.toJSONObject());
		final String compactDataToSign = header.toBase64URL() + "." + payload.toBase64URL();
		return HashCombiner.join(compactDataToSign,
			".",
			kmsSigner.sign(keyId, compactDataToSign));
	}

	/**
	 * The metadata audience wins over the product's vendor id, and blank strings count as missing;
	 * if both are missing, a_2.p is called and null is returned.
	 */
	private String getAudience(final ProductInfo productInfo, final SSITokenV1Metadata tokenMetadata) {
		if ( tokenMetadata != null && StringUtils.isNotBlank(tokenMetadata.getAudience()) ) {
			return tokenMetadata.getAudience();
		} else if ( productInfo != null && !StringUtils.isBlank(productInfo.getVendorId()) ) {
			return productInfo.getVendorId();
		}

		a_2.p("VendorId cannot be null");
		return null;
	}

	private Date getExpirationTime(final Date referenceTime, final SSITokenV1Metadata tokenMetadata) {
		// A zero expiresAt means unset. Example: with no metadata and a reference time of
		// 1,000,000 ms, exp is 1,300,000 ms, which is the five-minute validity window.
		if ( tokenMetadata != null &&  tokenMetadata.getExpiresAt() != 0){
			return new Date(tokenMetadata.getExpiresAt());
		} else if ( referenceTime != null ) {
			return SSITokenCommon.getExpirationTime(referenceTime);
		} else {
			return SSITokenCommon.getExpirationTime(new Date());
		}
	}

	private Date getIssuedAt(final Date referenceTime, final SSITokenV1Metadata tokenMetadata) {
		if ( tokenMetadata != null &&  tokenMetadata.getIssuedAt() != 0){
			return new Date(tokenMetadata.getIssuedAt());
		} else if ( referenceTime != null ) {
			return referenceTime;
		} else {
			return new Date();
		}
	}

	private String getIssuer(final SSITokenV1Metadata tokenMetadata) {
		if ( tokenMetadata != null && StringUtils.isNotBlank(tokenMetadata.getIssuer()) ) {
			return tokenMetadata.getIssuer();
		} else {
			return SSITokenV1Common.JWT_CLAIM_ISSUER;
		}
	}

	/**
	 * A fresh random UUID per call keeps jti distinct across tokens unless the metadata supplies
	 * one.
	 */
	private String getJwtId(final SSITokenV1Metadata tokenMetadata) {
		if ( tokenMetadata != null && StringUtils.isNotBlank(tokenMetadata.getJwtId()) ) {
			return tokenMetadata.getJwtId();
		} else {
			return UUID.randomUUID().toString();
		}
	}

	/**
	 * The linkToken object is added only when the link has a link token; both user ids are put as
	 * given, even when null.
	 */
	private JSONObject getLinkInfoAsJSON(@NonNull final Link link) throws TokenException {
		final JSONObject linkInfo = new JSONObject();

		if ( link.getLinkToken() != null ) {
			linkInfo.put(JwtPayloadFields.linkToken.getFieldName(), getLinkTokenAsJSON(link.getLinkToken()));
		}

		linkInfo.put(JwtPayloadFields.amazonUser.getFieldName(), link.getDirectedAmazonUserId());
		linkInfo.put(JwtPayloadFields.partnerUser.getFieldName(), link.getDirectedPartnerUserId());

		return linkInfo;
	}

	private JSONObject getLinkTokenAsJSON(@NonNull final LinkToken linkToken) {
		final JSONObject linkInfo = new JSONObject();

		linkInfo.put(JwtPayloadFields.linkTokenValue.getFieldName(), linkToken.getToken());
		linkInfo.put(JwtPayloadFields.linkTokenSchema.getFieldName(), linkToken.getTokenSchema().getNotation());

		return linkInfo;
	}

	/**
	 * As with issuedAt, a zero value falls back to the shared reference time, so by default nbf
	 * and iat are the same instant.
	 */
	private Date getNotBeforeTime(final Date referenceTime, final SSITokenV1Metadata tokenMetadata) {
		if ( tokenMetadata != null &&  tokenMetadata.getNotValidBefore() != 0){
			return new Date(tokenMetadata.getNotValidBefore());
		} else if ( referenceTime != null ) {
			return referenceTime;
		} else {
			return new Date();
		}
	}

	public String generateJWT(@NonNull final Link link, @NonNull final ProductInfo productInfo, final SSITokenV1Metadata tokenMetadata) throws TokenException {
		// A single reference time is shared by the nbf, iat and exp defaults, so they stay
		// consistent within one token.
		final Date referenceTime = new Date();
		final JSONObject linkInfo = this.getLinkInfoAsJSON(link);

		//If generating using KMS sign, send CMKId
		if ( link.getLinkToken() == null ) {
			// The cmkId claim names the kmsSigner key that signs this token; tokens signed with a
			// link key do not carry it.
			linkInfo.put(JwtPayloadFields.cmkKeyId.getFieldName(), productInfo.getTokenSigningKeyId());
		}

		//Set all the required fields.
		final JWTClaimsSet claimSet = new JWTClaimsSet.Builder()
				.issuer(this.getIssuer(tokenMetadata))
				.audience(this.getAudience(productInfo, tokenMetadata))
				.notBeforeTime(this.getNotBeforeTime(referenceTime, tokenMetadata))
				.issueTime(this.getIssuedAt(referenceTime, tokenMetadata))
				.expirationTime(this.getExpirationTime(referenceTime, tokenMetadata))
				.jwtID(this.getJwtId(tokenMetadata))
				.claim(SSITokenV1Common.JwtPayloadFields.SsiLinkInfo.getFieldName(), linkInfo).build();

		//set the JWT headers
		JWSHeader jsonObjectJWTHeader = new JWSHeader.Builder(JWSAlgorithm.ES384)
				.type(JOSEObjectType.JWT)
				.customParam(SSITokenV1Common.JwtHeaderFields.Schema.getFieldName(), this.getTokenSchema().getNotation())
				.build();

		// Sign with the link signing key when a link token is present.
		final SignedJWT jwt = new SignedJWT(jsonObjectJWTHeader, claimSet);

		// Both paths share the ES384 header built above, which carries the schema notation as a
		// custom param. On this path the link key signs the SignedJWT in process, and serialize
		// returns the compact form.
		if ( link.getLinkToken() != null ) {
			try {
				jwt.sign(new ECDSASigner(this.decodeLinkSigningKey(link.getLinkSigningKey())));
			} catch (JOSEException exception) {
				// JOSE signing failures are logged and rethrown as TokenException, the only
				// checked exception the interface declares.
				log.error("Error signing JWT", exception);
				throw new TokenException("Error signing JWT", exception);
			}

			return jwt.serialize();
		} else {
			//Link token was not provided, generate signature using KMS Key
			return this.generateJWTWithKMSSignature(jsonObjectJWTHeader, claimSet, productInfo.getTokenSigningKeyId());
		}
	}

	/**
	 * Convenience overload that passes null metadata, so every claim takes its default.
	 */
	public String generateJWT(@NonNull final Link link, @NonNull final ProductInfo productInfo) throws TokenException {
		return this.generateJWT(link, productInfo, null);
	}

	/**
	 * @see com.amazon.simplesignin.ssitoken.ISSITokenGenerator#generateToken(Link, ProductInfo)
	 */
	@Override
	public SSIToken generateToken(@NonNull final Link link, @NonNull final ProductInfo productInfo) throws TokenException {
		return new SSIToken(this.generateJWT(link, productInfo), this.getTokenSchema());
	}

	/**
	 * @see com.amazon.simplesignin.ssitoken.ISSITokenGenerator#generateToken(Link, ProductInfo, com.amazon.simplesignin.types.common.SSITokenMetadata)
	 */
	@Override
	public SSIToken generateToken(@NonNull final Link link, @NonNull final ProductInfo productInfo,
			@NonNull final SSITokenV1Metadata tokenMetadata) throws TokenException {
		return new SSIToken(this.generateJWT(link, productInfo, tokenMetadata), this.getTokenSchema());
	}

	@Override
	public Map<String, SSIToken> generateTokens(@NonNull final List<Link> links, @NonNull final ProductInfo productInfo) throws TokenException {
		// An empty list does not throw: a_2.p is called with a message and null is returned
		// instead of an empty map.
		if (links.isEmpty()) {
			a_2.p("Links list is empty");
			return null;
		}

		final Map<String, SSIToken> generatedSSITokens = new HashMap<>();

		// Each link gets its own generateToken call, and therefore its own reference time and jti.
		// A link whose linkId repeats an earlier one overwrites that entry, and the first
		// TokenException aborts the whole batch.
		for (Link link : links) {
			generatedSSITokens.put(link.getLinkId(), this.generateToken(link, productInfo));
		}

		return generatedSSITokens;
	}

	/**
	 * @see com.amazon.simplesignin.ssitoken.ISSITokenGenerator#getTokenSchema()
	 */
	@Override
	public SSITokenSchema getTokenSchema() {
		return SSITokenSchema.SSI_1_0;
	}
}
