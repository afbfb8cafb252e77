/*
 * Builds the logo-style login screen. The constructor inflates the login_logo layout and sets its
 * logo image. ConstructLoginView and ConstructLoginingView place that layout on the MainView. Once
 * the service is available, initViewNeedService fills the country spinner with an adapter that
 * hides the last name and draws the closed spinner as "area:name" with a down-arrow drawable.
 * Spinner selections go to the listener that MainView supplies.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class LogoLoginViewManager {
	private static final String TAG = LogoLoginViewManager.class.getSimpleName();
	private MainView mainView;
	
	public View View_Login_Logo;
	private ImageView ImageView_logo;
	private Spinner Spinner_country_logo;
	private TextView TextView_info_logo;
	
	private AdapterView.OnItemSelectedListener myAdapterViewSelectedListener;
	
	public LogoLoginViewManager(MainView mainView) {
		this.mainView = mainView;
		// The listener is taken before the views exist and is attached only in
		// initViewNeedService.
		myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
        initView();
	}
	
    public void initView(){
		View_Login_Logo = mainView.getLayoutInflater().inflate(R.layout.login_logo, null);
		ImageView_logo = (ImageView)View_Login_Logo.findViewById(R.id.ImageView_logo);
		TextView_info_logo = (TextView)View_Login_Logo.findViewById(R.id.TextView_info_logo);
        Spinner_country_logo = (Spinner)View_Login_Logo.findViewById(R.id.Spinner_country_logo);
        
        ImageView_logo.setImageResource(getLogoId());
	}

    /**
     * The "login_jtsd" drawable is returned only for the JTSD version type; every other version
     * gets 0.
     */
    public int getLogoId() {
        if (Config.VersionType == Config.Version_JTSD) {
            return AndroidUtil.getDrawableResourceId("login_jtsd");
        }
        return 0;
    }

    
    public void ConstructLoginView(){
        mainView.setContentView(View_Login_Logo);
        Spinner_country_logo.requestFocus();
	}
    
    /**
     * The argument is not used; the info text is always cleared, including the logining string
     * passed by ConstructLoginingView.
     */
    public void setLoginInfo(Object loginInfo) {
    	TextView_info_logo.setText(null);
    }
    
    public void ConstructLoginingView(){
        mainView.setContentView(View_Login_Logo);
        setLoginInfo(mainView.getString(R.string.logining));
        Spinner_country_logo.requestFocus();
	}
    
  //初始化 使用Service相关组件数据
    public void initViewNeedService(){
	    // Reads the saved country index from PocService, used below as the spinner's initial
	    // selection.
	    int countrySeleted= PocService.getCountryIndex(mainView);
	    
	    SpinnerCountryAdapter adapterCountry = new SpinnerCountryAdapter(mainView, R.layout.simple_spinner_item_default, PocService.getCountryNames(mainView));             
        adapterCountry.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);        
        Spinner_country_logo.setAdapter(adapterCountry);
        // The selection is set before the listener is attached on the next line.
        Spinner_country_logo.setSelection(countrySeleted, true);
        Spinner_country_logo.setOnItemSelectedListener(myAdapterViewSelectedListener );
        Spinner_country_logo.requestFocus();
	}
	
    public View getView() {
    	return View_Login_Logo;
    }
	
    /**
     * The names must be passed as a String[], because the constructor casts them. Only the closed
     * spinner view is customised; drop-down rows use ArrayAdapter's default rendering with the
     * drop-down resource.
     */
    class SpinnerCountryAdapter extends ArrayAdapter {
        private String[] objects;
        public SpinnerCountryAdapter(Context context, int textViewResourceId, Object[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = (String[]) objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Reuses the recycled view when given one. The root of spinner_item must be a TextView
        	// for the cast below to succeed.
        	if (convertView == null) {
        		LayoutInflater inflater = mainView.getLayoutInflater();
        		convertView = inflater.inflate(R.layout.spinner_item, null);
        	}
        	TextView textView = (TextView)convertView;
			textView.setText(mainView.getString(R.string.area)+":"+objects[position]);
			Drawable drawable = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("down_triangle"));
			// setCompoundDrawables draws the drawable at its own bounds, so the arrow is given a
			// 25 dp square first.
			drawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
			textView.setCompoundDrawables(null, null, drawable, null);
			return convertView;
	    }
        
        /**
         * Hides the last name from the spinner; with three names, only the first two can be shown
         * or chosen.
         */
        @Override
       public int getCount() {
           // don't display the last item
           return objects.length - 1;
        }
    }

}
