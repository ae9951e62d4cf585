package com.dortano.ui.core.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Collects this flow in [owner]'s scope while it is at least STARTED, handing each value to
 * [action]; collection stops when the owner is destroyed.
 */
fun <T> Flow<T>.observe(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    flowWithLifecycle(owner.lifecycle).onEach(action).launchIn(owner.lifecycleScope)

/** The same collection as [observe], under the names its callers use. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.collectWithlifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.collectIn(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.collectInLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.collectOnLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.collectWhenStarted(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.launchAndCollectWhenStarted(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

fun <T> Flow<T>.collectFlow(owner: LifecycleOwner, action: suspend (T) -> Unit): Job = observe(owner, action)

@JvmName("collectFlowOf")
fun <T> collectFlow(flow: Flow<T>, owner: LifecycleOwner, action: suspend (T) -> Unit): Job = flow.observe(owner, action)
