package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的控件 ID
 */
@Instrumented
public final class ItemPickerIds {

	/**
	 * 列表 ID
	 */
	public static int itemPickerList = R.id.itemPickerList;

	/**
	 * 标题 ID
	 */
	public static int itemPickerTitle = R.id.itemPickerTitle;

	/**
	 * 搜索 ID
	 */
	public static int itemPickerSearch = R.id.itemPickerSearch;

	/**
	 * 按钮 ID
	 */
	public static int itemPickerButton = R.id.itemPickerButton;

	/**
	 * 头部 ID
	 */
	public static int itemPickerHeader = R.id.itemPickerHeader;

	/**
	 * 底部 ID
	 */
	public static int itemPickerFooter = R.id.itemPickerFooter;

	/**
	 * 图标 ID
	 */
	public static int itemPickerIcon = R.id.itemPickerIcon;

	/**
	 * 分隔线 ID
	 */
	public static int itemPickerDivider = R.id.itemPickerDivider;

}
