package com.dortano.ui.core.compose.elements;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

/**
 * {@link WatchListButtonComposeView} 组件绑定
 */
@Instrumented
public final class WatchListButtonBinder {

	/**
	 * 注入 {@link Labels}
	 *
	 * @param composeView 目标组件
	 * @param labels 文案
	 */
	public static void setLabels(WatchListButtonComposeView composeView, Labels labels) {
		// Plain field write with no null check; a null labels argument is stored as is and only
		// fails later on use.
		composeView.labels = labels;
	}

}
