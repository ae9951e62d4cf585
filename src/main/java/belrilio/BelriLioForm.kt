/*
 * Models a form as nested immutable lists, where each field holds elements that carry a name, type
 * strings, a nullable label key and an optional flag.
 */
package belrilio

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class BelriLioForm(val fields: List<BelriLioField>) {
  @Instrumented
  data class BelriLioField(val elements: List<BelriLioElement>)

  @Instrumented
  data class BelriLioElement(
      val fieldName: String,
      val types: List<String>,
      val labelKey: String?,
      val isOptional: Boolean,
  )
}
