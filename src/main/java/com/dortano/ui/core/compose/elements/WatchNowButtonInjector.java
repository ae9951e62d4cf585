package com.dortano.ui.core.compose.elements;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link WatchNowButtonComposeView} 组件注入接口
 */
@Instrumented
public interface WatchNowButtonInjector {

	/**
	 * 注入
	 *
	 * @param view {@link WatchNowButtonComposeView}
	 */
	void inject(WatchNowButtonComposeView view);
}
