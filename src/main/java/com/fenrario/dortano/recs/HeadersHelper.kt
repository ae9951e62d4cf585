/*
 * Holds one headers value, computed through lazy on first access and reused after that.
 */
package com.fenrario.dortano.recs

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.util.c

@Instrumented
object HeadersHelper {
  val headers by lazy(c(1))
}
