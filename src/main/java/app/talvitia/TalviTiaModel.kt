/*
 * Flat, immutable row data for the adapter, whose equality includes isSelected, so the adapter's
 * diff sees a selection change as changed content.
 */
package app.talvitia

data class TalviTiaModel(
    val id: String,
    val type: String,
    val bskybCaCertificate: String,
    val createdDate: Long,
    val description: String,
    val displayRating: String,
    val order: Int,
    val parentalControl: Boolean,
    val refCode: String,
    val title: String,
    val profiles: List<String>,
    val isSelected: Boolean
)
