/*
 * Enumerates plan actions that kotlinx.serialization reads and writes by their upper-case names.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.dto.ActionDto.PlanActionDto")
enum class PlanAction {
    /**
     * The wire values are the SerialName strings, so renaming a constant leaves the JSON
     * unchanged.
     */
    @SerialName("UPGRADE")
    Upgrade,

    @SerialName("DOWNGRADE")
    Downgrade,

    @SerialName("CANCEL")
    Cancel,

    @SerialName("CHANGE")
    Change,

    @SerialName("RESTART")
    Restart,

    @SerialName("NONE")
    None;
}
