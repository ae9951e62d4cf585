package com.dortano.ui.core.compose.elements;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ComposeElement} 注入接口
 */
@Instrumented
public interface ComposeViewInjector {

	/**
	 * 注入
	 *
	 * @param composeElement {@link ComposeElement}
	 */
	void inject(ComposeElement composeElement);

}
