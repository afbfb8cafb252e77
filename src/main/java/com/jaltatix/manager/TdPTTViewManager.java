package com.jaltatix.manager;

import android.view.View;

import com.jaltatix.MainView;

/**
 * What the 3DPTT builds' home offers the rest of the code: the speaker tag chosen on it (0 when
 * none, so callers keep the last speaker's group), the group behind a tag, and the protected
 * settings. The code holds no layout logic for that home, so it has no view of its own and the
 * normal tabbed home is shown.
 */
public class TdPTTViewManager {
    private MainView mainView;

    public TdPTTViewManager(MainView mainView) {
        this.mainView = mainView;
    }

    public int getLastSpeakerTag() {
        return 0;
    }

    public long getSelectGroupId(int tag) {
        return mainView.getService().GetActiveGroupId();
    }

    public View getMainView() {
        return null;
    }

    public void expandSettingGroup() {
        mainView.getSettingManager().expandSettingGroup();
    }
}
