package com.amazon.simplesignin.ssitoken;

import com.amazon.simplesignin.types.common.Link;
import com.amazon.simplesignin.types.common.ProductInfo;
import com.amazon.simplesignin.types.common.SSIToken;
import com.amazon.simplesignin.types.common.SSITokenMetadata;
import com.amazon.simplesignin.types.common.SSITokenSchema;
import com.amazon.simplesignin.types.exceptions.TokenException;

import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * Generator for one token schema, parameterised by the metadata type that can override the claims
 * it writes.
 */
public interface ISSITokenGenerator<T extends SSITokenMetadata> {

	/**
	 * Generates a new SSI token for a link
	 * 
	 * @param link Link for which SSI token is generated
	 * @param productInfo Product Info
	 * @return SSI Token
	 * @throws TokenException
	 */
	SSIToken generateToken(@NonNull Link link, @NonNull ProductInfo productInfo) throws TokenException;

	/**
	 * Generates a new SSI token for a link
	 * 
	 * @param link Link for which SSI token is generated
	 * @param productInfo Product Info
	 * @param tokenMetadata Token Metadata. Please refer to {@link SSITokenMetadata}
	 *            for additional details.
	 * @return SSI Token
	 * @throws TokenException
	 */
	SSIToken generateToken(@NonNull Link link, @NonNull ProductInfo productInfo, @NonNull T tokenMetadata) throws TokenException;

	/**
	 * Generates new SSI Tokens for a list of links
	 * 
	 * @param links List of links for which SSI token is generated
	 * @param productInfo Product Info
	 * @return A Map having SSI tokens for each linkId. The key of the map is
	 *         linkId.
	 * @throws TokenException
	 */
	Map<String, SSIToken> generateTokens(@NonNull List<Link> links, @NonNull ProductInfo productInfo) throws TokenException;

	/**
	 * Get the SSI Token Schema which is used by the token generator to generate
	 * tokens.
	 * 
	 * @return SSITokenSchema
	 */
	SSITokenSchema getTokenSchema();
}
