/*
 * Same shape as Behaviour, minus id, uuid and any nested follow-up, so chains stop here.
 */
package app.asset2

public data class BehaviourOnSuccess(
    public val action: EntryPoint,
    public val providerSeriesId: String? = null,
    public val pvid: String? = null,
    public val slug: String? = null,
    public val type: ContentKind? = null,
)
