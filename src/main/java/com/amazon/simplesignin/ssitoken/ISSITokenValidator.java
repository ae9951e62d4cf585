package com.amazon.simplesignin.ssitoken;

import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.SSIToken;
import com.amazon.simplesignin.types.common.SSITokenInfo;
import com.amazon.simplesignin.types.common.SSITokenMetadata;
import com.amazon.simplesignin.types.common.SSITokenSchema;
import com.amazon.simplesignin.types.exceptions.TokenException;

import lombok.NonNull;

/**
 * Validator for one token schema; the metadata type must match the one the paired generator writes
 * so decoded claims round-trip.
 */
public interface ISSITokenValidator<T extends SSITokenMetadata> {

	/**
	 * Decode and Verify SSI token. The method validates all
	 * fields of the SSI token and the signature.
	 * 
	 * @param token The SSI token to be validated.
	 * @param requestContext Request context
	 * @return {@link SSITokenInfo}. This returns the user information for
	 *         which the token was issued.
	 * @throws TokenException
	 */
	SSITokenInfo<T> decodeAndVerifyToken(@NonNull SSIToken token, IRequestContext requestContext) throws TokenException;

	/**
	 * Decode the SSI token. The method validates all fields of the SSI token
	 * except the signature.
	 *
	 * @param token The SSI token to be decoded
	 * @param requestContext Request context
	 * @return {@link SSITokenInfo}. This returns the user information for
	 *         which the token was issued.
	 * @throws TokenException
	 */
	SSITokenInfo<T> decodeToken(@NonNull SSIToken token, IRequestContext requestContext) throws TokenException;

	/**
	 * Get the SSI Token Schema which is used by the token validator to validate
	 * tokens.
	 * 
	 * @return SSITokenSchema
	 */
	SSITokenSchema getTokenSchema();
}
