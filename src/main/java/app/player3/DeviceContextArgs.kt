package app.player3

import android.content.Context
import com.sky.core.player.sdk.data.Configuration

/**
 * This data class contains the arguments for the device context
 */
internal data class DeviceContextArgs(
    val context: Context,
    val configuration: Configuration
)
