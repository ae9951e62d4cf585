/*
 * A Catalogued entry that requires a service key; the match reason, query id and object id may be
 * null.
 */
package app.catalog2

data class ChannelLinearResult(
    override val type: ContentType2,
    val serviceKey: String,
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?
) : Catalogued
