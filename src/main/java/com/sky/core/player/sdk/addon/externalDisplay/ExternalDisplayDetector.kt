/*
 * Decides whether an external screen is in use and reports it to the callback. setup stores the
 * callback, subscribes to the display listener and registers HDMI and desktop-mode broadcast
 * receivers; each of those events, and refreshDisplays, runs dispatchState. dispatchState reports
 * connected when a presentation display exists, the sysfs HDMI switch reads positive, or desktop
 * mode is on. Receiver and listener events that report true force a connected report without
 * rechecking. teardown unregisters both receivers and drops the listener.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.view.Display
import androidx.core.content.ContextCompat
import app.ads.playout.DisplayProperties
import kotlinx.coroutines.CompletableDeferred
import logging.Logger2
import logging.NamedLogTag
import solvaria.LateInitDelegates
import java.io.File
import java.io.FileNotFoundException
import java.util.NoSuchElementException
import java.util.Scanner

internal class ExternalDisplayDetector(
    private val context: Context,
    private var externalDisplayListener: ExternalDisplayListener?,
    private val initialised: CompletableDeferred<Unit>
): ExternalDisplayController, ExternalDisplayListener.ConnectionListener, HdmiReceiver.Listener,
    DisplayStateListener {

    private val tag: String = NamedLogTag(this, "ExternalDisplayCheck")

    companion object

    private var hdmiReceiver: HdmiReceiver? = null

    private var knoxReceiver: KnoxReceiver? = null

    private var callback: ExternalDisplayCallback by LateInitDelegates.instance { setup(it) }

    private val intentFilter: IntentFilter = IntentFilter()

    /**
     * forceStop skips all checks and reports connected; otherwise the three checks run in order
     * and the first true one short-circuits the rest, for example an attached presentation display
     * means the sysfs file is never read.
     */
    private fun dispatchState(forceStop: Boolean) = callback.let { c ->
        if (forceStop ||
            isExternalDisplayAttached() ||
            isHdmiConnected() ||
            isDesktopModeEnabled()) {
                c.onExternalDisplayConnected(getPresentationDisplayProperties())
            } else {
                c.onExternalDisplayDisconnected()
            }
        }

    private fun hasPresentationDisplays(): Boolean {
        val displayManager = context.getDisplayManager()
        return displayManager.getSecondaryDisplays().isNotEmpty()
    }

    private fun Context.getDisplayManager()
            = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    private fun getPresentationDisplayProperties(): DisplayProperties? {
        val displayManager = context.getDisplayManager()
        val secondaryDisplays = displayManager.getSecondaryDisplays()
        // The first presentation display is preferred; if there is none a desktop-category display
        // is used, and with neither the callback receives null properties.
        val primaryDisplay = secondaryDisplays.firstOrNull() ?: getDesktopDisplay(displayManager)
        val presentationDisplayProperties = primaryDisplay?.let {
            DisplayProperties(
                name = it.name,
                state = getDisplayStateName(it.state),
                flags = it.flags
            ).also { properties ->
                Logger2.d(tag) {
                    "getPresentationDisplayProperties: $properties"
                }
            }
        }

        return presentationDisplayProperties
    }

    private fun getDesktopDisplay(displayManager: DisplayManager): Display? {
        val desktopDisplay = displayManager.getDisplays("com.samsung.android.hardware.display.category.DESKTOP")
            .getOrNull(0)

        return desktopDisplay
    }

    private fun DisplayManager.getSecondaryDisplays(): Array<Display> = getDisplays("android.hardware.display.category.PRESENTATION")

    private fun isExternalDisplayAttached(): Boolean = hasPresentationDisplays()

    /**
     * Tries the virtual switch path first and the class path only when it is missing; a missing
     * file or content not starting with an integer gives false, and only a value above zero counts
     * as connected.
     */
    private fun isHdmiConnected(): Boolean {
        // Check the various files that might have the HDMI status
        var hdmiStateFile = File("/sys/devices/virtual/switch/hdmi/state")
        if (!hdmiStateFile.exists()) {
            hdmiStateFile = File("/sys/class/switch/hdmi/state")
        }
        try {
            val v = Scanner(hdmiStateFile).use { scanner -> scanner.nextInt() }
            if (v > 0) {
                return true
            }
        } catch (ignored: FileNotFoundException) {
        } catch (ignored: NoSuchElementException) {
        }
        return false
    }

    private fun isDesktopModeEnabled(): Boolean {
        try {
            val config = context.resources.configuration

            val configClass: Class<*> = config.javaClass
            // Reads a static flag constant and the configuration's own field by reflection and
            // reports desktop mode when they are equal; on devices without these fields the lookup
            // throws and the result is false.
            if (configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass)
                == configClass.getField("semDesktopModeEnabled").getInt(config)) {
                return true
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }
        return false
    }

    private fun logDisplays() {
        val displayManager = context.getDisplayManager()
        val displays: Array<out Display>? = displayManager.getDisplays()
        displays?.forEach {
            Logger2.d(tag) { "name: ${it.name}, state: ${it.state}, flags: ${it.flags}" }
        }
    }

    private fun registerKnoxReceiver() {
        // Registered as exported, so broadcasts for entering and leaving desktop mode that come
        // from outside the app can reach it.
        knoxReceiver = KnoxReceiver(initialised).apply {
            setListener(this@ExternalDisplayDetector)
            val filter = IntentFilter().apply {
                addAction("android.app.action.ENTER_KNOX_DESKTOP_MODE")
                addAction("android.app.action.EXIT_KNOX_DESKTOP_MODE")
            }

            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }

    private fun registerHdmiReceiver() {
        hdmiReceiver = HdmiReceiver(initialised).apply {
            setListener(this@ExternalDisplayDetector)
        }

        intentFilter.addAction("android.intent.action.HDMI_PLUGGED")

        // Registered through the context with no export flag, unlike the desktop-mode receiver.
        context.registerReceiver(hdmiReceiver, intentFilter)
    }

    /**
     * Names feed DisplayProperties.state, where the addon treats "OFF" as no action needed;
     * unrecognised values map to UNKNOWN.
     */
    private fun getDisplayStateName(state: Int): String = when (state) {
        Display.STATE_OFF -> "OFF"
        Display.STATE_DOZE -> "DOZE"
        Display.STATE_ON_SUSPEND -> "ON_SUSPEND"
        Display.STATE_ON -> "ON"
        Display.STATE_UNKNOWN -> "UNKNOWN"
        Display.STATE_VR -> "VR"
        else -> "UNKNOWN"
    }

    /**
     * Unregistering a receiver the context does not hold throws IllegalArgumentException, which is
     * logged instead of propagated, so teardown can continue.
     */
    private fun unregisterKnoxReceiver() {
        try {
            context.unregisterReceiver(knoxReceiver)
        } catch (e: IllegalArgumentException) {
            Logger2.e(tag, e) { "Receiver not registered" }
        }
    }

    private fun unregisterHdmiReceiver() {
        try {
            context.unregisterReceiver(hdmiReceiver)
        } catch (e: IllegalArgumentException) {
            Logger2.e(tag, e) { "Receiver not registered" }
        }
    }

    override fun enableDetection() {
        externalDisplayListener?.onStartDetection()
    }

    /**
     * Logs every display for diagnosis, then reports state from the full checks.
     */
    override fun refreshDisplays() {
        logDisplays()
        dispatchState(false)
    }

    override fun disableDetection() {
        externalDisplayListener?.onStopDetection()
    }

    /**
     * A true event reports connected directly; false re-runs the checks, so another source still
     * counts.
     */
    override fun onDisplayStateChanged(enabled: Boolean) = dispatchState(forceStop = enabled)

    override fun onHdmiConnectionChanged(connected: Boolean) = dispatchState(forceStop = connected)

    /**
     * Unregisters before clearing the fields, since unregistering needs the receiver instances.
     */
    override fun teardown() {
        unregisterHdmiReceiver()
        unregisterKnoxReceiver()
        hdmiReceiver = null
        knoxReceiver = null
        externalDisplayListener = null
    }

    /**
     * The callback is stored before any event source is registered, so early events find a
     * callback to report to.
     */
    override fun setup(callback: ExternalDisplayCallback) {
        this.callback = callback
        externalDisplayListener?.addConnectionListener(this)
        registerHdmiReceiver()
        registerKnoxReceiver()
    }

    override fun onDisplayChanged() = dispatchState(forceStop = false)
}
