package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link EdgeToEdgeDialogComposeView} 注入接口
 */
@Instrumented
public interface EdgeToEdgeDialogInjector {

	/**
	 * 注入
	 *
	 * @param view {@link EdgeToEdgeDialogComposeView}
	 */
	void inject(EdgeToEdgeDialogComposeView view);

}
