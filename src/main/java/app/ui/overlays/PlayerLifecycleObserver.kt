package app.ui.overlays

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dortano.player.engine.CommandDispatcher
import com.dortano.player.engine.PlayerCommand

/**
 * Observer of lifecycle method actions, we forward some of them to the player.
 *
 * @property playerCommandSender Strategy tasked with dispatching the lifecycle method actions.
 */
class PlayerLifecycleObserver(private val playerCommandSender: CommandDispatcher) :
    DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Starting and stopping follow the owner's visible span.
        playerCommandSender.dispatch(PlayerCommand.StartCommand)
    }

    override fun onStop(owner: LifecycleOwner) {
        playerCommandSender.dispatch(
            PlayerCommand.StopCommand()
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pausing saves a bookmark, so the position is kept before the owner may stop or be
        // destroyed.
        playerCommandSender.dispatch(
            PlayerCommand.SaveBookmarkCommand
        )
    }
}
