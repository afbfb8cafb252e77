/*
 * Shows a complaint form for one stored order, found by the "OrderId" extra, and sends the
 * complaint through AppAction. init uses the order status to decide whether the driver is the
 * target, fills the contact line and requests tags, which addTagView turns into views whose
 * selection checkTag mirrors in checkedTags. complainOrder checks the text and asks for
 * confirmation, then ComplainOrderClickListener builds the request, and on acceptance it records
 * the complaint locally and returns result 1 with the order id.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.ApiResponse;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.Order;
import com.jaltatix.entity.Tags;
import com.jaltatix.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class ComplainOrderActivity extends BaseActivity{
	private RelativeLayout RelativeLayout_title;
	private TextView TextView_tel;
	private LinearLayout LinearLayout_tag;
	private EditText EditText_content;
	private Button Button_submit;
	private TextView TextView_complainObject;
	/**
	 * Set in init when the order status is 8 and read again on submit to choose where tel comes
	 * from and how content is built.
	 */
	private boolean isComplainDriver = false;
	
	/**
	 * Selected Tags in the order they were picked; this order sets the order of the '#' segments
	 * in the sent content.
	 */
	private ArrayList<Tags> checkedTags = new ArrayList<Tags>();
	private long orderId;
	private CarDataBaseManager dataBaseManager;
    
	private static final String TAG = "ComplainOrderActivity";
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.car_complain);
		init();
	    // Lifts all thread-policy checks, so disk or network work on this thread is not flagged.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
	}
	
	private void init() {
		dataBaseManager = CarDataBaseManager.getInstance(this);
		RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
		TextView_tel = (TextView) findViewById(R.id.TextView_tel);
		LinearLayout_tag = (LinearLayout) findViewById(R.id.LinearLayout_tag);
		EditText_content = (EditText) findViewById(R.id.EditText_content);
		Button_submit = (Button) findViewById(R.id.Button_submit);
		TextView_complainObject = (TextView) findViewById(R.id.TextView_complainObject);
		String tel;
		// Defaults to 0 when the extra is absent; the same id is looked up again in complainOrder
		// and on submit.
		orderId = getIntent().getLongExtra("OrderId", 0);
		Order order = dataBaseManager.getOrder(orderId);
		if (order.getStatus() == 8) {
			TextView_complainObject.setText(getString(R.string.Driver));
			if (order.getRobbedDriverInfo()!=null) {
				// Semicolon-separated driver info; with at least four fields the first and fourth
				// are joined, so "a;b;c;d" shows as "a,d".
				String[] info = order.getRobbedDriverInfo().split(";");
				if (info.length>=4) {
					tel = info[0] + "," + info[3];
				} else {
					tel = getString(R.string.NoData);
				}
			} else {
				tel = getString(R.string.NoData);
			}
			isComplainDriver = true;
		} else {
			tel = order.getTel();
		}
		
		TextView_tel.setText(tel);
		
		// Failure still calls addTagView with an empty list, so the form stays usable with text
		// only.
		AppAction.getInstance(this).getDriverTags(isComplainDriver, new ActionCallbackListener<java.util.List<Tags>>() {
			@Override
			public void onSuccess(List<Tags> data) {
				addTagView(data);
			}
			
			@Override
			public void onFailure(String errorEvent) {
				addTagView(new ArrayList<Tags>());
			}
		});
	}
	
	/**
	 * Stores each Tags object on its TextView for checkTag to read back; an empty list adds
	 * nothing.
	 */
	public void addTagView(List<Tags> tagList) {
		for (int i = 0; i < tagList.size(); i++) {
			String tag = tagList.get(i).getContent();
			View view = getLayoutInflater().inflate(R.layout.car_tag,null);
			TextView tagView = (TextView) view.findViewById(R.id.TextView_tag);
			tagView.setText(tag);
			tagView.setTag(tagList.get(i));
			LinearLayout_tag.addView(view);
		}
	}
	
	/**
	 * Toggles selection and adds or removes the stored Tags, so each tag view appears in
	 * checkedTags at most once.
	 */
	public void checkTag(View view) {
		if (view.isSelected()) {
			view.setSelected(false);
			checkedTags.remove(view.getTag());
		} else {
			view.setSelected(true);
			checkedTags.add((Tags) view.getTag());
		}
	}
	
	public void onComplainOrderBack(View view) {
		setResult(0);
		finish();
	}
	
	public void complainOrder(View view) {
		// Blank text stops here with a prompt; selected tags alone cannot be submitted.
		if (TextUtils.isEmpty(EditText_content.getText().toString())) {
			AndroidUtil.showToast(this, getString(R.string.PleaseInputComplain));
			return;
		}
		Order order = dataBaseManager.getOrder(orderId);
		String event = getString(R.string.SureComplainPassenger);
		// Same status test as in init, so the confirmation names the same target.
		if (order.getStatus() == 8) {
			event = getString(R.string.SureComplainDriver);
		} 
		
		AndroidUtil.alert(this, getString(R.string.prompt), event, R.string.ok, new ComplainOrderClickListener(), 0, null, R.string.cancel, null, null);
		
	}
	
	class ComplainOrderClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Tags follow the typed text with '#' and their ids are summed: "late" with tags "A"
			// (id 1) and "B" (id 4) gives "late#A#B" and tagSun 5.
			String content = "";
			int tagSun = 0;
			for (Tags tag : checkedTags) {
				content+= "#"+tag.getContent();
				tagSun+=tag.getId();
			}
			content = EditText_content.getText().toString()+content;
			long lastId = AndroidUtil.loadSharedPreferences(ComplainOrderActivity.this, Constant.LastId, 0L);
			String tel;
			if (isComplainDriver) {
				tel = AndroidUtil.loadSharedPreferences(ComplainOrderActivity.this, Constant.DriverTel, "1");
				// For a driver complaint the tag text is dropped and only the typed text is sent,
				// while tagSun still carries the ids; tel defaults to "1" when the preference is
				// missing.
				content = EditText_content.getText().toString();
			} else {
				tel = dataBaseManager.getOrder(orderId).getTel();
			}
			// Final copies let the callback store the same tel and content that were sent.
			final String teltmp = tel;
			final String contenttmp = content;
			AppAction.getInstance(ComplainOrderActivity.this).complainOrder(isComplainDriver, orderId, lastId, tel, content, tagSun, new ActionCallbackListener<ApiResponse<Void>>() {
				@Override
				public void onSuccess(ApiResponse<Void> data) {
					if (data.isSuccess()) {
						AndroidUtil.showToast(ComplainOrderActivity.this, getString(R.string.ComplainSuccess));
						Intent intent = new Intent();
						intent.putExtra("OrderId", orderId);
						setResult(1,intent);
						dataBaseManager.addComplain(orderId, teltmp, contenttmp);
						ComplainOrderActivity.this.finish();
					} else if (data.getEvent().equals("1") || data.getEvent().equals("14")) {
						// A response that is not a success but has event "1" or "14" is handled
						// like success: toast, result 1 with OrderId, local record, finish.
						AndroidUtil.showToast(ComplainOrderActivity.this, getString(R.string.ComplainSuccess));
						Intent intent = new Intent();
						intent.putExtra("OrderId", orderId);
						setResult(1,intent);
						dataBaseManager.addComplain(orderId, teltmp, contenttmp);
						ComplainOrderActivity.this.finish();
					} else {
						// Any other event shows the server message and leaves the form open.
						AndroidUtil.showToast(ComplainOrderActivity.this, data.getMsg());
					}
				}
				
				@Override
				public void onFailure(String errorEvent) {
					AndroidUtil.showToast(ComplainOrderActivity.this, errorEvent);
				}
			});
		}
		
    }

}
