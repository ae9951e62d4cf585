package com.amazon.simplesignin.linktoken;

import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.SimpleSignInCryptoKey;
import com.amazon.simplesignin.types.exceptions.TokenException;

import javax.crypto.SecretKey;

/**
 * An interface which defines an API for providing keys to encrypt/decrypt link tokens.
 */
public interface ILinkTokenCryptoKeyProvider {
    /**
     * Provides the key for encrypting the link tokens.
     *
     * @param requestContext Link token request context
     * @return The key to use for encryption
     * @throws TokenException Represents errors that may have occurred during different stages in token's lifecycle.
     */
    SimpleSignInCryptoKey<SecretKey> getEncryptionKey(IRequestContext requestContext) throws TokenException;

    /**
     * Provides a decryption key for link token.
     *
     * @param requestContext Link token request context
     * @param keyId From the JWE header of a given link token
     * @return The decryption key for the given keyId
     * @throws TokenException Represents errors that may have occurred during different stages in token's lifecycle.
     */
    SimpleSignInCryptoKey<SecretKey> getDecryptionKey(IRequestContext requestContext,
                                                      String keyId) throws TokenException;
}
