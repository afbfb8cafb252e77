package com.jaltatix;

public final class R
{

	public static final class styleable
	{
		/** The following are the MarqueeTextView attributes. */
		public static int[] MarqueeTextView = { 2130969175 };
		public static int MarqueeTextView_isFocused = 0;

		public static int[] ShadowContainer = { 2130968908, 2130968909, 2130968910, 2130968911, 2130968974, 2130968975, 2130969018 };
		public static int ShadowContainer_containerCornerRadius = 0;
		public static int ShadowContainer_containerDeltaLength = 1;
		public static int ShadowContainer_containerShadowColor = 2;
		public static int ShadowContainer_containerShadowRadius = 3;
		public static int ShadowContainer_deltaX = 4;
		public static int ShadowContainer_deltaY = 5;
		public static int ShadowContainer_enable = 6;

		/** The following are the NumberPickerView attributes. */
		public static int[] NumberPickerView = { 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552 };
		public static int NumberPickerView_npv_AlternativeHint = 0;
		public static int NumberPickerView_npv_AlternativeTextArrayWithMeasureHint = 1;
		public static int NumberPickerView_npv_AlternativeTextArrayWithoutMeasureHint = 2;
		public static int NumberPickerView_npv_DividerColor = 3;
		public static int NumberPickerView_npv_DividerHeight = 4;
		public static int NumberPickerView_npv_DividerMarginLeft = 5;
		public static int NumberPickerView_npv_DividerMarginRight = 6;
		public static int NumberPickerView_npv_EmptyItemHint = 7;
		public static int NumberPickerView_npv_HintText = 8;
		public static int NumberPickerView_npv_ItemPaddingHorizontal = 9;
		public static int NumberPickerView_npv_ItemPaddingVertical = 10;
		public static int NumberPickerView_npv_MarginEndOfHint = 11;
		public static int NumberPickerView_npv_MarginStartOfHint = 12;
		public static int NumberPickerView_npv_MaxValue = 13;
		public static int NumberPickerView_npv_MinValue = 14;
		public static int NumberPickerView_npv_RespondChangeInMainThread = 15;
		public static int NumberPickerView_npv_RespondChangeOnDetached = 16;
		public static int NumberPickerView_npv_ShowDivider = 17;
		public static int NumberPickerView_npv_ShownCount = 18;
		public static int NumberPickerView_npv_TextArray = 19;
		public static int NumberPickerView_npv_TextColorHint = 20;
		public static int NumberPickerView_npv_TextColorNormal = 21;
		public static int NumberPickerView_npv_TextColorSelected = 22;
		public static int NumberPickerView_npv_TextEllipsize = 23;
		public static int NumberPickerView_npv_TextSizeHint = 24;
		public static int NumberPickerView_npv_TextSizeNormal = 25;
		public static int NumberPickerView_npv_TextSizeSelected = 26;
		public static int NumberPickerView_npv_WrapSelectorWheel = 27;

		/** The following are the TabPagerIndicator attributes. */
		public static int[] TabPagerIndicator = { 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614 };
		public static int TabPagerIndicator_pstsDividerColor = 0;
		public static int TabPagerIndicator_pstsDividerPadding = 1;
		public static int TabPagerIndicator_pstsIndicatorColor = 2;
		public static int TabPagerIndicator_pstsIndicatorHeight = 3;
		public static int TabPagerIndicator_pstsScrollOffset = 4;
		public static int TabPagerIndicator_pstsShouldExpand = 5;
		public static int TabPagerIndicator_pstsTabBackground = 6;
		public static int TabPagerIndicator_pstsTabPaddingLeftRight = 7;
		public static int TabPagerIndicator_pstsTextAllCaps = 8;
		public static int TabPagerIndicator_pstsUnderlineColor = 9;
		public static int TabPagerIndicator_pstsUnderlineHeight = 10;

		/** The following are the AutoLineLinearLayout attributes. */
		public static int[] AutoLineLinearLayout = { 2130969151, 2130969911 };
		public static int AutoLineLinearLayout_horizontalSpacing = 0;
		public static int AutoLineLinearLayout_verticalSpacing = 1;

		/** The following are the BubbleSeekBar attributes. */
		public static int[] BubbleSeekBar = { 16842766, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741 };
		public static int BubbleSeekBar_android_enabled = 0;
		public static int BubbleSeekBar_bsb_always_show_bubble = 1;
		public static int BubbleSeekBar_bsb_always_show_bubble_delay = 2;
		public static int BubbleSeekBar_bsb_anim_duration = 3;
		public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;
		public static int BubbleSeekBar_bsb_bubble_color = 5;
		public static int BubbleSeekBar_bsb_bubble_text_color = 6;
		public static int BubbleSeekBar_bsb_bubble_text_size = 7;
		public static int BubbleSeekBar_bsb_hide_bubble = 8;
		public static int BubbleSeekBar_bsb_is_float_type = 9;
		public static int BubbleSeekBar_bsb_max = 10;
		public static int BubbleSeekBar_bsb_min = 11;
		public static int BubbleSeekBar_bsb_progress = 12;
		public static int BubbleSeekBar_bsb_rtl = 13;
		public static int BubbleSeekBar_bsb_second_track_color = 14;
		public static int BubbleSeekBar_bsb_second_track_size = 15;
		public static int BubbleSeekBar_bsb_section_count = 16;
		public static int BubbleSeekBar_bsb_section_text_color = 17;
		public static int BubbleSeekBar_bsb_section_text_interval = 18;
		public static int BubbleSeekBar_bsb_section_text_position = 19;
		public static int BubbleSeekBar_bsb_section_text_size = 20;
		public static int BubbleSeekBar_bsb_seek_by_section = 21;
		public static int BubbleSeekBar_bsb_seek_step_section = 22;
		public static int BubbleSeekBar_bsb_show_progress_in_float = 23;
		public static int BubbleSeekBar_bsb_show_section_mark = 24;
		public static int BubbleSeekBar_bsb_show_section_text = 25;
		public static int BubbleSeekBar_bsb_show_thumb_text = 26;
		public static int BubbleSeekBar_bsb_thumb_color = 27;
		public static int BubbleSeekBar_bsb_thumb_radius = 28;
		public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;
		public static int BubbleSeekBar_bsb_thumb_text_color = 30;
		public static int BubbleSeekBar_bsb_thumb_text_size = 31;
		public static int BubbleSeekBar_bsb_touch_to_seek = 32;
		public static int BubbleSeekBar_bsb_track_color = 33;
		public static int BubbleSeekBar_bsb_track_size = 34;

		private styleable()
		{
		}
	}

	/** Define the resource value id of "string".
		<br><p>Resource type: <code>string</code>
	 */
	public static final class string
	{
		
		public static int R = 2131755568;
		public static int msgTooLong = 2131756083;
		public static int n = 2131756146;
		public static int name = 2131756147;
		public static int needCameraPermission = 2131756148;
		public static int needFloatPermission = 2131756149;
		public static int needLocationPermission = 2131756150;
		public static int needPhonePermission = 2131756151;
		public static int needRecordPermission = 2131756152;
		public static int needStoragePermission = 2131756153;
		public static int nine = 2131756154;
		public static int noGroup = 2131756155;
		public static int noOnlineUser = 2131756156;
		public static int noPrivilege = 2131756157;
		public static int noTrack = 2131756158;
		public static int notInGroup = 2131756159;
		public static int notSetIMEI = 2131756160;
		public static int notSupportBLE = 2131756161;
		public static int nowIsNotLogged = 2131756162;
		public static int o = 2131756163;
		public static int occurException = 2131756164;
		public static int offline = 2131756165;
		public static int ok = 2131756166;
		public static int one = 2131756167;
		public static int online = 2131756168;
		public static int opengps = 2131756169;
		public static int operationFailed = 2131756170;
		public static int p = 2131756171;
		public static int password = 2131756172;
		public static int patrolError = 2131756178;
		public static int patrolErrorAccountExpired = 2131756179;
		public static int patrolErrorAccountNotExist = 2131756180;
		public static int patrolErrorApplyMemoryFailed = 2131756181;
		public static int patrolErrorCardIdNotMatched = 2131756182;
		public static int patrolErrorCreateToken = 2131756183;
		public static int patrolErrorCurrentRequestBusy = 2131756184;
		public static int patrolErrorDataFormat = 2131756185;
		public static int patrolErrorDataNotExist = 2131756186;
		public static int patrolErrorEventType = 2131756187;
		public static int patrolErrorExistNullData = 2131756188;
		public static int patrolErrorFileNotExist = 2131756189;
		public static int patrolErrorGPSOutRange = 2131756190;
		public static int patrolErrorGetVersion = 2131756191;
		public static int patrolErrorHeaderOrgIdNotMatchBodyOrgId = 2131756192;
		public static int patrolErrorNoPrivilege = 2131756193;
		public static int patrolErrorNoServerResponse = 2131756194;
		public static int patrolErrorNoServerResponseStatus = 2131756195;
		public static int patrolErrorOpenFileFailed = 2131756196;
		public static int patrolErrorOutOfSchedule = 2131756197;
		public static int patrolErrorParseJson = 2131756198;
		public static int patrolErrorPasswordIncorrect = 2131756199;
		public static int patrolErrorPatrolTimeExpired = 2131756200;
		public static int patrolErrorPrivilege = 2131756201;
		public static int patrolErrorProtocol = 2131756202;
		public static int patrolErrorRequestServerTimeout = 2131756203;
		public static int patrolErrorSiteIdOrgIdNotMatched = 2131756204;
		public static int patrolErrorSiteNotExist = 2131756205;
		public static int patrolErrorSystem = 2131756206;
		public static int patrolErrorToken = 2131756207;
		public static int patrolErrorTokenExpired = 2131756208;
		public static int patrolErrorTokenInvalid = 2131756209;
		public static int patrolErrorUnknown = 2131756210;
		public static int patrolErrorUploadEventTimeout = 2131756211;
		public static int patrolErrorUploadOffline = 2131756212;
		public static int patrolErrorWriteFileFailed = 2131756213;
		public static int patrolPoint = 2131756214;
		public static int pickEndTime = 2131756215;
		public static int pickStartTime = 2131756216;
		public static int pleaseCharge = 2131756217;
		public static int position = 2131756218;
		public static int positioningFailed = 2131756219;
		public static int positioningSuccess = 2131756220;
		public static int pressAgain = 2131756221;
		public static int pressButton = 2131756222;
		public static int pressPTT = 2131756223;
		public static int pressVolumeDown = 2131756224;
		public static int prompt = 2131756225;
		public static int promptVolumeControl = 2131756226;
		public static int pttVibrations = 2131756227;
		public static int pullUserToGroup = 2131756228;
		public static int pullUserToGroupSuccess = 2131756229;
		public static int q = 2131756230;
		public static int r = 2131756231;
		public static int realTime = 2131756232;
		public static int receive = 2131756233;
		public static int recordEnd = 2131756234;
		public static int recordInitFailed = 2131756235;
		public static int recording = 2131756236;
		public static int reload = 2131756237;
		public static int reloadAccountPwd = 2131756238;
		public static int reloadFailed = 2131756239;
		public static int reloadSuccess = 2131756240;
		public static int reloading = 2131756241;
		public static int restart = 2131756242;
		public static int s = 2131756243;
		public static int saveAudio = 2131756244;
		public static int savePower = 2131756245;
		public static int selectGroup = 2131756250;
		public static int selectUser = 2131756251;
		public static int send = 2131756252;
		public static int sendManDownToYou = 2131756253;
		public static int sendMessage = 2131756254;
		public static int sendSOSSuccess = 2131756255;
		public static int sendSOSToYou = 2131756256;
		public static int sendSecondSOSToYou = 2131756257;
		public static int sendToGroup = 2131756258;
		public static int sendToUser = 2131756259;
		public static int setDealearPasswordFailed = 2131756260;
		public static int setDealearPasswordSuccessfully = 2131756261;
		public static int setting = 2131756262;
		public static int seven = 2131756263;
		public static int shareFriend = 2131756264;
		public static int showAllUser = 2131756265;
		public static int showLocation = 2131756266;
		public static int showNetworkSpeed = 2131756267;
		public static int showOfflineUser = 2131756268;
		public static int showOnlineUser = 2131756269;
		public static int showRealTimeUser = 2131756270;
		public static int six = 2131756273;
		public static int speaking = 2131756274;
		public static int speech = 2131756275;
		public static int speechPromptingEnd = 2131756276;
		public static int speechPromptingStart = 2131756277;
		public static int startDownload = 2131756278;
		public static int startServiceFailde = 2131756279;
		public static int success = 2131756281;
		public static int sureClear = 2131756282;
		public static int sureExit = 2131756283;
		public static int sureForceExit = 2131756284;
		public static int sureInit = 2131756285;
		public static int sureLeaveGroup = 2131756286;
		public static int sureOper = 2131756287;
		public static int sureResend = 2131756288;
		public static int switchAccount = 2131756289;
		public static int switchGroup = 2131756290;
		public static int symbol_123 = 2131756291;
		public static int symbol_124 = 2131756292;
		public static int symbol_125 = 2131756293;
		public static int symbol_126 = 2131756294;
		public static int symbol_33 = 2131756295;
		public static int symbol_34 = 2131756296;
		public static int symbol_35 = 2131756297;
		public static int symbol_36 = 2131756298;
		public static int symbol_37 = 2131756299;
		public static int symbol_38 = 2131756300;
		public static int symbol_39 = 2131756301;
		public static int symbol_40 = 2131756302;
		public static int symbol_41 = 2131756303;
		public static int symbol_42 = 2131756304;
		public static int symbol_43 = 2131756305;
		public static int symbol_44 = 2131756306;
		public static int symbol_45 = 2131756307;
		public static int symbol_46 = 2131756308;
		public static int symbol_47 = 2131756309;
		public static int symbol_58 = 2131756310;
		public static int symbol_59 = 2131756311;
		public static int symbol_60 = 2131756312;
		public static int symbol_61 = 2131756313;
		public static int symbol_62 = 2131756314;
		public static int symbol_63 = 2131756315;
		public static int symbol_64 = 2131756316;
		public static int symbol_91 = 2131756317;
		public static int symbol_92 = 2131756318;
		public static int symbol_93 = 2131756319;
		public static int symbol_94 = 2131756320;
		public static int symbol_95 = 2131756321;
		public static int symbol_96 = 2131756322;
		public static int system = 2131756323;
		public static int t = 2131756324;
		public static int tab1 = 2131756325;
		public static int tab2 = 2131756326;
		public static int tab3 = 2131756327;
		public static int tab4 = 2131756328;
		public static int tdpttnet = 2131756329;
		public static int temporaryGroup = 2131756330;
		public static int three = 2131756331;
		public static int tooFrequentOperation = 2131756332;
		public static int touchCanOpenSoftware = 2131756333;
		public static int tryAgain = 2131756334;
		public static int two = 2131756335;
		public static int u = 2131756336;
		public static int unLock = 2131756337;
		public static int uploadVideo = 2131756338;
		public static int uploading = 2131756339;
		public static int urlError = 2131756340;
		public static int v = 2131756341;
		public static int version = 2131756342;
		public static int versionUpdate = 2131756343;
		public static int videoChat = 2131756344;
		public static int viewTrack = 2131756345;
		public static int voice = 2131756346;
		public static int voiceBroadcast = 2131756347;
		public static int volumeControl = 2131756348;
		public static int w = 2131756349;
		public static int welcome1 = 2131756350;
		public static int welcome2 = 2131756351;
		public static int x = 2131756352;
		public static int y = 2131756353;
		public static int z = 2131756354;
		public static int zero = 2131756355;

		private string()
		{
		}
	}

	/** Define the resource value id of "xml".
		<br><p>Resource type: <code>xml</code>
	 */
	public static final class xml
	{
		public static int accessibility = 2131951616;
		public static int device_filter = 2131951617;
		public static int llvision_device_filter = 2131951618;
		public static int nfc_tech_filter = 2131951619;
		public static int provider_paths = 2131951620;

		private xml()
		{
		}
	}

	/** Define the resource value id of "style".
		<br><p>Resource type: <code>style</code>
	 */
	public static final class style
	{
		public static int AppBaseTheme = 2131820555;
						public static int AppTheme = 2131820556;
						public static int BigBlackFont = 2131820833;
						public static int BigGrayFont = 2131820834;
						public static int BigGreenFont = 2131820835;
						public static int BigInfoFont = 2131820836;
						public static int BigSlimWhiteFont = 2131820837;
						public static int BigWhiteFont = 2131820838;
						public static int BlackFont = 2131820839;
						public static int DeepBlueFont = 2131820843;
						public static int GrayFont = 2131820844;
						public static int GreenFont = 2131820845;
						public static int InfoFont = 2131820846;
						public static int InputBtn = 2131820847;
						public static int InputBtn2 = 2131820848;
						public static int LoadProgressDialog = 2131820849;
						public static int MiddleBlackFont = 2131820870;
						public static int MiddleBoldBlackFont = 2131820871;
						public static int MiddleDeepBlueFont = 2131820872;
						public static int MiddleGrayFont = 2131820873;
						public static int MiddleGreenFont = 2131820874;
						public static int MiddleInfoFont = 2131820875;
						public static int MiddleRedFont = 2131820876;
						public static int MiddleThemeFont = 2131820877;
						public static int MiddleWhiteFont = 2131820878;
						public static int MiddleYellowFont = 2131820879;
						public static int MyDropDownListViewStyle = 2131820880;
						public static int MydatePickerDialogTheme = 2131820881;
						public static int MytimePickerDialogTheme = 2131820882;
						public static int RedFont = 2131820897;
						public static int SBigBlackFont = 2131820915;
						public static int SBigWhiteFont = 2131820916;
						public static int SSSmallBlackFont = 2131820917;
						public static int SSSmallGrayFont = 2131820918;
						public static int SSSmallGreenFont = 2131820919;
						public static int SSSmallInfoFont = 2131820920;
						public static int SSSmallRedFont = 2131820921;
						public static int SSSmallWhiteFont = 2131820922;
						public static int SSmallBlackFont = 2131820923;
						public static int SSmallGrayFont = 2131820924;
						public static int SSmallGreenFont = 2131820925;
						public static int SSmallInfoFont = 2131820926;
						public static int SSmallRedFont = 2131820927;
						public static int SSmallWhiteFont = 2131820928;
						public static int SmallBlackFont = 2131820991;
						public static int SmallBoldBlackFont = 2131820992;
						public static int SmallDeepBlueFont = 2131820993;
						public static int SmallGrayFont = 2131820994;
						public static int SmallGreenFont = 2131820995;
						public static int SmallInfoFont = 2131820996;
						public static int SmallRedFont = 2131820997;
						public static int SmallWhiteFont = 2131820998;
						public static int SpinnerStyle = 2131820999;
						public static int TextFont = 2131821125;
						public static int Theme_Patch_Dialog = 2131821231;
						public static int WhiteEditText = 2131821346;
						public static int WhiteFont = 2131821347;
						public static int YellowFont = 2131821732;
						public static int button_style_3dptt_1 = 2131821733;
						public static int pop_animation = 2131821735;
						public static int translucent = 2131821736;

		private style()
		{
		}
	}

}
