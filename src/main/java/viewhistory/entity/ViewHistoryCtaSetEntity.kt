/*
 * Holds one call-to-action of a view-history item: its code, optional selection and label data,
 * and the behaviour it triggers, which is the only nested entity that cannot be null.
 */
package viewhistory.entity

import browse.db.entity.BehaviourEntity
import browse.db.entity.LabelParametersEntity
import browse.db.entity.RenderHintEntity

/**
 * Equality and copy as a data class cover all eleven fields, including the nested entities.
 */
data class ViewHistoryCtaSetEntity(
    val tellaVanId: String,
    val feature: String,
    val actionIndex: Int,
    val code: String,
    val selected: Boolean?,
    val parentBehaviour: Boolean?,
    val accessibilityLabelKey: String?,
    val labelKey: String?,
    val labelParameters: LabelParametersEntity?,
    val renderHint: RenderHintEntity?,
    val behaviour: BehaviourEntity
)
