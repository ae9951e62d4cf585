/*
 * Holds one advisory: an optional id, its list of terms, a pictogram string and optional rank and
 * group numbers.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Advisory2(val id: String?, val terms: List<Term>, val pictogram: String?, val rank: Int?, val group: Int?) {
  @Instrumented
  data class Term(val abbreviation: String?, val description: String?) {
    override fun toString(): String = "Terms(abbreviation=$abbreviation, description=$description)"
  }

  /**
   * The text is labelled Advisory rather than Advisory2, and nested terms print through the Term
   * override above.
   */
  override fun toString(): String =
    "Advisory(id=$id, terms=$terms, pictogram=$pictogram, rank=$rank, group=$group)"
}
