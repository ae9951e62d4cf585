package rail

import app.collections.group.GroupUiModel

/**
 * Position of the rail a link targets in this group (the Browse view model scrolls the group to
 * it): the first rail whose id is [railLinkId]; 0, the first rail, when no rail is targeted or none
 * matches.
 */
fun GroupUiModel.indexOfRailLink(railLinkId: String?): Int {
    if (railLinkId == null) return 0
    val index = rails.indexOfFirst { it.id.value == railLinkId }
    return if (index >= 0) index else 0
}
