/*
 * Groups resource attribute id arrays, one per custom view, with the index constants that pick
 * entries out of each array. Every constant named Prefix_attr is a position in the array named
 * Prefix, so SwipeListView_swipeMode = 7 selects the eighth value of SwipeListView. The class
 * holds only compile-time constants and has no methods or mutable state; the arrays are public and
 * final, so their references are fixed but their elements are not.
 */
package com.norvedor.g1app;

/**
 * Each array and its index constants must stay in step: inserting or reordering values in an array
 * shifts which attribute every later index reads, and an index equal to or above the array's
 * length fails with ArrayIndexOutOfBoundsException.
 */
public final class StyleableIds {
	// 左右两侧滑动View
	public static final int[] SwipeListView = { 2130772025, 2130772026,
			2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
			2130772032, 2130772033, 2130772034, 2130772035, 2130772036 };
	/**
	 * Indexes 0 through 11 cover all twelve SwipeListView values, one constant per entry in
	 * declaration order.
	 */
	public static final int SwipeListView_swipeOpenOnLongPress = 0;
	public static final int SwipeListView_swipeAnimationTime = 1;
	public static final int SwipeListView_swipeOffsetLeft = 2;
	public static final int SwipeListView_swipeOffsetRight = 3;
	public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
	public static final int SwipeListView_swipeFrontView = 5;
	public static final int SwipeListView_swipeBackView = 6;
	public static final int SwipeListView_swipeMode = 7;
	public static final int SwipeListView_swipeActionLeft = 8;
	public static final int SwipeListView_swipeActionRight = 9;
	public static final int SwipeListView_swipeDrawableChecked = 10;
	public static final int SwipeListView_swipeDrawableUnchecked = 11;
	// 圆角图形视图
	public static final int[] RoundImageViewByXfermode = { 2130771968,
			2130771992 };
	public static final int RoundImageViewByXfermode_borderRadius = 0;
	public static final int RoundImageViewByXfermode_type = 1;
	/**
	 * Both round image arrays hold the same two ids, so borderRadius is index 0 and type is index
	 * 1 in either array.
	 */
	public static final int[] RoundImageViewByShader = { 2130771968,
			2130771992 };
	public static final int RoundImageViewByShader_borderRadius = 0;
	public static final int RoundImageViewByShader_type = 1;
	public static final int[] roundedimageview = { 2130772051,
			2130772052, 2130772053 };
	public static final int roundedimageview_border_thickness = 0;
	public static final int roundedimageview_border_inside_color = 1;
	public static final int roundedimageview_border_outside_color = 2;
	// 自定义view
	public static final int[] CustomView = { 2130771969,
			2130771970, 2130771971,
			2130771972, 2130771973,
			2130771974, 2130771975, 2130771976,
			2130771978, 2130771979,
			2130771980, 2130771981,
			2130771982, 2130771983,
			2130771984, 2130771985,
			2130771986, 2130771987,
			2130771988, 2130771989, 2130771990,
			2130771991 };
	/**
	 * The 22 CustomView indexes run from 0 to 21 and are ordered image, subtitle, title, following
	 * the order of the ids in the array, so CustomView_titleText = 19 reads the twentieth id.
	 */
	public static final int CustomView_imageAlpha = 0;
	public static final int CustomView_imageAspectRatio = 1;
	public static final int CustomView_imagePaddingBottom = 2;
	public static final int CustomView_imagePaddingLeft = 3;
	public static final int CustomView_imagePaddingRight = 4;
	public static final int CustomView_imagePaddingTop = 5;
	public static final int CustomView_imageScaleType = 6;
	public static final int CustomView_imageSrc = 7;
	public static final int CustomView_subTitlePaddingBottom = 8;
	public static final int CustomView_subTitlePaddingLeft = 9;
	public static final int CustomView_subTitlePaddingRight = 10;
	public static final int CustomView_subTitlePaddingTop = 11;
	public static final int CustomView_subTitleText = 12;
	public static final int CustomView_subTitleTextColor = 13;
	public static final int CustomView_subTitleTextSize = 14;
	public static final int CustomView_titlePaddingBottom = 15;
	public static final int CustomView_titlePaddingLeft = 16;
	public static final int CustomView_titlePaddingRight = 17;
	public static final int CustomView_titlePaddingTop = 18;
	public static final int CustomView_titleText = 19;
	public static final int CustomView_titleTextColor = 20;
	public static final int CustomView_titleTextSize = 21;
	// 侧滑View
	public static final int[] SlidingMenu = { 2130771977 };
	/**
	 * SlidingMenu has a single entry, so rightPadding at index 0 is its only valid index.
	 */
	public static final int SlidingMenu_rightPadding = 0;
	// 圆形进度条
	public static final int[] RoundProgressBar = { 2130772016,
			2130772017, 2130772018,
			2130772019, 2130772020, 2130772021,
			2130772022, 2130772023, 2130772024 };
	/**
	 * RoundProgressBar has nine entries, and indexes 0 to 8 map to them in order, with style last
	 * at 8.
	 */
	public static final int RoundProgressBar_roundColor = 0;
	public static final int RoundProgressBar_roundProgressColor = 1;
	public static final int RoundProgressBar_roundWidth = 2;
	public static final int RoundProgressBar_roundProgressWidth = 3;
	public static final int RoundProgressBar_textColor = 4;
	public static final int RoundProgressBar_textSize = 5;
	public static final int RoundProgressBar_max = 6;
	public static final int RoundProgressBar_textIsDisplayable = 7;
	public static final int RoundProgressBar_style = 8;
	// 文本
	public static final int[] textAnim = { 2130772054,
			2130772055, 2130772056,
			2130772057, 2130772058 };
	/**
	 * textAnim has five entries, matched by indexes 0 to 4.
	 */
	public static final int textAnim_showText = 0;
	public static final int textAnim_textsize = 1;
	public static final int textAnim_textcolor = 2;
	public static final int textAnim_textmlines = 3;
	public static final int textAnim_lineSpaceExtra = 4;
	// 日历
	public static final int[] calendar_cell = { 2130772042,
			2130772043, 2130772044,
			2130772045, 2130772046,
			2130772047, 2130772048 };

	/**
	 * The seven calendar_cell indexes each name one cell state flag, from selectable at 0 to
	 * highlighted at 6, matching the seven ids in the array.
	 */
	public static final int calendar_cell_state_selectable = 0;
	public static final int calendar_cell_state_current_month = 1;
	public static final int calendar_cell_state_today = 2;
	public static final int calendar_cell_state_range_first = 3;
	public static final int calendar_cell_state_range_middle = 4;
	public static final int calendar_cell_state_range_last = 5;
	public static final int calendar_cell_state_highlighted = 6;
	// 网格视图
	public static final int[] gridview = { 2130772049,
			2130772050 };
	/**
	 * These two indexes address the two gridview entries.
	 */
	public static final int gridview_horizontalSpacing = 0;
	public static final int gridview_numColumns = 1;
	// 等待圆点动画
	public static final int[] WaitingDots = { 2130772038,
			2130772039, 2130772040,
			2130772041 };

	/**
	 * WaitingDots has four entries; indexes 0 to 3 cover colour, period, jump height and autoplay
	 * in that order.
	 */
	public static final int WaitingDots_dotsColor = 0;
	public static final int WaitingDots_period = 1;
	public static final int WaitingDots_jumpHeight = 2;
	public static final int WaitingDots_autoplay = 3;
	// 百分百进度
	public static final int Themes_numberProgressBarStyle = 0x00000000;
	public static final int[] Themes = { 2130772037 };
	// 下拉刷新事件
	public static final int[] PullToRefresh = { 2130771997,
			2130771998, 2130771999,
			2130772000, 2130772001, 2130772002,
			2130772003, 2130772004, 2130772005,
			2130772006, 2130772007,
			2130772008, 2130772009, 2130772010,
			2130772011, 2130772012,
			2130772013, 2130772014, 2130772015 };
	/**
	 * PullToRefresh has 19 entries, and these indexes run from 0 to 18 with no gaps, so a new
	 * value must be appended with index 19 to keep existing lookups unchanged.
	 */
	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
	public static final int PullToRefresh_ptrHeaderBackground = 1;
	public static final int PullToRefresh_ptrHeaderTextColor = 2;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	public static final int PullToRefresh_ptrMode = 4;
	public static final int PullToRefresh_ptrShowIndicator = 5;
	public static final int PullToRefresh_ptrDrawable = 6;
	public static final int PullToRefresh_ptrDrawableStart = 7;
	public static final int PullToRefresh_ptrDrawableEnd = 8;
	public static final int PullToRefresh_ptrOverScroll = 9;
	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	public static final int PullToRefresh_ptrAnimationStyle = 12;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	public static final int PullToRefresh_ptrDrawableTop = 17;
	public static final int PullToRefresh_ptrDrawableBottom = 18;
	// 划动
	public static final int[] BGASwipeItemLayout = { 2130771993,
			2130771994, 2130771995, 2130771996 };
	/**
	 * The four BGASwipeItemLayout indexes carry the bga_sil_ part of their attribute names and map
	 * to positions 0 to 3.
	 */
	public static final int BGASwipeItemLayout_bga_sil_swipeDirection = 0;
	public static final int BGASwipeItemLayout_bga_sil_bottomMode = 1;
	public static final int BGASwipeItemLayout_bga_sil_springDistance = 2;
	public static final int BGASwipeItemLayout_bga_sil_swipeAble = 3;
}
