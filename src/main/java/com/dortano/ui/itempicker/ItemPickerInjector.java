package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 注入接口
 */
@Instrumented
public interface ItemPickerInjector {

	/**
	 * 注入
	 */
	void inject(ItemPickerView itemPickerView);

}
