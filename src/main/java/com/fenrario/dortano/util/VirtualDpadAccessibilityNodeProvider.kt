/*
 * Exposes a host view to accessibility services as a five-button directional pad: a root node
 * whose children are virtual top, right, bottom, left and center buttons laid out on a 30-pixel
 * square. Every method here funnels through dispatchVirtualOperation, which picks a branch from
 * the remainder of an operation code. One branch builds node info and another handles actions.
 * Action handling calls back into the event and key branches, so a screen reader's focus or click
 * becomes an accessibility event followed by a key-down event on the host.
 */
package com.fenrario.dortano.util

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import dispatch.BottomLabelDecoder
import dispatch.BottomLabelKey
import dispatch.CharCodec
import dispatch.ClassNameKey
import dispatch.CodePointIterator
import dispatch.KeyProvider
import dispatch.KeyTable
import dispatch.LeftLabelKey
import dispatch.PackageNameDecoder
import dispatch.PackageNameKey
import dispatch.RightLabelDecoder
import dispatch.RightLabelKey
import dispatch.TagDecoder
import dispatch.TagKey
import dispatch.TopLabelDecoder

/**
 * The host receives the synthesized key events and supplies the context and parent used to send
 * events. It is the parent of every virtual node.
 */
class VirtualDpadAccessibilityNodeProvider(@JvmField val host: View) : AccessibilityNodeProvider() {
    /**
     * Log tag rebuilt at construction by TagDecoder from two keys derived from TagKey.
     */
    @JvmField
    val TAG: String = TagDecoder.decode("", (TagKey.value() xor 0xfffff254.toInt()).toShort(), (TagKey.value() xor 0xfffffde4.toInt()).toShort())

    // The operation is chosen by the remainder of the given code
    private fun dispatchVirtualOperation(operation: Int, vararg args: Any?): Any? {
        // Stays null in branches that produce nothing, so the key and event branches return null.
        var result: Any? = null
        // The divisor comes from KeyProvider at run time, so which branch an operation code
        // reaches depends on that value; any other remainder returns null at once.
        when (operation % (0x4a65877e xor KeyProvider.value())) {
            3-> {
                // Each button maps to one D-pad key code, sent as a down event through the host's
                // own dispatchKeyEvent; an id matching none of the five constants sends nothing.
                val virtualViewId = args[0] as Int
                when (virtualViewId) {
                    CUSTOM_DPAD_TOP_VIRTUAL_ID-> {
                        host.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
                    }
                    CUSTOM_DPAD_RIGHT_VIRTUAL_ID-> {
                        host.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
                    }
                    CUSTOM_DPAD_BOTTOM_VIRTUAL_ID-> {
                        host.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
                    }
                    CUSTOM_DPAD_LEFT_VIRTUAL_ID-> {
                        host.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
                    }
                    CUSTOM_DPAD_CENTER_VIRTUAL_ID-> {
                        host.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
                    }
                }
            }
            4-> {
                val eventType = args[0] as Int
                val virtualViewId = args[1] as Int
                // The event is sourced to the virtual child so services attribute it to that
                // button rather than the host; the parent forwards it up the view tree, and
                // invalidate redraws the host afterwards.
                val event = AccessibilityEvent.obtain(eventType)
                event.setSource(host, virtualViewId)
                event.packageName = host.context.packageName
                host.parent.requestSendAccessibilityEvent(host, event)
                host.invalidate()
            }
            5-> {
                val virtualViewId = args[0] as Int
                // View.NO_ID asks for the host's own node, which acts as the container of the five
                // virtual buttons.
                if (virtualViewId == View.NO_ID) {
                    val info = AccessibilityNodeInfo.obtain(host)
                    result = info
                    // The root covers the square from 0 to 29 on both axes, and each child gets a
                    // 10-pixel cell inside it.
                    info.setBoundsInScreen(Rect(0, 0, 29, 29))
                    info.addChild(host, CUSTOM_DPAD_CENTER_VIRTUAL_ID)
                    info.addChild(host, CUSTOM_DPAD_TOP_VIRTUAL_ID)
                    info.addChild(host, CUSTOM_DPAD_RIGHT_VIRTUAL_ID)
                    info.addChild(host, CUSTOM_DPAD_BOTTOM_VIRTUAL_ID)
                    info.addChild(host, CUSTOM_DPAD_LEFT_VIRTUAL_ID)
                    info.packageName = PackageNameDecoder.decode("", (PackageNameKey.value() xor 0x2f52).toShort())
                    info.isVisibleToUser = true
                    info.isEnabled = true
                    // The container itself is not focusable, so focus lands on the buttons
                    // instead.
                    info.isFocusable = false
                    info.isFocused = false
                    info.className = host.javaClass.name
                } else {
                    // Every virtual button is visible, enabled, focusable and offers a click
                    // action.
                    val info = AccessibilityNodeInfo.obtain(host, virtualViewId)
                    result = info
                    info.isVisibleToUser = true
                    info.isEnabled = true
                    info.isFocusable = true
                    // Class name is rebuilt from its encoded code points
                    val classNameKey = (ClassNameKey.value() xor 0x5ef0).toShort()
                    val classNameStep = (ClassNameKey.value() xor 0x76eb).toShort()
                    val classNameCodes = IntArray("".length)
                    val classNameChars = CodePointIterator("")
                    var classNameLength = 0
                    while (classNameChars.hasNext()) {
                        val codePoint = classNameChars.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        val code = codec.toCode(codePoint)
                        val table = KeyTable.table
                        // Each code point at position i is lowered by table[i % table.size] xor (i
                        // * step + key); for example, at i = 2 the table entry at index 2 is xored
                        // with 2 * step + key before being subtracted.
                        classNameCodes[classNameLength] = codec.fromCode(code - (table[classNameLength % table.size].toInt() xor (classNameLength * classNameStep + classNameKey)))
                        classNameLength++
                    }
                    info.className = String(classNameCodes, 0, classNameLength)
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
                    when (virtualViewId) {
                        CUSTOM_DPAD_TOP_VIRTUAL_ID-> {
                            // Cells follow a 3-by-3 grid: top is the middle column of the first
                            // row, x 10 to 19 and y 0 to 9; right, bottom and left sit on the
                            // other edges, with center in the middle.
                            info.setBoundsInScreen(Rect(10, 0, 19, 9))
                            info.contentDescription = TopLabelDecoder.decode("", (KeyProvider.value() xor 0xffffe48c.toInt()).toShort(), (KeyProvider.value() xor 0xffffb835.toInt()).toShort())
                        }
                        CUSTOM_DPAD_RIGHT_VIRTUAL_ID-> {
                            info.setBoundsInScreen(Rect(20, 10, 29, 19))
                            info.contentDescription = RightLabelDecoder.decode("", (RightLabelKey.value() xor 0xffffeb83.toInt()).toShort(), (RightLabelKey.value() xor 0xfffffb67.toInt()).toShort())
                        }
                        CUSTOM_DPAD_BOTTOM_VIRTUAL_ID-> {
                            info.setBoundsInScreen(Rect(10, 19, 19, 29))
                            info.contentDescription = BottomLabelDecoder.decode("", (BottomLabelKey.value() xor 0x78dd).toShort())
                        }
                        CUSTOM_DPAD_LEFT_VIRTUAL_ID-> {
                            info.setBoundsInScreen(Rect(0, 10, 9, 19))
                            // Description is rebuilt from its encoded code points
                            val leftKey = (LeftLabelKey.value() xor 0x3f0a).toShort()
                            val leftCodes = IntArray("".length)
                            val leftChars = CodePointIterator("")
                            var leftLength = 0
                            while (leftChars.hasNext()) {
                                val codePoint = leftChars.next()
                                val codec = CharCodec.forCodePoint(codePoint)
                                // Here the shift is added and equals the key xored with the
                                // position, so at index 3 the code grows by key xor 3.
                                leftCodes[leftLength] = codec.fromCode((leftKey.toInt() xor leftLength) + codec.toCode(codePoint))
                                leftLength++
                            }
                            info.contentDescription = String(leftCodes, 0, leftLength)
                        }
                        CUSTOM_DPAD_CENTER_VIRTUAL_ID-> {
                            info.setBoundsInScreen(Rect(10, 10, 19, 19))
                            // The center button carries no description.
                            info.contentDescription = null
                        }
                    }
                }
            }
            6-> {
                val virtualViewId = args[0] as Int
                val action = args[1] as Int
                val arguments = args[2] as Bundle?
                result = if (virtualViewId == View.NO_ID) {
                    host.performAccessibilityAction(action, arguments)
                } else {
                    when (action) {
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS -> {
                            // Gaining accessibility focus both reports focus and presses that
                            // button's direction key, so moving focus onto a button already
                            // triggers it.
                            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, CUSTOM_DPAD_CENTER_VIRTUAL_ID)
                            dispatchKeyEvent(virtualViewId)
                            true
                        }
                        AccessibilityNodeInfo.ACTION_CLICK -> {
                            // A click reports a clicked event with no specific child position and
                            // always presses the center key, whichever button was clicked.
                            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED, AccessibilityEvent.INVALID_POSITION)
                            dispatchKeyEvent(CUSTOM_DPAD_CENTER_VIRTUAL_ID)
                            true
                        }
                        else -> false
                    }
                }
            }
            else -> return null
        }
        return result
    }
    /**
     * These ids differ from View.NO_ID, which the branches use to mean the host node.
     */
    companion object {
        const val CUSTOM_DPAD_TOP_VIRTUAL_ID = 10
        const val CUSTOM_DPAD_RIGHT_VIRTUAL_ID = 20
        const val CUSTOM_DPAD_BOTTOM_VIRTUAL_ID = 30
        const val CUSTOM_DPAD_LEFT_VIRTUAL_ID = 40
        const val CUSTOM_DPAD_CENTER_VIRTUAL_ID = 50
    }

    private fun sendAccessibilityEvent(eventType: Int, virtualViewId: Int) {
        // Passes the event type and the id in the order the event branch reads them.
        dispatchVirtualOperation(140534, eventType, virtualViewId)
    }
    private fun dispatchKeyEvent(virtualViewId: Int) {
        // Passes the single id that the key branch reads.
        dispatchVirtualOperation(91653, virtualViewId)
    }

    /**
     * The result is cast directly, so the code must land on the node-building branch.
     */
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo = dispatchVirtualOperation(201635, virtualViewId) as AccessibilityNodeInfo

    /**
     * Forwards the id, action and optional Bundle in the order the action branch reads them; the
     * cast requires a Boolean result.
     */
    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean = dispatchVirtualOperation(195526, virtualViewId, action, arguments) as Boolean

    /**
     * Gives outside callers direct access to any branch; the spread operator passes args as
     * separate values rather than as one array.
     */
    fun invokeVirtualOperation(operation: Int, vararg args: Any?): Any? = dispatchVirtualOperation(operation, *args)
}
