package menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is separate from the Kotlin class name, so renaming or moving this class leaves
 * it unchanged.
 */
@Serializable
@SerialName("com.dortano.backend.bootstrap.dto.BootstrapDto")
/**
 * Root of the bootstrap payload; all fields are required.
 */
data class BootstrapResponse(
    val data: Data
) {
    @Serializable
    @SerialName("com.dortano.backend.bootstrap.dto.BootstrapDto.Data")
    /**
     * Labels, menu and logos of the bootstrap payload.
     */
    data class Data(
        val labels: Map<String, String>,
        val menu: MenuDto,
        val logos: AppLogosDto
    )
}
