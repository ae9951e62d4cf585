package com.dortano.ui.core.compose.elements;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link WatchListButtonComposeView} 组件注入接口
 */
@Instrumented
public interface WatchListButtonInjector {

	/**
	 * 注入
	 *
	 * @param view {@link WatchListButtonComposeView}
	 */
	void inject(WatchListButtonComposeView view);
}
