package nba

import app.rails2.RailType

/**
 * POJO class representing the NBA Tab data
 *
 * @property title Title of the NBA Tab
 * @property iconResId Icon of the NBA Tab
 * @property nbaSelectedTab Type of NBA Tab selected by the user
 * @property itemsList list of [NbaAsset] to be presented in the Rail.If there are no elements, can be null.
 * @property emptyRailMessage message to be presented in the Rail if the list of items is Empty.
 * @property contentDescription content description of the NBA Tab
 */
data class NbaTab(
    val title: String,
    val iconResId: Int,
    val nbaSelectedTab: RailType,
    val itemsList: List<NbaAsset>?,
    val emptyRailMessage: String,
    val contentDescription: String? = null,
)
