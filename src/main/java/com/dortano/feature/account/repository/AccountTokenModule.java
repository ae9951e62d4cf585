/*
 * Dagger module wiring the account token chain. The token repository and the OAuth use case sit on
 * an AccountSession, which reads and writes the encrypted vault. The vault's DataStore file is
 * encrypted by an EncryptionService built from Android KeyStore parts. The session, vault,
 * encryption service and repository are singletons, so all token reads and writes share one
 * DataStore and one cipher setup; the use case is rebuilt for each injection.
 */
package com.dortano.feature.account.repository;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.datastore.core.DataStore;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.cryptography.AndroidKeyStoreEncryptionService;
import com.dortano.core.cryptography.CryptographyLogger;
import com.dortano.core.cryptography.EncryptionService;
import com.dortano.core.cryptography.KeyStoreProvider;
import com.dortano.core.cryptography.LogCryptographyLogger;
import com.dortano.core.cryptography.cipher.CipherInitImpl;
import com.dortano.core.cryptography.cipher.CipherProviderImpl;
import com.dortano.core.cryptography.cipher.type.CipherTypeHandlerImpl;
import com.dortano.core.cryptography.keystore.KeyHandlerImpl;
import com.dortano.core.cryptography.secretkey.SecretKeyCreatorImpl;
import com.dortano.core.cryptography.secretkey.SecretKeyProviderImpl;
import com.dortano.core.cryptography.secretkey.StrongBoxAvailabilityImpl;
import com.dortano.core.cryptography.store.CryptographyStore;
import com.dortano.core.cryptography.store.CryptographyStoreImpl;
import com.dortano.core.cryptography.store.CryptographyStoreProvider;
import com.dortano.feature.account.AccountSession;
import com.dortano.feature.account.store.GstAccountTokenStore;
import com.dortano.feature.account.usecase.SetOAuthTokenUseCase;
import com.dortano.feature.account.usecase.SetOAuthTokenUseCaseImpl;
import com.dortano.persistence.vault.ByteArrayMapSerializerImpl;
import com.dortano.persistence.vault.EncryptedVault;
import com.dortano.persistence.vault.EncryptedVaultStoreFactory;
import com.dortano.persistence.vault.VaultStore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.inject.Provider;
import javax.inject.Singleton;

import app.appinfo.DeviceInfo;
import configs.Configs;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.serialization.json.Json;

/**
 * Binds the account token: the repository over GstAccountTokenStore, which keeps the token in
 * the encrypted vault (a DataStore file encrypted with a key held in the Android KeyStore).
 */
@Module
public final class AccountTokenModule {
    /** The alias the vault key is created under (see SecretKeyProviderImpl, CipherProviderImpl). */
    private static final String VAULT_KEY_ALIAS = "GstEncryptedVault";

    private AccountTokenModule() {
    }

    @Provides
    @Singleton
    static AccountTokenRepository provideAccountTokenRepository(AccountSession accountSession) {
        return new AccountTokenRepositoryImpl(accountSession);
    }

    /** Stores the OAuth token a sign-in (such as the home-based one) obtained, through the token repository. */
    @Provides
    static SetOAuthTokenUseCase provideSetOAuthTokenUseCase(AccountTokenRepository accountTokenRepository) {
        return new SetOAuthTokenUseCaseImpl(accountTokenRepository);
    }

    /**
     * Singleton and built over the singleton vault, so the repository and any other user of the
     * session read the same stored token.
     */
    @Provides
    @Singleton
    static AccountSession provideAccountSession(VaultStore vault) {
        return new GstAccountTokenStore(vault);
    }

    /** One vault per process: a DataStore file must have a single active instance. */
    @Provides
    @Singleton
    static VaultStore provideVaultStore(@ApplicationContext Context context, EncryptionService encryptionService) {
        // The map of string keys to byte arrays passes through a serializer that is given the
        // encryption service.
        DataStore<Map<String, byte[]>> dataStore = new EncryptedVaultStoreFactory()
            .create(context, new ByteArrayMapSerializerImpl(encryptionService));
        return new EncryptedVault(dataStore, Json.Default);
    }

    @Provides
    @Singleton
    static EncryptionService provideEncryptionService(@ApplicationContext Context context,
        DispatcherProvider dispatcherProvider, DeviceInfo deviceInfo, Provider<Configs> configs) {
        // The same KeyStore instance backs the key handler and the existing-key lookup below.
        KeyStore keyStore = KeyStoreProvider.INSTANCE.getKeyStore();
        // One CryptographyStore is shared by the key handler, the key creator and the cipher type
        // handler, so they work from the same stored state.
        CryptographyStore cryptographyStore =
            new CryptographyStoreImpl(CryptographyStoreProvider.INSTANCE.getDataStore(context));
        CryptographyLogger logger = new LogCryptographyLogger();
        KeyHandlerImpl keyHandler = new KeyHandlerImpl(keyStore, cryptographyStore);
        // The key already in the KeyStore under the vault alias, or null when none was made yet.
        Provider<SecretKey> existingKey = () -> {
            try {
                // The lookup runs again on every get(). getKey returns null while no entry exists
                // under the alias, and the cast passes null through, so callers can tell that a
                // key still has to be made.
                return (SecretKey) keyStore.getKey(VAULT_KEY_ALIAS, null);
            } catch (GeneralSecurityException e) {
                // A KeyStore that cannot be read, or a key that cannot be recovered, also reads as
                // no key instead of failing the injection.
                return null;
            }
        };
        SecretKeyCreatorImpl secretKeyCreator = new SecretKeyCreatorImpl(cryptographyStore);
        // StrongBox support is read from the package manager once, when the service is built. The
        // Configs provider is handed over unresolved, so configuration is read only when it is
        // asked for.
        StrongBoxAvailabilityImpl strongBoxAvailability = new StrongBoxAvailabilityImpl(
            context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE), deviceInfo,
            secretKeyCreator, keyHandler, configs, logger);
        // The key provider receives the lookup, the StrongBox availability and the creator; the
        // same lookup also goes to the cipher type handler.
        SecretKeyProviderImpl secretKeyProvider = new SecretKeyProviderImpl(existingKey,
            strongBoxAvailability, secretKeyCreator);
        CipherInitImpl cipherInit =
            new CipherInitImpl(secretKeyProvider, new CipherTypeHandlerImpl(existingKey, cryptographyStore));
        // The KeyHandlerImpl and logger built above are shared by the cipher provider, the
        // StrongBox check and the service itself.
        return new AndroidKeyStoreEncryptionService(dispatcherProvider,
            new CipherProviderImpl(keyHandler, cipherInit, logger), logger);
    }
}
