/*
 * Holds int constants for layout entries in the same shape as the drawable table, but with 0x0C as
 * the second byte, so no value here equals one in DrawableRes or StringRes. Values rise with
 * declaration order, and like the other tables these are compile-time constants copied into the
 * classes that read them.
 */
package app.res;

public final class LayoutRes {

  /**
   * The run starts at low part 0x0000 and climbs by one through abc_tooltip at 0x001B, 28 fields
   * in all.
   */
  public static final int abc_action_bar_title_item = 0x7F0C0000;
  public static final int abc_action_bar_up_container = 0x7F0C0001;
  public static final int abc_action_menu_item_layout = 0x7F0C0002;
  public static final int abc_action_menu_layout = 0x7F0C0003;
  public static final int abc_action_mode_bar = 0x7F0C0004;
  public static final int abc_action_mode_close_item_material = 0x7F0C0005;
  public static final int abc_activity_chooser_view = 0x7F0C0006;
  public static final int abc_activity_chooser_view_list_item = 0x7F0C0007;
  public static final int abc_alert_dialog_button_bar_material = 0x7F0C0008;
  public static final int abc_alert_dialog_material = 0x7F0C0009;
  public static final int abc_alert_dialog_title_material = 0x7F0C000A;
  public static final int abc_cascading_menu_item_layout = 0x7F0C000B;
  public static final int abc_dialog_title_material = 0x7F0C000C;
  public static final int abc_expanded_menu_layout = 0x7F0C000D;
  public static final int abc_list_menu_item_checkbox = 0x7F0C000E;
  public static final int abc_list_menu_item_icon = 0x7F0C000F;
  public static final int abc_list_menu_item_layout = 0x7F0C0010;
  public static final int abc_list_menu_item_radio = 0x7F0C0011;
  public static final int abc_popup_menu_header_item_layout = 0x7F0C0012;
  public static final int abc_popup_menu_item_layout = 0x7F0C0013;
  public static final int abc_screen_content_include = 0x7F0C0014;
  public static final int abc_screen_simple = 0x7F0C0015;
  public static final int abc_screen_simple_overlay_action_mode = 0x7F0C0016;
  public static final int abc_screen_toolbar = 0x7F0C0017;
  public static final int abc_search_dropdown_item_icons_2line = 0x7F0C0018;
  public static final int abc_search_view = 0x7F0C0019;
  public static final int abc_select_dialog_material = 0x7F0C001A;
  public static final int abc_tooltip = 0x7F0C001B;
  /**
   * The low part jumps from 0x001B to 0x007A (27 to 122), and none of the values in between
   * belongs to a field here.
   */
  public static final int custom_dialog = 0x7F0C007A;
  /**
   * 0x00CC and 0x00CD are consecutive; the low part then leaps to 0x00D6 and 0x00D7, and 0x00D8 to
   * 0x00DA are skipped before 0x00DB.
   */
  public static final int notification_action = 0x7F0C00CC;
  public static final int notification_action_tombstone = 0x7F0C00CD;
  public static final int notification_template_custom_big = 0x7F0C00D6;
  public static final int notification_template_icon_group = 0x7F0C00D7;
  public static final int notification_template_part_chronometer = 0x7F0C00DB;
  public static final int notification_template_part_time = 0x7F0C00DC;
  /**
   * The three select_dialog_ values run from 0x0103 to 0x0105, and the last field sits at 0x0109
   * after a gap of three.
   */
  public static final int select_dialog_item_material = 0x7F0C0103;
  public static final int select_dialog_multichoice_material = 0x7F0C0104;
  public static final int select_dialog_singlechoice_material = 0x7F0C0105;
  public static final int support_simple_spinner_dropdown_item = 0x7F0C0109;
}
