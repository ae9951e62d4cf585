/*
 * Contract for a suspending check that looks for and handles pending transactions.
 */
package com.dortano.feature.billing.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface PendingTransactionsEmitter {
    suspend fun checkForPendingTransactions()
}
