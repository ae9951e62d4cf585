/*
 * An immutable configuration payload whose every property has a default, so an instance can be
 * built with no arguments.
 */
package galnelor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class BelnoVan(
    val clientConfig: ClientConfig? = null,
    val labelReplacements: Map<String, String> = emptyMap(),
    val experiments: List<Experiment>? = emptyList(),
    val analytics: Analytics? = null,
) {
  @Instrumented
  data class ClientConfig(
      val chromecastConfig: ChromecastConfig?,
      val config: Map<String, Any?>?,
      val features: Map<String, Any?>?,
  ) {
    @Instrumented
    data class ChromecastConfig(val config: Map<String, Any?>?, val features: Map<String, Any?>?)
  }

  @Instrumented data class Analytics(val experiments: String)

  @Instrumented data class Experiment(val name: String, val target: String)
}
