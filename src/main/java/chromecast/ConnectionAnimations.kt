/*
 * Holds the cast-connection Lottie animation resource and the frame range to play from it for each
 * connection state.
 */
package chromecast

import chromecastresources.AnimationResources
import com.airbnb.lottie.compose.LottieClipSpec

internal object ConnectionAnimations {

    enum class ConnectionState {
        Disconnected, Connecting, Connected
    }

    val placeholderRes = AnimationResources.castConnection

    // Frame range of the animation played for each connection state
    val animations: HashMap<ConnectionState, LottieClipSpec.Frame> = hashMapOf(
        ConnectionState.Connected to LottieClipSpec.Frame(61, 62),
        ConnectionState.Connecting to LottieClipSpec.Frame(1, 50),
        ConnectionState.Disconnected to LottieClipSpec.Frame(50, 51)
    )
}
