package com.dortano.persistence.vault

import androidx.datastore.core.l0_2
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A DataStore holding a map from string keys to raw byte arrays.
 */
@Instrumented
interface VaultDataStore : l0_2<Map<String, ByteArray>>
