/*
 * Issues and checks version 1.0 link tokens, which are compact JWE strings. generateLinkToken
 * makes a fresh link key pair and has its signing half encrypted by LinkSigningKeyEncryptor. It
 * then builds a JSON payload of the partner user id, the directed Amazon user id, the verification
 * half and prefixed custom fields, and encrypts it with an AES key from the injected crypto key
 * provider. validateLinkToken reverses this: it checks the schema, parses the JWE, fetches the
 * decryption key named by the header key id, decrypts, and turns the JSON back into LinkTokenInfo.
 * The SSITokenInfo overload also requires the token's Amazon user id to match the caller's. Both
 * key lookups pass through the same Secret-key and AES check.
 */
package com.amazon.simplesignin.linktoken;

import com.amazon.simplesignin.appstore.IAppStorePublicKeyProvider;
import com.amazon.simplesignin.linkkeypair.LinkKeyPairProvider;
import com.amazon.simplesignin.linkkeypair.LinkSigningKeyEncryptor;
import com.amazon.simplesignin.types.common.GenerateLinkTokenV1Request;
import com.amazon.simplesignin.types.common.IRequestContext;
import com.amazon.simplesignin.types.common.LinkToken;
import com.amazon.simplesignin.types.common.LinkTokenContainer;
import com.amazon.simplesignin.types.common.LinkTokenInfo;
import com.amazon.simplesignin.types.common.LinkTokenSchema;
import com.amazon.simplesignin.types.common.SSITokenInfo;
import com.amazon.simplesignin.types.common.SimpleSignInCryptoKey;
import com.amazon.simplesignin.types.exceptions.InvalidKeyException;
import com.amazon.simplesignin.types.exceptions.InvalidTokenException;
import com.amazon.simplesignin.types.exceptions.InvalidTokenUsageException;
import com.amazon.simplesignin.types.exceptions.TokenException;
import com.google.common.annotations.VisibleForTesting;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEEncrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.AESDecrypter;
import com.nimbusds.jose.crypto.AESEncrypter;

import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.SecretKey;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class which implements Link Token v1.0 specification
 */
@Slf4j
public class LinkTokenV1Provider implements ILinkTokenProvider<GenerateLinkTokenV1Request> {
    /**
     * Supplies the AES keys for both directions; getEncryptionKey and getDecryptionKey wrap it so
     * every returned key is validated.
     */
    @NonNull private final ILinkTokenCryptoKeyProvider linkTokenCryptoKeyProvider;

    @NonNull private IAppStorePublicKeyProvider appStorePublicKeyProvider;
    /**
     * Built from the app store key provider in both constructors and used to encrypt the link
     * signing key.
     */
    @NonNull private LinkSigningKeyEncryptor linkSigningKeyEncryptor;
    @NonNull private LinkKeyPairProvider linkKeyPairProvider;

    /**
     * JSON member names for the fixed payload fields; parseTokenPayload treats any member not
     * equal to one of these three as a custom field.
     */
    static final String USER_ID = "userId";
    static final String AMZN_USER_ID = "amznUserId";
    static final String VERIFICATION_KEY = "vKey";

    /**
     * getOriginalFieldName strips it with substring(2), so that call must change if this prefix's
     * length changes.
     */
    static final String CUSTOM_FIELD_PREFIX = "c.";

    /**
     * Uses LinkKeyPairProvider.getInstance() as the key pair source.
     */
    public LinkTokenV1Provider(@NonNull final ILinkTokenCryptoKeyProvider linkTokenCryptoKeyProvider,
                               @NonNull final IAppStorePublicKeyProvider appStorePublicKeyProvider) {
        this.linkTokenCryptoKeyProvider = linkTokenCryptoKeyProvider;

        this.appStorePublicKeyProvider = appStorePublicKeyProvider;
        this.linkSigningKeyEncryptor = new LinkSigningKeyEncryptor(appStorePublicKeyProvider);
        this.linkKeyPairProvider = LinkKeyPairProvider.getInstance();
    }

    /**
     * Same wiring as the other constructor, but takes the key pair provider as a parameter.
     */
    @VisibleForTesting
    public LinkTokenV1Provider(@NonNull final ILinkTokenCryptoKeyProvider linkTokenCryptoKeyProvider,
                               @NonNull final IAppStorePublicKeyProvider appStorePublicKeyProvider,
                               @NonNull final LinkKeyPairProvider linkKeyPairProvider) {
        this.linkTokenCryptoKeyProvider = linkTokenCryptoKeyProvider;

        this.appStorePublicKeyProvider = appStorePublicKeyProvider;
        this.linkSigningKeyEncryptor = new LinkSigningKeyEncryptor(appStorePublicKeyProvider);
        this.linkKeyPairProvider = linkKeyPairProvider;
    }

    @Override
    public LinkTokenContainer generateLinkToken(@NonNull final GenerateLinkTokenV1Request request) throws TokenException {
        /* Generate a link key pair and encrypt its signing key */
        LinkKeyPairProvider.LinkKeyPair linkKeyPair = linkKeyPairProvider.generateLinkKeyPair();
        // Runs before the try, so a TokenException from the signing key encryptor propagates as is
        // rather than being wrapped below.
        String linkSigningKeyEncrypted = encryptLinkSigningKey(linkKeyPair.getLinkSigningKeyEncoded(), request.getRequestContext());

        /* Token generation starts here */
        try {
            /* Get the symmetric encryption key from the crypto key provider */
            SimpleSignInCryptoKey<SecretKey> symmetricKey = getEncryptionKey(request.getRequestContext());

            // The 128-bit AES key wraps the content key (A128GCMKW) and the payload is encrypted
            // with A128GCM; the key id written here is what validateLinkToken later reads to fetch
            // the matching decryption key.
            JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.A128GCMKW, EncryptionMethod.A128GCM)
                    .keyID(symmetricKey.getKeyIdentifier())
                    .type(JOSEObjectType.JWT)
                    .build();

            // Key length problems surface as KeyLengthException and are reported by the first
            // catch below.
            JWEEncrypter encrypter = new AESEncrypter(symmetricKey.getKey());

            // Only the verification half of the key pair goes into the token; the signing half is
            // returned separately, encrypted.
            JWEObject jweObjectObj = new JWEObject(header, new Payload(buildTokenPayload(request, linkKeyPair.getLinkVerificationKeyEncoded())));
            jweObjectObj.encrypt(encrypter);

            // serialize() yields the compact dot-separated JWE form, tagged with LINK_1_0 so
            // validateLinkToken accepts it.
            LinkToken linkToken = LinkToken.builder().token(jweObjectObj.serialize()).tokenSchema(this.getTokenSchema()).build();

            return LinkTokenContainer.builder()
                    .linkToken(linkToken)
                    .linkSigningKeyEncrypted(linkSigningKeyEncrypted)
                    .build();
        } catch (KeyLengthException ex) {
            // KeyLengthException extends JOSEException, so this catch must stay before the generic
            // one or it would never be reached.
            throw new InvalidKeyException("Invalid key length for link token encryption key (expected length: 128 bits)", ex);
        } catch (JOSEException ex) {
            throw new TokenException("Error while generating link token", ex);
        }
    }

    @Override
    public LinkTokenSchema getTokenSchema() {
        // Both generated tokens and ensureSchemaCompatibility compare against this value.
        return LinkTokenSchema.LINK_1_0;
    }

    @Override
    public LinkTokenInfo validateLinkToken(@NonNull final LinkToken linkToken, @NonNull final IRequestContext requestContext) throws TokenException {
        /* Decrypt the token. If successful, retrieve the payload and parse it */
        ensureSchemaCompatibility(linkToken.getTokenSchema());

        // A token that is not well-formed JWE is rejected here as InvalidTokenException, before
        // any key lookup.
        JWEObject jweObject;
        try {
            jweObject = JWEObject.parse(linkToken.getToken());
        } catch (ParseException ex) {
            throw new InvalidTokenException("Unable to parse JWE", ex);
        }

        String keyId = jweObject.getHeader().getKeyID();
        // Null, empty or whitespace key ids are rejected before the key provider is called.
        if (StringUtils.isBlank(keyId)) {
            throw new InvalidTokenException("KeyId missing in JWE header");
        }

        SimpleSignInCryptoKey<SecretKey> symmetricKey = getDecryptionKey(requestContext, keyId);

        try {
            // A wrong key or an altered token fails here and becomes InvalidTokenException; a
            // payload that decrypts but is not valid JSON fails later as TokenException in
            // parseTokenPayload.
            jweObject.decrypt(new AESDecrypter(symmetricKey.getKey()));
            return parseTokenPayload(jweObject.getPayload().toString());
        } catch (KeyLengthException ex) {
            throw new InvalidKeyException("Invalid key length for link token decryption key", ex);
        } catch (JOSEException ex) {
            throw new InvalidTokenException("Link token validation failed", ex);
        }
    }

    @Override
    public LinkTokenInfo validateLinkToken(@NonNull final SSITokenInfo ssiTokenInfo, @NonNull final IRequestContext requestContext) throws TokenException {
        /* Validate the link token, then check that it is used for the Amazon user it was issued to. */
        SSITokenInfo.LinkInfo linkInfo = ssiTokenInfo.getLinkInfo();

        // parseTokenPayload has already required this id to be non-blank, so the equals call below
        // works on a non-null value; a null id in linkInfo compares unequal and is rejected.
        LinkTokenInfo linkTokenInfo = this.validateLinkToken(linkInfo.getLinkToken(), requestContext);

        /* Verify link scope */
        if (!linkTokenInfo.getDirectedAmazonUserId().equals(linkInfo.getDirectedAmazonUserId())) {
            // The message carries both ids, token first as Expected and caller's as Actual.
            String errorMessage = "Link token scope verification failed. AmazonUserIds didn't match {Expected: " +
                    linkTokenInfo.getDirectedAmazonUserId() + ", " + "Actual: " + linkInfo.getDirectedAmazonUserId() + "}.";

            throw new InvalidTokenUsageException(errorMessage);
        }

        return linkTokenInfo;
    }

    /**
     * The key comes from the crypto key provider and must pass the Secret-key and AES check before
     * use.
     */
    private SimpleSignInCryptoKey<SecretKey> getEncryptionKey(@NonNull final IRequestContext requestContext) throws TokenException {
        SimpleSignInCryptoKey<SecretKey> cryptoKey = linkTokenCryptoKeyProvider.getEncryptionKey(requestContext);

        validateLinkTokenCryptoKey(cryptoKey);

        return cryptoKey;
    }

    /**
     * keyId comes from the JWE header and has already been checked as non-blank by
     * validateLinkToken.
     */
    private SimpleSignInCryptoKey<SecretKey> getDecryptionKey(@NonNull final IRequestContext requestContext,
                                                              @NonNull final String keyId) throws TokenException {
        SimpleSignInCryptoKey<SecretKey> cryptoKey = linkTokenCryptoKeyProvider.getDecryptionKey(requestContext, keyId);

        validateLinkTokenCryptoKey(cryptoKey);

        return cryptoKey;
    }

    private String encryptLinkSigningKey(@NonNull final String encodedLinkSigningKey, @NonNull final IRequestContext requestContext) throws TokenException {
        return this.linkSigningKeyEncryptor.encryptLinkSigningKey(encodedLinkSigningKey, requestContext);
    }

    /**
     * Writes the three fixed fields, then each custom field under its prefixed name, so a custom
     * key such as userId becomes c.userId and cannot overwrite a fixed field.
     */
    private String buildTokenPayload(@NonNull final GenerateLinkTokenV1Request request, @NonNull final String linkVerificationKey) throws TokenException {
        JSONObject payload = new JSONObject();

        try {
            payload.put(USER_ID, request.getPartnerUserId());
            payload.put(AMZN_USER_ID, request.getDirectedAmazonUserId());

            payload.put(VERIFICATION_KEY, linkVerificationKey);

            if (request.getCustomFields() != null) {
                for (Map.Entry<String, String> field : request.getCustomFields().entrySet()) {
                    String customFieldKey = field.getKey();
                    String customFieldValue = field.getValue();

                    // Entries with a blank key or value are skipped silently rather than rejected.
                    if (StringUtils.isNotBlank(customFieldKey) && StringUtils.isNotBlank(customFieldValue)) {
                        payload.put(getCustomFieldName(customFieldKey), customFieldValue);
                    }
                }
            }

            return payload.toString();
        } catch (JSONException ex) {
            throw new TokenException("Error generating link token payload", ex);
        }
    }

    /**
     * Reads every member of the decrypted JSON; the three fixed names are assigned, and every
     * other member must carry the custom prefix or getOriginalFieldName throws
     * IllegalArgumentException, which is not caught here.
     */
    private LinkTokenInfo parseTokenPayload(@NonNull final String payload) throws TokenException {
        try {
            String directedAmazonUserId = null;
            String partnerUserId = null;
            String linkVerificationKey = null;
            Map<String, String> customFields = new HashMap<>();

            JSONObject payloadJSON = new JSONObject(payload);

            Iterator<String> keys = payloadJSON.keys();

            while(keys.hasNext()) {
                String key = keys.next();

                if (AMZN_USER_ID.equals(key)) {
                    directedAmazonUserId = payloadJSON.getString(key);
                } else if (USER_ID.equals(key)) {
                    partnerUserId = payloadJSON.getString(key);
                } else if (VERIFICATION_KEY.equals(key)) {
                    linkVerificationKey = payloadJSON.getString(key);
                } else {
                    /* Any other field must be a custom field */
                    customFields.put(getOriginalFieldName(key), payloadJSON.getString(key));
                }
            }

            /* Validate mandatory fields */
            validateMandatoryField(directedAmazonUserId, AMZN_USER_ID);
            // Checked after the loop, so a fixed field that is absent and one that is blank give
            // the same error.
            validateMandatoryField(partnerUserId, USER_ID);
            validateMandatoryField(linkVerificationKey, VERIFICATION_KEY);

            /* Build output object */
            LinkTokenInfo.LinkTokenInfoBuilder linkTokenInfoBuilder = LinkTokenInfo.builder()
                    .directedAmazonUserId(directedAmazonUserId)
                    .partnerUserId(partnerUserId)
                    .linkVerificationKey(linkVerificationKey);

            // With no custom fields the builder's customFields is left unset; when present, the
            // map is wrapped read-only.
            if (!customFields.isEmpty()) {
                linkTokenInfoBuilder.customFields(Collections.unmodifiableMap(customFields));
            }

            return linkTokenInfoBuilder.build();
        } catch (JSONException ex) {
            // Only JSONException is translated; IllegalArgumentException from a bad custom field
            // name passes through unchanged.
            throw new TokenException("Error parsing link token", ex);
        }
    }

    /**
     * Takes the raw type so it can check at runtime what the key really is, whatever type the
     * provider declared.
     */
    private void validateLinkTokenCryptoKey(@NonNull final SimpleSignInCryptoKey cryptoKey) throws InvalidKeyException {
        if (!(cryptoKey.getKey() instanceof SecretKey)) {
            throw new InvalidKeyException("Link token encryption/decryption requires a Secret key");
        }

        // The comparison is exact and case-sensitive, so a key whose algorithm name is anything
        // other than AES is rejected.
        if (!((SecretKey) cryptoKey.getKey()).getAlgorithm().equals("AES")) {
            throw new InvalidKeyException("Link token encryption/decryption requires an AES key");
        }
    }

    /**
     * Blank covers null, empty and whitespace-only values.
     */
    private void validateMandatoryField(final String field, @NonNull final String fieldName) throws InvalidTokenException {
        if (StringUtils.isBlank(field)) {
            throw new InvalidTokenException("Field (" + fieldName + ") is missing or empty");
        }
    }

    private void ensureSchemaCompatibility(@NonNull final LinkTokenSchema requestedSchema) {
        // Throws the unchecked IllegalArgumentException rather than a TokenException, so callers'
        // TokenException handlers do not catch a schema mismatch.
        if (!this.getTokenSchema().equals(requestedSchema)) {
            throw new IllegalArgumentException("Invalid link token schema. " + "Expected: " +
                    this.getTokenSchema() + ", " + "Actual: " + requestedSchema);
        }
    }

    private String getCustomFieldName(@NonNull final String originalName) {
        // For example, a custom key plan is stored in the payload as c.plan.
        return CUSTOM_FIELD_PREFIX + originalName;
    }

    private String getOriginalFieldName(@NonNull final String customFieldName) {
        if (isCustomField(customFieldName)) {
            // For example, c.plan gives plan; a bare c. gives an empty name and is rejected below.
            String originalName = customFieldName.substring(2);

            if (StringUtils.isBlank(originalName)) {
                throw new IllegalArgumentException("Invalid field [" + customFieldName + "] found in link token");
            }

            return originalName;
        }

        // Reached for any payload member that is neither a fixed field nor prefixed, making
        // unknown members fail validation.
        throw new IllegalArgumentException(customFieldName + " is not a custom link token field");
    }

    /**
     * Matches on the literal prefix only, case-sensitively; a null name has already been refused
     * by the NonNull check.
     */
    private boolean isCustomField(@NonNull final String fieldName) {
        return StringUtils.startsWith(fieldName, CUSTOM_FIELD_PREFIX);
    }
}
