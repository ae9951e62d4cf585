/*
 * Pairs a component tag with its PTS offset, and both start at zero until assigned.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Component {
    var tag: Byte = 0
    var ptsOffset: Long = 0

    override fun toString(): String {
        return "Component{" +
                "tag=" + tag +
                ", ptsOffset=" + ptsOffset +
                '}'
    }
}
