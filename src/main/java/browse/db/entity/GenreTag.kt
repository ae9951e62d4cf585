package browse.db.entity

/**
 * One call to action of a tile, a browse_tile_call_to_action_set row: the set (feature) it belongs
 * to, its place in that set, its label and render hint, and the behaviour (the behaviour_ columns)
 * it triggers.
 */
data class GenreTag(
    val tileId: String,
    val feature: String,
    val index: Int,
    val code: String,
    val selected: Boolean?,
    val parentBehaviour: Boolean?,
    val accessibilityLabelKey: String?,
    val labelKey: String?,
    val labelParameters: LabelParametersEntity?,
    val renderHint: RenderHintEntity?,
    val assetType: BehaviourEntity,
)
