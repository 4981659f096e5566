/*
 * Defines a flat table of named int constants, grouped by name prefix, that other code reads by
 * field name alone. The class carries no instance state and has no methods. Most fields are given
 * their value where they are declared, which makes them compile-time constants that Java copies
 * into any class that reads them. Twelve are declared blank and filled by the static block at the
 * end, so reading one of those loads and initializes this class at runtime. Sorted by name, the
 * values rise; within a group they mostly go up by one.
 */
package app.resources;

/**
 * Marked final so it cannot be subclassed. Every member is static, so callers never need an
 * instance.
 */
public final class DimenIds {
    /**
     * Inline constant: a caller compiled against this line holds 2131099653 itself, so a new value
     * here reaches that caller only after it is recompiled. The run continues one by one:
     * 2131099654, 2131099655 and so on through 2131099661.
     */
    public static final int abc_action_bar_content_inset_material = 2131099653;
    public static final int abc_action_bar_content_inset_with_nav = 2131099654;
    public static final int abc_action_bar_default_height_material = 2131099655;
    public static final int abc_action_bar_default_padding_end_material = 2131099656;
    public static final int abc_action_bar_default_padding_start_material = 2131099657;
    public static final int abc_action_bar_elevation_material = 2131099658;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131099659;
    public static final int abc_action_bar_overflow_padding_end_material = 2131099660;
    public static final int abc_action_bar_overflow_padding_start_material = 2131099661;
    /**
     * Blank final whose value, 2131099662, is set in the static block. Reads of it go through this
     * class at runtime, so a change in the static block reaches callers without recompiling them,
     * unlike the inline constants around it.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    /**
     * The numbering picks up at 2131099664, right after the two blank finals above took 2131099662
     * and 2131099663, so the sequence has no hole here.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099664;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131099665;
    public static final int abc_action_button_min_height_material = 2131099666;
    public static final int abc_action_button_min_width_material = 2131099667;
    public static final int abc_action_button_min_width_overflow_material = 2131099668;
    public static final int abc_alert_dialog_button_bar_height = 2131099669;
    public static final int abc_alert_dialog_button_dimen = 2131099670;
    public static final int abc_button_inset_horizontal_material = 2131099671;
    public static final int abc_button_inset_vertical_material = 2131099672;
    public static final int abc_button_padding_horizontal_material = 2131099673;
    public static final int abc_button_padding_vertical_material = 2131099674;
    /**
     * These two blank finals receive 2131099675 and 2131099676 in the static block, between
     * 2131099674 above and 2131099677 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131099677;
    public static final int abc_control_inset_material = 2131099678;
    public static final int abc_control_padding_material = 2131099679;
    public static final int abc_dialog_corner_radius_material = 2131099680;
    public static final int abc_dialog_fixed_height_major = 2131099681;
    public static final int abc_dialog_fixed_height_minor = 2131099682;
    public static final int abc_dialog_fixed_width_major = 2131099683;
    public static final int abc_dialog_fixed_width_minor = 2131099684;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131099685;
    public static final int abc_dialog_list_padding_top_no_title = 2131099686;
    public static final int abc_dialog_min_width_major = 2131099687;
    public static final int abc_dialog_min_width_minor = 2131099688;
    public static final int abc_dialog_padding_material = 2131099689;
    public static final int abc_dialog_padding_top_material = 2131099690;
    public static final int abc_dialog_title_divider_material = 2131099691;
    public static final int abc_disabled_alpha_material_dark = 2131099692;
    public static final int abc_disabled_alpha_material_light = 2131099693;
    /**
     * Both blank finals here get 2131099694 and 2131099695, filling the space between 2131099693
     * and 2131099696.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131099696;
    public static final int abc_edit_text_inset_bottom_material = 2131099697;
    public static final int abc_edit_text_inset_horizontal_material = 2131099698;
    public static final int abc_edit_text_inset_top_material = 2131099699;
    public static final int abc_floating_window_z = 2131099700;
    public static final int abc_list_item_height_large_material = 2131099701;
    public static final int abc_list_item_height_material = 2131099702;
    public static final int abc_list_item_height_small_material = 2131099703;
    public static final int abc_list_item_padding_horizontal_material = 2131099704;
    public static final int abc_panel_menu_list_width = 2131099705;
    public static final int abc_progress_bar_height_material = 2131099706;
    /**
     * Blank finals set to 2131099707 and 2131099708 in the static block, between the neighbours
     * 2131099706 and 2131099709.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131099709;
    public static final int abc_seekbar_track_progress_height_material = 2131099710;
    public static final int abc_select_dialog_padding_start_material = 2131099711;
    public static final int abc_switch_padding = 2131099712;
    public static final int abc_text_size_body_1_material = 2131099713;
    public static final int abc_text_size_body_2_material = 2131099714;
    public static final int abc_text_size_button_material = 2131099715;
    public static final int abc_text_size_caption_material = 2131099716;
    public static final int abc_text_size_display_1_material = 2131099717;
    public static final int abc_text_size_display_2_material = 2131099718;
    public static final int abc_text_size_display_3_material = 2131099719;
    public static final int abc_text_size_display_4_material = 2131099720;
    public static final int abc_text_size_headline_material = 2131099721;
    public static final int abc_text_size_large_material = 2131099722;
    public static final int abc_text_size_medium_material = 2131099723;
    public static final int abc_text_size_menu_header_material = 2131099724;
    public static final int abc_text_size_menu_material = 2131099725;
    public static final int abc_text_size_small_material = 2131099726;
    public static final int abc_text_size_subhead_material = 2131099727;
    public static final int abc_text_size_subtitle_material_toolbar = 2131099728;
    public static final int abc_text_size_title_material = 2131099729;
    public static final int abc_text_size_title_material_toolbar = 2131099730;
    /**
     * The numbers jump from 2131099730 to 2131099745 here. Values are not contiguous across
     * groups, so no value may be worked out from another by adding an offset; read each field by
     * name.
     */
    public static final int compat_button_inset_horizontal_material = 2131099745;
    public static final int compat_button_inset_vertical_material = 2131099746;
    public static final int compat_button_padding_horizontal_material = 2131099747;
    public static final int compat_button_padding_vertical_material = 2131099748;
    public static final int compat_control_corner_material = 2131099749;
    public static final int compat_notification_large_icon_max_height = 2131099750;
    public static final int compat_notification_large_icon_max_width = 2131099751;
    /**
     * A second jump, from 2131099751 to 2131099799. The alpha-named fields that follow are plain
     * ints like the rest; nothing here marks them as fractions.
     */
    public static final int disabled_alpha_material_dark = 2131099799;
    public static final int disabled_alpha_material_light = 2131099800;
    public static final int highlight_alpha_material_colored = 2131099814;
    public static final int highlight_alpha_material_dark = 2131099815;
    public static final int highlight_alpha_material_light = 2131099816;
    public static final int hint_alpha_material_dark = 2131099817;
    public static final int hint_alpha_material_light = 2131099818;
    public static final int hint_pressed_alpha_material_dark = 2131099819;
    public static final int hint_pressed_alpha_material_light = 2131099820;
    /**
     * Jumps again, from 2131099820 to 2131100001. Inside the group the values again rise by one
     * per field, through 2131100015.
     */
    public static final int notification_action_icon_size = 2131100001;
    public static final int notification_action_text_size = 2131100002;
    public static final int notification_big_circle_margin = 2131100003;
    public static final int notification_content_margin_start = 2131100004;
    public static final int notification_large_icon_height = 2131100005;
    public static final int notification_large_icon_width = 2131100006;
    public static final int notification_main_column_padding_top = 2131100007;
    public static final int notification_media_narrow_margin = 2131100008;
    public static final int notification_right_icon_size = 2131100009;
    public static final int notification_right_side_padding_top = 2131100010;
    public static final int notification_small_icon_background_padding = 2131100011;
    public static final int notification_small_icon_size_as_large = 2131100012;
    public static final int notification_subtext_size = 2131100013;
    public static final int notification_top_pad = 2131100014;
    public static final int notification_top_pad_large_text = 2131100015;
    /**
     * This group mixes six inline constants with four blank finals. The blank finals are
     * tooltip_precise_anchor_extra_offset, tooltip_precise_anchor_threshold,
     * tooltip_y_offset_non_touch and tooltip_y_offset_touch, set to 2131100022, 2131100023,
     * 2131100025 and 2131100026.
     */
    public static final int tooltip_corner_radius = 2131100019;
    public static final int tooltip_horizontal_padding = 2131100020;
    public static final int tooltip_margin = 2131100021;
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131100024;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Java requires each blank final above to be assigned exactly once here, before class
        // initialization finishes. A field added without a blank-final line here, or assigned
        // twice, fails to compile. Nothing reads these fields inside the block, so the order of
        // these lines does not matter. Keep every value distinct from all others in the class, or
        // two names can no longer be told apart by value.
        abc_action_bar_stacked_max_height = 2131099662;
        abc_action_bar_stacked_tab_max_width = 2131099663;
        abc_cascading_menus_min_smallest_width = 2131099675;
        abc_config_prefDialogWidth = 2131099676;
        abc_dropdownitem_icon_width = 2131099694;
        abc_dropdownitem_text_padding_left = 2131099695;
        abc_search_view_preferred_height = 2131099707;
        abc_search_view_preferred_width = 2131099708;
        tooltip_precise_anchor_extra_offset = 2131100022;
        tooltip_precise_anchor_threshold = 2131100023;
        tooltip_y_offset_non_touch = 2131100025;
        tooltip_y_offset_touch = 2131100026;
    }
}
