package com.dortano.ui.playbackcomponents.addisclaimer;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link AdCountDownDisclaimerComposeView} 注入接口
 */
@Instrumented
public interface AdDisclaimerInjector {

	/**
	 * 注入
	 */
	void inject(AdCountDownDisclaimerComposeView adCountDownDisclaimerComposeView);

}
