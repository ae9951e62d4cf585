/*
 * Declares no members; it serves only to type a cell host.
 */
package com.selnelix.corecomponents.view.collections

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface CollectionCellHost
