/*
 * Holds id resources as literal numbers, ordered by name. The sibling classes read each value from
 * the generated R, but nothing here is tied to R.id. A value therefore matches a resource only
 * while both hold the same number. Each value serves as a distinct key, and nothing in this class
 * gives the size of a number any meaning.
 */
package app.imageloader;

/**
 * Every field is a static final int set from a literal, so it is a compile-time constant. The
 * compiler copies the number into each class that reads it, so a changed value reaches those
 * classes only when they are recompiled too. This is also what lets these fields be used as case
 * labels in a switch.
 */
public final class ViewIds {

  /**
   * Entries are ordered by name as plain text, not by any number inside the name, and the values
   * rise in that same order. Each value appears once. If two names shared a number, an equality
   * check could not tell them apart, and a switch using both as labels would not compile.
   */
  public static final int accessibility_action_clickable_span=2131361804;
  /**
   * accessibility_action_clickable_span sorts first because "action" precedes "custom". That is
   * why the custom series starts one higher, at 2131361805.
   */
  public static final int accessibility_custom_action_0=2131361805;
  public static final int accessibility_custom_action_1=2131361806;
  /**
   * Because of the text ordering, accessibility_custom_action_10 (2131361807) comes before
   * accessibility_custom_action_2. So the id of action n cannot be computed as
   * accessibility_custom_action_0 plus n: for n = 2 that gives 2131361807, which is the id of
   * action 10.
   */
  public static final int accessibility_custom_action_10=2131361807;
  /**
   * Actions 10 to 19 take the ten values 2131361807 to 2131361816 in order. Within this run only,
   * action 1n equals 2131361807 plus n; for example, action 15 is 2131361812.
   */
  public static final int accessibility_custom_action_11=2131361808;
  public static final int accessibility_custom_action_12=2131361809;
  public static final int accessibility_custom_action_13=2131361810;
  public static final int accessibility_custom_action_14=2131361811;
  public static final int accessibility_custom_action_15=2131361812;
  public static final int accessibility_custom_action_16=2131361813;
  public static final int accessibility_custom_action_17=2131361814;
  public static final int accessibility_custom_action_18=2131361815;
  public static final int accessibility_custom_action_19=2131361816;
  /**
   * accessibility_custom_action_2 is 2131361817, twelve above action 0, because action 1 and
   * actions 10 to 19 sort between them.
   */
  public static final int accessibility_custom_action_2=2131361817;
  /**
   * Actions 20 to 29 repeat the pattern: 2131361818 plus n gives action 2n, so action 25 is
   * 2131361823. Action 2 itself sits one below this run.
   */
  public static final int accessibility_custom_action_20=2131361818;
  public static final int accessibility_custom_action_21=2131361819;
  public static final int accessibility_custom_action_22=2131361820;
  public static final int accessibility_custom_action_23=2131361821;
  public static final int accessibility_custom_action_24=2131361822;
  public static final int accessibility_custom_action_25=2131361823;
  public static final int accessibility_custom_action_26=2131361824;
  public static final int accessibility_custom_action_27=2131361825;
  public static final int accessibility_custom_action_28=2131361826;
  public static final int accessibility_custom_action_29=2131361827;
  /**
   * Action 3 (2131361828) sits between 29 and 30, not right after 2, because actions 20 to 29 sort
   * before it.
   */
  public static final int accessibility_custom_action_3=2131361828;
  public static final int accessibility_custom_action_30=2131361829;
  public static final int accessibility_custom_action_31=2131361830;
  /**
   * Only 30 and 31 exist beyond 29, so from action 4 on each single-digit action follows the last
   * directly. Actions 4 to 9 are the six values 2131361831 to 2131361836.
   */
  public static final int accessibility_custom_action_4=2131361831;
  public static final int accessibility_custom_action_5=2131361832;
  public static final int accessibility_custom_action_6=2131361833;
  public static final int accessibility_custom_action_7=2131361834;
  public static final int accessibility_custom_action_8=2131361835;
  /**
   * The 32 custom action ids, 0 through 31, fill the unbroken range 2131361805 to 2131361836. Code
   * that maps an index to an id needs a table written out by name.
   */
  public static final int accessibility_custom_action_9=2131361836;
  /**
   * Values are not contiguous: the previous entry is 2131361836 and this one is 2131361840. Adding
   * 1 to step from one id to the next can land on a number no field holds.
   */
  public static final int action_bar=2131361840;
  /**
   * The action_bar group runs without gaps from 2131361840 to 2131361846. It then jumps by three
   * to action_container at 2131361849.
   */
  public static final int action_bar_activity_content=2131361841;
  public static final int action_bar_container=2131361842;
  public static final int action_bar_root=2131361843;
  public static final int action_bar_spinner=2131361844;
  public static final int action_bar_subtitle=2131361845;
  public static final int action_bar_title=2131361846;
  public static final int action_container=2131361849;
  public static final int action_context_bar=2131361850;
  public static final int action_divider=2131361851;
  public static final int action_image=2131361852;
  public static final int action_menu_divider=2131361853;
  public static final int action_menu_presenter=2131361854;
  public static final int action_mode_bar=2131361855;
  public static final int action_mode_bar_stub=2131361856;
  public static final int action_mode_close_button=2131361857;
  /**
   * action_text (2131361860) precedes actions (2131361862) because the underscore sorts before the
   * letter s. A name and its plural therefore need not be adjacent.
   */
  public static final int action_text=2131361860;
  public static final int actions=2131361862;
  public static final int activity_chooser_view_content=2131361863;
  public static final int add=2131361864;
  public static final int adjust_height=2131361875;
  public static final int adjust_width=2131361876;
  /**
   * alertTitle and the later camel-case names follow the same text ordering, in which capital
   * letters sort before the underscore. So buttonPanel comes after button, and topPanel
   * (2131362767) comes before top_error_bar (2131362768).
   */
  public static final int alertTitle=2131361878;
  public static final int alternate_align_view=2131361880;
  public static final int async=2131361889;
  public static final int auto=2131361893;
  public static final int blocking=2131361902;
  public static final int bottom=2131361906;
  public static final int bottom_error_bar=2131361907;
  public static final int button=2131361932;
  public static final int buttonPanel=2131361934;
  public static final int checkbox=2131361971;
  public static final int checked=2131361972;
  public static final int chronometer=2131361975;
  public static final int content=2131362009;
  public static final int contentPanel=2131362010;
  public static final int custom=2131362043;
  public static final int customPanel=2131362044;
  public static final int dark=2131362065;
  public static final int debug_view=2131362068;
  public static final int decor_content_parent=2131362070;
  public static final int default_activity_button=2131362073;
  public static final int dialog_button=2131362083;
  public static final int edit_query=2131362115;
  public static final int end=2131362122;
  public static final int error=2131362129;
  public static final int error_button=2131362130;
  public static final int expand_activities_button=2131362207;
  public static final int expanded_menu=2131362209;
  /**
   * face_outline and face_outline_container differ by one, as do halo and halo_container. Even so,
   * no rule here derives a container's id from its view's.
   */
  public static final int face_outline=2131362216;
  public static final int face_outline_container=2131362217;
  public static final int forever=2131362250;
  public static final int gone=2131362275;
  public static final int group_divider=2131362277;
  public static final int guidance=2131362279;
  /**
   * guide_bottom to guide_top and guideline_h to guideline_v_right form two unbroken runs,
   * 2131362280 to 2131362283 and 2131362286 to 2131362293. A gap of two separates them.
   */
  public static final int guide_bottom=2131362280;
  public static final int guide_left=2131362281;
  public static final int guide_right=2131362282;
  public static final int guide_top=2131362283;
  public static final int guideline_h=2131362286;
  public static final int guideline_h_bottom=2131362287;
  public static final int guideline_halo_center=2131362288;
  public static final int guideline_halo_top=2131362289;
  public static final int guideline_scale_h1=2131362290;
  public static final int guideline_scale_h2=2131362291;
  public static final int guideline_v_left=2131362292;
  public static final int guideline_v_right=2131362293;
  public static final int halo=2131362303;
  public static final int halo_container=2131362304;
  public static final int halo_left=2131362305;
  public static final int halo_right=2131362306;
  public static final int hand=2131362307;
  public static final int heading=2131362318;
  public static final int home=2131362319;
  public static final int icon=2131362325;
  public static final int icon_group=2131362327;
  public static final int icon_only=2131362330;
  public static final int image=2131362333;
  public static final int info=2131362354;
  /**
   * intro_text is 2131362373, two above intro_image. The intro_ ids are therefore not an unbroken
   * run, even where the names look like a set.
   */
  public static final int intro=2131362369;
  public static final int intro_button=2131362370;
  public static final int intro_image=2131362371;
  public static final int intro_text=2131362373;
  public static final int intro_video=2131362374;
  public static final int invisible=2131362375;
  public static final int italic=2131362376;
  public static final int left=2131362408;
  public static final int light=2131362419;
  /**
   * line1 (2131362422) and line3 (2131362423) are consecutive with no line2 between them. The
   * digit in a name gives no way to reach another id.
   */
  public static final int line1=2131362422;
  public static final int line3=2131362423;
  public static final int listMode=2131362426;
  public static final int list_item=2131362427;
  public static final int message=2131362457;
  public static final int multiply=2131362466;
  /**
   * none and normal, like off and on, are ids like the rest. Only their values, 2131362480 and
   * 2131362481 here, tell them apart in an equality check.
   */
  public static final int none=2131362480;
  public static final int normal=2131362481;
  public static final int notification_background=2131362483;
  public static final int notification_main_column=2131362484;
  public static final int notification_main_column_container=2131362485;
  public static final int off=2131362487;
  public static final int on=2131362489;
  public static final int packed=2131362505;
  public static final int parent=2131362509;
  public static final int parentPanel=2131362510;
  public static final int percent=2131362523;
  public static final int pointers=2131362529;
  public static final int preview=2131362541;
  public static final int progress_circular=2131362553;
  public static final int progress_horizontal=2131362554;
  public static final int radio=2131362557;
  public static final int recording=2131362565;
  public static final int right=2131362577;
  public static final int right_icon=2131362583;
  public static final int right_side=2131362584;
  /**
   * scale (2131362597) and screen (2131362601) share a prefix but form no run; the values between
   * them belong to no field here.
   */
  public static final int scale=2131362597;
  public static final int screen=2131362601;
  public static final int scrollIndicatorDown=2131362603;
  public static final int scrollIndicatorUp=2131362604;
  public static final int scrollView=2131362605;
  /**
   * The search_ names skip values at several points, for example from search_close_btn 2131362612
   * to search_edit_frame 2131362614. A loop over a range would meet numbers no field holds.
   */
  public static final int search_badge=2131362609;
  public static final int search_bar=2131362610;
  public static final int search_button=2131362611;
  public static final int search_close_btn=2131362612;
  public static final int search_edit_frame=2131362614;
  public static final int search_go_btn=2131362615;
  public static final int search_mag_icon=2131362617;
  public static final int search_plate=2131362618;
  public static final int search_src_text=2131362620;
  public static final int search_voice_btn=2131362622;
  public static final int select_dialog_listview=2131362630;
  public static final int shortcut=2131362645;
  public static final int spacer=2131362665;
  public static final int split_action_bar=2131362669;
  public static final int spread=2131362670;
  public static final int spread_inside=2131362671;
  /**
   * src_atop, src_in and src_over are three consecutive values ending at 2131362677. standard and
   * start continue the run to 2131362679.
   */
  public static final int src_atop=2131362675;
  public static final int src_in=2131362676;
  public static final int src_over=2131362677;
  public static final int standard=2131362678;
  public static final int start=2131362679;
  public static final int submenuarrow=2131362699;
  public static final int submit_area=2131362701;
  public static final int tabMode=2131362712;
  /**
   * The eight tag_ ids fill 2131362714 to 2131362721 without a gap, from tag_accessibility_actions
   * to tag_unhandled_key_listeners.
   */
  public static final int tag_accessibility_actions=2131362714;
  public static final int tag_accessibility_clickable_spans=2131362715;
  public static final int tag_accessibility_heading=2131362716;
  public static final int tag_accessibility_pane_title=2131362717;
  public static final int tag_screen_reader_focusable=2131362718;
  public static final int tag_transition_group=2131362719;
  public static final int tag_unhandled_key_event_manager=2131362720;
  public static final int tag_unhandled_key_listeners=2131362721;
  /**
   * text and text2 are consecutive. textSpacerNoButtons follows text2 because the digit 2 sorts
   * before the capital S.
   */
  public static final int text=2131362725;
  public static final int text2=2131362726;
  public static final int textSpacerNoButtons=2131362727;
  public static final int textSpacerNoTitle=2131362728;
  public static final int theater_webview=2131362739;
  public static final int time=2131362740;
  /**
   * titleDividerNoCustom comes between title and title_template because D sorts before the
   * underscore. title_template (2131362749) then skips one value after it.
   */
  public static final int title=2131362746;
  public static final int titleDividerNoCustom=2131362747;
  public static final int title_template=2131362749;
  public static final int top=2131362766;
  public static final int topPanel=2131362767;
  public static final int top_error_bar=2131362768;
  public static final int unchecked=2131362811;
  public static final int uniform=2131362813;
  public static final int up=2131362816;
  /**
   * The upload_ ids run from 2131362818 to 2131362824, then jump by six to upload_progress_bar at
   * 2131362830. upload_progress_text follows at 2131362831.
   */
  public static final int upload=2131362818;
  public static final int upload_cancel_button=2131362819;
  public static final int upload_custom=2131362820;
  public static final int upload_frontal_frame_image=2131362821;
  public static final int upload_header_text=2131362822;
  public static final int upload_image_view_fade=2131362823;
  public static final int upload_layout=2131362824;
  public static final int upload_progress_bar=2131362830;
  public static final int upload_progress_text=2131362831;
  public static final int video_preview_layout=2131362836;
  public static final int wide=2131362856;
  /**
   * wrap and wrap_content are distinct ids, 2131362864 and 2131362865; one name being a prefix of
   * another gives no shared value.
   */
  public static final int wrap=2131362864;
  /**
   * wrap_content, at 2131362865, is the largest value here and lies 16120782 below
   * Integer.MAX_VALUE. Every id fits a positive int, and no offset within this class's range can
   * overflow.
   */
  public static final int wrap_content=2131362865;

}
