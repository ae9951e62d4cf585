/*
 * Asks EncryptedVaultStoreFactory.getVaultFile, given the Context and VaultDataStore, for an i_2
 * over a map from String keys to byte arrays; a null return throws NullPointerException through
 * checkNotNullFromProvides.
 */
package com.dortano.persistence.vault;

import android.content.Context;

import androidx.datastore.core.i_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import java.util.Map;

import zm0.c_2;

@Instrumented
public final class VaultDataStoreProvider implements c_2<i_2<Map<String, byte[]>>> {
    public static i_2<Map<String, byte[]>> provideVaultDataStore(EncryptedVaultStoreFactory encryptedVaultStoreFactory, Context context, VaultDataStore vaultDataStore) {
        return Preconditions.checkNotNullFromProvides(encryptedVaultStoreFactory.getVaultFile(context, vaultDataStore));
    }
}
