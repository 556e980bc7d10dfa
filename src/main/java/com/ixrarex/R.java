package com.ixrarex;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f040000;
        public static final int slide_in_from_top=0x7f040001;
        public static final int slide_out_to_bottom=0x7f040002;
        public static final int slide_out_to_top=0x7f040003;
    }
    public static final class array {
        public static final int distance=0x7f070000;
        public static final int main_menu_text=0x7f070001;
        public static final int main_setting=0x7f070002;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010022;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010024;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010023;
        public static final int ptrFriction=0x7f010013;
        public static final int ptrGoogleProgressStyle=0x7f01000f;
        public static final int ptrGoogleViewStyle=0x7f01000e;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrHideRefeshableViewWhileRefreshingDuration=0x7f01001e;
        public static final int ptrHideRefeshableViewWhileRefreshingEnabled=0x7f01001b;
        public static final int ptrIndicatorStyle=0x7f01000d;
        public static final int ptrListViewExtrasEnabled=0x7f010017;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrPullLabel=0x7f010010;
        public static final int ptrRefeshableViewProgressBarOnCenterHeight=0x7f010021;
        public static final int ptrRefeshableViewProgressBarOnCenterWidth=0x7f010020;
        public static final int ptrRefreshLabel=0x7f010011;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrReleaseLabel=0x7f010012;
        public static final int ptrRotateDrawableWhilePulling=0x7f010018;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010016;
        public static final int ptrSetGoogleViewLayoutSizeToActionbarHeight=0x7f010019;
        public static final int ptrShowGoogleStyleViewAnimationDuration=0x7f01001d;
        public static final int ptrShowGoogleStyleViewAnimationEnabled=0x7f01001a;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSmoothScrollDuration=0x7f010014;
        public static final int ptrSmoothScrollLongDuration=0x7f010015;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration=0x7f01001f;
        public static final int ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled=0x7f01001c;
    } 
    public static final class color {
        public static final int zxing_possible_result_points=0x7f080000;
        public static final int zxing_result_view=0x7f080001;
        public static final int zxing_status_text=0x7f080002;
        public static final int zxing_transparent=0x7f080003;
        public static final int zxing_viewfinder_laser=0x7f080004;
        public static final int zxing_viewfinder_mask=0x7f080005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
        public static final int half_padding=0x7f0a0002;
        public static final int header_footer_left_right_padding=0x7f0a0003;
        public static final int header_footer_top_bottom_padding=0x7f0a0004;
        public static final int header_pull_to_refresh_image_padding=0x7f0a0005;
        public static final int indicator_corner_radius=0x7f0a0006;
        public static final int indicator_internal_padding=0x7f0a0007;
        public static final int indicator_right_padding=0x7f0a0008;
        public static final int standard_padding=0x7f0a0009;
    }
    public static final class drawable {
        public static final int default_ptr_flip=0x7f020000;
        public static final int default_ptr_rotate=0x7f020001;
        public static final int down_arrow=0x7f020002;
        public static final int ic_action_about=0x7f020003;
        public static final int ic_action_accept=0x7f020004;
        public static final int ic_action_add_person=0x7f020005;
        public static final int ic_action_group=0x7f020006;
        public static final int ic_action_logout=0x7f020007;
        public static final int ic_action_map=0x7f020008;
        public static final int ic_action_name=0x7f020009;
        public static final int ic_action_new=0x7f02000a;
        public static final int ic_action_new_label=0x7f02000b;
        public static final int ic_action_next_item=0x7f02000c;
        public static final int ic_action_person=0x7f02000d;
        public static final int ic_action_place=0x7f02000e;
        public static final int ic_action_previous_item=0x7f02000f;
        public static final int ic_action_refresh=0x7f020010;
        public static final int ic_action_search=0x7f020011;
        public static final int ic_action_secure=0x7f020012;
        public static final int ic_action_settings=0x7f020013;
        public static final int ic_action_time=0x7f020014;
        public static final int ic_action_warning=0x7f020015;
        public static final int ic_avatar=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int ic_launcher1=0x7f020018;
        public static final int ic_marker=0x7f020019;
        public static final int ic_marker_wrapper=0x7f02001a;
        public static final int indicator_arrow=0x7f02001b;
        public static final int indicator_bg_bottom=0x7f02001c;
        public static final int indicator_bg_top=0x7f02001d;
        public static final int launch_image=0x7f02001e;
        public static final int progress_bg_holo_light=0x7f02001f;
        public static final int progress_horizontal_holo_light=0x7f020020;
        public static final int progress_horizontal_holo_light_right=0x7f020021;
        public static final int progress_indeterminate_horizontal_holo=0x7f020022;
        public static final int progress_primary_holo_light=0x7f020023;
        public static final int progress_secondary_holo_light=0x7f020024;
        public static final int progressbar_indeterminate_holo1=0x7f020025;
        public static final int progressbar_indeterminate_holo2=0x7f020026;
        public static final int progressbar_indeterminate_holo3=0x7f020027;
        public static final int progressbar_indeterminate_holo4=0x7f020028;
        public static final int progressbar_indeterminate_holo5=0x7f020029;
        public static final int progressbar_indeterminate_holo6=0x7f02002a;
        public static final int progressbar_indeterminate_holo7=0x7f02002b;
        public static final int progressbar_indeterminate_holo8=0x7f02002c;
        public static final int slogan=0x7f02002d;
        public static final int up_arrow=0x7f02002e;
        public static final int znen_button=0x7f02002f;
        public static final int znen_divider=0x7f020030;
        public static final int znen_horizontal_linear=0x7f020031;
        public static final int znen_logo=0x7f020032;
    } 
    public static final class id {
        public static final int RelativeLayout1=0x7f09001d;
        public static final int RelativeLayoutAbout=0x7f090013;
        public static final int action_next=0x7f0900e6;
        public static final int action_previous=0x7f0900e5;
        public static final int action_search=0x7f0900ee;
        public static final int action_settings=0x7f0900db;
        public static final int bmapView=0x7f090060;
        public static final int both=0x7f090003;
        public static final int btnResetPassword=0x7f09001c;
        public static final int buttonAddFriend=0x7f09001a;
        public static final int buttonBlockFriend=0x7f09002a;
        public static final int buttonCreateGroup=0x7f090048;
        public static final int buttonDelFriend=0x7f090029;
        public static final int buttonForgotPwd=0x7f090065;
        public static final int buttonGroupOperation=0x7f090053;
        public static final int buttonGuardian=0x7f09002c;
        public static final int buttonJoin=0x7f090066;
        public static final int buttonLogin=0x7f090064;
        public static final int buttonPost=0x7f090070;
        public static final int buttonPostUpdateLocation=0x7f09006e;
        public static final int buttonReset=0x7f090071;
        public static final int buttonSingup=0x7f09008d;
        public static final int buttonStartUpdate=0x7f09003b;
        public static final int buttonStopUpdate=0x7f09003a;
        public static final int buttonTermOfService=0x7f090091;
        public static final int buttonTrackHe=0x7f090028;
        public static final int buttonUnblockFriend=0x7f09002b;
        public static final int buttonUpdate=0x7f0900a0;
        public static final int button_add_friend=0x7f0900bb;
        public static final int checkBoxAcceptPolicy=0x7f090090;
        public static final int date_picker=0x7f0900be;
        public static final int disabled=0x7f090000;
        public static final int editTextAccessCode=0x7f090041;
        public static final int editTextCurrentPassword=0x7f09009d;
        public static final int editTextDestination=0x7f090044;
        public static final int editTextDistance=0x7f090036;
        public static final int editTextGroupName=0x7f09003e;
        public static final int editTextInterval=0x7f090032;
        public static final int editTextNewNickname=0x7f09009c;
        public static final int editTextNewPassword=0x7f09009e;
        public static final int editTextNewPasswordConfirm=0x7f09009f;
        public static final int editTextNickname=0x7f09008b;
        public static final int editTextPassword=0x7f090063;
        public static final int editTextPostInfo=0x7f09006f;
        public static final int editTextPwdConfirm=0x7f09008c;
        public static final int editTextUsername=0x7f090019;
        public static final int editText_search=0x7f090012;
        public static final int fl_inner=0x7f0900d0;
        public static final int fl_inner_for_google_style=0x7f0900cd;
        public static final int google=0x7f090005;
        public static final int gridViewMainMenu=0x7f090068;
        public static final int gridview=0x7f090008;
        public static final int imageLauncher=0x7f090095;
        public static final int imageView=0x7f0900c6;
        public static final int imageView1=0x7f090015;
        public static final int imageView2=0x7f090067;
        public static final int imageView3=0x7f090092;
        public static final int imageView4=0x7f0900a7;
        public static final int imageViewAvatar=0x7f09001e;
        public static final int imageViewImage=0x7f09008a;
        public static final int imageViewJoinGroup=0x7f09005f;
        public static final int imageViewNextCreateGroup=0x7f09005b;
        public static final int imageViewPassword=0x7f090083;
        public static final int imageViewQrImage=0x7f090086;
        public static final int imageViewSlogan=0x7f090093;
        public static final int imageView_user_photo=0x7f0900c8;
        public static final int itemImage=0x7f0900c0;
        public static final int itemText=0x7f0900c1;
        public static final int linearLayout=0x7f0900bc;
        public static final int linearLayout10=0x7f090040;
        public static final int linearLayout11=0x7f090043;
        public static final int linearLayout2=0x7f090014;
        public static final int linearLayout3=0x7f0900a1;
        public static final int linearLayout4=0x7f0900b1;
        public static final int linearLayout5=0x7f090046;
        public static final int linearLayout6=0x7f09002d;
        public static final int linearLayout7=0x7f090030;
        public static final int linearLayout8=0x7f09008e;
        public static final int linearLayout9=0x7f09003d;
        public static final int linearLayoutAvatar=0x7f09007c;
        public static final int linearLayoutCreateGroup=0x7f090059;
        public static final int linearLayoutDestination=0x7f09004c;
        public static final int linearLayoutDeterminingLocation=0x7f0900b3;
        public static final int linearLayoutDivider=0x7f090057;
        public static final int linearLayoutGroup=0x7f0900a8;
        public static final int linearLayoutGroupMembers=0x7f090054;
        public static final int linearLayoutGroupName=0x7f090049;
        public static final int linearLayoutGuardian=0x7f090020;
        public static final int linearLayoutInterval=0x7f09004f;
        public static final int linearLayoutJoinGroup=0x7f09005c;
        public static final int linearLayoutLanguage=0x7f090073;
        public static final int linearLayoutLocation=0x7f0900b2;
        public static final int linearLayoutMap=0x7f090079;
        public static final int linearLayoutNickname=0x7f09007e;
        public static final int linearLayoutPassword=0x7f090081;
        public static final int linearLayoutPermission=0x7f0900a4;
        public static final int linearLayoutProvider=0x7f0900a9;
        public static final int linearLayoutQrCode=0x7f090084;
        public static final int linearLayoutShowNotification=0x7f090076;
        public static final int linearLayoutTimeFrom=0x7f090096;
        public static final int linearLayoutTimeTo=0x7f090099;
        public static final int linearLayoutTrack=0x7f090024;
        public static final int lineayLoayoutSubJoinGroup=0x7f09005d;
        public static final int listViewAbout=0x7f090017;
        public static final int listViewAvatarSource=0x7f09001b;
        public static final int listViewFriends=0x7f090069;
        public static final int listViewLocationInfo=0x7f09003c;
        public static final int listViewMembers=0x7f090058;
        public static final int listViewMySetting=0x7f09006a;
        public static final int listViewNearByInfo=0x7f09006c;
        public static final int listView_location=0x7f090061;
        public static final int listView_my_friends=0x7f0900c7;
        public static final int listView_search_user_list=0x7f090072;
        public static final int manualOnly=0x7f090004;
        public static final int map=0x7f090062;
        public static final int menu_accept=0x7f0900dc;
        public static final int menu_add_friend=0x7f0900e7;
        public static final int menu_latest=0x7f0900e0;
        public static final int menu_list_blacklist=0x7f0900ed;
        public static final int menu_list_can_track_me=0x7f0900eb;
        public static final int menu_list_only_guardian=0x7f0900ea;
        public static final int menu_list_show_all=0x7f0900ec;
        public static final int menu_location_last_24h=0x7f0900e2;
        public static final int menu_location_this_week=0x7f0900e3;
        public static final int menu_location_today=0x7f0900e1;
        public static final int menu_refresh=0x7f0900dd;
        public static final int menu_scan_qr_code=0x7f0900e9;
        public static final int menu_search_user=0x7f0900e8;
        public static final int menu_show_in_map=0x7f0900de;
        public static final int menu_timespan=0x7f0900e4;
        public static final int menu_traffic=0x7f0900df;
        public static final int progressBarCanFindMe=0x7f090088;
        public static final int progressBarDeterminingLocation=0x7f0900b6;
        public static final int progressBarGuardian=0x7f090022;
        public static final int progressBarLoading=0x7f090056;
        public static final int progressBarTackMe=0x7f090026;
        public static final int pullDownFromTop=0x7f090006;
        public static final int pullFromEnd=0x7f090002;
        public static final int pullFromStart=0x7f090001;
        public static final int pullUpFromBottom=0x7f090007;
        public static final int pull_to_refresh_image=0x7f0900d1;
        public static final int pull_to_refresh_progress=0x7f0900d2;
        public static final int pull_to_refresh_sub_text=0x7f0900cf;
        public static final int pull_to_refresh_text=0x7f0900ce;
        public static final int pulling_left_progressbar=0x7f0900d5;
        public static final int pulling_progress=0x7f0900d3;
        public static final int pulling_right_progressbar=0x7f0900d6;
        public static final int radioGroupUpdateMethod=0x7f090034;
        public static final int radioUpdateByDistance=0x7f090037;
        public static final int radioUpdateByTime=0x7f090035;
        public static final int refreshing_progress=0x7f0900d4;
        public static final int scrollview=0x7f090009;
        public static final int spinnerNearbyDistance=0x7f09006b;
        public static final int switchCanFindMeByNickname=0x7f090089;
        public static final int switchGuardianEnable=0x7f09002f;
        public static final int switchPermissionTrackMe=0x7f090027;
        public static final int switchReceiveSystemNotification=0x7f090078;
        public static final int switchSetAsGuardian=0x7f090023;
        public static final int textView=0x7f090021;
        public static final int textView10=0x7f090074;
        public static final int textView11=0x7f090087;
        public static final int textView12=0x7f090031;
        public static final int textView13=0x7f090033;
        public static final int textView14=0x7f090097;
        public static final int textView15=0x7f09009a;
        public static final int textView16=0x7f09002e;
        public static final int textView17=0x7f0900a2;
        public static final int textView18=0x7f0900a3;
        public static final int textView19=0x7f0900a5;
        public static final int textView2=0x7f090038;
        public static final int textView20=0x7f0900aa;
        public static final int textView21=0x7f0900ac;
        public static final int textView22=0x7f0900ad;
        public static final int textView23=0x7f09005a;
        public static final int textView24=0x7f0900b4;
        public static final int textView25=0x7f09005e;
        public static final int textView26=0x7f09003f;
        public static final int textView27=0x7f090042;
        public static final int textView28=0x7f090045;
        public static final int textView29=0x7f090047;
        public static final int textView3=0x7f090025;
        public static final int textView30=0x7f090085;
        public static final int textView31=0x7f09007a;
        public static final int textView4=0x7f090018;
        public static final int textView5=0x7f09008f;
        public static final int textView6=0x7f090094;
        public static final int textView7=0x7f09007d;
        public static final int textView8=0x7f09007f;
        public static final int textView9=0x7f090077;
        public static final int textViewAbout=0x7f090016;
        public static final int textViewBlackList=0x7f0900cc;
        public static final int textViewCanTrackMe=0x7f0900cb;
        public static final int textViewCurrentLocation=0x7f090039;
        public static final int textViewDeterminingLocation=0x7f0900b5;
        public static final int textViewDistance=0x7f0900c4;
        public static final int textViewFrom=0x7f090098;
        public static final int textViewGPSStatus=0x7f0900ae;
        public static final int textViewInterval=0x7f090051;
        public static final int textViewIsGuardian=0x7f0900ca;
        public static final int textViewJoinedGroupName=0x7f0900b0;
        public static final int textViewKeyDestination=0x7f09004d;
        public static final int textViewKeyGroupName=0x7f09004a;
        public static final int textViewLanguage=0x7f090075;
        public static final int textViewMapProvider=0x7f09007b;
        public static final int textViewNetworkStatus=0x7f0900ab;
        public static final int textViewNickName=0x7f09001f;
        public static final int textViewNickname=0x7f090080;
        public static final int textViewPassword=0x7f090082;
        public static final int textViewPermission=0x7f0900a6;
        public static final int textViewPostCurrentLocation=0x7f09006d;
        public static final int textViewStaicMinute=0x7f090052;
        public static final int textViewStaticDistance=0x7f0900c3;
        public static final int textViewStaticGrouMember=0x7f090055;
        public static final int textViewStaticGroupJoined=0x7f0900af;
        public static final int textViewStaticInterval=0x7f090050;
        public static final int textViewStaticMeter=0x7f0900c5;
        public static final int textViewText=0x7f0900c2;
        public static final int textViewTo=0x7f09009b;
        public static final int textViewValueDestination=0x7f09004e;
        public static final int textViewValueGroupName=0x7f09004b;
        public static final int textView_Accuracy=0x7f0900b9;
        public static final int textView_Source=0x7f0900b8;
        public static final int textView_friend_name=0x7f0900c9;
        public static final int textView_location_address=0x7f0900ba;
        public static final int textView_location_time=0x7f0900b7;
        public static final int textView_nickname=0x7f0900bd;
        public static final int time_picker=0x7f0900bf;
        public static final int webview=0x7f09000a;
        public static final int zxing_back_button=0x7f09000b;
        public static final int zxing_barcode_scanner=0x7f0900da;
        public static final int zxing_barcode_surface=0x7f0900d7;
        public static final int zxing_camera_error=0x7f09000c;
        public static final int zxing_decode=0x7f09000d;
        public static final int zxing_decode_failed=0x7f09000e;
        public static final int zxing_decode_succeeded=0x7f09000f;
        public static final int zxing_possible_result_points=0x7f090010;
        public static final int zxing_prewiew_size_ready=0x7f090011;
        public static final int zxing_status_view=0x7f0900d9;
        public static final int zxing_viewfinder_view=0x7f0900d8;
    } 
    public static final class layout {
        public static final int actionbar_search=0x7f030000;
        public static final int activity_about=0x7f030001;
        public static final int activity_add_friend=0x7f030002;
        public static final int activity_avatar=0x7f030003;
        public static final int activity_forgot_password=0x7f030004;
        public static final int activity_friend_setting=0x7f030005;
        public static final int activity_guardian=0x7f030006;
        public static final int activity_location=0x7f030007;
        public static final int activity_location_group_creat=0x7f030008;
        public static final int activity_location_group_detail=0x7f030009;
        public static final int activity_location_group_main=0x7f03000a;
        public static final int activity_location_group_map=0x7f03000b;
        public static final int activity_location_list=0x7f03000c;
        public static final int activity_location_map=0x7f03000d;
        public static final int activity_location_map_gaode=0x7f03000e;
        public static final int activity_main=0x7f03000f;
        public static final int activity_main_menu=0x7f030010;
        public static final int activity_my_friends=0x7f030011;
        public static final int activity_my_setting=0x7f030012;
        public static final int activity_nearby=0x7f030013;
        public static final int activity_post=0x7f030014;
        public static final int activity_search_user=0x7f030015;
        public static final int activity_setting_general=0x7f030016;
        public static final int activity_setting_my_account=0x7f030017;
        public static final int activity_setting_privacy=0x7f030018;
        public static final int activity_show_image=0x7f030019;
        public static final int activity_singup=0x7f03001a;
        public static final int activity_splash=0x7f03001b;
        public static final int activity_time_span=0x7f03001c;
        public static final int activity_update_account=0x7f03001d;
        public static final int activity_update_location=0x7f03001e;
        public static final int activity_user_profile=0x7f03001f;
        public static final int dialog_date_time=0x7f030020;
        public static final int gridview_mainmenu=0x7f030021;
        public static final int listview_common=0x7f030022;
        public static final int listview_group_locations=0x7f030023;
        public static final int listview_locations=0x7f030024;
        public static final int listview_my_friends=0x7f030025;
        public static final int pull_to_refresh_header_google_style=0x7f030026;
        public static final int pull_to_refresh_header_horizontal=0x7f030027;
        public static final int pull_to_refresh_header_vertical=0x7f030028;
        public static final int pull_to_refresh_progress_google_style=0x7f030029;
        public static final int pulling_progress_layout=0x7f03002a;
        public static final int zxing_barcode_scanner=0x7f03002b;
        public static final int zxing_capture=0x7f03002c;
    } 
    public static final class menu {
        public static final int main=0x7f0d0000;
        public static final int menu_add_friend=0x7f0d0001;
        public static final int menu_avatar=0x7f0d0002;
        public static final int menu_forgot_password=0x7f0d0003;
        public static final int menu_friend_setting=0x7f0d0004;
        public static final int menu_guardian=0x7f0d0005;
        public static final int menu_location_group_creat=0x7f0d0006;
        public static final int menu_location_group_detail=0x7f0d0007;
        public static final int menu_location_group_main=0x7f0d0008;
        public static final int menu_location_group_map=0x7f0d0009;
        public static final int menu_location_list=0x7f0d000a;
        public static final int menu_location_map=0x7f0d000b;
        public static final int menu_location_map_gaode=0x7f0d000c;
        public static final int menu_my_friends=0x7f0d000d;
        public static final int menu_my_setting=0x7f0d000e;
        public static final int menu_qr_code_capture=0x7f0d000f;
        public static final int menu_search_user=0x7f0d0010;
        public static final int menu_setting_general=0x7f0d0011;
        public static final int menu_setting_my_account=0x7f0d0012;
        public static final int menu_setting_privacy=0x7f0d0013;
        public static final int menu_show_image=0x7f0d0014;
        public static final int menu_singup=0x7f0d0015;
        public static final int menu_splash=0x7f0d0016;
        public static final int menu_time_span=0x7f0d0017;
        public static final int menu_update_account=0x7f0d0018;
        public static final int menu_update_location=0x7f0d0019;
        public static final int menu_user_profile=0x7f0d001a;
    } 
    public static final class raw {
        public static final int zxing_beep=0x7f060000;
    } 
    public static final class string {
        public static final int about=0x7f0b0000;
        public static final int about_check_newversion=0x7f0b0001;
        public static final int about_fucntions=0x7f0b0002;
        public static final int about_q_and_a=0x7f0b0003;
        public static final int about_znen=0x7f0b0004;
        public static final int accept_system_notification=0x7f0b0005;
        public static final int accuracy=0x7f0b0006;
        public static final int action_map_next=0x7f0b0007;
        public static final int action_map_previous=0x7f0b0008;
        public static final int action_settings=0x7f0b0009;
        public static final int acton_search=0x7f0b000a;
        public static final int add_friend=0x7f0b000b;
        public static final int alert_invalid_group_access_code=0x7f0b000c;
        public static final int alert_invalid_group_name=0x7f0b000d;
        public static final int already_latest_version=0x7f0b000e;
        public static final int app_name=0x7f0b000f;
        public static final int autoLogin=0x7f0b0010;
        public static final int avatar=0x7f0b0011;
        public static final int blacklist=0x7f0b0012;
        public static final int block_friend=0x7f0b0013;
        public static final int can_find_me_by_nickname=0x7f0b0014;
        public static final int can_track_me=0x7f0b0015;
        public static final int checking_new_version=0x7f0b0016;
        public static final int connect_failed=0x7f0b0017;
        public static final int current_location=0x7f0b0018;
        public static final int current_password=0x7f0b0019;
        public static final int delete_friend=0x7f0b001a;
        public static final int determining_location=0x7f0b001b;
        public static final int dialog_title_hint=0x7f0b001c;
        public static final int distance_to_destination=0x7f0b001d;
        public static final int email=0x7f0b001e;
        public static final int enable_guardian=0x7f0b001f;
        public static final int err_empty_nickname=0x7f0b0020;
        public static final int err_invalid_nickname=0x7f0b0021;
        public static final int err_invalid_password=0x7f0b0022;
        public static final int err_invalid_username=0x7f0b0023;
        public static final int err_password_not_match=0x7f0b0024;
        public static final int err_username_confict=0x7f0b0025;
        public static final int every=0x7f0b0026;
        public static final int exit=0x7f0b0027;
        public static final int forgot_password=0x7f0b0028;
        public static final int from=0x7f0b0029;
        public static final int get_password_back=0x7f0b002a;
        public static final int group_button_create_group=0x7f0b002b;
        public static final int group_button_exit_group=0x7f0b002c;
        public static final int group_button_join_group=0x7f0b002d;
        public static final int group_create_group=0x7f0b002e;
        public static final int group_destination=0x7f0b002f;
        public static final int group_hint_create_group=0x7f0b0030;
        public static final int group_hint_group_access_code=0x7f0b0031;
        public static final int group_hint_group_destination=0x7f0b0032;
        public static final int group_hint_input_group_name=0x7f0b0033;
        public static final int group_info_create_group=0x7f0b0034;
        public static final int group_info_group_access_code=0x7f0b0035;
        public static final int group_join_group=0x7f0b0036;
        public static final int group_members=0x7f0b0037;
        public static final int group_name=0x7f0b0038;
        public static final int guardian=0x7f0b0039;
        public static final int guardian_mode_start=0x7f0b003a;
        public static final int guardian_mode_stop=0x7f0b003b;
        public static final int guardian_start_for_he=0x7f0b003c;
        public static final int hello_world=0x7f0b003d;
        public static final int hide_traffic=0x7f0b003e;
        public static final int hint_already_in_group_on_stop_update_location=0x7f0b003f;
        public static final int hint_group_not_exist=0x7f0b0040;
        public static final int hint_input_access_code=0x7f0b0041;
        public static final int hint_invalid_access_code=0x7f0b0042;
        public static final int hint_legacy_session_found=0x7f0b0043;
        public static final int hint_update_interval=0x7f0b0044;
        public static final int image_from_album=0x7f0b0045;
        public static final int image_from_camera=0x7f0b0046;
        public static final int in_blacklist=0x7f0b0047;
        public static final int info_change_map_provider=0x7f0b0048;
        public static final int info_group_destination=0x7f0b0049;
        public static final int info_group_interval=0x7f0b004a;
        public static final int info_guardian=0x7f0b004b;
        public static final int info_network_provider_disabled=0x7f0b004c;
        public static final int info_no_location_provider=0x7f0b004d;
        public static final int info_reset_pwd_mail_sent=0x7f0b004e;
        public static final int info_sign_up_success=0x7f0b004f;
        public static final int its=0x7f0b0050;
        public static final int join=0x7f0b0051;
        public static final int kilometer=0x7f0b0052;
        public static final int language=0x7f0b0053;
        public static final int language_chiese_taiwan=0x7f0b0054;
        public static final int language_chinese_simplify=0x7f0b0055;
        public static final int language_english=0x7f0b0056;
        public static final int language_japanese=0x7f0b0057;
        public static final int language_set_success=0x7f0b0058;
        public static final int language_system=0x7f0b0059;
        public static final int last_location=0x7f0b005a;
        public static final int loading=0x7f0b005b;
        public static final int loading_map=0x7f0b005c;
        public static final int location_last_24h=0x7f0b005d;
        public static final int location_latest=0x7f0b005e;
        public static final int location_show_in_map=0x7f0b005f;
        public static final int location_source_gps=0x7f0b0060;
        public static final int location_source_network=0x7f0b0061;
        public static final int location_this_week=0x7f0b0062;
        public static final int location_today=0x7f0b0063;
        public static final int login=0x7f0b0064;
        public static final int logining=0x7f0b0065;
        public static final int logout=0x7f0b0066;
        public static final int logoutexit=0x7f0b0067;
        public static final int map_provider=0x7f0b0068;
        public static final int map_provider_baidu=0x7f0b0069;
        public static final int map_provider_gaode=0x7f0b006a;
        public static final int map_provider_system=0x7f0b006b;
        public static final int menu_add_friend=0x7f0b006c;
        public static final int menu_list_blacklist=0x7f0b006d;
        public static final int menu_list_can_track_me=0x7f0b006e;
        public static final int menu_list_only_guardian=0x7f0b006f;
        public static final int menu_list_show_all=0x7f0b0070;
        public static final int menu_search_user=0x7f0b0071;
        public static final int menu_start=0x7f0b0072;
        public static final int menu_stop=0x7f0b0073;
        public static final int meter=0x7f0b0074;
        public static final int minUpdateOnce=0x7f0b0075;
        public static final int minutes=0x7f0b0076;
        public static final int msg_login_fail=0x7f0b0077;
        public static final int msg_login_ok=0x7f0b0078;
        public static final int msg_updating=0x7f0b0079;
        public static final int my_guardian=0x7f0b007a;
        public static final int my_qr_code=0x7f0b007b;
        public static final int network_unavailable=0x7f0b007c;
        public static final int new_version=0x7f0b007d;
        public static final int new_version_found=0x7f0b007e;
        public static final int nickname=0x7f0b007f;
        public static final int no_available_location=0x7f0b0080;
        public static final int no_track_authority=0x7f0b0081;
        public static final int notify_add_you_to_friend=0x7f0b0082;
        public static final int notify_set_you_as_guardian=0x7f0b0083;
        public static final int notify_unset_you_as_guardian=0x7f0b0084;
        public static final int nullstring=0x7f0b0085;
        public static final int off=0x7f0b0086;
        public static final int on=0x7f0b0087;
        public static final int password=0x7f0b0088;
        public static final int password_confirm=0x7f0b0089;
        public static final int permission_friends=0x7f0b008a;
        public static final int permission_guardian=0x7f0b008b;
        public static final int permission_of_location=0x7f0b008c;
        public static final int permission_only_me=0x7f0b008d;
        public static final int permission_public=0x7f0b008e;
        public static final int permission_track_me=0x7f0b008f;
        public static final int pleaseWait=0x7f0b0090;
        public static final int pls_input_password=0x7f0b0091;
        public static final int pls_input_username=0x7f0b0092;
        public static final int post=0x7f0b0093;
        public static final int posting=0x7f0b0094;
        public static final int press_again_to_exit=0x7f0b0095;
        public static final int provider_gps=0x7f0b0096;
        public static final int provider_network=0x7f0b0097;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0b0098;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0b0099;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0b009a;
        public static final int pull_to_refresh_pull_label=0x7f0b009b;
        public static final int pull_to_refresh_refreshing_label=0x7f0b009c;
        public static final int pull_to_refresh_release_label=0x7f0b009d;
        public static final int read_and_accept=0x7f0b009e;
        public static final int refresh=0x7f0b009f;
        public static final int rememberMe=0x7f0b00a0;
        public static final int reset=0x7f0b00a1;
        public static final int scan_qr_code=0x7f0b00a2;
        public static final int search=0x7f0b00a3;
        public static final int search_no_user_found=0x7f0b00a4;
        public static final int searching=0x7f0b00a5;
        public static final int set_as_guardian=0x7f0b00a6;
        public static final int set_timespan=0x7f0b00a7;
        public static final int show_traffic=0x7f0b00a8;
        public static final int signing_up=0x7f0b00a9;
        public static final int startUpdate=0x7f0b00aa;
        public static final int start_guardian=0x7f0b00ab;
        public static final int static_joined_group=0x7f0b00ac;
        public static final int static_term_of_service=0x7f0b00ad;
        public static final int static_update_interval=0x7f0b00ae;
        public static final int stopUpdate=0x7f0b00af;
        public static final int success=0x7f0b00b0;
        public static final int title_activity_add_friend=0x7f0b00b1;
        public static final int title_activity_avatar=0x7f0b00b2;
        public static final int title_activity_forgot_password=0x7f0b00b3;
        public static final int title_activity_friend_setting=0x7f0b00b4;
        public static final int title_activity_location_group_creat=0x7f0b00b5;
        public static final int title_activity_location_group_detail=0x7f0b00b6;
        public static final int title_activity_location_group_main=0x7f0b00b7;
        public static final int title_activity_location_group_map=0x7f0b00b8;
        public static final int title_activity_location_list=0x7f0b00b9;
        public static final int title_activity_location_map=0x7f0b00ba;
        public static final int title_activity_location_map_gaode=0x7f0b00bb;
        public static final int title_activity_my_friends=0x7f0b00bc;
        public static final int title_activity_my_setting=0x7f0b00bd;
        public static final int title_activity_search_user=0x7f0b00be;
        public static final int title_activity_setting_general=0x7f0b00bf;
        public static final int title_activity_setting_my_account=0x7f0b00c0;
        public static final int title_activity_setting_privacy=0x7f0b00c1;
        public static final int title_activity_show_image=0x7f0b00c2;
        public static final int title_activity_singup=0x7f0b00c3;
        public static final int title_activity_splash=0x7f0b00c4;
        public static final int title_activity_time_span=0x7f0b00c5;
        public static final int title_activity_update_account=0x7f0b00c6;
        public static final int title_activity_update_location=0x7f0b00c7;
        public static final int title_activity_user_profile=0x7f0b00c8;
        public static final int to=0x7f0b00c9;
        public static final int track_he=0x7f0b00ca;
        public static final int traffic_statistic=0x7f0b00cb;
        public static final int unblock_friend=0x7f0b00cc;
        public static final int unknown_road=0x7f0b00cd;
        public static final int update=0x7f0b00ce;
        public static final int updateByDistance=0x7f0b00cf;
        public static final int updateByTime=0x7f0b00d0;
        public static final int update_nickname=0x7f0b00d1;
        public static final int update_password=0x7f0b00d2;
        public static final int updatelocation=0x7f0b00d3;
        public static final int updating=0x7f0b00d4;
        public static final int updating_friends_list=0x7f0b00d5;
        public static final int updating_location_list=0x7f0b00d6;
        public static final int uploading=0x7f0b00d7;
        public static final int uploading_avatar=0x7f0b00d8;
        public static final int user_not_exist=0x7f0b00d9;
        public static final int welcom_join=0x7f0b00da;
        public static final int whether_to_upgrade=0x7f0b00db;
        public static final int wrong_password=0x7f0b00dc;
        public static final int zxing_app_name=0x7f0b00dd;
        public static final int zxing_button_ok=0x7f0b00de;
        public static final int zxing_msg_camera_framework_bug=0x7f0b00df;
        public static final int zxing_msg_default_status=0x7f0b00e0;
    } 
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0001;
        public static final int zxing_CaptureTheme=0x7f0c0002;
    } 
    public static final class xml {
        public static final int pulltorefresh=0x7f050000;
    } 
    public static final class styleable {

        /**
         * Attributes that can be used with a PullToRefresh.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.ixrarex:ptrAdapterViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.ixrarex:ptrAnimationStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawable com.ixrarex:ptrDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.ixrarex:ptrDrawableBottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.ixrarex:ptrDrawableEnd}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.ixrarex:ptrDrawableStart}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.ixrarex:ptrDrawableTop}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrFriction com.ixrarex:ptrFriction}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrGoogleProgressStyle com.ixrarex:ptrGoogleProgressStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrGoogleViewStyle com.ixrarex:ptrGoogleViewStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.ixrarex:ptrHeaderBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.ixrarex:ptrHeaderSubTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.ixrarex:ptrHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.ixrarex:ptrHeaderTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHideRefeshableViewWhileRefreshingDuration com.ixrarex:ptrHideRefeshableViewWhileRefreshingDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHideRefeshableViewWhileRefreshingEnabled com.ixrarex:ptrHideRefeshableViewWhileRefreshingEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrIndicatorStyle com.ixrarex:ptrIndicatorStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.ixrarex:ptrListViewExtrasEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrMode com.ixrarex:ptrMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.ixrarex:ptrOverScroll}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrPullLabel com.ixrarex:ptrPullLabel}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefeshableViewProgressBarOnCenterHeight com.ixrarex:ptrRefeshableViewProgressBarOnCenterHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefeshableViewProgressBarOnCenterWidth com.ixrarex:ptrRefeshableViewProgressBarOnCenterWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefreshLabel com.ixrarex:ptrRefreshLabel}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.ixrarex:ptrRefreshableViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrReleaseLabel com.ixrarex:ptrReleaseLabel}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.ixrarex:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.ixrarex:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSetGoogleViewLayoutSizeToActionbarHeight com.ixrarex:ptrSetGoogleViewLayoutSizeToActionbarHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrShowGoogleStyleViewAnimationDuration com.ixrarex:ptrShowGoogleStyleViewAnimationDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrShowGoogleStyleViewAnimationEnabled com.ixrarex:ptrShowGoogleStyleViewAnimationEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.ixrarex:ptrShowIndicator}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSmoothScrollDuration com.ixrarex:ptrSmoothScrollDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSmoothScrollLongDuration com.ixrarex:ptrSmoothScrollLongDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.ixrarex:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration com.ixrarex:ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled com.ixrarex:ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled}</code></td><td></td></tr>
         * </table>
         * @see #PullToRefresh_ptrAdapterViewBackground
         * @see #PullToRefresh_ptrAnimationStyle
         * @see #PullToRefresh_ptrDrawable
         * @see #PullToRefresh_ptrDrawableBottom
         * @see #PullToRefresh_ptrDrawableEnd
         * @see #PullToRefresh_ptrDrawableStart
         * @see #PullToRefresh_ptrDrawableTop
         * @see #PullToRefresh_ptrFriction
         * @see #PullToRefresh_ptrGoogleProgressStyle
         * @see #PullToRefresh_ptrGoogleViewStyle
         * @see #PullToRefresh_ptrHeaderBackground
         * @see #PullToRefresh_ptrHeaderSubTextColor
         * @see #PullToRefresh_ptrHeaderTextAppearance
         * @see #PullToRefresh_ptrHeaderTextColor
         * @see #PullToRefresh_ptrHideRefeshableViewWhileRefreshingDuration
         * @see #PullToRefresh_ptrHideRefeshableViewWhileRefreshingEnabled
         * @see #PullToRefresh_ptrIndicatorStyle
         * @see #PullToRefresh_ptrListViewExtrasEnabled
         * @see #PullToRefresh_ptrMode
         * @see #PullToRefresh_ptrOverScroll
         * @see #PullToRefresh_ptrPullLabel
         * @see #PullToRefresh_ptrRefeshableViewProgressBarOnCenterHeight
         * @see #PullToRefresh_ptrRefeshableViewProgressBarOnCenterWidth
         * @see #PullToRefresh_ptrRefreshLabel
         * @see #PullToRefresh_ptrRefreshableViewBackground
         * @see #PullToRefresh_ptrReleaseLabel
         * @see #PullToRefresh_ptrRotateDrawableWhilePulling
         * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @see #PullToRefresh_ptrSetGoogleViewLayoutSizeToActionbarHeight
         * @see #PullToRefresh_ptrShowGoogleStyleViewAnimationDuration
         * @see #PullToRefresh_ptrShowGoogleStyleViewAnimationEnabled
         * @see #PullToRefresh_ptrShowIndicator
         * @see #PullToRefresh_ptrSmoothScrollDuration
         * @see #PullToRefresh_ptrSmoothScrollLongDuration
         * @see #PullToRefresh_ptrSubHeaderTextAppearance
         * @see #PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration
         * @see #PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024
        };
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrAdapterViewBackground = 34;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrDrawableBottom = 36;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrDrawableTop = 35;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrFriction}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrFriction = 19;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrGoogleProgressStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrGoogleProgressStyle = 15;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrGoogleViewStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrGoogleViewStyle = 14;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrHideRefeshableViewWhileRefreshingDuration}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrHideRefeshableViewWhileRefreshingDuration = 30;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrHideRefeshableViewWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrHideRefeshableViewWhileRefreshingEnabled = 27;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrIndicatorStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrIndicatorStyle = 13;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 23;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrPullLabel}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrPullLabel = 16;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrRefeshableViewProgressBarOnCenterHeight}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrRefeshableViewProgressBarOnCenterHeight = 33;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrRefeshableViewProgressBarOnCenterWidth}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrRefeshableViewProgressBarOnCenterWidth = 32;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrRefreshLabel}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrRefreshLabel = 17;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrReleaseLabel}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrReleaseLabel = 18;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 24;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 22;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrSetGoogleViewLayoutSizeToActionbarHeight}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrSetGoogleViewLayoutSizeToActionbarHeight = 25;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrShowGoogleStyleViewAnimationDuration}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrShowGoogleStyleViewAnimationDuration = 29;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrShowGoogleStyleViewAnimationEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrShowGoogleStyleViewAnimationEnabled = 26;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrSmoothScrollDuration}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrSmoothScrollDuration = 20;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrSmoothScrollLongDuration}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrSmoothScrollLongDuration = 21;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration = 31;
        /**
          <p>This symbol is the offset where the {@link com.ixrarex.R.attr#ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr description
          */
        public static final int PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled = 28;
    }
}
