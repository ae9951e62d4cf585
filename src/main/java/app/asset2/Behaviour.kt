/*
 * Pairs a required action with optional identifiers and a follow-up BehaviourOnSuccess.
 */
package app.asset2

/**
 * Only action lacks a default; every other property starts as null.
 */
public data class Behaviour(
  public val action: EntryPoint,
  public val behaviourOnSuccess: BehaviourOnSuccess? = null,
  public val id: String? = null,
  public val providerSeriesId: String? = null,
  public val pvid: String? = null,
  public val slug: String? = null,
  public val type: ContentKind? = null,
  public val uuid: String? = null,
)
