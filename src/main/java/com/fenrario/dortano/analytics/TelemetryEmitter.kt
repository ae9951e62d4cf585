/*
 * Turns player callbacks about device health, discontinuities, dropped frames, live offset changes
 * and warnings into TelemetryData records, each holding an event name, a timestamp from the
 * injected clock and a typed payload. Every callback passes its record to emitData, which posts
 * work to the main looper; that work serialises the record with the shared Gson instance and hands
 * the JSON to the EventEmitter. The companion computes its name constants once, at class
 * initialisation, but the callbacks build their own names on each call instead of reading those
 * constants. A caller can pass its own Clock to control the timestamps.
 */
package com.fenrario.dortano.analytics

import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.EventEmitter
import com.fenrario.dortano.util.Clock
import com.sky.core.player.addon.common.playout.DeviceHealth

import kotlin.math.roundToLong

import qg.___12
import qg.___7
import qg._u5d7_2
import qg.u13a3u168
import qg.u13a5u168
import qg.u40du168
import qg.u45du168
import qg.u4e49
import qg.u4e4bu168
import qg.u4e4bu5d7
import qg.u4eb2u168
import qg.u5d8u168
import qg.ue16u168
import qg.ue19

/**
 * New Relic agent annotation marking this class as instrumented, matching the GsonInstrumentation
 * call used for serialisation.
 */
@Instrumented
class TelemetryEmitter(
	@JvmField val emitter: EventEmitter,
	@JvmField val clock: Clock = Clock()
) : TelemetryListener {

	/**
	 * One Gson instance is reused for every posted serialisation rather than being built per
	 * event.
	 */
	@JvmField
	val gson = Gson()

	companion object {
		// event names are decoded from their encoded form when the class is initialised
		@JvmField
		val EVENT_TELEMETRY: String = run {
			// Two short keys are derived from the same helper value with different XOR masks, and
			// both feed the per-character arithmetic below.
			val s = (u4e4bu5d7.Ũ() xor 0x1d3a).toShort()
			val s1 = (u4e4bu5d7.Ũ() xor 0x3e42).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				// Each output code depends on the input character, both keys and the position i,
				// so the same input character gives different codes at different positions.
				codes[i] = mapper.`_҇_13`(mapper.ธ(c) - (s + i) - s1)
				i++
			}
			// Only the first i codes are used, so the string's length equals the number of
			// characters the reader produced.
			String(codes, 0, i)
		}

		@JvmField
		val EVENT_TAG_PLAYER_WARNING: String = run {
			val s = (u13a3u168.Ũ() xor 0xffffa3ee.toInt()).toShort()
			val s1 = (u13a3u168.Ũ() xor 0xffffb30f.toInt()).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				codes[i] = mapper.`_҇_13`(s + i + mapper.ธ(c) + s1)
				i++
			}
			String(codes, 0, i)
		}

		@JvmField
		val EVENT_TAG_LIVE_OFFSET_UPDATE: String = run {
			val s = (u5d8u168.Ũ() xor 0x3b0a).toShort()
			val s1 = (u5d8u168.Ũ() xor 0x5d29).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				val code = mapper.ธ(c)
				val table = u40du168.Ũ
				// The table index wraps with i % table.size, so inputs longer than the table reuse
				// its entries cyclically.
				codes[i] = mapper.`_҇_13`((table[i % table.size].toInt() xor (s + s + i * s1)) + code)
				i++
			}
			String(codes, 0, i)
		}

		@JvmField
		val EVENT_TAG_DROPPED_FRAMES: String =
			u4e49.___15("", (u13a3u168.Ũ() xor 0xffffde98.toInt()).toShort())

		@JvmField
		val EVENT_TAG_DISCONTINUITY: String = ue16u168.щ(
			"",
			(u13a3u168.Ũ() xor 0xffffde3b.toInt()).toShort(),
			(u13a3u168.Ũ() xor 0xffffb898.toInt()).toShort()
		)

		@JvmField
		val EVENT_TAG_DEVICE_HEALTH_UPDATE: String =
			u13a5u168.Ũ("", (u4e4bu5d7.Ũ() xor 0x603a).toShort())
	}

	override fun onDeviceHealthUpdate(currentPlaybackTime: Long, deviceHealth: DeviceHealth) {
		// The timestamp is read before the payload and name are built, so it marks when the
		// callback arrived and not when the main thread later emits it.
		val currentTimeMillis = clock.currentTimeMillis()
		val payload = TelemetryPayload.DeviceMetricsPayload(
			appCpuLoad = deviceHealth.appCpuLoad?.roundToLong() ?: 0,
			bandwidth = deviceHealth.bandwidth,
			bufferHealth = deviceHealth.bufferHealth,
			currentPlaybackTime = currentPlaybackTime,
			memoryLoad = deviceHealth.memoryLoad.roundToLong(),
			systemCpuLoad = deviceHealth.systemCpuLoad?.roundToLong() ?: 0
		)
		val eventName = run {
			val s = (___12.Ũ() xor 0xffffa3cf.toInt()).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				codes[i] = mapper.`_҇_13`((s.toInt() xor i) + mapper.ธ(c))
				i++
			}
			String(codes, 0, i)
		}
		emitData(
			TelemetryData(
				eventName,
				currentTimeMillis,
				payload
			)
		)
	}

	override fun onDiscontinuity(reason: String?) {
		val currentTimeMillis = clock.currentTimeMillis()
		// orEmpty sends a null reason as an empty string, so the payload field is never null.
		val payload = TelemetryPayload.DiscontinuityPayload(reason.orEmpty())
		val eventName = run {
			val s = (ue19.Ũ() xor 0x2ae8).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				codes[i] = mapper.`_҇_13`(s + s + i + mapper.ธ(c))
				i++
			}
			String(codes, 0, i)
		}
		emitData(
			TelemetryData(
				eventName,
				currentTimeMillis,
				payload
			)
		)
	}

	override fun onDroppedFrames(droppedFrames: Int) {
		val currentTimeMillis = clock.currentTimeMillis()
		val payload = TelemetryPayload.DroppedFramesPayload(droppedFrames)
		val eventName = run {
			val s = (u4e4bu5d7.Ũ() xor 0x458a).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				codes[i] = mapper.`_҇_13`(s + i + mapper.ธ(c))
				i++
			}
			String(codes, 0, i)
		}
		emitData(
			TelemetryData(
				eventName,
				currentTimeMillis,
				payload
			)
		)
	}

	override fun onLiveOffsetUpdate(delta: Long) {
		val currentTimeMillis = clock.currentTimeMillis()
		val payload = TelemetryPayload.LiveOffsetPayload(delta)
		emitData(
			TelemetryData(
				u4eb2u168.___13("", (u4e4bu5d7.Ũ() xor 0x5c58).toShort()),
				currentTimeMillis,
				payload
			)
		)
	}

	override fun onPlayerWarning(warning: PlayerWarning) {
		val eventName = run {
			val s = (u45du168.Ũ() xor 0x3058).toShort()
			val s1 = (u45du168.Ũ() xor 0x2acc).toShort()
			val codes = IntArray("".length)
			val reader = _u5d7_2("")
			var i = 0
			while (reader.亱()) {
				val c = reader.乎()
				val mapper = u4e4bu168.ח(c)
				codes[i] = mapper.`_҇_13`(mapper.ธ(c) - (s + i) + s1)
				i++
			}
			String(codes, 0, i)
		}
		emitData(
			TelemetryData(
				eventName,
				clock.currentTimeMillis(),
				TelemetryPayload.PlayerWarningPayload(warning.message)
			)
		)
	}

	private fun emitData(data: TelemetryData) {
		// serialise and emit on the main thread
		Handler(Looper.getMainLooper()).post {
			// Every record goes out under the same outer name built here; the record's own
			// eventName field tells the kinds apart.
			emitter.emitEvent(
				___7.й(
					"",
					(u5d8u168.Ũ() xor 0x792c).toShort(),
					(u5d8u168.Ũ() xor 0x57be).toShort()
				),
				GsonInstrumentation.toJson(gson, data)
			)
		}
	}
}
