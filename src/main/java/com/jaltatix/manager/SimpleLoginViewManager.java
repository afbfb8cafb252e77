/*
 * Builds and drives a compact main screen showing the user's name, the current group and who holds
 * the right to speak, plus setting entries. initView picks one of three layouts from the skin
 * preference and the layout type. It then sizes every text row so the rows share the screen
 * height, with many per-device overrides of the resulting size. The Construct methods switch the
 * main view to this screen only when nothing or the welcome screen is showing, then refill the
 * texts. setTalker and updateTitle refresh the texts from the service. On one version, number keys
 * typed on this screen build a group number, and a confirm key enters that group.
 */
package com.jaltatix.manager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

public class SimpleLoginViewManager {
    private static final String TAG = "SimpleLoginViewManager";

    /**
     * Box holding the typed group number; hidden while no digits have been typed.
     */
    private RelativeLayout RelativeLayout_EnterGroup_simple;
    private TextView TextView_EnterGroup_simple;
    private TextView TextView_menu;

    /**
     * These three rows are used both through the marquee interface and cast to TextView, so the
     * layouts must use a view that is both.
     */
    private MarqueeTextViewInterface TextView_name_simple;
    private MarqueeTextViewInterface TextView_group_simple;
    private MarqueeTextViewInterface TextView_speech_simple;
    private TextView TextView_setting;
    private TextView TextView_userName_simple;
    private TextView TextView_groupName_simple;
    private TextView TextView_system_setting;

    /**
     * Digits typed so far for direct group entry; an empty string means no entry is in progress
     * and the box stays hidden.
     */
    private String enterGroupNumberString = "";

    public View View_Login_Simple;
    private MainView mainView;

    public SimpleLoginViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    @SuppressLint("InflateParams")
    public void initView() {
        AndroidUtil.getDp(mainView, R.dimen.dp25);
        AndroidUtil.getDp(mainView, R.dimen.dp30);
        AndroidUtil.getDp(mainView, R.dimen.dp100);

        // Skin type read from shared preferences with the default skin as fallback; the black skin
        // takes priority over the layout type setting.
        int SkinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());

        // Black skin uses its own layout; otherwise layout type 0 picks the plain light layout and
        // 1 picks the new one.
        if (SkinType == Constant.SkinType_Black) {
            View_Login_Simple = mainView.getLayoutInflater().inflate(R.layout.login_simple_black, null);
        } else if (Config.getSimpleLoginViewType() == 0) {
            View_Login_Simple = mainView.getLayoutInflater().inflate(R.layout.login_simple, null);
        } else if (Config.getSimpleLoginViewType() == 1) {
            View_Login_Simple = mainView.getLayoutInflater().inflate(R.layout.login_simple_new, null);
        }

        TextView_name_simple = (MarqueeTextViewInterface) View_Login_Simple.findViewById(R.id.TextView_name_simple);
        TextView_group_simple = (MarqueeTextViewInterface) View_Login_Simple.findViewById(R.id.TextView_group_simple);
        TextView_speech_simple = (MarqueeTextViewInterface) View_Login_Simple.findViewById(R.id.TextView_speech_simple);
        TextView_setting = (TextView) View_Login_Simple.findViewById(R.id.TextView_setting);
        TextView_userName_simple = (TextView) View_Login_Simple.findViewById(R.id.TextView_userName);
        TextView_groupName_simple = (TextView) View_Login_Simple.findViewById(R.id.TextView_groupName);
        TextView_system_setting = (TextView) View_Login_Simple.findViewById(R.id.TextView_system_setting);

        Log.i(TAG, "getTextDp:" + DimenUtil.px2sp(mainView, TextView_setting.getTextSize()) + ":" + TextView_setting.getTextSize());

        TextView_group_simple.setText(mainView.getString(R.string.notInGroup));
        TextView_name_simple.setText(mainView.getString(R.string.nowIsNotLogged));
        TextView_speech_simple.setText(mainView.getString(R.string.FreeRightOfSpeech));

        RelativeLayout_EnterGroup_simple = (RelativeLayout) View_Login_Simple.findViewById(R.id.RelativeLayout_EnterGroup_simple);
        TextView_EnterGroup_simple = (TextView) View_Login_Simple.findViewById(R.id.TextView_EnterGroup_simple);
        TextView_menu = (TextView) View_Login_Simple.findViewById(R.id.TextView_menu);

        // The entry box appears only once a digit is typed, and the menu entry only on the VP760
        // version.
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.GONE);
        AndroidUtil.setViewVisibility(TextView_menu, View.GONE);

        // On these boards and models the system setting row is shown, which also adds a row to the
        // height split below.
        if (Build.BOARD.equals("DJ027")
                || Build.MODEL.equals("T200")
                || Build.BOARD.equals("DJ059")
                || Build.MODEL.equals("PoC-C35")
                || Build.MODEL.equals("F1L")
                || Config.isGP700YModel()
                || Build.MODEL.equals("T200s")
        ) {
            TextView_system_setting.setVisibility(View.VISIBLE);
        }

        // count is the number of rows sharing the screen height; topBottom and lineDiff are the
        // top and bottom margins given to each row.
        int count;
        int topBottom;
        int lineDiff;
        int defaultTextSize;

        // The black skin and the new layout have four rows with margins of 2 and 3; the plain
        // layout has no margins and a model-dependent row count.
        if (SkinType == Constant.SkinType_Black || Config.getSimpleLoginViewType() == 1) {
            topBottom = 2;
            lineDiff = 3;
            count = 4;
        } else {
            topBottom = 0;
            lineDiff = 0;
            if (Build.MODEL.equals("F1L")) {
                count = 5;
            } else if (Config.isSOLIDNETSimple()) {
                count = 4;
            } else {
                count = 6;
            }
        }

        // A visible system setting row takes its own share of the height.
        if (AndroidUtil.isVisible(TextView_system_setting)) {
            count++;
        }

        Log.i(TAG, "showCount:" + count);

        // Example: a 480 px screen with a 24 px status bar and count 6 gives 456 / 6 = 76 per row.
        int TextViewHeight = (AndroidUtil.getScreenHeightPixels(mainView) - AndroidUtil.getStatusBarHeight(mainView)) / count;

        Log.i(TAG, "ScreenHeight:" + AndroidUtil.getScreenHeightPixels(mainView));
        Log.i(TAG, "StatusBarHeight:" + AndroidUtil.getStatusBarHeight(mainView));

        // Continuing the example with no margins, lineHeight is 76, which the cap below lowers to
        // 25; this number is later used directly as the text size.
        int lineHeight = TextViewHeight - lineDiff - topBottom;

        Log.i(TAG, "line height:" + lineHeight);

        // The cap of 25 is applied first, so the device rules below can still raise the value past
        // it.
        if (lineHeight > 25) {
            lineHeight = 25;
        }

        if (Build.BOARD.equals("DJ071") && lineHeight < 21) {
            lineHeight = 21;
        }

        if (Config.isGP700YModel() && lineHeight > 15) {
            lineHeight = 15;
        }

        // On DJ059 with layout type 0 the value is forced to 21, whatever the earlier caps gave.
        if (Build.BOARD.equals("DJ059") && Config.getSimpleLoginViewType() == 0) {
            lineHeight = 21;
        }
        // The T100 floor of 21 is applied to the text size only; lineHeight itself stays
        // unchanged.
        if ((Build.MODEL.equals("T100") || Config.IsVersionType(Config.Version_T100)) && lineHeight < 21) {
            defaultTextSize = 21;
        } else {
            defaultTextSize = lineHeight;
        }

        if (Build.MODEL.equals("PoC-C35") && defaultTextSize < 17) {
            defaultTextSize = 17;
        }

        // Caps and floors come before the additive tweaks below, so a device matching both ends
        // past the cap; for example HC560 with 25 ends at 32.
        if (Config.IsVersionType(Config.VERSION_GP700_SC2) && defaultTextSize > 14) {
            defaultTextSize = 14;
        }

        if (Config.IsVersionType(Config.VERSION_Simple_VP760) && defaultTextSize < 30) {
            defaultTextSize = 30;
        }

        if (Build.BOARD.equals("DJ101")) {
            defaultTextSize--;
        }

        if (Build.MODEL.equals("GP-569")) {
            defaultTextSize += 5;
        }

        if (Build.MODEL.equals("HC560")) {
            defaultTextSize += 7;
        }

        if (Build.MODEL.equals("G393")) {
            defaultTextSize--;
        }

        if (Config.isE8068Device()) {
            defaultTextSize += 2;
        }

        // The SOLIDNET simple look adds one to the text size and pads the name and group rows with
        // their labels, dropping the extra font padding.
        if (Config.isSOLIDNETSimple()) {
            defaultTextSize++;

            int paddingTopBottom = AndroidUtil.getDp(mainView, R.dimen.dp10);
            int paddingLeftRight = AndroidUtil.getDp(mainView, R.dimen.dp20);

            ((TextView) TextView_name_simple).setIncludeFontPadding(false);
            ((TextView) TextView_group_simple).setIncludeFontPadding(false);
            ((TextView) TextView_name_simple).setPadding(paddingLeftRight, paddingTopBottom, 0, paddingTopBottom);
            ((TextView) TextView_group_simple).setPadding(paddingLeftRight, paddingTopBottom, 0, paddingTopBottom);
            TextView_userName_simple.setPadding(paddingLeftRight, paddingTopBottom, 0, paddingTopBottom);
            TextView_groupName_simple.setPadding(paddingLeftRight, paddingTopBottom, 0, paddingTopBottom);
        }

        // VP760 replaces the app setting entry with the menu entry.
        if (Config.IsVersionType(Config.VERSION_Simple_VP760)) {
            TextView_setting.setVisibility(View.GONE);
            TextView_menu.setVisibility(View.VISIBLE);
        }

        // Icons get bounds equal to the text size value, so with a size of 25 each icon is 25 by
        // 25 and lines up with its text.
        if (SkinType == Constant.SkinType_Black || Config.getSimpleLoginViewType() == 1) {
            // Drawables are looked up by resource name, so each named icon must exist in the
            // resources.
            Drawable userThisGroup = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_user_thisgroup"));
            userThisGroup.setBounds(0, 0, defaultTextSize, defaultTextSize);
            ((TextView) TextView_name_simple).setCompoundDrawables(userThisGroup, null, null, null);

            Drawable group = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_group"));
            group.setBounds(0, 0, defaultTextSize, defaultTextSize);
            ((TextView) TextView_group_simple).setCompoundDrawables(group, null, null, null);

            Drawable microphone = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_microphone"));
            microphone.setBounds(0, 0, defaultTextSize, defaultTextSize);
            ((TextView) TextView_speech_simple).setCompoundDrawables(microphone, null, null, null);

            Drawable appSetting = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_app_setting"));
            appSetting.setBounds(0, 0, defaultTextSize, defaultTextSize);
            TextView_setting.setCompoundDrawables(appSetting, null, null, null);

            Drawable settings = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_set"));
            settings.setBounds(0, 0, defaultTextSize, defaultTextSize);
            TextView_system_setting.setCompoundDrawables(settings, null, null, null);
        }

        ((TextView) TextView_name_simple).setTextSize(defaultTextSize);
        // Every row gets the same top margin topBottom and bottom margin lineDiff computed above.
        AndroidUtil.setViewMargin((TextView) TextView_name_simple, 0, topBottom, 0, lineDiff);

        ((TextView) TextView_group_simple).setTextSize(defaultTextSize);
        AndroidUtil.setViewMargin((TextView) TextView_group_simple, 0, topBottom, 0, lineDiff);

        ((TextView) TextView_speech_simple).setTextSize(defaultTextSize);
        // On VP760 the speech row uses the text size as its top margin, which sets it apart from
        // the rows above.
        if (Config.IsVersionType(Config.VERSION_Simple_VP760)) {
            AndroidUtil.setViewMargin((TextView) TextView_speech_simple, 0, defaultTextSize, 0, lineDiff);
        } else {
            AndroidUtil.setViewMargin((TextView) TextView_speech_simple, 0, topBottom, 0, lineDiff);
        }

        TextView_setting.setTextSize(defaultTextSize);
        AndroidUtil.setViewMargin(TextView_setting, 0, topBottom, 0, lineDiff);

        TextView_system_setting.setTextSize(defaultTextSize);
        AndroidUtil.setViewMargin(TextView_system_setting, 0, topBottom, 0, lineDiff);

        TextView_userName_simple.setTextSize(defaultTextSize);
        AndroidUtil.setViewMargin(TextView_userName_simple, 0, topBottom, 0, lineDiff);

        TextView_groupName_simple.setTextSize(defaultTextSize);
        AndroidUtil.setViewMargin(TextView_groupName_simple, 0, topBottom, 0, lineDiff);

        TextView_menu.setTextSize(defaultTextSize);

        // The marquee rows are marked focused here and again each time the screen is shown.
        TextView_group_simple.setIsFocused(true);
        TextView_name_simple.setIsFocused(true);
        TextView_speech_simple.setIsFocused(true);

        // The app setting entry is hidden on these devices and versions; this runs after the VP760
        // rule and can only hide it further.
        if (Build.BOARD.equals("DJ057")
                || Build.MODEL.equals("n96")
                || Config.IsVersionType(Config.Version_puxing_noSetting)
                || Config.IsVersionType(Config.VERSION_SOLIDNET)
        ) {
            TextView_setting.setVisibility(View.GONE);
        }

        // The SOLIDNET simple look shows label rows for user and group on a solid colour, colours
        // the name in the same colour and hides the speech row.
        if (Config.isSOLIDNETSimple()) {
            int solidColor = Color.parseColor("#1D5B55");
            TextView_userName_simple.setBackgroundColor(solidColor);
            TextView_groupName_simple.setBackgroundColor(solidColor);

            TextView_userName_simple.setText(mainView.getString(R.string.UserName));
            ((TextView) TextView_name_simple).setTextColor(solidColor);
            TextView_groupName_simple.setText(mainView.getString(R.string.group));
            ((TextView) TextView_speech_simple).setVisibility(View.GONE);
        }
    }

    public void ConstructLoginView() {
        // Takes over the main view only if it is empty or still on the welcome screen, so any
        // other screen already shown stays in place.
        if (mainView.getContentView() == null || mainView.getContentView() == mainView.getWelcomeViewManager().getView()) {
            mainView.setContentView(View_Login_Simple);
        }

        TextView_group_simple.setText(mainView.getString(R.string.notInGroup));
        TextView_name_simple.setText(mainView.getString(R.string.nowIsNotLogged));
        TextView_speech_simple.setText(mainView.getString(R.string.FreeRightOfSpeech));
        // Resets the speech colour by skin, because setLoginInfo paints that row in the danger
        // colour.
        int SkinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        ((TextView) TextView_speech_simple).setTextColor(SkinType == Constant.SkinType_Black ? Color.WHITE : Color.BLACK);
    }

    public void UpdateName() {
        if (TextView_name_simple != null) {
            String Name = mainView.getService().GetSelfName();
            TextView_name_simple.setText(Name);
        }
    }

    public void doOnShowSimpleLoginView() {
        try {
            // Setting each row to its own text applies it again to the marquee views; any
            // exception is printed and ignored.
            TextView_name_simple.setText(TextView_name_simple.getText().toString());
            TextView_group_simple.setText(TextView_group_simple.getText().toString());
            TextView_speech_simple.setText(TextView_speech_simple.getText().toString());

            TextView_group_simple.setIsFocused(true);
            TextView_name_simple.setIsFocused(true);
            TextView_speech_simple.setIsFocused(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The danger colour stays on this row until ConstructLoginView or ConstructMainView sets it
     * back.
     */
    public void setLoginInfo(String Info) {
        TextView_speech_simple.setText(Info);
        ((TextView) TextView_speech_simple).setTextColor(mainView.getResources().getColor(R.color.danger));
    }

    public View getView() {
        return View_Login_Simple;
    }

    public void ConstructMainView() {
        if (mainView.getContentView() == null || mainView.getContentView() == mainView.getWelcomeViewManager().getView()) {
            mainView.setContentView(View_Login_Simple);
        }

        String Name = mainView.getService().GetSelfName();
        TextView_name_simple.setText(Name);
        // Passing null shows the idle speech text, chosen by version.
        setTalker(null);

        int SkinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Integer.valueOf(Constant.getDefaultSkinType()));
        if (SkinType == Constant.SkinType_Black) {
            ((TextView) TextView_speech_simple).setTextColor(Color.WHITE);
        } else {
            ((TextView) TextView_speech_simple).setTextColor(Color.BLACK);
        }
    }

    /**
     * A null talker means nobody is speaking: the sos version shows the last other speaker if the
     * service has one, SOLIDNET shows nothing, and every other version shows the
     * free-right-of-speech text.
     */
    public void setTalker(String Talker) {
        Log.i(TAG, "SetTalker:TextView_speech_simple:" + Talker);
        if (Talker == null) {
            if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart) && mainView.getService().getLastOtherSpeakUserName() != null) {
                TextView_speech_simple.setText(mainView.getService().getLastOtherSpeakUserName());
            } else {
                if (Config.IsVersionType(Config.VERSION_SOLIDNET)) {
                    TextView_speech_simple.setText("");
                } else {
                    TextView_speech_simple.setText(mainView.getString(R.string.FreeRightOfSpeech));
                }
            }
        } else {
            TextView_speech_simple.setText(Talker);
        }
    }

    public void updateTitle() {
        String CurrentGroupName = mainView.getService().GetActiveGroupName();
        if (mainView.getService().isNotInGroup()) {
            TextView_group_simple.setText(mainView.getString(R.string.notInGroup));
        } else {
            if (Config.isSOLIDNETSimple()) {
                // SOLIDNET simple shows the online count in brackets, as in "Team (3)"; the other
                // versions append the service's count string for the active group.
                TextView_group_simple.setText(CurrentGroupName + " (" + mainView.getService().getOnlineUserCount() + ")");
            } else {
                TextView_group_simple.setText(CurrentGroupName + mainView.getService().getUserCountString(mainView.getService().GetActiveGroupId()));
            }
        }
    }

    public void ConstructLoginingView() {
        if (mainView.getContentView() == null || mainView.getContentView() == mainView.getWelcomeViewManager().getView()) {
            mainView.setContentView(getView());
        }
        // The logging-in text is shown through setLoginInfo, so it appears in the danger colour.
        setLoginInfo(mainView.getString(R.string.logining));
    }

    /**
     * Returns true when the key is consumed. A temporary group or ShowType 4 turns the feature
     * off. Otherwise it acts only on VP760 while the window has focus, this screen is showing, the
     * filter type is not keyboard and no EditText has focus. Confirm keys enter the typed group on
     * key-up, or open the simple settings when nothing is typed.
     */
    public boolean checkNumberKeyEnterGroup(int keyCode, int event) {
        Log.i(TAG, "checkNumberKeyEnterGroup:" + keyCode + ":" + event + ":" + mainView.isShowingGroupView() + ":" + PocService.ShowType);
        View currentView = mainView.getCurrentFocus();
        if ((mainView.getService().HasTmpGroup() || PocService.ShowType == 4)) {
            return false;
        } else if (Config.IsVersionType(Config.VERSION_Simple_VP760) && mainView.hasWindowFocus() && mainView.getContentView() == getView() && Config.getFilterType(mainView) != Constant.FilterType_Keyboard && TextView_EnterGroup_simple != null && !(currentView != null && currentView instanceof EditText)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_CALL) {
                if (enterGroupNumberString.length() > 0) {
                    if (event == KeyEvent.ACTION_UP) {
                        checkNumberKeyEnterGroup();
                    }
                } else {
                    mainView.showSimpleSetting(null);
                }
                return true;
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                if (event == KeyEvent.ACTION_UP) {
                    // Appends the digit: KEYCODE_7 minus KEYCODE_0 is 7, so "1" becomes "17".
                    enterGroupNumberString += keyCode - KeyEvent.KEYCODE_0;
                    AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.VISIBLE);
                    TextView_EnterGroup_simple.setText(enterGroupNumberString);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back removes the last digit on key-up and hides the box once it is empty; with
                // no digits typed, Back is not consumed and falls through to false.
                if (enterGroupNumberString.length() > 0) {
                    if (event == KeyEvent.ACTION_UP) {
                        enterGroupNumberString = enterGroupNumberString.substring(0, enterGroupNumberString.length() - 1);
                        TextView_EnterGroup_simple.setText(enterGroupNumberString);
                        if (enterGroupNumberString.length() == 0) {
                            AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.GONE);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the typed digits as a group index, so "03" becomes 3, and enters the group only if
     * the index is below GroupCount. Any exception, such as a failed parse, is logged and the
     * typed digits are kept.
     */
    public void checkNumberKeyEnterGroup() {
        Log.i(TAG, "EnterGroup");
        try {
            int GroupCount = mainView.getService().GroupCount();
            int GroupIndex = Integer.parseInt(enterGroupNumberString);
            if (GroupIndex < GroupCount) {
                Log.i(TAG, "checkNumberKeyEnterGroup:EnterGroup:" + GroupIndex);
                // With keyboard groups, the preference "QuickGroupIndex-N" may hold a group id. A
                // positive id enters that group and moves the list selection to its index minus
                // one; otherwise the group is entered by index.
                if (Config.needKeyboardGroup()) {
                    long groupId1 = AndroidUtil.loadSharedPreferences(mainView, "QuickGroupIndex-" + GroupIndex, 0L);
                    if (groupId1 > 0) {
                        mainView.getService().EnterGroup(groupId1, false);
                        if (mainView != null) {
                            mainView.getGroupViewManager().setGroupListSelection(mainView.getService().getGroupIdx(groupId1) - 1);
                        }
                    } else {
                        mainView.getService().EnterRealGroup(GroupIndex);
                    }
                } else {
                    mainView.getService().EnterRealGroup(GroupIndex);
                }
                // The entry is cleared only after a group is entered; an out-of-range index keeps
                // the digits so the user can correct them with Back.
                dismissEnterGroupView();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.noGroup));
                mainView.getService().voice(mainView.getString(R.string.noGroup), true);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkNumberKeyEnterGroup:" + e.getMessage());
        }
    }

    /**
     * Resets the typed digits and hides the entry box, returning the key handling to its idle
     * state.
     */
    public void dismissEnterGroupView() {
        enterGroupNumberString = "";
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.GONE);
    }
}
