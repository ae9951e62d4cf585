/*
 * Shows a four-slot PIN entry screen for verifying a profile and reports the outcome through a
 * fragment result. The view model owns the entered digits. Keypad taps and delete go to it, and it
 * sends back a list of DigitState values, drawn as dot images, along with one-off events. A
 * WrongPin event shakes the four slots and tells the view model when the shake ends. A Verified
 * event publishes a success result with the profile id and PIN and closes the screen, while the
 * close button and system back publish a failure result first; every result echoes the action
 * passed in the arguments.
 */
package com.dortano.feature.profiles.ui.pin.verify

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.URLUtil
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import appconfigs.ConfigurationsProvider
import bindingdelegate.viewBinding
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.MelvoVex
import com.dortano.feature.profiles.ui.databinding.VerifyProfilePinFragmentBinding
import com.dortano.feature.profiles.ui.whoswatching.VerifyProfilePinAction
import com.dortano.ui.core.extensions.collectFlow
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import configchange.ConfigurationHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import pinnavigation.VerifyProfilePinNavigation

@AndroidEntryPoint
internal class VerifyProfilePinFragment : Fragment(R.layout.verify_profile_pin_fragment) {

    private val binding by viewBinding(VerifyProfilePinFragmentBinding::bind)

    private val viewModel: VerifyProfilePinViewModel by viewModels()

    @Inject
    lateinit var labels: com.dortano.ui.labels.Labels

    @Inject
    lateinit var configs: ConfigurationsProvider

    @Inject
    lateinit var verifyProfilePinNavigation: VerifyProfilePinNavigation

    /**
     * Read lazily because resources are only reachable once the fragment is attached; this padding
     * is given to a slot whenever it shows a dot, and empty slots get 0.
     */
    private val digitBottomPadding by lazy {
        resources.getDimensionPixelSize(R.dimen.pin_digit_bottom_padding)
    }

    /**
     * Built on first use through requireContext, so it must not be touched before the fragment is
     * attached; every slot in that state reuses the same span text.
     */
    private val ellipseHighlighted by lazy { createImageSpan(R.drawable.ellipse_highlighted) }

    private val ellipseWhite by lazy { createImageSpan(R.drawable.ellipse_white) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupTransitions postpones the enter transition, and only handleDigitsState starts it,
        // so the screen waits for the first digits emission before animating in.
        setupTransitions()
        setupHeader()
        collectFlow(viewModel.digitsState, viewLifecycleOwner, ::handleDigitsState)
        collectFlow(viewModel.events, viewLifecycleOwner, ::handleEvents)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so back is intercepted only while the
        // fragment is started; it sends the failure result before closing, the same as the close
        // button.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            sendFailureResult()
            verifyProfilePinNavigation.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tied to destruction of the fragment itself, not just its view.
        viewModel.onFragmentDestroyed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ConfigurationHelper.refresh(this)
    }

    /**
     * Positions 0 to 3 map onto the four slots; a shorter list leaves the remaining slots as they
     * were, and entries past index 3 are ignored. The first emission releases the enter transition
     * postponed in setupTransitions.
     */
    private fun handleDigitsState(digitsState: List<DigitState>) {
        digitsState.getOrNull(0)?.let { renderDigit(it, binding.txtPinEntry0) }
        digitsState.getOrNull(1)?.let { renderDigit(it, binding.txtPinEntry1) }
        digitsState.getOrNull(2)?.let { renderDigit(it, binding.txtPinEntry2) }
        digitsState.getOrNull(3)?.let { renderDigit(it, binding.txtPinEntry3) }

        startPostponedEnterTransition()
    }

    /**
     * Typed and Filled look the same here, both a white dot; Empty clears the text and, through
     * the default argument, resets the bottom padding to 0.
     */
    private fun renderDigit(state: DigitState, digitView: TextView) {
        when (state) {
            is DigitState.Empty -> digitView.setDigitText("")
            is DigitState.Typed, is DigitState.Filled -> digitView.setDigitText(
                ellipseWhite,
                digitBottomPadding
            )
            is DigitState.Highlighted -> digitView.setDigitText(
                ellipseHighlighted,
                digitBottomPadding
            )
        }
    }

    private fun handleEvents(event: VerifyProfilePinEvent) {
        when (event) {
            is VerifyProfilePinEvent.WrongPin -> {
                playShakeAnimation()
            }
            is VerifyProfilePinEvent.Verified -> {
                finishWithVerifiedProfile(event.profileId, event.pin)
            }
        }
    }

    private fun setupHeader() {
        // The default title is used when the argument is missing or empty, so an empty string
        // still yields the label.
        val customTitle = arguments?.getString("customTitleKey")

        binding.txtTitle.text =
            (if (customTitle.isNotNullOrEmpty()) customTitle else null)
                ?: labels.format(LabelKeys.verifyProfilePinTitle)
        binding.txtTitle.setAccessibilityRole(AccessibilityRole.Header)

        val customSubtitle = arguments?.getString("customSubtitleKey")
        // Unlike the title, the subtitle has no fallback and is simply hidden when null or empty.
        binding.txtSubtitle.isVisible = customSubtitle.isNotNullOrEmpty()
        binding.txtSubtitle.text = customSubtitle
        binding.txtSubtitle.setAccessibilityRole(AccessibilityRole.Header)

        setupForgottenProfilePinViews()
        setupDigitButtons()

        binding.root.announceForAccessibility(labels.format(LabelKeys.verifyProfilePinScreenAnnouncement))

        binding.closeBtn.setOnClickListener {
            sendFailureResult()
            verifyProfilePinNavigation.close()
        }
    }

    private fun setupDigitButtons() {
        // The digit sent is the clicked button's own text, so each button's label in the layout
        // decides the value; only TextViews can use this listener because of the cast.
        val digitsClickListener = View.OnClickListener {
            val digit = (it as TextView).text
            viewModel.onDigitEntered(digit)
        }
        binding.digit0.setOnClickListener(digitsClickListener)
        binding.digit1.setOnClickListener(digitsClickListener)
        binding.digit2.setOnClickListener(digitsClickListener)
        binding.digit3.setOnClickListener(digitsClickListener)
        binding.digit4.setOnClickListener(digitsClickListener)
        binding.digit5.setOnClickListener(digitsClickListener)
        binding.digit6.setOnClickListener(digitsClickListener)
        binding.digit7.setOnClickListener(digitsClickListener)
        binding.digit8.setOnClickListener(digitsClickListener)
        binding.digit9.setOnClickListener(digitsClickListener)

        binding.txtPinEntry0.contentDescription = labels.format(LabelKeys.pinDigitContentDescription)
        binding.txtPinEntry1.contentDescription = labels.format(LabelKeys.pinDigitContentDescription)
        binding.txtPinEntry2.contentDescription = labels.format(LabelKeys.pinDigitContentDescription)
        binding.txtPinEntry3.contentDescription = labels.format(LabelKeys.pinDigitContentDescription)
        binding.deleteIcon.contentDescription = labels.format(LabelKeys.deleteContentDescription)
        binding.deleteBtn.setOnClickListener {
            viewModel.onDeleteClicked()
        }
    }

    private fun setupForgottenProfilePinViews() {
        // runBlocking makes the calling thread wait for the configuration before any of these
        // views are filled in.
        val forgottenProfilePinUrl = runBlocking {
            configs.getConfigurations().forgottenPinUrl()
        }
        val uri = Uri.parse(forgottenProfilePinUrl).normalizeScheme()
        val ctaDescription = forgottenProfilePinUrl.substringAfter("${uri.scheme}://")
        val clickListener = View.OnClickListener {
            // Taps do nothing unless the configured string is a valid URL; this is checked on each
            // tap, while the Uri used for the intent was parsed once above.
            if (URLUtil.isValidUrl(forgottenProfilePinUrl)) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                ContextCompat.startActivity(requireContext(), intent, null)
            }
        }
        with(binding.forgottenPinCta) {
            text = labels.format(LabelKeys.forgottenProfilePinCta)
            setAccessibilityRole(AccessibilityRole.Header)
            setOnClickListener(clickListener)
        }
        with(binding.forgottenPinCtaPart2) {
            text = ctaDescription
            // The shortened link text fills the LINK placeholder of the spoken description.
            contentDescription = labels.format(
                LabelKeys.forgottenProfilePinLinkContentDescription,
                "LINK" to ctaDescription
            )
            setOnClickListener(clickListener)
        }
    }

    /**
     * All four slots move together through SHAKE_TRANSLATIONS over 600 ms in total.
     */
    private fun playShakeAnimation() {
        val animatorSet = AnimatorSet()
        val pinFieldAnimator = createShakeAnimator(binding.txtPinEntry0)
        val pinFieldAnimator2 = createShakeAnimator(binding.txtPinEntry1)
        val pinFieldAnimator3 = createShakeAnimator(binding.txtPinEntry2)
        val pinFieldAnimator4 = createShakeAnimator(binding.txtPinEntry3)
        with(animatorSet) {
            playTogether(
                pinFieldAnimator,
                pinFieldAnimator2,
                pinFieldAnimator3,
                pinFieldAnimator4
            )
            duration = 600
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(
                    animation: Animator,
                    isReverseLocalVal: Boolean
                ) {
                    // Tells the view model the shake is over.
                    viewModel.onAnimationFinished()
                }
            })
            start()
        }
        // Announced as soon as the shake starts, not when it ends.
        binding.root.announceForAccessibility(labels.format(LabelKeys.wrongPinAnnouncement))
    }

    private fun finishWithVerifiedProfile(
        verifiedProfileId: String,
        verifiedProfilePin: String
    ) {
        binding.root.announceForAccessibility(labels.format(LabelKeys.profilePinVerified))
        // The PIN and id are included only on success; the action parcelable from the arguments is
        // returned unchanged, or null if none was passed.
        setFragmentResult(
            "verifyProfilePinResultKey",
            bundleOf(
                "action" to arguments?.let {
                    BundleCompat.getParcelable(it, "action", VerifyProfilePinAction::class.java)
                },
                "verifiedPersonaPinKey" to verifiedProfilePin,
                "verifiedPersonaSuccess" to true,
                "verifiedPersonaIdKey" to verifiedProfileId
            )
        )
        verifyProfilePinNavigation.close()
    }

    private fun sendFailureResult() {
        // Publishes only the failure flag and the echoed action under the same key as success; it
        // does not close, so both callers close right after.
        setFragmentResult(
            "verifyProfilePinResultKey",
            bundleOf(
                "action" to arguments?.let {
                    BundleCompat.getParcelable(it, "action", VerifyProfilePinAction::class.java)
                },
                "verifiedPersonaSuccess" to false
            )
        )
    }

    private fun setupTransitions() {
        postponeEnterTransition()
        ProfileTransitions.fade(this, 200L)
        val enterSet = MelvoVex.Set(MelvoVex.Target(binding.root))
        val exitSet = MelvoVex.Set(MelvoVex.Target(binding.root))
        // The same exit set is passed for both of the last two parameters.
        MelvoVex.apply(this, true, false, enterSet, exitSet, exitSet)
    }

    private fun TextView.setDigitText(text: CharSequence, bottomPadding: Int = 0) {
        // Padding is set on every call, so a slot going from a dot back to empty also loses the
        // dot's padding.
        setPadding(0, 0, 0, bottomPadding)
        setText(text)
    }

    private fun createImageSpan(@DrawableRes resource: Int) =
        SpannableStringBuilder().append(" ", ImageSpan(requireContext(), resource), 0)

    private fun createShakeAnimator(view: View): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, *SHAKE_TRANSLATIONS)

    /**
     * The offsets start and end at 0, so slots return to their resting place, and the swing
     * shrinks from 65 to 15 to 6 pixels.
     */
    companion object {
        // Horizontal offsets played by the wrong-PIN shake animation
        private val SHAKE_TRANSLATIONS = floatArrayOf(
            0f,
            65f,
            -65f,
            65f,
            -65f,
            15f,
            -15f,
            6f,
            -6f,
            0f
        )
    }
}
