/*
 * Supplies a java.security.KeyStore from KeyStoreProvider.INSTANCE.getKeyStore, taking no
 * arguments and passing the result through Providers.checkNotNull.
 */
package com.dortano.core.cryptography;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.security.KeyStore;

import provision.Providers;

@Instrumented
public final class KeyStoreFactory implements provision.Provider2<KeyStore> {
    public static KeyStore provideKeyStore() {
        return Providers.checkNotNull(KeyStoreProvider.INSTANCE.getKeyStore());
    }
}
