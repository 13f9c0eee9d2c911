/*
 * Shows the weather location setting screen, which either resolves the device's current place name
 * or shows a saved location text. onCreate reads the saved choice from the "pref" preferences. If
 * it equals the weather_type string, and a network and a last known location are both available,
 * it shows a spinner and starts a background thread. That thread reverse-geocodes the last known
 * location into an address string and posts it to a Handler, which writes it into the WeatherPoint
 * text view. Buttons save GPS mode and go to the main screen, or open prefecture selection. The ad
 * object follows the activity lifecycle.
 */
package com.calrevel.Weatherforecast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevel.Weatherforecast.helper.NetworkHelper;
import com.menue.adlibs.admob.AdMob;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class WeatherSettingActivity extends Activity {

	/**
	 * Used only in onCreate, to decide whether the geocoding thread can run.
	 */
	private NetworkHelper NetHelper;
	
    //広告取得
    private AdMob adMob;        

	//Weather取得
	private ProgressDialog progressDialog;
	/**
	 * Written by the background thread and sent to the handler; holds the address text or the
	 * load-error string.
	 */
	private String WeatherPoint = "";
    private String regexCountry = "^日本";
    private String regexPostalCode = "^〒";
    /**
     * Saved location choice: either the weather_type string (current position) or a location text
     * shown as is.
     */
    private String Get_Pref_Weather = "";

	/**
	 * Both patterns are anchored at the start, so only address lines beginning with 日本 or with 〒
	 * are filtered out.
	 */
	private Pattern countryPattern = Pattern.compile(regexCountry);
    private Pattern postalCodePattern = Pattern.compile(regexPostalCode);
    
	public ImageView Weather_Icon;
	public Button Weather_Gps;
	public Button Weather_Location;
	
    SharedPreferences pref;
    public static final String PREF_KEY_WEATHER_LOCATION = "PREF_KEY_WEATHER_LOCATION";
	
	/**
	 * Used both when building the menu and in the onOptionsItemSelected switch, so the two must
	 * stay in step.
	 */
	private final int MENU_ID_PORTAL = 0;
	private final int MENU_ID_FEED = 1;

    public HttpGet get;
    public HttpClient client;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        // A missing key falls back to weather_type, so a first launch behaves as GPS mode.
        Get_Pref_Weather = pref.getString(PREF_KEY_WEATHER_LOCATION, getString(R.string.weather_type));
		
        NetHelper = new NetworkHelper(this);
        
		if(Get_Pref_Weather.equals(getString(R.string.weather_type))){
			ConnectivityManager cm  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
			LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			
			// True only with an active network and a cached location; otherwise the error text is
			// shown and no thread starts.
			if(NetHelper.Check_Network(cm, lm)){
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(getString(R.string.date_loading));
				// The user can dismiss the spinner with back; the thread keeps running and still
				// posts its result.
				progressDialog.setCancelable(true);
				progressDialog.show();
				// Geocoding does network I/O, so it runs off the UI thread and reports back
				// through the handler.
				new Thread(runnable).start();
			}else{	
				((TextView)findViewById(R.id.WeatherPoint)).setText(getString(R.string.data_loaderr));	
			}
		}
		else{
			((TextView)findViewById(R.id.WeatherPoint)).setText(Get_Pref_Weather);				
		}	
		
        // Created after setContentView because start needs the openxad layout to hold the ad.
        adMob = new AdMob(this);
        adMob.set(
        		AdcApplication.adMobKey
        		);
        adMob.buildAd();
        adMob.start((LinearLayout) findViewById(R.id.openxad));
    }
    
    //設定//
    public void WeatherSetGps(View view) {
		SharedPreferences.Editor e = pref.edit();
		e.putString(PREF_KEY_WEATHER_LOCATION, getString(R.string.weather_type));
		// commit writes synchronously, so the main screen started next reads the GPS choice.
		e.commit();	
		Intent intent = new Intent(this, WeatherMainActivity.class);
		startActivity(intent);
    }  

    public void LocationSetting(View view) {
		// This screen saves nothing here; the picker screen handles the choice.
		Intent intent = new Intent(this, SelectPrefecturesActivity.class);
		startActivity(intent);
    }
    
    //ボタン//
    public void Back(View view) {
		Intent intent = new Intent(this, WeatherMainActivity.class);
		startActivity(intent);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_ID_PORTAL, 0, R.string.menu_portal).setIcon(R.drawable.ic_tab_more_apps);
        menu.add(0, MENU_ID_FEED, 0, R.string.menu_feed).setIcon(R.drawable.ic_tab_feed);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids return true; any other id is passed to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
        case MENU_ID_PORTAL:
        	Intent intent_url = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.protal_url)));
        	startActivity(intent_url);
            break;
            
        case MENU_ID_FEED:
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        	alertDialogBuilder.setTitle(R.string.feed_title);
        	alertDialogBuilder.setMessage(R.string.feed_message);
        	alertDialogBuilder.setPositiveButton(R.string.feed_positive,new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    			   	// Opens a mail composer addressed to feed_add; the subject becomes "[" + app
    			   	// name + "]Support", e.g. "[Weather]Support" for app name "Weather".
    			   	Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto", getString(R.string.feed_add), null));
    				sendIntent.putExtra(Intent.EXTRA_TEXT, "");
    				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getString(R.string.app_name) +"]Support");
    				startActivity(sendIntent);
    				}
    			});
    		// Does nothing; the dialog closes on its own when the button is pressed.
    		alertDialogBuilder.setNegativeButton(R.string.feed_negative,new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    		
        		}
        	});
        	alertDialogBuilder.setCancelable(true);
    		AlertDialog alertDialog = alertDialogBuilder.create();
    		alertDialog.show();		
            break;
            
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    } 

	@Override
    protected void onStart(){
    	super.onStart();
	}
	
    @Override
    protected void onResume(){
        super.onResume();
        adMob.resume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        adMob.pause();
    }    
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adMob.destroy();
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    }
    
    //Location//
    private Runnable runnable = new Runnable() {
        public void run() {
            try {
                // Coordinates stay 0.0, 0.0 when no location is found, and geocoding below still
                // runs with them.
                double latitude_double = 0.0;
                double longitude_double = 0.0;
                LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
                String bestProvider = lm.getBestProvider(new Criteria(), true);
                Location location = null;
                
                Get_Pref_Weather = pref.getString(PREF_KEY_WEATHER_LOCATION, getString(R.string.weather_type));
                
                lm.getLastKnownLocation(bestProvider); 
                // Tries the network provider first and falls back to GPS, the same order
                // NetworkHelper checks.
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                	location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                
                if(null != location){
                    latitude_double = location.getLatitude();
                	longitude_double = location.getLongitude();
                }                 	
                else{
                    // A non-empty geocoder result below replaces this error text.
                    WeatherPoint = getString(R.string.data_loaderr);
                }
                
                try{
                    //Geocoderクラスのインスタンスを作成
                    // 緯度と経度から該当する住所情報を取得
                	Geocoder geocoder = new Geocoder(WeatherSettingActivity.this, Locale.JAPAN);
				   	// Asks for up to four matches but only the first is used.
				   	List<Address> list_address = geocoder.getFromLocation(latitude_double, longitude_double, 4);
                    // With no match, WeatherPoint keeps whatever it held before, either "" or the
                    // error text.
                    if (!list_address.isEmpty()) {
                    	Address address = list_address.get(0);
                    	StringBuffer strbuf = new StringBuffer();
                 
	                    // No upper bound: getAddressLine returns null past the last index, which
	                    // ends the loop.
	                    for (int i=0; ; i++) {
                    		String buf = address.getAddressLine(i);
			                if (buf == null) {
                    			break;
			                }
			                Matcher countryMatcher = countryPattern.matcher(address.getAddressLine(i));
			                Matcher postalCodeMatcher = postalCodePattern.matcher(address.getAddressLine(i));
                    		// Kept lines are joined with no separator, e.g. lines "日本", "〒…", "A",
                    		// "B" give "AB".
                    		if(!countryMatcher.find() && !postalCodeMatcher.find()){	
                    			strbuf.append(buf);
                    		}
	                    }
	                    WeatherPoint = strbuf.toString();
	                }
                //エラーの場合//    
                }catch(Exception e){
                	// Any geocoder failure, such as an I/O error or no backend, shows the error
                	// text instead.
                	WeatherPoint = getString(R.string.data_loaderr);
                }
				
                //データ送信//
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("WeatherPoint", WeatherPoint);
                message.setData(bundle);
                handler.sendMessage(message);  
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            
            //プログレスダイアログ削除
            progressDialog.dismiss();

        }
    };

    //データ受信（住所）//
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView txView = (TextView) findViewById(R.id.WeatherPoint);
            Bundle bundle = msg.getData();
            // The runnable always puts this key with a non-null string, so the toString call has a
            // value.
            txView.setText(bundle.get("WeatherPoint").toString());
        }
    };
}
