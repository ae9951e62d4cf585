/*
 * A sealed Throwable hierarchy for account finalization failures, so a when over it covers exactly
 * two cases.
 */
package belrilio

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class FinalizeAccountFailure : Throwable() {
  @Instrumented
  data class FinalizeAccountError(val errorCode: String?, val reason: String?) :
      FinalizeAccountFailure()

  @Instrumented class GenericFinalizeAccountFailure : FinalizeAccountFailure()
}
