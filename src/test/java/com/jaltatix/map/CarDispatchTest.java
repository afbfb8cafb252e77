package com.jaltatix.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.ComplainOrderActivity;
import com.jaltatix.HistoryOrderActivity;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/** The car build: the two orders the server offers show as two; take one, talk to its passenger, finish it, and complain about it with no tag chosen. */
@RunWith(RobolectricTestRunner.class)
public class CarDispatchTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void takeFinishAndComplainAboutAnOrder() throws Exception {
        Config.SupportCar = true;
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        MainView mainView = AppHost.loginFromStart();
        View car = mainView.getCarViewManager().getView();

        AppHost.waitFor("the offered order", 10000, () -> orderButton(car, R.id.ImageView_order_request) != null);
        // the server's two order notes and the unfinished-order reply: each order held once
        AppHost.idle(2000);
        assertEquals("2", ((TextView) car.findViewById(R.id.TextView_allOrderSize)).getText().toString());
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue("the text order read aloud: " + spoken, spoken.stream().anyMatch(t -> t.contains("Station" + mainView.getString(R.string.To) + "Airport")));
        orderButton(car, R.id.ImageView_order_request).performClick();
        AppHost.waitFor("the order taken", 10000, () -> ((Order) orderButton(car, R.id.ImageView_order_finish).getTag()).getStatus() == 1);

        // the speak button held for a while: the talk goes to the passenger
        View speak = orderButton(car, R.id.ImageView_order_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.idle(1500);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.waitFor("the talk sent", 10000, () -> !AppHost.platform.posted("passengerMsgs").isEmpty());

        orderButton(car, R.id.ImageView_order_finish).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor("the order finished", 10000, () -> ((Order) orderButton(car, R.id.ImageView_order_finish).getTag()).getStatus() == 5);

        // the system's task list: the main screen is in front
        android.app.ActivityManager.RunningTaskInfo front = new android.app.ActivityManager.RunningTaskInfo();
        front.topActivity = mainView.getComponentName();
        shadowOf((android.app.ActivityManager) mainView.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
        car.findViewById(R.id.LinearLayout_HistoryOrderView).performClick();
        // not laid out: its rows realign a button on every layout pass, which the paused looper would run without end
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class, shadowOf(mainView).getNextStartedActivity()).create().start().resume().get();
        ListView orders = history.findViewById(R.id.ListView_allOrders);
        assertEquals(1, orders.getAdapter().getCount());
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.RelativeLayout_order_complain).performClick();

        ComplainOrderActivity complain = Robolectric.buildActivity(ComplainOrderActivity.class, shadowOf(history).getNextStartedActivityForResult().intent).setup().windowFocusChanged(true).get();
        LinearLayout tags = complain.findViewById(R.id.LinearLayout_tag);
        AppHost.waitFor("the complaint tags", 10000, () -> tags.getChildCount() == 3);
        // a tag picked and dropped again: no tag chosen
        View late = ((ViewGroup) tags.getChildAt(0)).findViewById(R.id.TextView_tag);
        late.performClick();
        late.performClick();
        ((EditText) complain.findViewById(R.id.EditText_content)).setText("Left a mess");
        complain.findViewById(R.id.Button_submit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.waitFor("the complaint filed", 10000, complain::isFinishing);
        assertEquals(List.of("complainPassenger:9001:Left a mess"), AppHost.platform.posted("complaints"));
    }

    /** The shown button of the order page (its tag is the order). */
    private static View orderButton(View root, int id) {
        if (root.getId() == id && root.getTag() instanceof Order && ((Order) root.getTag()).getId() == 9001) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = orderButton(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }
}
