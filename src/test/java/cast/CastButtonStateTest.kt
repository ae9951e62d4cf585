package cast

import android.os.Looper
import app.cast.model.ConnectionState
import app.core.GetCastButtonStateUseCaseImpl
import com.dortano.core.coroutines.DefaultDispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastButtonStateTest {

    // The cast button's state comes from the media router (on the main thread, as the router
    // requires): under Robolectric no device offers a remote playback route, so the connection
    // reads as no devices and the button as unavailable, which the button draws as nothing.
    @Test
    fun withNoCastDeviceTheButtonIsUnavailable() {
        val observeCastState = ObserveCastStateUseCaseImpl(RuntimeEnvironment.getApplication(), DefaultDispatcherProvider())
        val state = GlobalScope.async(Dispatchers.IO) { GetCastButtonStateUseCaseImpl(observeCastState)().first() }
        while (!state.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(ConnectionState.Unavailable, state.getCompleted())
    }
}
