/*
 * Holds integer constants for dimension resource ids used by compat buttons and notification
 * layouts.
 */
package app.res;

/**
 * Dimension resource ids.
 */
public final class NotificationDimens {
    public final static int compat_button_inset_vertical_material = 2131165283;

    public final static int compat_button_padding_horizontal_material = 2131165284;

    public final static int compat_button_padding_vertical_material = 2131165285;

    public final static int compat_control_corner_material = 2131165286;

    /**
     * This field and the next are blank finals set in the static block at the end of the class, so
     * they are not compile-time constants. Other classes load them at run time, and they cannot be
     * used as switch case labels.
     */
    public final static int compat_notification_large_icon_max_height;

    public final static int compat_notification_large_icon_max_width;
    public final static int notification_action_icon_size = 2131165585;
    public final static int notification_action_text_size = 2131165586;
    public final static int notification_big_circle_margin = 2131165587;
    public final static int notification_content_margin_start = 2131165588;
    public final static int notification_large_icon_height = 2131165589;
    public final static int notification_large_icon_width = 2131165590;
    public final static int notification_main_column_padding_top = 2131165591;
    public final static int notification_media_narrow_margin = 2131165592;
    public final static int notification_right_icon_size = 2131165593;
    public final static int notification_right_side_padding_top = 2131165594;
    public final static int notification_small_icon_background_padding = 2131165595;
    public final static int notification_small_icon_size_as_large = 2131165596;
    public final static int notification_subtext_size = 2131165597;
    public final static int notification_top_pad = 2131165598;
    public final static int notification_top_pad_large_text = 2131165599;

    public final static int compat_button_inset_horizontal_material = 2131165282;

    static {
        compat_notification_large_icon_max_height = 2131165287;
        compat_notification_large_icon_max_width = 2131165288;
    }
}
