/*
 * Tags process lifecycle observers that the composite observer collects and forwards events to.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.DefaultLifecycleObserver
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AppLifecycleObserver : DefaultLifecycleObserver
