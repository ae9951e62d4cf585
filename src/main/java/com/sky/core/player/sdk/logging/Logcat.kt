package com.sky.core.player.sdk.logging

import com.sky.core.player.sdk.data.LogLevel

/** Logs the message under [tag] at [level] through [CvsdkLog], in the logcat(tag, level) { ... } form. */
internal fun logcat(tag: String, level: LogLevel, message: () -> String) = CvsdkLog.log(level, tag, null, message)

/** The same in the cvsdkLogcat(level, tag) { ... } form. */
internal fun cvsdkLogcat(level: LogLevel, tag: String, message: () -> String) = CvsdkLog.log(level, tag, null, message)

/** A diagnostic line under [tag] at [level], in the logDiagnosticMessage(level, tag) { ... } form. */
internal fun logDiagnosticMessage(level: LogLevel, tag: String, message: () -> String) = CvsdkLog.log(level, tag, null, message)

/** A verbose line under [tag], in the logVerbose(tag) { ... } form. */
internal fun logVerbose(tag: String, message: () -> String) = CvsdkLog.log(LogLevel.VERBOSE, tag, null, message)
