/*
 * Holds a flat table of named int constants, with no methods and no state beyond these values.
 * Callers read the fields by name and use them as plain ints. Because each is a static final int
 * with a constant initializer, the compiler copies its value into every class that uses it, so a
 * changed number here takes effect there only after those classes are recompiled. The constants
 * fall into four groups: a long block sorted by ascending value, a block of modifier-key names, a
 * short unsorted block, and a lone drawer_layout entry.
 */
package app.ids;

/**
 * Final, with only static members, so it is never subclassed and carries no per-instance data. No
 * two fields here share a value, so any mix of them can serve as case labels in one switch without
 * a duplicate-label compile error.
 */
public final class ViewIds {
   /**
    * From here down to wrap_content the values rise strictly, from 2131296315 to 2131296861, but
    * not by one each time. A new entry added to this block should be placed by its value so that
    * the order holds.
    */
   public static final int action_bar = 2131296315;
   public static final int action_bar_activity_content = 2131296316;
   public static final int action_bar_container = 2131296317;
   public static final int action_bar_root = 2131296318;
   public static final int action_bar_spinner = 2131296319;
   public static final int action_bar_subtitle = 2131296320;
   public static final int action_bar_title = 2131296321;
   public static final int action_container = 2131296322;
   public static final int action_context_bar = 2131296323;
   /**
    * The run jumps from 2131296323 for action_context_bar to 2131296326 here, so no field can be
    * reached by adding an offset to its neighbour; each must be read by name.
    */
   public static final int action_divider = 2131296326;
   public static final int action_image = 2131296328;
   public static final int action_menu_divider = 2131296329;
   public static final int action_menu_presenter = 2131296330;
   public static final int action_mode_bar = 2131296331;
   public static final int action_mode_bar_stub = 2131296332;
   public static final int action_mode_close_button = 2131296333;
   public static final int action_text = 2131296338;
   public static final int actions = 2131296340;
   public static final int activity_chooser_view_content = 2131296341;
   public static final int add = 2131296342;
   public static final int alertTitle = 2131296345;
   public static final int all = 2131296347;
   public static final int always = 2131296349;
   public static final int async = 2131296356;
   public static final int auto = 2131296357;
   public static final int beginning = 2131296366;
   public static final int blocking = 2131296368;
   public static final int bottom = 2131296370;
   public static final int buttonPanel = 2131296383;
   public static final int center = 2131296387;
   public static final int center_horizontal = 2131296388;
   public static final int center_vertical = 2131296389;
   public static final int checkbox = 2131296394;
   public static final int chronometer = 2131296401;
   public static final int clip_horizontal = 2131296404;
   public static final int clip_vertical = 2131296405;
   public static final int collapseActionView = 2131296408;
   public static final int container = 2131296411;
   public static final int contentPanel = 2131296413;
   public static final int contentView = 2131296414;
   public static final int coordinator = 2131296418;
   public static final int custom = 2131296422;
   public static final int customPanel = 2131296423;
   public static final int decor_content_parent = 2131296430;
   public static final int default_activity_button = 2131296431;
   public static final int design_bottom_sheet = 2131296435;
   public static final int design_menu_item_action_area = 2131296436;
   public static final int design_menu_item_action_area_stub = 2131296437;
   public static final int design_menu_item_text = 2131296438;
   public static final int design_navigation_view = 2131296439;
   public static final int disableHome = 2131296451;
   public static final int drawer_container = 2131296466;
   public static final int edit_query = 2131296473;
   public static final int end = 2131296475;
   public static final int enterAlways = 2131296477;
   public static final int enterAlwaysCollapsed = 2131296478;
   public static final int errorView = 2131296479;
   public static final int exitUntilCollapsed = 2131296481;
   public static final int expand_activities_button = 2131296482;
   public static final int expanded_menu = 2131296483;
   public static final int fill = 2131296488;
   public static final int fill_horizontal = 2131296489;
   public static final int fill_vertical = 2131296490;
   public static final int fixed = 2131296493;
   public static final int forever = 2131296496;
   public static final int ghost_view = 2131296499;
   public static final int home = 2131296510;
   public static final int homeAsUp = 2131296511;
   public static final int icon = 2131296515;
   public static final int icon_group = 2131296516;
   public static final int ifRoom = 2131296518;
   public static final int image = 2131296521;
   public static final int info = 2131296525;
   public static final int italic = 2131296528;
   public static final int item_touch_helper_previous_elevation = 2131296529;
   public static final int left = 2131296534;
   public static final int line1 = 2131296538;
   /**
    * line1 and line3 hold the adjacent values 2131296538 and 2131296539, so the digit at the end
    * of a name does not tell how far apart the values are.
    */
   public static final int line3 = 2131296539;
   public static final int listMode = 2131296543;
   public static final int list_item = 2131296544;
   public static final int loadingView = 2131296545;
   public static final int loading_container = 2131296546;
   public static final int loading_progress = 2131296547;
   public static final int loading_text = 2131296548;
   public static final int masked = 2131296550;
   public static final int message = 2131296574;
   public static final int middle = 2131296575;
   public static final int mini = 2131296576;
   public static final int multiply = 2131296608;
   public static final int nav_list = 2131296609;
   public static final int navigation_header_container = 2131296614;
   public static final int never = 2131296615;
   public static final int none = 2131296621;
   public static final int normal = 2131296622;
   public static final int notification_background = 2131296624;
   public static final int notification_main_column = 2131296625;
   public static final int notification_main_column_container = 2131296626;
   public static final int parallax = 2131296635;
   public static final int parentPanel = 2131296637;
   public static final int parent_matrix = 2131296639;
   public static final int pin = 2131296645;
   public static final int progress_circular = 2131296658;
   public static final int progress_horizontal = 2131296660;
   public static final int radio = 2131296662;
   /**
    * right is 2131296709, 47 above radio at 2131296662, which is the largest step in this sorted
    * run. Several entries in the later blocks take values from inside such gaps.
    */
   public static final int right = 2131296709;
   public static final int right_icon = 2131296711;
   public static final int right_side = 2131296712;
   public static final int save_non_transition_alpha = 2131296717;
   public static final int screen = 2131296721;
   public static final int scroll = 2131296722;
   public static final int scrollIndicatorDown = 2131296723;
   public static final int scrollIndicatorUp = 2131296724;
   public static final int scrollView = 2131296725;
   public static final int scrollable = 2131296726;
   public static final int search_badge = 2131296728;
   public static final int search_bar = 2131296729;
   public static final int search_button = 2131296730;
   public static final int search_close_btn = 2131296731;
   public static final int search_edit_frame = 2131296732;
   public static final int search_go_btn = 2131296733;
   public static final int search_mag_icon = 2131296734;
   public static final int search_plate = 2131296735;
   public static final int search_src_text = 2131296737;
   public static final int search_voice_btn = 2131296738;
   public static final int select_dialog_listview = 2131296739;
   public static final int shortcut = 2131296745;
   public static final int showCustom = 2131296746;
   public static final int showHome = 2131296747;
   public static final int showTitle = 2131296748;
   public static final int snack_bar_enable = 2131296756;
   public static final int snack_bar_ignore = 2131296757;
   public static final int snack_bar_text = 2131296758;
   public static final int snackbar_action = 2131296759;
   public static final int snackbar_text = 2131296760;
   public static final int snap = 2131296761;
   public static final int spacer = 2131296764;
   public static final int split_action_bar = 2131296767;
   public static final int src_atop = 2131296772;
   public static final int src_in = 2131296773;
   public static final int src_over = 2131296774;
   public static final int start = 2131296776;
   public static final int submenuarrow = 2131296784;
   public static final int submit_area = 2131296785;
   public static final int tabMode = 2131296788;
   public static final int tag_transition_group = 2131296798;
   public static final int text = 2131296807;
   public static final int text2 = 2131296808;
   public static final int textSpacerNoButtons = 2131296810;
   public static final int textSpacerNoTitle = 2131296811;
   public static final int textinput_counter = 2131296818;
   public static final int textinput_error = 2131296819;
   public static final int time = 2131296824;
   public static final int title = 2131296825;
   public static final int titleDividerNoCustom = 2131296826;
   public static final int title_template = 2131296827;
   public static final int top = 2131296830;
   public static final int topPanel = 2131296831;
   public static final int touch_outside = 2131296832;
   public static final int transition_current_scene = 2131296835;
   public static final int transition_layout_save = 2131296836;
   public static final int transition_position = 2131296837;
   public static final int transition_scene_layoutid_cache = 2131296838;
   public static final int transition_transform = 2131296839;
   public static final int uniform = 2131296842;
   public static final int up = 2131296844;
   public static final int useLogo = 2131296845;
   public static final int view_offset_helper = 2131296847;
   public static final int visible = 2131296854;
   public static final int withText = 2131296858;
   public static final int wrap_content = 2131296861;

   /**
    * These modifier-key names lie below the sorted run, from 2131296257 for ALT to 2131296273 for
    * SYM, and are not listed in value order; ascending order would be ALT, CTRL, FUNCTION, META,
    * SHIFT, SYM. They are not single-bit values. ALT at 2131296257 and CTRL at 2131296260 share
    * set bits, so OR-ing two of them gives a number from which neither can be read back. Code that
    * tests several keys has to compare each one separately.
    */
   public static final int SHIFT = 2131296266;
   public static final int ALT = 2131296257;
   public static final int CTRL = 2131296260;
   public static final int META = 2131296262;
   public static final int FUNCTION = 2131296261;
   public static final int SYM = 2131296273;

   /**
    * This block is unsorted, but each value falls into a gap of the sorted run, so none repeats a
    * value used there. For example, list at 2131296542 sits between line3 at 2131296539 and
    * listMode at 2131296543, and toolbar at 2131296829 sits between title_template at 2131296827
    * and top at 2131296830.
    */
   public static final int list = 2131296542;
   public static final int content_frame = 2131296415;
   public static final int progress_container = 2131296659;
   /**
    * progress, progress_container and progress_label hold 2131296657, 2131296659 and 2131296661.
    * They interleave with progress_circular at 2131296658 and progress_horizontal at 2131296660,
    * so names that share a prefix do not form one contiguous range of values.
    */
   public static final int progress = 2131296657;
   public static final int progress_label = 2131296661;
   public static final int toolbar = 2131296829;
   public static final int swipe_to_refresh = 2131296787;

   /**
    * drawer_layout is 2131296467, one above drawer_container at 2131296466. The two values are
    * distinct, so a comparison against one never matches the other.
    */
   public static final int drawer_layout = 2131296467;
}
