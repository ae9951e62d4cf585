package app.player3

import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.CoroutineLabel
import kotlinx.coroutines.CoroutineScope

// arguments needed for creating a PrefetchingController
data class PrefetchingControllerArgs (
    val sessionItem: SessionItemBase,
    val prefetchingOptions: PrefetchingOptions,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val asyncCoroutineScope: CoroutineScope,
    val prefetchEventListener: PrefetchListener? = null,
    val userExperienceController: UserExperienceController? = null,
    val prefetchDebugLabel: CoroutineLabel? = CoroutineLabel()
)
