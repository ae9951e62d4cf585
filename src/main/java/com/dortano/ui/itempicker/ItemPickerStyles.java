package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的样式资源
 */
@Instrumented
public final class ItemPickerStyles {

	/**
	 * 第一个样式资源
	 */
	public static int primaryStyle = 2131624107;

	/**
	 * 第二个样式资源
	 */
	public static int secondaryStyle = 2131624340;

	/**
	 * 第三个样式资源
	 */
	public static int tertiaryStyle = 2131624341;

}
