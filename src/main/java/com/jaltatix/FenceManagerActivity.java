package com.jaltatix;

import android.os.Bundle;

/**
 * The fence manager screen (layout fence_manager). Nothing in the app opens it; it exists for the
 * receiver registration PlatformApiHelper offers it.
 */
public class FenceManagerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fence_manager);
    }
}
