package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的布局资源
 */
@Instrumented
public final class ItemPickerLayouts {

	/**
	 * 对话框布局
	 */
	public static int dialogLayout = 2131492882;

	/**
	 * 条目布局
	 */
	public static int itemLayout = 2131492885;

	/**
	 * 底部布局
	 */
	public static int footerLayout = 2131492968;

}
