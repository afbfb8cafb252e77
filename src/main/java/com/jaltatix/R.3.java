package com.jaltatix;

public final class R {

	public static final class id {
		public static int TextView_wifiSwitch=0x7f0905c0;
		/** <p>Type: int
		@id/TextView_wifiLists
		*/
		public static int TextView_wifiLists=0x7f0905be;
		/** <p>Type: int
		@id/TextView_wifiPwd
		*/
		public static int TextView_wifiPwd=0x7f0905bf;
		/** <p>Type: int
		@id/TextView_welcomeInfo
		*/
		public static int TextView_welcomeInfo=0x7f0905bd;
		/** <p>Type: int
		@id/TextView_warnusername
		*/
		public static int TextView_warnusername=0x7f0905bc;
		/** <p>Type: int
		@id/TextView_warning
		*/
		public static int TextView_warning=0x7f0905bb;
		/** <p>Type: int
		@id/TextView_warnfencename
		*/
		public static int TextView_warnfencename=0x7f0905ba;
		/** <p>Type: int
		@id/TextView_volumeControl_simple
		*/
		public static int TextView_volumeControl_simple=0x7f0905b9;
		/** <p>Type: int
		@id/TextView_volumeControl
		*/
		public static int TextView_volumeControl=0x7f0905b8;
		/** <p>Type: int
		@id/TextView_voiceInfo3
		*/
		public static int TextView_voiceInfo3=0x7f0905b7;
		/** <p>Type: int
		@id/TextView_voiceInfo2
		*/
		public static int TextView_voiceInfo2=0x7f0905b6;
		/** <p>Type: int
		@id/TextView_voiceInfo1
		*/
		public static int TextView_voiceInfo1=0x7f0905b5;
		public static int TimePicker_selecttime=0x7f0905c1;
		public static int ToggleButton_show=0x7f0905c2;
		/** <p>Type: int
		@id/UserGridView
		*/
		public static int UserGridView=0x7f0905c4;
		/** <p>Type: int
		@id/UserListView
		*/
		public static int UserListView=0x7f0905c5;
		/** <p>Type: int
		@id/ViewPager_carOrder
		*/
		public static int ViewPager_carOrder=0x7f0905cf;
		/** <p>Type: int
		@id/ViewPager_main
		*/
		public static int ViewPager_main=0x7f0905d0;
		/** <p>Type: int
		@id/ViewPager_main2
		*/
		public static int ViewPager_main2=0x7f0905d1;
		/** <p>Type: int
		@id/ViewPager_main3
		*/
		public static int ViewPager_main3=0x7f0905d2;
		/** <p>Type: int
		@id/ViewPager_main4
		*/
		public static int ViewPager_main4=0x7f0905d3;
		/** <p>Type: int
		@id/ViewPager_photo
		*/
		public static int ViewPager_photo=0x7f0905d4;
		/** <p>Type: int
		@id/View_backGround
		*/
		public static int View_backGround=0x7f0905d5;
		/** <p>Type: int
		@id/View_background
		*/
		public static int View_background=0x7f0905d6;
		/** <p>Type: int
		@id/View_video_statusBar
		*/
		public static int View_video_statusBar=0x7f0905dd;
		/** <p>Type: int
		@id/View_middle
		*/
		public static int View_middle=0x7f0905dc;
		/** <p>Type: int
		@id/View_line4
		*/
		public static int View_line4=0x7f0905db;
		/** <p>Type: int
		@id/View_line3
		*/
		public static int View_line3=0x7f0905da;
		/** <p>Type: int
		@id/View_line2
		*/
		public static int View_line2=0x7f0905d9;
		/** <p>Type: int
		@id/View_line1
		*/
		public static int View_line1=0x7f0905d8;
		/** <p>Type: int
		@id/View_line
		*/
		public static int View_line=0x7f0905d7;
		/** <p>Type: int
		@id/View8
		*/
		public static int View8=0x7f0905ce;
		/** <p>Type: int
		@id/View7
		*/
		public static int View7=0x7f0905cd;
		/** <p>Type: int
		@id/View6
		*/
		public static int View6=0x7f0905cc;
		/** <p>Type: int
		@id/View5
		*/
		public static int View5=0x7f0905cb;
		/** <p>Type: int
		@id/View4
		*/
		public static int View4=0x7f0905ca;
		/** <p>Type: int
		@id/View3
		*/
		public static int View3=0x7f0905c9;
		/** <p>Type: int
		@id/View2
		*/
		public static int View2=0x7f0905c8;
		/** <p>Type: int
		@id/View1
		*/
		public static int View1=0x7f0905c7;
		/** <p>Type: int
		@id/V
		*/
		public static int V=0x7f0905c6;
		/** <p>Type: int
		@id/U
		*/
		public static int U=0x7f0905c3;
		/** <p>Type: int
		@id/WebView_content
		*/
		public static int WebView_content=0x7f0905df;
		/** <p>Type: int
		@id/W
		*/
		public static int W=0x7f0905de;
		/** <p>Type: int
		@id/Z
		*/
		public static int Z=0x7f0905e2;
		/** <p>Type: int
		@id/Y
		*/
		public static int Y=0x7f0905e1;
		/** <p>Type: int
		@id/X
		*/
		public static int X=0x7f0905e0;
		/** <p>Type: int
		@id/R
		*/
		public static int R=0x7f090208;
		/** <p>Type: int
		@id/a
		*/
		public static int a=0x7f0905e3;
		/** <p>Type: int
		@id/below_section_mark
		*/
		public static int below_section_mark=0x7f090631;
		/** <p>Type: int
		@id/b
		*/
		public static int b=0x7f09062c;
		/** <p>Type: int
		@id/avatar_image
		*/
		public static int avatar_image=0x7f09062b;
		/** <p>Type: int
		@id/bmapView
		*/
		public static int bmapView=0x7f090633;
		/** <p>Type: int
		@id/bottom_anchor_container
		*/
		public static int bottom_anchor_container=0x7f090635;
		/** <p>Type: int
		@id/bottom_sides
		*/
		public static int bottom_sides=0x7f090636;
		/** <p>Type: int
		@id/buttonBackground
		*/
		public static int buttonBackground=0x7f090643;
		/** <p>Type: int
		@id/btn_indoor_map
		*/
		public static int btn_indoor_map=0x7f090642;
		/** <p>Type: int
		@id/checkInBluetooth
		*/
		public static int checkInBluetooth=0x7f090654;
		/** <p>Type: int
		@id/btn_9
		*/
		public static int btn_9=0x7f090641;
		/** <p>Type: int
		@id/btn_8
		*/
		public static int btn_8=0x7f090640;
		/** <p>Type: int
		@id/btn_7
		*/
		public static int btn_7=0x7f09063f;
		/** <p>Type: int
		@id/btn_6
		*/
		public static int btn_6=0x7f09063e;
		/** <p>Type: int
		@id/btn_5
		*/
		public static int btn_5=0x7f09063d;
		/** <p>Type: int
		@id/btn_4
		*/
		public static int btn_4=0x7f09063c;
		/** <p>Type: int
		@id/btn_3
		*/
		public static int btn_3=0x7f09063b;
		/** <p>Type: int
		@id/btn_2
		*/
		public static int btn_2=0x7f09063a;
		/** <p>Type: int
		@id/btn_1
		*/
		public static int btn_1=0x7f090639;
		/** <p>Type: int
		@id/btn_0
		*/
		public static int btn_0=0x7f090638;
		/** <p>Type: int
		@id/carIcon
		*/
		public static int carIcon=0x7f090649;
		/** <p>Type: int
		@id/caps_button
		*/
		public static int caps_button=0x7f090648;
		/** <p>Type: int
		@id/c
		*/
		public static int c=0x7f090645;
		/** <p>Type: int
		@id/cardMyMessageContainer
		*/
		public static int cardMyMessageContainer=0x7f09064a;
		/** <p>Type: int
		@id/cardOtherMessageContainer
		*/
		public static int cardOtherMessageContainer=0x7f09064b;
		/** <p>Type: int
		@id/checkIn
		*/
		public static int checkIn=0x7f090653;
		/** <p>Type: int
		@id/checker
		*/
		public static int checker=0x7f090657;
		/** <p>Type: int
		@id/name
		*/
		public static int name=0x7f09072f;
		/** <p>Type: int
		@id/complete_button
		*/
		public static int complete_button=0x7f090660;
		/** <p>Type: int
		@id/d
		*/
		public static int d=0x7f09066e;
		/** <p>Type: int
		@id/del_button
		*/
		public static int del_button=0x7f090675;
		/** <p>Type: int
		@id/e
		*/
		public static int e=0x7f09068a;
		public static int f=0x7f09069c;
		/** <p>Type: int
		@id/logout
		*/
		public static int logout=0x7f0906ec;
		/** <p>Type: int
		@id/gmapView
		*/
		public static int gmapView=0x7f0906b0;
		/** <p>Type: int
		@id/group_small
		*/
		public static int group_small=0x7f0906b5;
		/** <p>Type: int
		@id/g
		*/
		public static int g=0x7f0906ad;
		/** <p>Type: int
		@id/header2
		*/
		public static int header2=0x7f0906b9;
		/** <p>Type: int
		@id/header_layout
		*/
		public static int header_layout=0x7f0906ba;
		/** <p>Type: int
		@id/header
		*/
		public static int header=0x7f0906b8;
		/** <p>Type: int
		@id/h
		*/
		public static int h=0x7f0906b7;
		public static int image1=0x7f0906ca;
		/** <p>Type: int
		@id/imageView_left
		*/
		public static int imageView_left=0x7f0906cb;
		/** <p>Type: int
		@id/i
		*/
		public static int i=0x7f0906c2;
		public static int j=0x7f0906d4;
		public static int k=0x7f0906d7;
		public static int line1=0x7f0906df;
		public static int line2=0x7f0906e0;
		/** <p>Type: int
		@id/linearLayout
		*/
		public static int linearLayout=0x7f0906e3;
		/** <p>Type: int
		@id/listView
		*/
		public static int listView=0x7f0906e5;
		/** <p>Type: int
		@id/listView_user_list
		*/
		public static int listView_user_list=0x7f0906e6;
		/** <p>Type: int
		@id/ll_123
		*/
		public static int ll_123=0x7f0906e8;
		/** <p>Type: int
		@id/ll_abc
		*/
		public static int ll_abc=0x7f0906ea;
		/** <p>Type: int
		@id/ll_ABC
		*/
		public static int ll_ABC=0x7f0906e9;
		/** <p>Type: int
		@id/l
		*/
		public static int l=0x7f0906d8;
		/** <p>Type: int
		@id/main
		*/
		public static int main=0x7f0906ef;
		/** <p>Type: int
		@id/main_small
		*/
		public static int main_small=0x7f0906f0;
		/** <p>Type: int
		@id/m
		*/
		public static int m=0x7f0906ed;
		/** <p>Type: int
		@id/mapboxView
		*/
		public static int mapboxView=0x7f0906f1;
		/** <p>Type: int
		@id/myMessageContainer
		*/
		public static int myMessageContainer=0x7f09072d;
		/** <p>Type: int
		@id/n
		*/
		public static int n=0x7f09072e;
		/** <p>Type: int
		@id/num_button
		*/
		public static int num_button=0x7f09073e;
		/** <p>Type: int
		@id/o
		*/
		public static int o=0x7f09073f;
		/** <p>Type: int
		@id/otherMessageContainer
		*/
		public static int otherMessageContainer=0x7f090750;
		/** <p>Type: int
		@id/p
		*/
		public static int p=0x7f090753;
		/** <p>Type: int
		@id/pagerIndicator
		*/
		public static int pagerIndicator=0x7f090755;
		/** <p>Type: int
		@id/pagerTabStrip
		*/
		public static int pagerTabStrip=0x7f090756;
		/** <p>Type: int
		@id/password_entry
		*/
		public static int password_entry=0x7f09075c;
		/** <p>Type: int
		@id/progressBar1
		*/
		public static int progressBar1=0x7f090766;
		/** <p>Type: int
		@id/q
		*/
		public static int q=0x7f090769;
		/** <p>Type: int
		@id/r
		*/
		public static int r=0x7f09076a;
		/** <p>Type: int
		@id/relativeLayout
		*/
		public static int relativeLayout=0x7f09076e;
		/** <p>Type: int
		@id/resultText
		*/
		public static int resultText=0x7f090770;
		/** <p>Type: int
		@id/rl_left
		*/
		public static int rl_left=0x7f090776;
		/** <p>Type: int
		@id/rollDetectionContainer
		*/
		public static int rollDetectionContainer=0x7f090777;
		/** <p>Type: int
		@id/row_given_name
		*/
		public static int row_given_name=0x7f090779;
		/** <p>Type: int
		@id/row_name_cn
		*/
		public static int row_name_cn=0x7f09077b;
		/** <p>Type: int
		@id/row_surname
		*/
		public static int row_surname=0x7f09077c;
		/** <p>Type: int
		@id/s
		*/
		public static int s=0x7f09077d;
		/** <p>Type: int
		@id/shadowContainer
		*/
		public static int shadowContainer=0x7f090796;
		/** <p>Type: int
		@id/showTrack
		*/
		public static int showTrack=0x7f09079b;
		/** <p>Type: int
		@id/sides
		*/
		public static int sides=0x7f09079c;
		/** <p>Type: int
		@id/statusText
		*/
		public static int statusText=0x7f0907b5;
		/** <p>Type: int
		@id/sv_123
		*/
		public static int sv_123=0x7f0907bb;
		/** <p>Type: int
		@id/symbol_123
		*/
		public static int symbol_123=0x7f0907bc;
		/** <p>Type: int
		@id/symbol_124
		*/
		public static int symbol_124=0x7f0907bd;
		/** <p>Type: int
		@id/symbol_125
		*/
		public static int symbol_125=0x7f0907be;
		/** <p>Type: int
		@id/symbol_126
		*/
		public static int symbol_126=0x7f0907bf;
		/** <p>Type: int
		@id/symbol_33
		*/
		public static int symbol_33=0x7f0907c0;
		/** <p>Type: int
		@id/symbol_34
		*/
		public static int symbol_34=0x7f0907c1;
		/** <p>Type: int
		@id/symbol_35
		*/
		public static int symbol_35=0x7f0907c2;
		/** <p>Type: int
		@id/symbol_36
		*/
		public static int symbol_36=0x7f0907c3;
		/** <p>Type: int
		@id/symbol_37
		*/
		public static int symbol_37=0x7f0907c4;
		/** <p>Type: int
		@id/symbol_38
		*/
		public static int symbol_38=0x7f0907c5;
		/** <p>Type: int
		@id/symbol_39
		*/
		public static int symbol_39=0x7f0907c6;
		/** <p>Type: int
		@id/symbol_40
		*/
		public static int symbol_40=0x7f0907c7;
		/** <p>Type: int
		@id/symbol_41
		*/
		public static int symbol_41=0x7f0907c8;
		/** <p>Type: int
		@id/symbol_42
		*/
		public static int symbol_42=0x7f0907c9;
		/** <p>Type: int
		@id/symbol_43
		*/
		public static int symbol_43=0x7f0907ca;
		/** <p>Type: int
		@id/symbol_44
		*/
		public static int symbol_44=0x7f0907cb;
		/** <p>Type: int
		@id/symbol_45
		*/
		public static int symbol_45=0x7f0907cc;
		/** <p>Type: int
		@id/symbol_46
		*/
		public static int symbol_46=0x7f0907cd;
		/** <p>Type: int
		@id/symbol_47
		*/
		public static int symbol_47=0x7f0907ce;
		/** <p>Type: int
		@id/symbol_58
		*/
		public static int symbol_58=0x7f0907cf;
		/** <p>Type: int
		@id/symbol_59
		*/
		public static int symbol_59=0x7f0907d0;
		/** <p>Type: int
		@id/symbol_60
		*/
		public static int symbol_60=0x7f0907d1;
		/** <p>Type: int
		@id/symbol_61
		*/
		public static int symbol_61=0x7f0907d2;
		/** <p>Type: int
		@id/symbol_62
		*/
		public static int symbol_62=0x7f0907d3;
		/** <p>Type: int
		@id/symbol_63
		*/
		public static int symbol_63=0x7f0907d4;
		/** <p>Type: int
		@id/symbol_64
		*/
		public static int symbol_64=0x7f0907d5;
		/** <p>Type: int
		@id/symbol_91
		*/
		public static int symbol_91=0x7f0907d6;
		/** <p>Type: int
		@id/symbol_92
		*/
		public static int symbol_92=0x7f0907d7;
		/** <p>Type: int
		@id/symbol_93
		*/
		public static int symbol_93=0x7f0907d8;
		/** <p>Type: int
		@id/symbol_94
		*/
		public static int symbol_94=0x7f0907d9;
		/** <p>Type: int
		@id/symbol_95
		*/
		public static int symbol_95=0x7f0907da;
		/** <p>Type: int
		@id/symbol_96
		*/
		public static int symbol_96=0x7f0907db;
		/** <p>Type: int
		@id/t
		*/
		public static int t=0x7f0907dc;
		public static int tag1=0x7f0907de;
		public static int tag2=0x7f0907df;
		public static int tag3=0x7f0907e0;
		/** <p>Type: int
		@id/text1
		*/
		public static int text1=0x7f0907f0;
		/** <p>Type: int
		@id/textNote
		*/
		public static int textNote=0x7f0907f3;
		/** <p>Type: int
		@id/textView_name
		*/
		public static int textView_name=0x7f0907f8;
		/** <p>Type: int
		@id/tv_message
		*/
		public static int tv_message=0x7f090817;
		/** <p>Type: int
		@id/tv_glass_resolution
		*/
		public static int tv_glass_resolution=0x7f090816;
		/** <p>Type: int
		@id/tv
		*/
		public static int tv=0x7f090815;
		/** <p>Type: int
		@id/u
		*/
		public static int u=0x7f090818;
		/** <p>Type: int
		@id/update_progress
		*/
		public static int update_progress=0x7f09081d;
		/** <p>Type: int
		@id/username_text
		*/
		public static int username_text=0x7f09081f;
		/** <p>Type: int
		@id/v
		*/
		public static int v=0x7f090820;
		/** <p>Type: int
		@id/valueText1
		*/
		public static int valueText1=0x7f090821;
		/** <p>Type: int
		@id/valueText2
		*/
		public static int valueText2=0x7f090822;
		/** <p>Type: int
		@id/valueText3
		*/
		public static int valueText3=0x7f090823;
		/** <p>Type: int
		@id/valueText4
		*/
		public static int valueText4=0x7f090824;
		/** <p>Type: int
		@id/valueText5
		*/
		public static int valueText5=0x7f090825;
		/** <p>Type: int
		@id/viewPager
		*/
		public static int viewPager=0x7f090826;
		/** <p>Type: int
		@id/w
		*/
		public static int w=0x7f09082e;
		/** <p>Type: int
		@id/x
		*/
		public static int x=0x7f090835;
		/** <p>Type: int
		@id/y
		*/
		public static int y=0x7f090836;
		/** <p>Type: int
		@id/z
		*/
		public static int z=0x7f090837;

		private id() {}
	}
	public static final class layout {
		public static int about_3dptt=0x7f0c001c;
		public static int accountlist_item=0x7f0c001d;
		public static int activity_request_location_permission=0x7f0c001e;
		public static int alert_view=0x7f0c001f;
		public static int alert_view_blackwhite=0x7f0c0020;
		public static int alert_view_scroll=0x7f0c0021;
		public static int applist=0x7f0c0022;
		public static int audio_player=0x7f0c0023;
		public static int background=0x7f0c0024;
		public static int baidumap=0x7f0c0025;
		public static int baidumap_car=0x7f0c0026;
		public static int buddy_add=0x7f0c0027;
		public static int car=0x7f0c0028;
		public static int car_all_order=0x7f0c0029;
		public static int car_complain=0x7f0c002a;
		public static int car_history=0x7f0c002b;
		public static int car_order=0x7f0c002c;
		public static int car_tag=0x7f0c002d;
		public static int changepassword=0x7f0c002e;
		public static int channel_small=0x7f0c002f;
		public static int channellist_item_small=0x7f0c0030;
		public static int dialog=0x7f0c0041;
		public static int dialog_bottom=0x7f0c0042;
		public static int dialog_callphone=0x7f0c0043;
		public static int dialog_checkauth=0x7f0c0044;
		public static int dialog_createfence=0x7f0c0045;
		public static int dialog_editdealearpassword=0x7f0c0046;
		public static int dialog_editfencetime=0x7f0c0047;
		public static int dialog_friend_list=0x7f0c0048;
		public static int dialog_listview=0x7f0c0049;
		public static int dialog_order_menu=0x7f0c004a;
		public static int dialog_picktime=0x7f0c004b;
		public static int dialog_process=0x7f0c004c;
		public static int dialog_prompt=0x7f0c004d;
		public static int dialog_searchdevice=0x7f0c004e;
		public static int dialog_selectnavi=0x7f0c004f;
		public static int dialog_setcustomname=0x7f0c0050;
		public static int dialog_setmonitortime=0x7f0c0051;
		public static int dialog_setqxaccount=0x7f0c0052;
		public static int dialog_setremindertime=0x7f0c0053;
		public static int dialog_setsafetime=0x7f0c0054;
		public static int dialog_updateconstant=0x7f0c0055;
		public static int dialog_updatemqtturl=0x7f0c0056;
		public static int enter_speaker_group=0x7f0c0057;
		public static int expand_view=0x7f0c0058;
		public static int fangzoushi=0x7f0c0059;
		public static int fence_event=0x7f0c005a;
		public static int fence_event_item=0x7f0c005b;
		public static int fence_item=0x7f0c005c;
		public static int fence_manager=0x7f0c005d;
		public static int fence_time_item=0x7f0c005e;
		public static int fence_user=0x7f0c005f;
		public static int fence_user_item=0x7f0c0060;
		public static int file=0x7f0c0061;
		public static int file_audio=0x7f0c0062;
		public static int file_document=0x7f0c0063;
		public static int file_list_item=0x7f0c0064;
		public static int file_name=0x7f0c0065;
		public static int file_photo=0x7f0c0066;
		public static int file_photo_fullscreen=0x7f0c0067;
		public static int file_photo_item=0x7f0c0068;
		public static int file_upload=0x7f0c0069;
		public static int file_upload_list_item=0x7f0c006a;
		public static int file_video=0x7f0c006b;
		public static int filelist_item_small=0x7f0c006c;
		public static int googlemap=0x7f0c006d;
		public static int group=0x7f0c006e;
		public static int group_3dptt=0x7f0c006f;
		public static int group_black=0x7f0c0070;
		public static int group_blackwhite=0x7f0c0071;
		public static int group_qixiang=0x7f0c0072;
		public static int group_small=0x7f0c0073;
		public static int group_tid=0x7f0c0074;
		public static int grouplist_item_3dptt=0x7f0c0075;
		public static int hangup_group=0x7f0c0076;
		public static int image_view=0x7f0c0077;
		public static int indoor_map=0x7f0c007a;
		public static int info=0x7f0c007b;
		public static int input_keyboard=0x7f0c007c;
		public static int item_applist=0x7f0c007d;
		public static int item_base=0x7f0c007e;
		public static int item_checkpoint=0x7f0c007f;
		public static int item_detailmessage=0x7f0c0080;
		public static int item_detailmessage_3dptt=0x7f0c0081;
		public static int item_detailmessage_black=0x7f0c0082;
		public static int item_detailmessage_qixiang=0x7f0c0083;
		public static int item_detailmessage_small=0x7f0c0084;
		public static int item_detailmessage_tid=0x7f0c0085;
		public static int item_device=0x7f0c0086;
		public static int item_exlist_group=0x7f0c0087;
		public static int item_exlist_group_3dptt=0x7f0c0088;
		public static int item_exlist_group_black=0x7f0c0089;
		public static int item_exlist_group_qixiang=0x7f0c008a;
		public static int item_file=0x7f0c008b;
		public static int item_grid_icon=0x7f0c008c;
		public static int item_grouplist=0x7f0c008d;
		public static int item_message=0x7f0c008e;
		public static int item_message_3dptt=0x7f0c008f;
		public static int item_message_black=0x7f0c0090;
		public static int item_message_qixiang=0x7f0c0091;
		public static int item_message_small=0x7f0c0092;
		public static int item_message_tid=0x7f0c0093;
		public static int item_messagerecord=0x7f0c0094;
		public static int layout_glass_screen=0x7f0c0095;
		public static int list_item=0x7f0c0096;
		public static int lockview=0x7f0c0097;
		public static int login=0x7f0c0098;
		public static int login_3dptt=0x7f0c0099;
		public static int login_black=0x7f0c009a;
		public static int login_blackwhite=0x7f0c009b;
		public static int login_logo=0x7f0c009c;
		public static int login_simple=0x7f0c009d;
		public static int login_simple_black=0x7f0c009e;
		public static int login_simple_new=0x7f0c009f;
		public static int login_soraya=0x7f0c00a0;
		public static int login_tid=0x7f0c00a1;
		public static int main=0x7f0c00a7;
		public static int main2=0x7f0c00a8;
		public static int main_3dptt=0x7f0c00a9;
		public static int main_bigptt=0x7f0c00aa;
		public static int main_simple_ptt=0x7f0c00ab;
		public static int main_small=0x7f0c00ac;
		public static int main_tid=0x7f0c00ad;
		public static int main_watch_position=0x7f0c00ae;
		public static int map=0x7f0c00af;
		public static int map_3dptt=0x7f0c00b0;
		public static int map_bigbutton=0x7f0c00b1;
		public static int map_fencename=0x7f0c00b2;
		public static int map_mark=0x7f0c00b3;
		public static int map_mark_car=0x7f0c00b4;
		public static int map_mark_fell=0x7f0c00b5;
		public static int map_mark_sos=0x7f0c00b6;
		public static int map_name=0x7f0c00b7;
		public static int mapbox=0x7f0c00b8;
		public static int markpoint_item=0x7f0c00bd;
		public static int markpoint_manager=0x7f0c00be;
		public static int media_small=0x7f0c00cd;
		public static int message=0x7f0c00ce;
		public static int message_3dptt=0x7f0c00cf;
		public static int message_black=0x7f0c00d0;
		public static int message_qixiang=0x7f0c00d1;
		public static int message_small=0x7f0c00d2;
		public static int network_speed=0x7f0c00f3;
		public static int note=0x7f0c00f4;
		public static int note_white=0x7f0c00f5;
		public static int patrol_event=0x7f0c0105;
		public static int patrol_event__item=0x7f0c0106;
		public static int patrol_record=0x7f0c0107;
		public static int patrol_record__item=0x7f0c0108;
		public static int personal_card=0x7f0c0109;
		public static int pinyininput=0x7f0c010a;
		public static int popup_account=0x7f0c010b;
		public static int popup_dispatchmenu=0x7f0c010c;
		public static int popup_fence_menu=0x7f0c010d;
		public static int popup_grouplist=0x7f0c010e;
		public static int popup_groupmenu=0x7f0c010f;
		public static int popup_groupmenu_black=0x7f0c0110;
		public static int popup_groupmenu_blackwhite=0x7f0c0111;
		public static int popup_groupmenu_qixiang=0x7f0c0112;
		public static int popup_map_menu_3dptt=0x7f0c0113;
		public static int popup_menu=0x7f0c0114;
		public static int popup_message=0x7f0c0115;
		public static int popup_message_3dptt=0x7f0c0116;
		public static int popup_message_black=0x7f0c0117;
		public static int popup_message_qixiang=0x7f0c0118;
		public static int popup_message_tid=0x7f0c0119;
		public static int popup_usermenu=0x7f0c011a;
		public static int popup_usermenu_3dptt=0x7f0c011b;
		public static int popup_usermenu_black=0x7f0c011c;
		public static int popup_usermenu_blackwhite=0x7f0c011d;
		public static int popup_usermenu_qixiang=0x7f0c011e;
		public static int popup_wifimenu=0x7f0c011f;
		public static int position_user=0x7f0c0120;
		public static int ptt_speak=0x7f0c0121;
		public static int ptt_speak_3dptt=0x7f0c0122;
		public static int ptt_speak_dispatcher=0x7f0c0123;
		public static int received_order_driver=0x7f0c0124;
		public static int recorddate_item_small=0x7f0c0125;
		public static int rollaway_detect=0x7f0c0126;
		public static int select_item=0x7f0c012a;
		public static int setting=0x7f0c012b;
		public static int setting_black=0x7f0c012c;
		public static int setting_blackwhite=0x7f0c012d;
		public static int setting_qixiang=0x7f0c012e;
		public static int setting_simple=0x7f0c012f;
		public static int setting_simple_black=0x7f0c0130;
		public static int setting_small=0x7f0c0131;
		public static int settinglist_item_small=0x7f0c0132;
		public static int share_user_list=0x7f0c0133;
		public static int share_user_list_item=0x7f0c0134;
		public static int simple_bluetooth=0x7f0c0135;
		public static int simple_spinner_dropdown_item=0x7f0c0136;
		public static int simple_spinner_dropdown_item2=0x7f0c0137;
		public static int simple_spinner_dropdown_item_3dptt=0x7f0c0138;
		public static int simple_spinner_dropdown_item_3dptt2=0x7f0c0139;
		public static int simple_spinner_dropdown_item_3dptt3=0x7f0c013a;
		public static int simple_spinner_dropdown_item_blackwhite=0x7f0c013b;
		public static int simple_spinner_dropdown_item_large=0x7f0c013c;
		public static int simple_spinner_dropdown_item_marqee=0x7f0c013d;
		public static int simple_spinner_item=0x7f0c013e;
		public static int simple_spinner_item_3dptt=0x7f0c013f;
		public static int simple_spinner_item_3dptt2=0x7f0c0140;
		public static int simple_spinner_item_black=0x7f0c0141;
		public static int simple_spinner_item_black_large=0x7f0c0142;
		public static int simple_spinner_item_custom=0x7f0c0143;
		public static int simple_spinner_item_custom_large=0x7f0c0144;
		public static int simple_spinner_item_custom_ssmall=0x7f0c0145;
		public static int simple_spinner_item_default=0x7f0c0146;
		public static int softupdate_progress=0x7f0c0147;
		public static int sos=0x7f0c0148;
		public static int speaker=0x7f0c0149;
		public static int speaker_balckwhite=0x7f0c014a;
		public static int speaker_small=0x7f0c014b;
		public static int speaker_solidnet=0x7f0c014c;
		public static int spinner_img_item=0x7f0c014d;
		public static int spinner_item=0x7f0c014e;
		public static int spinner_item_group=0x7f0c014f;
		public static int spinner_item_switch=0x7f0c0150;
		public static int supersimple_lordatia=0x7f0c0151;
		public static int supersimple_lordatia_em30=0x7f0c0152;
		public static int supersimple_kirisun=0x7f0c0153;
		public static int supersimple_telote300k=0x7f0c0154;
		public static int task=0x7f0c0156;
		public static int task_add=0x7f0c0157;
		public static int task_item=0x7f0c0158;
		public static int tid_info=0x7f0c0159;
		public static int tid_menu=0x7f0c015a;
		public static int tidmenu_item=0x7f0c015b;
		public static int user_3dptt=0x7f0c015c;
		public static int userlist_item=0x7f0c015d;
		public static int userlist_item_3dptt=0x7f0c015e;
		public static int userlist_item_blackwhite=0x7f0c015f;
		public static int userlist_item_small=0x7f0c0160;
		public static int userlist_item_tid=0x7f0c0161;
		public static int video_minimize=0x7f0c0162;
		public static int video_session_view=0x7f0c0163;
		public static int video_session_view_surfaceview=0x7f0c0164;
		public static int video_view=0x7f0c0165;
		public static int video_view_surfaceview=0x7f0c0166;
		public static int view_checkpoint=0x7f0c0167;
		public static int voice_list_item=0x7f0c0168;
		public static int voice_record=0x7f0c0169;
		public static int voicedate_item=0x7f0c016a;
		public static int voicelist_item_small=0x7f0c016b;
		public static int welcome=0x7f0c016c;
		public static int welcome_tid=0x7f0c016d;
		public static int white_null=0x7f0c016e;
		public static int wifi_manager=0x7f0c016f;
		public static int workflow=0x7f0c0170;

		private layout() {}
	}
	public static final class raw {
		/** <p>Type: int
		@raw/alarm
		*/
		public static int alarm=0x7f0f0000;
		/** <p>Type: int
		@raw/alarm2
		*/
		public static int alarm2=0x7f0f0001;
		/** <p>Type: int
		@raw/alarm_cus1
		*/
		public static int alarm_cus1=0x7f0f0002;
		/** <p>Type: int
		@raw/alarm_cus2
		*/
		public static int alarm_cus2=0x7f0f0003;
		/** <p>Type: int
		@raw/alarm_cus3
		*/
		public static int alarm_cus3=0x7f0f0004;
		public static int alarm_y8=0x7f0f0005;
		public static int base_fragment_shader_blackwhite=0x7f0f0006;
		public static int base_fragment_shader_normal=0x7f0f0007;
		public static int base_vertex_shader=0x7f0f0008;
		/** <p>Type: int
		@raw/beep
		*/
		public static int beep=0x7f0f0009;
		/** <p>Type: int
		@raw/begin
		*/
		public static int begin=0x7f0f000a;
		/** <p>Type: int
		@raw/busy
		*/
		public static int busy=0x7f0f000b;
		/** <p>Type: int
		@raw/button
		*/
		public static int button=0x7f0f000c;
		/** <p>Type: int
		@raw/callalarm
		*/
		public static int callalarm=0x7f0f000d;
		/** <p>Type: int
		@raw/end
		*/
		public static int end=0x7f0f000e;
		/** <p>Type: int
		@raw/error
		*/
		public static int error=0x7f0f000f;
		/** <p>Type: int
		@raw/hytera_alarm_en
		*/
		public static int hytera_alarm_en=0x7f0f0010;
		/** <p>Type: int
		@raw/hytera_alarm_zh
		*/
		public static int hytera_alarm_zh=0x7f0f0011;
		/** <p>Type: int
		@raw/jingyin
		*/
		public static int jingyin=0x7f0f0012;
		/** <p>Type: int
		@raw/nexrad_callalarm
		*/
		public static int nexrad_callalarm=0x7f0f0013;
		/** <p>Type: int
		@raw/nextelalert
		*/
		public static int nextelalert=0x7f0f0014;
		/** <p>Type: int
		@raw/patrol
		*/
		public static int patrol=0x7f0f0015;
		/** <p>Type: int
		@raw/ptt_cus1
		*/
		public static int ptt_cus1=0x7f0f0016;
		/** <p>Type: int
		@raw/ptt_cus2
		*/
		public static int ptt_cus2=0x7f0f0017;
		/** <p>Type: int
		@raw/ptt_cus3
		*/
		public static int ptt_cus3=0x7f0f0018;
		/** <p>Type: int
		@raw/ptt_cus4
		*/
		public static int ptt_cus4=0x7f0f0019;
		/** <p>Type: int
		@raw/redalert
		*/
		public static int redalert=0x7f0f001a;
		/** <p>Type: int
		@raw/ring
		*/
		public static int ring=0x7f0f001b;
		/** <p>Type: int
		@raw/screenshot
		*/
		public static int screenshot=0x7f0f001c;
		/** <p>Type: int
		@raw/success
		*/
		public static int success=0x7f0f001d;
		/** <p>Type: int
		@raw/tone_end
		*/
		public static int tone_end=0x7f0f001e;
		/** <p>Type: int
		@raw/tone_end1
		*/
		public static int tone_end1=0x7f0f001f;
		/** <p>Type: int
		@raw/tone_receive
		*/
		public static int tone_receive=0x7f0f0020;
		/** <p>Type: int
		@raw/tone_send
		*/
		public static int tone_send=0x7f0f0021;
		/** <p>Type: int
		@raw/tone_start
		*/
		public static int tone_start=0x7f0f0022;
		/** <p>Type: int
		@raw/tone_start1
		*/
		public static int tone_start1=0x7f0f0023;
		/** <p>Type: int
		@raw/turn
		*/
		public static int turn=0x7f0f0024;
		/** <p>Type: int
		@raw/video_end
		*/
		public static int video_end=0x7f0f0025;
		/** <p>Type: int
		@raw/voice1
		*/
		public static int voice1=0x7f0f0026;
		/** <p>Type: int
		@raw/voice10
		*/
		public static int voice10=0x7f0f0027;
		/** <p>Type: int
		@raw/voice11
		*/
		public static int voice11=0x7f0f0028;
		/** <p>Type: int
		@raw/voice12
		*/
		public static int voice12=0x7f0f0029;
		/** <p>Type: int
		@raw/voice13
		*/
		public static int voice13=0x7f0f002a;
		/** <p>Type: int
		@raw/voice14
		*/
		public static int voice14=0x7f0f002b;
		/** <p>Type: int
		@raw/voice15
		*/
		public static int voice15=0x7f0f002c;
		/** <p>Type: int
		@raw/voice16
		*/
		public static int voice16=0x7f0f002d;
		/** <p>Type: int
		@raw/voice2
		*/
		public static int voice2=0x7f0f002e;
		/** <p>Type: int
		@raw/voice3
		*/
		public static int voice3=0x7f0f002f;
		/** <p>Type: int
		@raw/voice4
		*/
		public static int voice4=0x7f0f0030;
		/** <p>Type: int
		@raw/voice5
		*/
		public static int voice5=0x7f0f0031;
		/** <p>Type: int
		@raw/voice6
		*/
		public static int voice6=0x7f0f0032;
		/** <p>Type: int
		@raw/voice7
		*/
		public static int voice7=0x7f0f0033;
		/** <p>Type: int
		@raw/voice8
		*/
		public static int voice8=0x7f0f0034;
		/** <p>Type: int
		@raw/voice9
		*/
		public static int voice9=0x7f0f0035;

		private raw() {}
	}
	public static final class integer {
		public static int grid_column3=0x7f0a0009;

		private integer() {}
	}
}
