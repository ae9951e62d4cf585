/*
 * Shows two lists of tracks, audio and subtitles, each backed by a MediaTracksAdapter and flanked
 * by start and end arrow buttons. Track taps go straight to the listeners set from outside, while
 * see-more taps, scroll positions and new track lists go to the presenter. The presenter's state
 * comes back through handleState, which refills both adapters and shows or hides the arrows. The
 * view is a DefaultLifecycleObserver: it starts observing presenter.state in onCreate and calls
 * presenter.release in onDestroy. Its accessibility description is built from summaries of the
 * first track lists it receives.
 */
package com.dortano.feature.mediatracks.ui

import android.content.Context
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.extensions.observe
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import databinding.MediaTracksBinding
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import app.audio.Track

@Instrumented
class MediaTracksView(context: Context, attrs: AttributeSet?) : MediaTracksInjectableView(context, attrs), DefaultLifecycleObserver {
    /**
     * Inflated with this view as the parent, so the layout's views are built before init runs
     * setupViews.
     */
    private val binding = MediaTracksBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Filled once each, by the first setAudioTracks or setSubtitleTracks call that finds them
     * empty, and then joined by updateContentDescription.
     */
    private var subtitlesSummary = ""
    private var audiosSummary = ""
    /**
     * Must be assigned before any scroll callback, arrow-driven state update or
     * setAudioTracks/setSubtitleTracks call, since those read it without checking; only
     * onVisibilityChanged guards it with isInitialized.
     */
    internal lateinit var presenter: MediaTracksController

    @Inject
    lateinit var labels: Labels
    /**
     * Null until the matching setter is called, and until then the related taps and interactions
     * are dropped silently.
     */
    private var subtitleListener: ((Track) -> Unit)? = null
    private var audioListener: ((Track) -> Unit)? = null
    private var interactionListener: (() -> Unit)? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        // Skips all wiring in the layout editor. Outside it, labels must already be assigned here,
        // because the titles and both adapters read it during construction.
        if (isInEditMode) return

        binding.root.setOnClickListener(null)
        binding.rvAudios!!.run {
            configureRecycler(this, ::onAudioTrackClicked, this@MediaTracksView::onAudiosSeeMore)
            n(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // The interaction listener fires only on real movement, yet the presenter
                        // below is still told the range on every callback, including zero-delta
                        // ones.
                        if (dx != 0 || dy != 0) {
                            interactionListener?.invoke()
                        }
                        // computeVisibleRange casts the layout manager without a safe cast, so
                        // this list must use a LinearLayoutManager or the callback throws.
                        computeVisibleRange(binding.rvAudios!!).let { (firstVisible, lastVisible) ->
                            presenter.onAudiosScrolled(firstVisible, lastVisible)
                        }
                    }
                },
            )
        }

        binding.rvSubtitles!!.run {
            configureRecycler(this, ::onSubtitleTrackClicked, this@MediaTracksView::onSubtitlesSeeMore)
            n(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (dx != 0 || dy != 0) {
                            interactionListener?.invoke()
                        }
                        computeVisibleRange(binding.rvSubtitles!!).let { (firstVisible, lastVisible) ->
                            presenter.onSubtitlesScrolled(firstVisible, lastVisible)
                        }
                    }
                },
            )
        }

        binding.btnAudiosArrowStart.setOnClickListener(::onAudiosPreviousClick)
        binding.btnAudiosArrowEnd.setOnClickListener(::onAudiosNextClick)
        binding.btnSubtitlesArrowStart.setOnClickListener(::onSubtitlesPreviousClick)
        binding.btnSubtitlesArrowEnd.setOnClickListener(::onSubtitlesNextClick)
        binding.audiosTitle.text = labels.getFormattedString(LabelStringIds.audiosTitle)
        binding.subtitlesTitle.text = labels.getFormattedString(LabelStringIds.subtitlesTitle)

        // Passes this observer to the lifecycle's c right away if the view is already attached.
        // Otherwise it waits for the first attach, because findViewTreeLifecycleOwner needs the
        // view to be in a window hierarchy.
        if (isAttachedToWindow) {
            findViewTreeLifecycleOwner()?.lifecycle?.c(this)
        } else {
            addOnAttachStateChangeListener(
                object : OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // Removed before doing anything else, so the hand-off to the lifecycle
                        // happens on the first attach only and not again on later re-attaches.
                        removeOnAttachStateChangeListener(this)
                        this@MediaTracksView.findViewTreeLifecycleOwner()?.lifecycle?.c(this@MediaTracksView)
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                },
            )
        }

        updateContentDescription()
    }

    private fun onAudiosPreviousClick(view: View) = scrollBackward(binding.rvAudios!!)

    private fun onAudiosNextClick(view: View) = scrollForward(binding.rvAudios!!)

    private fun onSubtitlesPreviousClick(view: View) = scrollBackward(binding.rvSubtitles!!)

    private fun onSubtitlesNextClick(view: View) = scrollForward(binding.rvSubtitles!!)

    private fun configureRecycler(
        recycler: RecyclerView,
        onTrackClick: (Track) -> Unit,
        onSeeMoreClick: () -> Unit,
    ) {
        with(recycler) {
            // With no item animator, submitted lists swap items without change animations.
            itemAnimator = null
            clipToOutline = true
            adapter = MediaTracksAdapter(labels, onTrackClick, onSeeMoreClick)
        }
    }

    private fun onAudioTrackClicked(track: Track) {
        audioListener?.invoke(track)
    }

    private fun onAudiosSeeMore() = presenter.onAudiosSeeMoreClick()

    private fun onSubtitleTrackClicked(track: Track) {
        subtitleListener?.invoke(track)
    }

    private fun onSubtitlesSeeMore() = presenter.onSubtitlesSeeMoreClick()

    private fun handleState(state: MediaTracksInternalState) {
        (binding.rvAudios!!.adapter as MediaTracksAdapter).submitList(state.audioMediaTracks)
        (binding.rvSubtitles!!.adapter as MediaTracksAdapter).submitList(state.subtitleMediaTracks)
        // Arrow visibility comes only from presenter state; the view never derives it from its own
        // scroll position.
        updateArrows(
            binding.btnAudiosArrowStart!!,
            binding.btnAudiosArrowEnd!!,
            state.scrollArrows.audioStartVisible,
            state.scrollArrows.audioEndVisible,
        )
        updateArrows(
            binding.btnSubtitlesArrowStart!!,
            binding.btnSubtitlesArrowEnd!!,
            state.scrollArrows.subtitleStartVisible,
            state.scrollArrows.subtitleEndVisible,
        )
    }

    /**
     * Subtitles come first, then audios, joined by a comma and a space.
     */
    private fun updateContentDescription() = setContentDescription(subtitlesSummary + ", " + audiosSummary)

    private fun updateArrows(
        arrowStart: View,
        arrowEnd: View,
        arrowStartVisible: Boolean,
        arrowEndVisible: Boolean,
    ) {
        // Compares the current state with the wanted one, treating INVISIBLE the same as GONE. For
        // example, an arrow that is GONE with arrowStartVisible true gives false != true, so it
        // counts as changed.
        val arrowStartVisibilityChanged =
            (arrowStart.visibility == VISIBLE) != arrowStartVisible

        val arrowEndVisibilityChanged =
            (arrowEnd.visibility == VISIBLE) != arrowEndVisible

        if (arrowStartVisibilityChanged || arrowEndVisibilityChanged) {
            // A transition starts only when at least one arrow actually changes. Both lists'
            // children are excluded, so only the arrows and the bounds they affect animate, over
            // 100 ms.
            TransitionManager.beginDelayedTransition(
                this,
                TransitionSet().apply {
                    excludeChildren(binding.rvAudios!!, true)
                    excludeChildren(binding.rvSubtitles!!, true)
                    addTransition(ChangeBounds())
                    addTransition(Fade())
                    setDuration(100)
                },
            )

            if (arrowStartVisibilityChanged) {
                arrowStart.visibility = if (arrowStartVisible) VISIBLE else GONE
            }

            if (arrowEndVisibilityChanged) {
                arrowEnd.visibility = if (arrowEndVisible) VISIBLE else GONE
            }
        }
    }

    private fun scrollForward(recycler: RecyclerView) {
        interactionListener?.invoke()
        // A safe cast: without a LinearLayoutManager the tap still notifies the interaction
        // listener but scrolls nothing.
        val linearLayoutManager = (recycler.layoutManager as? LinearLayoutManager) ?: return
        // Steps NUM_ITEMS past the value from t2(), capped by a(). For example, t2() = 10 and a()
        // = 12 give min(13, 12) = 12.
        recycler.F1(min(linearLayoutManager.t2() + NUM_ITEMS, linearLayoutManager.a()))
    }

    private fun scrollBackward(recycler: RecyclerView) {
        interactionListener?.invoke()
        val linearLayoutManager = (recycler.layoutManager as? LinearLayoutManager) ?: return
        // Steps NUM_ITEMS back from the value from o2(), floored at 0. For example, o2() = 2 gives
        // max(0, -1) = 0.
        recycler.F1(max(0, linearLayoutManager.o2() - NUM_ITEMS))
    }

    private fun computeVisibleRange(recycler: RecyclerView): Pair<Int, Int> {
        val linearLayoutManager = (recycler.layoutManager as LinearLayoutManager)
        val firstVisible = linearLayoutManager.o2()
        val lastVisible = linearLayoutManager.t2()
        return Pair(firstVisible, lastVisible)
    }

    fun isBindingVisible(): Boolean = binding.root.visibility == VISIBLE

    fun setOnInteractionListener(listener: () -> Unit) {
        interactionListener = listener
    }

    fun setOnAudioSelectedListener(listener: (Track) -> Unit) {
        audioListener = listener
    }

    fun setOnSubtitleSelectedListener(listener: (Track) -> Unit) {
        subtitleListener = listener
    }

    fun setVisible(value: Boolean) {
        binding.root.visibility = if (value) VISIBLE else GONE
    }

    fun setAudioTracks(audios: List<Track>) {
        presenter.setAudios(audios)

        // The summary is built only while it is empty, so later calls update the presenter's list
        // but leave the spoken summary as it was first set.
        if (audiosSummary.isEmpty()) {
            audiosSummary =
                labels.getFormattedString(
                    LabelStringIds.audioOptionsDescription,
                    "AUDIO_OPTIONS" to audios.joinTrackLabels().orDefaultLabel(),
                )
        }
        updateContentDescription()
    }

    fun setSubtitleTracks(subtitles: List<Track>) {
        presenter.setSubtitles(subtitles)

        if (subtitlesSummary.isEmpty()) {
            subtitlesSummary =
                labels.getFormattedString(
                    LabelStringIds.subtitleOptionsDescription,
                    "SUBTITLES_OPTIONS" to subtitles.joinTrackLabels().orDefaultLabel(),
                )
        }
        updateContentDescription()
    }

    private fun List<Track>.joinTrackLabels(): String = joinToString { it.trackLabel() }

    /**
     * Returns languageLabel when it is not empty; otherwise the non-local return inside ifEmpty
     * returns the fallback label from trackLabel itself.
     */
    private fun Track.trackLabel(): CharSequence =
        languageLabel.run {
            ifEmpty {
                return labels.getFormattedString(LabelStringIds.trackLabelFallback)
            }
        }

    /**
     * Covers an empty list and labels that join to whitespace only, which the per-track fallback
     * does not catch.
     */
    private fun String.orDefaultLabel(): String =
        ifBlank {
            labels.getFormattedString(LabelStringIds.trackLabelFallback)
        }

    override fun onCreate(owner: LifecycleOwner) {
        // Observing once from onCreate ties the state updates to the owner's lifecycle.
        presenter.state.observe(owner, ::handleState)
    }

    override fun onDestroy(owner: LifecycleOwner) = presenter.release()

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Reacts to a visibility change anywhere up the hierarchy, but acts only when the binding
        // root is not VISIBLE. The isInitialized check keeps an early callback from touching a
        // presenter that has not been assigned yet.
        if (!isInEditMode && !isBindingVisible() && ::presenter.isInitialized) {
            presenter.onHidden()
            presenter.reset()
        }
    }

    companion object {
        // Number of items the arrow buttons scroll by.
        private const val NUM_ITEMS = 3
    }
}
