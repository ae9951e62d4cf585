/*
 * Detects whether playback output has reached an external screen and reports the result through
 * the ExternalDisplayCallback given to setup. setup stores the callback, adds this object as the
 * display listener's connection listener and registers the HDMI and DeX broadcast receivers;
 * tearDown unregisters them and drops the listener. Display changes, HDMI broadcasts, DeX
 * broadcasts and direct calls all lead to the private checkForExternalDisplay(forceStop). That
 * method probes presentation displays, the HDMI sysfs switch and the DeX configuration in turn.
 * onStart and onStop only start and stop display-change detection, so they do nothing once
 * tearDown has cleared the listener.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.view.Display
import com.sky.core.player.addon.common.internal.util.NativeLogger
import app.ads.playout.DisplayProperties
import com.sky.core.player.addon.common.util.CoreDelegates
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileNotFoundException
import java.util.NoSuchElementException
import java.util.Scanner
import kotlinx.coroutines.CompletableDeferred

internal class ExternalDisplayCheckImpl(
    private var context: Context,
    private var externalDisplayListener: ExternalDisplayListener?,
    private val initialised: CompletableDeferred<Unit>,
    private val logger: NativeLogger
) : ExternalDisplayCheck,
    ExternalDisplayListener.ConnectionListener,
    HDMIReceiver.OnHDMIConnected,
    DexModeListener {

    // Listeners
    private var hdmiReceiver: HDMIReceiver? = null
    private var dexReceiver: SamsungDexReceiver? = null

    // HDMI intent filter
    private val intentFilter = IntentFilter()

    // Callback
    private var callback: ExternalDisplayCallback by CoreDelegates.notNullAfterCalling(::setup)

    /**
     * Logs every display the DisplayManager knows, including the built-in one, then runs a full
     * probe with no forced result.
     */
    override fun checkForExternalDisplay() {
        logDisplayProperties()
        checkForExternalDisplay(false)
    }

    //region OnDisplayChange
    /**
     * Interface method invoked in [ExternalDisplayListener]
     */
    override fun onDisplayChanged() {
        checkForExternalDisplay(false)
    }
    //endregion

    //region OnHDMIConnected
    /**
     * Interface method invoked in [HDMIReceiver]
     */
    override fun onHDMI(connected: Boolean) {
        // A true value reports connected without probing; false still runs every probe, so another
        // source can keep the state connected.
        checkForExternalDisplay(connected)
    }
    //endregion

    //region samsung dex listener

    override fun onDexModeChanged(enabled: Boolean) {
        checkForExternalDisplay(enabled)
    }
    //endregion

    //region lifecycle
    override fun onStart() {
        externalDisplayListener?.onStartDetection()
    }

    override fun onStop() {
        externalDisplayListener?.onStopDetection()
    }
    //endregion

    override fun setup(callback: ExternalDisplayCallback) {
        this.callback = callback

        externalDisplayListener?.addConnectionListener(this)
        registerHdmiReceiver()

        registerDexListener()
    }

    /**
     * Receivers are unregistered before their references are cleared, because unregistering needs
     * the registered instances.
     */
    override fun tearDown() {
        unregisterHdmiReceiver()
        unregisterDexReceiver()

        hdmiReceiver = null
        dexReceiver = null
        externalDisplayListener = null
    }

    //region private helpers
    private fun deviceHasMoreThanOneDisplay(): Boolean {
        // True when at least one display exists in the presentation category; the built-in screen
        // is not in that category.
        val secondaryDisplay = getSecondaryDisplays(getDisplayManager(context))
        return secondaryDisplay!!.isNotEmpty()
    }

    private fun getDisplayManager(context: Context): DisplayManager {
        return context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    private fun getPresentationDisplayProperties(): DisplayProperties? {
        val manager = getDisplayManager(context)
        // The inner returns exit the whole method, so a presentation display wins, a DeX desktop
        // display is the fallback, and with neither the result is null.
        return getSecondaryDisplays(manager)!!.firstOrNull()?.let {
            return DisplayProperties(it.name, stateDescription(it.state), it.flags).also {
                logger.debug("getPresentationDisplayProperties: $it")
            }
        } ?: getSamsungDexDisplay(manager)?.let {
            return DisplayProperties(it.name, stateDescription(it.state), it.flags).also {
                logger.debug("getPresentationDisplayProperties: $it")

            }
        }
    }

    private fun getSamsungDexDisplay(manager: DisplayManager): Display? {
        return manager.getDisplays("com.samsung.android.hardware.display.category.DESKTOP").getOrNull(0)
    }
    private fun getSecondaryDisplays(manager: DisplayManager): Array<Display>? {
        return manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
    }

    private fun isCasting(): Boolean {
        return deviceHasMoreThanOneDisplay()
    }

    private fun isHDMI(): Boolean {
        var connected: Int

        // The virtual switch path is tried first and the class switch path is used only when the
        // first does not exist.
        val hdmiStateFile = File("/sys/devices/virtual/switch/hdmi/state").run {
            if (!exists()) File("/sys/class/switch/hdmi/state")
            else this
        }

        try {
            // Reads only the first integer, so a file holding 1 gives true and 0 gives false; a
            // missing file or non-numeric content gives false.
            connected = Scanner(hdmiStateFile).use { hdmiStateReader -> hdmiStateReader.nextInt() }
        } catch (e: FileNotFoundException) {
            return false
        } catch (e: NoSuchElementException) {
            return false
        }

        return connected > 0
    }

    private fun isSamsungDex(): Boolean {
        return try {
            // Samsung-specific Configuration fields, only present on Samsung devices
            val config = context.resources.configuration
            val configClass = config::class.java
            // Compares the static enabled constant with the current configuration's mode value;
            // any reflection failure returns false, so devices lacking these fields never report
            // DeX.
            return configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass) == configClass.getField(
                "semDesktopModeEnabled"
            ).getInt(config)
        } catch (e: NoSuchFieldException) {
            false
        } catch (e: IllegalAccessException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun logDisplayProperties() {
        getDisplayManager(context).displays?.forEach {
            logger.debug("name: ${it.name}, state: ${it.state}, flags: ${it.flags}")
        }
    }

    private fun registerDexListener() {
        dexReceiver = SamsungDexReceiver(initialised).also {
            it.setListener(this)
        }
        val filter = IntentFilter().apply {
            // Samsung DeX desktop mode intents
            addAction("android.app.action.ENTER_KNOX_DESKTOP_MODE")
            addAction("android.app.action.EXIT_KNOX_DESKTOP_MODE")
        }
        // Registered as exported so that broadcasts sent from outside this app can reach the
        // receiver.
        ContextCompat.registerReceiver(context, dexReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun registerHdmiReceiver() {
        hdmiReceiver = HDMIReceiver(initialised).also {
            it.setListener(this)
        }

        // Adds the action to the class-level filter shared across calls, rather than to a new
        // filter.
        intentFilter.addAction("android.intent.action.HDMI_PLUGGED")

        context.registerReceiver(hdmiReceiver, intentFilter)
    }

    /**
     * Maps Display state integers to labels, so 2 gives ON and 6 gives ON_SUSPEND; 4 has no branch
     * and yields UNKNOWN.
     */
    private fun stateDescription(state: Int) = when (state) {
        0 -> DISPLAY_UNKNOWN
        1 -> DISPLAY_STATE_OFF
        2 -> DISPLAY_STATE_ON
        3 -> DISPLAY_STATE_DOZE
        5 -> DISPLAY_VR
        6 -> DISPLAY_ON_SUSPEND
        else -> UNKNOWN
    }

    private fun unregisterDexReceiver() {
        try {
            // An IllegalArgumentException, raised for a receiver that is not registered, for
            // example on a repeated tearDown, is logged instead of propagated.
            context.unregisterReceiver(dexReceiver)
        } catch (e: IllegalArgumentException) {
            logger.error("Receiver not registered", e)
        }
    }

    private fun unregisterHdmiReceiver() {
        try {
            context.unregisterReceiver(hdmiReceiver)
        } catch (e: IllegalArgumentException) {
            logger.error("Receiver not registered", e)
        }
    }

    private fun checkForExternalDisplay(forceStop: Boolean) {
        // Checks short-circuit in order: with forceStop false, a presentation display stops
        // further probing and reports connected; only when all three probes fail is disconnection
        // reported.
        if (!forceStop && !isCasting() && !isHDMI() && !isSamsungDex()) callback.onExternalDisplayDisconnected()
        else callback.onExternalDisplayConnected(getPresentationDisplayProperties())
    }
    //endregion

    companion object {
        const val DISPLAY_UNKNOWN = "UNKNOWN"
        const val DISPLAY_STATE_OFF = "OFF"
        const val DISPLAY_STATE_ON = "ON"
        const val DISPLAY_STATE_DOZE = "DOZE"
        const val DISPLAY_VR = "VR"
        const val DISPLAY_ON_SUSPEND = "ON_SUSPEND"
        const val UNKNOWN = "UNKNOWN"
    }
}
