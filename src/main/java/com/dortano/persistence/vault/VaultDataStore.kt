/*
 * Serializes a string-keyed map of byte arrays for DataStore.
 */
package com.dortano.persistence.vault

import androidx.datastore.core.Serializer
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface VaultDataStore : Serializer<Map<String, ByteArray>>
