/*
 * Holds int constants for string entries, with 0x10 as the second byte, distinct from the 0x08 and
 * 0x0C used by the drawable and layout tables. As in those tables, every value is a compile-time
 * constant, ascending in declaration order.
 */
package app.res;

public final class StringRes {

  /**
   * This run starts at low part 0x0001 rather than 0x0000 and rises by one per field to 0x001B on
   * abc_toolbar_collapse_description, 27 fields.
   */
  public static final int abc_action_bar_home_description = 0x7F100001;
  public static final int abc_action_bar_up_description = 0x7F100002;
  public static final int abc_action_menu_overflow_description = 0x7F100003;
  public static final int abc_action_mode_done = 0x7F100004;
  public static final int abc_activity_chooser_view_see_all = 0x7F100005;
  public static final int abc_activitychooserview_choose_application = 0x7F100006;
  public static final int abc_capital_off = 0x7F100007;
  public static final int abc_capital_on = 0x7F100008;
  public static final int abc_menu_alt_shortcut_label = 0x7F100009;
  public static final int abc_menu_ctrl_shortcut_label = 0x7F10000A;
  public static final int abc_menu_delete_shortcut_label = 0x7F10000B;
  public static final int abc_menu_enter_shortcut_label = 0x7F10000C;
  public static final int abc_menu_function_shortcut_label = 0x7F10000D;
  public static final int abc_menu_meta_shortcut_label = 0x7F10000E;
  public static final int abc_menu_shift_shortcut_label = 0x7F10000F;
  public static final int abc_menu_space_shortcut_label = 0x7F100010;
  public static final int abc_menu_sym_shortcut_label = 0x7F100011;
  public static final int abc_prepend_shortcut_label = 0x7F100012;
  public static final int abc_search_hint = 0x7F100013;
  public static final int abc_searchview_description_clear = 0x7F100014;
  public static final int abc_searchview_description_query = 0x7F100015;
  public static final int abc_searchview_description_search = 0x7F100016;
  public static final int abc_searchview_description_submit = 0x7F100017;
  public static final int abc_searchview_description_voice = 0x7F100018;
  public static final int abc_shareactionprovider_share_with = 0x7F100019;
  public static final int abc_shareactionprovider_share_with_application = 0x7F10001A;
  public static final int abc_toolbar_collapse_description = 0x7F10001B;
  /**
   * After the run, the low part jumps to 0x0126 (294) here and 0x0137 (311) on the last field, the
   * only two values above 0x001B.
   */
  public static final int search_menu_title = 0x7F100126;
  public static final int status_bar_notification_info_overflow = 0x7F100137;
}
