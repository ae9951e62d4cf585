package chromecastresources

import resources.R

/**
 * Raw Lottie animations of the cast button.
 */
object AnimationResources {

    /** Cast connection animation (placeholder: one solid shape, src/main/res/raw/cast_connection.json). */
    val castConnection: Int = R.raw.cast_connection
}
