package com.dortano.ui.core.compose.elements;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

/**
 * {@link WatchNowButtonComposeView} 组件绑定
 */
@Instrumented
public final class WatchNowButtonBinder {

	/**
	 * 注入 {@link Labels}
	 *
	 * @param composeView 目标组件
	 * @param labels 文案
	 */
	public static void setLabels(WatchNowButtonComposeView composeView, Labels labels) {
		// Overwrites any previous value; nothing here checks for null, so the caller must pass a
		// usable Labels instance.
		composeView.labels = labels;
	}

}
