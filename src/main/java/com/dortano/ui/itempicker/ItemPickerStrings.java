package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的字符串资源
 */
@Instrumented
public final class ItemPickerStrings {

	/**
	 * 标题字符串
	 */
	public static int titleString = 2132017709;

}
