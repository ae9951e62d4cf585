/*
 * Empty class with no members; its instances carry no data.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class QualityPickerSettings
