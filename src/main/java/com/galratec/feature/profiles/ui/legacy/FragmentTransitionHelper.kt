/*
 * Sets up shared-element transitions between fragments: container-transform transitions for enter
 * and return, callbacks that set system UI flags as shared elements are mapped, and matching
 * transition names built from a persona id and an avatar id.
 */
package com.galratec.feature.profiles.ui.legacy

import android.view.View
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import android.graphics.Color
import com.google.android.material.transition.MaterialContainerTransform
import resources.R

internal object FragmentTransitionHelper {

    fun applySharedElementTransitions(
        fragment: Fragment,
        delay: Long = 400,
        returnDelay: Long = 0,
    ) {
        // By default the enter transform waits 400 ms and the return starts at once, and each side
        // gets its own transform instance.
        fragment.sharedElementEnterTransition = createSharedElementTransition(delay)
        fragment.sharedElementReturnTransition = createSharedElementTransition(returnDelay)
    }

    private fun createSharedElementTransition(startDelay: Long): MaterialContainerTransform = MaterialContainerTransform().apply {
        // The transform is drawn within the bounds of the view with this id.
        setDrawingViewId(R.id.fragmentContainer)
        setDuration(400L)
        setStartDelay(startDelay)
        setScrimColor(Color.TRANSPARENT)
        setFadeMode(MaterialContainerTransform.FADE_MODE_CROSS)
    }

    fun setSharedElementCallbacks(
        fragment: Fragment,
        root: View
    ) {
        fragment.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // Every enter mapping sets the root to a stable full-screen layout, the same flags
                // that hideSystemUi sets.
                hideSystemUi(root)
            }
        })
        fragment.setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                // While the fragment is being removed, the flags are cleared to visible;
                // otherwise, such as when another fragment covers it, the full-screen layout is
                // kept.
                root.systemUiVisibility = if (fragment.isRemoving) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })
    }

    fun avatarTransitionName(personaId: String?, avatar: AvatarModel): String =
        buildTransitionName(
            personaId = personaId,
            avatarId = avatar.id
        )

    /**
     * The string template writes null ids as "null", so (null, "a7") gives
     * profiles_avatar_transition_null_a7.
     */
    fun buildTransitionName(personaId: String?, avatarId: String?) =
        "profiles_avatar_transition_${personaId}_$avatarId"

    fun hideSystemUi(root: View) {
        root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
