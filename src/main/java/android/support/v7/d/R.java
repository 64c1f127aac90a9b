package android.support.v7.d;

/**
 * Named int constants, grouped into nested classes. Nothing here is computed at run time.
 */
public final class R
{
  /**
   * The values are not in name order, and notification_content_margin_start and its neighbours sit
   * below the rest. Assume no range or fixed step between entries.
   */
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131296345;
    public static final int compat_button_inset_vertical_material = 2131296346;
    public static final int compat_button_padding_horizontal_material = 2131296347;
    public static final int compat_button_padding_vertical_material = 2131296348;
    public static final int compat_control_corner_material = 2131296349;
    public static final int fastscroll_default_thickness = 2131296382;
    public static final int fastscroll_margin = 2131296383;
    public static final int fastscroll_minimum_range = 2131296384;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296392;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296393;
    public static final int item_touch_helper_swipe_escape_velocity = 2131296394;
    public static final int notification_action_icon_size = 2131296430;
    public static final int notification_action_text_size = 2131296431;
    public static final int notification_big_circle_margin = 2131296432;
    public static final int notification_content_margin_start = 2131296283;
    public static final int notification_large_icon_height = 2131296433;
    public static final int notification_large_icon_width = 2131296434;
    public static final int notification_main_column_padding_top = 2131296284;
    public static final int notification_media_narrow_margin = 2131296285;
    public static final int notification_right_icon_size = 2131296435;
    public static final int notification_right_side_padding_top = 2131296281;
    public static final int notification_small_icon_background_padding = 2131296436;
    public static final int notification_small_icon_size_as_large = 2131296437;
    public static final int notification_subtext_size = 2131296438;
    public static final int notification_top_pad = 2131296439;
    public static final int notification_top_pad_large_text = 2131296440;
  }
  
  /**
   * Each int array lists its values in ascending order. Each Prefix_attr constant is the position
   * of one value in the array named by that prefix. For example,
   * CoordinatorLayout_Layout_layout_behavior is 1, the second of the seven entries in
   * CoordinatorLayout_Layout.
   */
  public static final class styleable
  {
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 2;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
    public static final int CoordinatorLayout_Layout_layout_behavior = 1;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 3;
    /**
     * CoordinatorLayout has its own two-entry array, so these positions restart at 0. They overlap
     * the Layout group's numbers without conflict.
     */
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    /**
     * The three smaller values come first in FontFamilyFont, so the android_ constants take
     * positions 0 to 2 and the rest take 3 to 5.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 4;
    public static final int FontFamilyFont_fontStyle = 3;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 6;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
    /**
     * Inserting, removing or reordering an entry shifts every later position, and the matching
     * constants must change with it. The highest position is the length minus one, for example 10
     * for RecyclerView's eleven entries.
     */
    public static final int[] CoordinatorLayout = { 2130772200, 2130772201 };
    public static final int[] CoordinatorLayout_Layout = { 16842931, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207 };
    public static final int[] FontFamily = { 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231 };
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130772232, 2130772233, 2130772234 };
    public static final int[] RecyclerView = { 16842948, 16842993, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281, 2130772282, 2130772283 };
  }
}
