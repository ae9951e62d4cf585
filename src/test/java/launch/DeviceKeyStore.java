/*
 * Registers a JCA provider whose KeyStore and AES KeyGenerator services are the two nested
 * classes. Both work on one static map from alias to secret key: the generator puts each key it
 * makes under its spec's alias, and the store reads, lists and deletes entries in that map.
 * install must run before KeyStore.getInstance or KeyGenerator.getInstance asks for this provider
 * by name. Nothing is written anywhere else, so keys last only as long as the loaded class.
 */
package launch;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's "AndroidKeyStore" security provider, which a device has and Robolectric
 * lacks: the AES keys that KeyGenerator makes under a KeyGenParameterSpec's alias are kept in
 * memory for the run and read back through KeyStore.
 */
public final class DeviceKeyStore extends Provider {

    private static final String NAME = "AndroidKeyStore";
    /**
     * A ConcurrentHashMap, so a null alias or key throws NullPointerException instead of being
     * stored or looked up.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super(NAME, "1.0", "in-memory stand-in of the device key store");
        // The JCA builds these classes by reflection from the names given here, so both must stay
        // public with no-argument constructors.
        put("KeyStore." + NAME, Store.class.getName());
        // addProvider places this provider last, so the plain KeyGenerator.getInstance("AES") in
        // engineGenerateKey gets an earlier provider's generator, not this one.
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Adds the provider once, as a device has it before the program starts. */
    public static void install() {
        // A second provider of the same name would be refused anyway, so this check only skips
        // building one.
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are ever kept, so every certificate lookup answers null.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is stored, so a kept alias reports the time of the call.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // A second key under an existing alias replaces the first.
            if (!(key instanceof SecretKey)) {
                throw new KeyStoreException("only secret keys are kept");
            }
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("encoded keys are not kept");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("certificates are not kept");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // Removing an unknown alias changes nothing.
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The map's key view is weakly consistent, so concurrent changes during enumeration do
            // not throw.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a secret key, so this matches engineContainsAlias, and
            // engineIsCertificateEntry is always false.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Keys live only in the static map, so load(null) before use succeeds and store writes
         * nothing.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * 256 bits unless an init sets a size.
         */
        private int keySize = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Only this spec type carries the alias that a key is kept under.
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A size of zero or less leaves the current one: 256, or whatever an earlier init set.
            if (spec.getKeySize() > 0) {
                keySize = spec.getKeySize();
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // The alias is not cleared here, so a key is still kept under an alias from an earlier
            // spec init.
            this.keySize = keySize;
        }

        /**
         * The generated key is saved under the alias, so KeyStore.getKey(alias, null) returns this
         * same object. A size the other provider's generator rejects, such as 100, throws
         * InvalidParameterException from init, which the catch does not take.
         */
        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(keySize);
                SecretKey key = generator.generateKey();
                if (alias != null) {
                    KEYS.put(alias, key);
                }
                return key;
            } catch (java.security.GeneralSecurityException e) {
                // engineGenerateKey cannot throw checked exceptions, so a missing AES generator
                // becomes an unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }
}
