/*
 * Base for the app's activities: it swaps in a language-adjusted context before creation and, on
 * Android 15 and later, lays the window out edge to edge with a white status bar and dark icons.
 * Subclasses get this by calling super.onCreate, and can change the bar afterwards with
 * setStatusBarStyle or setTransparentStatusBar.
 */
package com.jaltatix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.jaltatix.util.AndroidUtil;

public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by AndroidUtil.setLanguage becomes the base, so resource lookups in
        // every subclass go through it.
        super.attachBaseContext(AndroidUtil.setLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
    }
    
    /**
     * 设置状态栏样式
     */
    private void setupStatusBar() {
        Window window = getWindow();
        
        // Only API 35 and later are changed; older versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Android 15+ 强制沉浸式状态栏
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(getResources().getColor(android.R.color.white, null));
            WindowInsetsControllerCompat windowInsetsController = 
                WindowCompat.getInsetsController(window, window.getDecorView());
            // true asks for dark icons, which stay readable on the white bar.
            windowInsetsController.setAppearanceLightStatusBars(true);
            
            // 使用兼容的方式处理窗口内边距
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                v.setPadding(0, systemBars.top, 0, 0);
                return insets;
            });
        }
    }
    
    private int getStatusBarHeight() {
        // Looks up the framework dimen status_bar_height by name and returns its size in pixels,
        // or 0 when no resource id is found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    
    /**
     * 设置状态栏样式
     * @param color 状态栏颜色
     * @param lightContent 是否为浅色内容（true为深色文字，false为浅色文字）
     */
    protected void setStatusBarStyle(int color, boolean lightContent) {
        // Has no effect below API 35, like setupStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setStatusBarColor(color);
            WindowInsetsControllerCompat windowInsetsController = 
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            windowInsetsController.setAppearanceLightStatusBars(lightContent);
        }
    }
    
    /**
     * 设置透明状态栏
     */
    protected void setTransparentStatusBar() {
        // Both branches clear the bar colour; on API 30 and later the icons are also made light,
        // for use over dark content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            WindowInsetsControllerCompat windowInsetsController = 
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            windowInsetsController.setAppearanceLightStatusBars(false);
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
