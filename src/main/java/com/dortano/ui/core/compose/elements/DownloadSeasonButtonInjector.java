package com.dortano.ui.core.compose.elements;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link DownloadSeasonButtonComposeView} 组件注入接口
 */
@Instrumented
public interface DownloadSeasonButtonInjector {

	/**
	 * 注入
	 *
	 * @param view {@link DownloadSeasonButtonComposeView}
	 */
	void inject(DownloadSeasonButtonComposeView view);
}
