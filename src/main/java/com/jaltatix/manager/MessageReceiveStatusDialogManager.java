package com.jaltatix.manager;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.util.AndroidUtil;

import java.util.List;

/**
 * Shows who has received a sent group message (old message protocol): one line per receiver
 * with "Received" or "Not received", from the message's records in the database.
 */
public class MessageReceiveStatusDialogManager {
    private static MessageReceiveStatusDialogManager instance;

    private final MainView mainView;
    private AlertDialog dialog;

    private MessageReceiveStatusDialogManager(MainView mainView) {
        this.mainView = mainView;
    }

    public static synchronized MessageReceiveStatusDialogManager getInstance(MainView mainView) {
        if (instance == null || instance.mainView != mainView) {
            instance = new MessageReceiveStatusDialogManager(mainView);
        }
        return instance;
    }

    public void showSearchBluetoothDeviceDialog(int messageId) {
        List<MessageRecord> records = mainView.getService().getDataBaseManager().getMessageRecord(messageId);
        String[] lines = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            MessageRecord record = records.get(i);
            lines[i] = record.getReceiveName() + ": "
                    + mainView.getString(record.getStatus() == 1 ? R.string.Received : R.string.NotReceived);
        }
        AndroidUtil.dismissDialog(dialog);
        dialog = new AlertDialog.Builder(mainView)
                .setTitle(R.string.Message)
                .setItems(lines, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
    }
}
