/*
 * Hosts the player: it adds the player container fragment on first creation, routes key events
 * through a keyboard repository, and hands the session extras of new intents to the
 * activity-scoped PlayerViewModel. Both recreation and a new intent end in
 * offerToStartInitialPlayback with auto play forced. Any refreshFlow emission finishes the
 * activity.
 */
package com.dortano.legacy.monolith.player

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.node.entity.Campaign
import com.dortano.feature.pictureinpicture.PictureInPictureAware
import com.dortano.feature.pictureinpicture.PictureInPictureView
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.ui.main.view.PlayerViewModel
import com.dortano.ui.core.extensions.collectWithLifecycle
import compat.getParcelableExtraCompat
import dagger.Lazy
import javax.inject.Inject
import app.ui.binding.FragmentContainerBinding

@Instrumented
class PlayerActivity : PlayerActivityBase(), PictureInPictureAware.PictureInPictureExempt {

    /**
     * Dagger's Lazy defers creating the picture-in-picture view until the first get() and returns
     * that same instance on later calls.
     */
    @Inject
    lateinit var pictureInPictureIntegration: Lazy<PictureInPictureView>
    @Inject
    lateinit var keyboardRouteRepository: Lazy<KeyboardRouteRepository>
    @Inject
    lateinit var getPlayerContainer: PlayerContainerFactory

    private val viewModel: PlayerViewModel by viewModels()

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentContainerBinding.inflate(layoutInflater)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The repository sees every key event first; because of the short-circuit, a true result
        // consumes the event and the default dispatch is never reached.
        return keyboardRouteRepository.get().onKeyIntercepted(event) || super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after the base onCreate, all further setup is
        // skipped, including collecting refreshFlow and setting the content view.
        if (isFinishing) return

        viewModel.refreshFlow.collectWithLifecycle(this) { finish() }

        setContentView(binding.root)
        // Only a fresh start adds the container fragment. After recreation, the fragment manager
        // restores the previous fragment, so adding again would stack a second one; instead the
        // view model is refreshed and asked to start playback.
        if (savedInstanceState == null) {
            val manager = supportFragmentManager
            manager.beginTransaction().apply {
                add(binding.fragmentContainer.id, getPlayerContainer())
                commit()
            }
        } else {
            viewModel.run {
                updatePlaybackItemsProvider()
                markViewModelActive()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The four extras are read by fixed keys and passed as they are to setPlaybackSession
        // before playback is offered again.
        val coreSessionItem = intent.getParcelableExtraCompat("coreSessionItemKey", CoreSessionItem::class.java)
        val playbackSource = intent.getParcelableExtraCompat("playbackSource", PlaybackSource::class.java)
        val listId = intent.getParcelableExtraCompat("LIST_ID", String::class.java)
        val groupCampaign = intent.getParcelableExtraCompat("groupCampaign", Campaign::class.java)

        viewModel.run {
            setPlaybackSession(
                coreSessionItem = coreSessionItem,
                playbackSource = playbackSource,
                playlistId = listId,
                groupCampaign = groupCampaign,
            )

            markViewModelActive()
        }
    }

    override fun onUserLeaveHint() {
        // Picture-in-picture is finished before the base handling runs when the user leaves the
        // activity.
        pictureInPictureIntegration.get().finishPictureInPicture()
        super.onUserLeaveHint()
    }

    private fun markViewModelActive() {
        viewModel.offerToStartInitialPlayback(forceAutoPlay = true)
    }

    companion object
}
