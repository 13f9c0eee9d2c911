/*
 * Shows a weather screen for either the device's location or a saved place. On start it checks
 * connectivity, and a background thread then picks the place from the last known location
 * (reverse-geocoded into a display name) or from a saved place code. That thread fetches a
 * forecast text over HTTP and cuts it apart with string splits into today's conditions and four
 * daily entries. It packs the values into a Bundle sent to a main-thread Handler, which fills the
 * views, while a second Handler ticks the clock every second between onResume and onPause. On
 * first launch another thread seeds a MainStore from a string array and sets a preference flag so
 * the seeding runs once.
 */
package com.calrevel.Weatherforecast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevel.Weatherforecast.helper.MainStore;
import com.calrevel.Weatherforecast.helper.NetworkHelper;
import com.calrevel.Weatherforecast.helper.WeatherIconHelper;
import com.menue.adlibs.admob.AdMob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WeatherMainActivity extends Activity {

	/**
	 * Keys in the private "pref" preferences: LOCATION holds the chosen place name, or the
	 * weather_type string meaning use the device location; POINT holds the code appended to the
	 * point request; DATA_INSERT_FLG records that the store was seeded.
	 */
	public static final String PREF_KEY_WEATHER_LOCATION = "PREF_KEY_WEATHER_LOCATION";
	public static final String PREF_KEY_WEATHER_POINT = "PREF_KEY_WEATHER_POINT";
	public static final String PREF_KEY_DATA_INSERT_FLG = "PREF_KEY_DATA_INSERT_FLG";
	/**
	 * Message code for clock ticks; onPause removes pending ticks by this value.
	 */
	private static final int WHAT = 0;

	private ProgressDialog progressDialog;
	public HttpClient client;
	public HttpGet get;
	/**
	 * The GPS form gets "lat,lon" in millionths of a degree appended after its empty fields; the
	 * point form gets a saved place code appended.
	 */
	private static String REQUEST_URL_GPS = "http://www.google.com/ig/api?hl=ja&weather=,,,";
	private static String REQUEST_URL_POINT = "http://www.google.com/ig/api?hl=ja&weather=";
	/**
	 * Display name of the place, written by the fetch thread and handed to the UI through the
	 * Bundle.
	 */
	private String WeatherPoint = "";
	private String regexCountry = "^日本";
	private String regexPostalCode = "^〒";
	private String Get_Pref_Weather = "";
	/**
	 * Both patterns are anchored with ^, so a match only counts at the start of an address line.
	 */
	private Pattern countryPattern = Pattern.compile(regexCountry);
	private Pattern postalCodePattern = Pattern.compile(regexPostalCode);
	private WeatherIconHelper IconHelper;
	private NetworkHelper NetHelper;
	private AdMob adMob;
	private MainStore store;
	private final int MENU_ID_PORTAL = 0;
	private final int MENU_ID_FEED = 1;

	public TextView Today_Date;
	public TextView Current_Time;
	public TextView Current_Second;
	/**
	 * Read from preferences in onCreate; false means the store has not been seeded yet.
	 */
	public boolean First_Data_Flg = false;
	public boolean ERROR_FLG = false;
	/**
	 * Opened in onCreate and opened again by the fetch thread.
	 */
	SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
	    LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
	    
		IconHelper = new WeatherIconHelper(this);
		NetHelper = new NetworkHelper(this);
		
		pref = getSharedPreferences("pref", MODE_PRIVATE);
		First_Data_Flg = pref.getBoolean(PREF_KEY_DATA_INSERT_FLG, false);
		
		// Seeding runs on its own thread, alongside the fetch thread, so neither blocks the UI.
		if(First_Data_Flg != true) new Thread(runnable_first_loading).start();
		
		// When the network check fails, the error layout is shown and no fetch thread starts.
		if(NetHelper.Check_Network(cm,lm)){
			setContentView(R.layout.weather);
		    progressDialog = new ProgressDialog(this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setMessage(getString(R.string.date_loading));
	        // Cancelable lets the user dismiss the spinner, but the fetch thread keeps running and
	        // still posts its result.
	        progressDialog.setCancelable(true);
	        progressDialog.show();
	        new Thread(runnable).start();
		}else{
			setContentView(R.layout.weather_error);
			((TextView)findViewById(R.id.WeatherPoint)).setText(getString(R.string.err_title));
		}
		
        // These lookups follow setContentView because the ids resolve against whichever layout was
        // just set; the clock handler writes to Current_Time and Current_Second.
        Today_Date = (TextView)findViewById(R.id.TodayDate);
        Current_Time = (TextView)findViewById(R.id.CurrentTime);
        Current_Second = (TextView)findViewById(R.id.CurrentSecond);
        
		Calendar c = Calendar.getInstance();
		String week = Change_Dayoftheweek(c.get(Calendar.DAY_OF_WEEK));
		
		// Calendar months are zero-based, hence +1; month and day are not zero-padded here, unlike
		// the forecast labels built with %02d.
		Today_Date.setText(String.valueOf(c.get(Calendar.YEAR))+"/"+String.valueOf(c.get(Calendar.MONTH)+1)+"/"+String.valueOf(c.get(Calendar.DATE))+" "+week);
	
		// The ad is built after the layout is set because it attaches to that layout's openxad
		// container.
		adMob = new AdMob(this);
	    adMob.set("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adMob.buildAd();		
	    adMob.start((LinearLayout)findViewById(R.id.openxad));
	}
	
	/**
	 * Seeds MainStore once: each Insert_List entry is split on "_" and its first four parts go to
	 * store.add, so every entry needs at least four parts or the indexing throws. The flag is
	 * committed only after the loop ends, so a run that stops early starts over on the next
	 * launch.
	 */
	private Runnable runnable_first_loading = new Runnable(){
		public void run() {
	        store = new MainStore(WeatherMainActivity.this);
	        String[] LocationList = getResources().getStringArray(R.array.Insert_List);
	        for(int i=0; i < LocationList.length; i++){
	            String[] Location_split = LocationList[i].split("_");
	            store.add(Location_split[0],Location_split[1],Location_split[2],Location_split[3]);
	        }
	        SharedPreferences.Editor e = pref.edit();
            e.putBoolean(PREF_KEY_DATA_INSERT_FLG, true);
            e.commit();
		}
	};
	
	/**
	 * Fetch thread: it decides the place, requests the forecast, parses it and sends one Message
	 * to handler. A RuntimeException from the location calls or the parsing ends with the place
	 * label showing the load error.
	 */
	private Runnable runnable = new Runnable(){
		public void run() {
			// These stay zero when there is no last known location, so the request then carries
			// 0,0.
			int latitude = 0;
	        int longitude = 0;
	        double latitude_double = 0;
	        double longitude_double = 0;

	        try{
	        	pref = getSharedPreferences("pref", MODE_PRIVATE);
		        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		        String bestProvider = lm.getBestProvider(new Criteria(), true);
		        	        
		        // The default value equals weather_type, so having no saved place also selects
		        // location mode.
		        Get_Pref_Weather = pref.getString(PREF_KEY_WEATHER_LOCATION,getString(R.string.weather_type));        
		        if(Get_Pref_Weather.equals(getString(R.string.weather_type))){
		        	
		            lm.getLastKnownLocation(bestProvider);
		            // The network provider is tried first, and GPS only when the network has no
		            // last fix.
		            Location locate = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		            if (locate == null) locate = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
		            if (locate != null) {
		                // Coordinates become whole millionths of a degree, truncated toward zero:
		                // 35.6812369 becomes 35681236. The double values are kept for the
		                // Geocoder.
		                latitude = (int) (locate.getLatitude()*1000000);
		                latitude_double = locate.getLatitude();
		                longitude = (int) (locate.getLongitude()*1000000);
		                longitude_double = locate.getLongitude();
		            }
		               
		        	client = new DefaultHttpClient();
			        get = new HttpGet(REQUEST_URL_GPS+latitude+","+longitude);
		          	          
		           	try {
		           		// Up to four candidates are requested, but only the first address is used.
		           		Geocoder geocoder = new Geocoder(WeatherMainActivity.this, Locale.JAPAN);
		           	    List<Address> list_address = geocoder.getFromLocation(latitude_double, longitude_double, 4);
		           	    
		           	    // An empty result leaves WeatherPoint unchanged, which is an empty string
		           	    // on the first run.
		           	    if(!list_address.isEmpty()) {
		           	       Address address = list_address.get(0);
		
		           	       StringBuffer strbuf = new StringBuffer();
		
		           	       // Lines are read by index until getAddressLine returns null; the kept
		           	       // lines are joined with no separator.
		           	       for(int i = 0; true; i++) {
		   		               String buf = address.getAddressLine(i);
		   		               if(buf == null) break;
		   		               
		   		               // 国名と郵便番号の行は地点名に含めない
		   		               Matcher countryMatcher = countryPattern.matcher(address.getAddressLine(i));
				               Matcher postalCodeMatcher = postalCodePattern.matcher(address.getAddressLine(i));
				               if (countryMatcher.find() || postalCodeMatcher.find()){
				            	  
				               } else {
				            	   strbuf.append(buf);
				               }
		   		        } 
		           		  WeatherPoint = strbuf.toString();
		           	    }
	           		}catch(Exception e){
                    	// Any geocoder failure, including an IOException, only replaces the place
                    	// name; the forecast request still runs.
                    	WeatherPoint = getString(R.string.data_loaderr);
	           		}
		        }else{
		            // Saved-place mode: the POINT code goes into the request and the saved name is
		            // shown as it is; the local Get_Pref_Weather hides the field with the same
		            // name.
		            client = new DefaultHttpClient();
			        String Weather_Point = pref.getString(PREF_KEY_WEATHER_POINT,"");
			        String Get_Pref_Weather = pref.getString(PREF_KEY_WEATHER_LOCATION,"");
		            get = new HttpGet(REQUEST_URL_POINT+Weather_Point);
		            WeatherPoint = Get_Pref_Weather;
		        }
	        
		        String resultString; 
		        try {
	        	    // A status other than 200, or any exception during the request, yields the
	        	    // load-error string as resultString instead of propagating.
	        	    HttpResponse response = client.execute(get);
	        	    int status = response.getStatusLine().getStatusCode();
	        	    if (status != HttpStatus.SC_OK){
	        	    	resultString = getString(R.string.data_loaderr);  
	        	    }else{
	        	    	InputStream ins = response.getEntity().getContent();
	        	    	resultString = inputStreamToString(ins);  
	        	    }
	        	} catch (Exception e) {
	        		resultString = getString(R.string.data_loaderr);
	        	}
	        	// A new client is made for each fetch, and its connection manager is shut down
	        	// after the request on both the success and the failure path.
	        	client.getConnectionManager().shutdown();
	        
		        // Four calendars for today and the next three days; add(DATE) rolls over months
		        // and years, so the last day of a month plus one gives day 01 of the next month.
		        Calendar c_today = Calendar.getInstance();
		        Calendar c_oneday = Calendar.getInstance();
		        Calendar c_twoday = Calendar.getInstance();
		        Calendar c_threeday = Calendar.getInstance();
		        c_oneday.add(Calendar.DATE, 1);
		        c_twoday.add(Calendar.DATE, 2);
		        c_threeday.add(Calendar.DATE, 3);
		          	
		        // Labels are a zero-padded month/day followed by the weekday; month index 2 and
		        // day 5 give "03/05".
		        String Today_Later_Month = String.format("%02d", c_today.get(Calendar.MONTH)+1);
		        String Today_Later_Day = String.format("%02d", c_today.get(Calendar.DATE));
		        String Today_week = Change_Dayoftheweek(c_today.get(Calendar.DAY_OF_WEEK));
				
		        String Oneday_Later_Month = String.format("%02d", c_oneday.get(Calendar.MONTH)+1);
				String Oneday_Later_Day = String.format("%02d", c_oneday.get(Calendar.DATE));
				String Oneday_week = Change_Dayoftheweek(c_oneday.get(Calendar.DAY_OF_WEEK));
		
				String Twoday_Later_Month = String.format("%02d", c_twoday.get(Calendar.MONTH)+1);
				String Twoday_Later_Day = String.format("%02d", c_twoday.get(Calendar.DATE));
				String Twoday_week = Change_Dayoftheweek(c_twoday.get(Calendar.DAY_OF_WEEK));
		
				String Threeday_Later_Month = String.format("%02d", c_threeday.get(Calendar.MONTH)+1);
				String Threeday_Later_Day = String.format("%02d", c_threeday.get(Calendar.DATE));
				String Threeday_week = Change_Dayoftheweek(c_threeday.get(Calendar.DAY_OF_WEEK));
			
				// Set Main Weather Data.
				String Forecast_ary[] = resultString.split("<forecast_conditions>");
		   	 	String Humidity_ary[] = resultString.split("<humidity data=\"");
		   	 	// The current condition is the text between the first condition data=" and the
		   	 	// next "/> in the part before humidity.
		   	 	String Today_condition_data[] = Humidity_ary[0].split("<condition data=\"")[1].split("\"/>");
		   	 	
		   	 	Message message = new Message();
		        Bundle bundle = new Bundle();
		        
		        // An empty current condition selects the placeholder values; otherwise today's
		        // high and low come from the first forecast block.
		        if(!Today_condition_data[0].equals("")){
		        	String Today_low_data[] = Forecast_ary[1].split("<low data=\"")[1].split("\"/>"); 
		   	 		String Today_high_data[] = Forecast_ary[1].split("<high data=\"")[1].split("\"/>"); 
		   	 		
		   	 		// Splitting the text after humidity data=" on "/> gives [0] the humidity text,
		   	 		// [1] the icon element whose path between weather/ and .gif is the icon name,
		   	 		// and [2] the element whose text follows wind_condition data=".
		   	 		String Today_humidity_data[] = Humidity_ary[1].split("\"/>");
		   	 		String Today_Weather_Icon[] = Today_humidity_data[1].split("\"/>")[0].split("weather/")[1].split(".gif");
		   	 		String Today_WindSpeed_data[] = Today_humidity_data[2].split("<wind_condition data=\""); 
		   	 		
		   	 		bundle.putString("TodayMaxTemp",Today_high_data[0]+"℃");
					bundle.putString("TodayMinTemp",Today_low_data[0]+"℃");
					bundle.putString("TodayWindSpeed",Today_WindSpeed_data[1]);
					bundle.putString("TodayHumidity",Today_humidity_data[0]);
					bundle.putString("TodayIcon",Today_Weather_Icon[0]);
		        }else{
		        	bundle.putString("TodayMaxTemp","-℃");
					bundle.putString("TodayMinTemp","-℃");
					bundle.putString("TodayWindSpeed","風： -");
					bundle.putString("TodayHumidity","湿度： -％");
					bundle.putString("TodayIcon","ERROR");
		        }
		        
				// Set Sub Weather Data.
		        String Today_Later_Sub_weather[] = Forecast_ary[1].split("<condition data=\"")[0].split("images/weather/");
				// Today's sub high and low repeat the values read for the main display, taken from
				// the same first block.
				String Today_sub_low_data[] = Forecast_ary[1].split("<low data=\"")[1].split("\"/>"); 
		   	 	String Today_sub_high_data[] = Forecast_ary[1].split("<high data=\"")[1].split("\"/>"); 
		   	 	String Today_Sub_Icon[] = Today_Later_Sub_weather[1].split("\"/>")[0].split(".gif");
	
		   	 	String Oneday_Later_Sub_weather[] = Forecast_ary[2].split("<condition data=\"")[0].split("images/weather/");
				String Oneday_low_data[] = Forecast_ary[2].split("<low data=\"")[1].split("\"/>"); 
		   	 	String Oneday_high_data[] = Forecast_ary[2].split("<high data=\"")[1].split("\"/>"); 
		   	 	String Oneday_Later_Sub_Icon[] = Oneday_Later_Sub_weather[1].split("\"/>")[0].split(".gif");
		   	 	
		   	 	String Twoday_Later_Sub_weather[] = Forecast_ary[3].split("<condition data=\"")[0].split("images/weather/");
				String Twoday_low_data[] = Forecast_ary[3].split("<low data=\"")[1].split("\"/>"); 
		   	 	String Twoday_high_data[] = Forecast_ary[3].split("<high data=\"")[1].split("\"/>"); 
		   	 	String Twoday_Later_Sub_Icon[] = Twoday_Later_Sub_weather[1].split("\"/>")[0].split(".gif");
		   	 	
		   	 	String Threeday_Later_Sub_weather[] = Forecast_ary[4].split("<condition data=\"")[0].split("images/weather/");
				String Threeday_low_data[] = Forecast_ary[4].split("<low data=\"")[1].split("\"/>"); 
		   	 	String Threeday_high_data[] = Forecast_ary[4].split("<high data=\"")[1].split("\"/>"); 
		   	 	String Threeday_Later_Sub_Icon[] = Threeday_Later_Sub_weather[1].split("\"/>")[0].split(".gif");
		   	 	
				// These keys must match the ones handler reads: a missing key makes get() return
				// null and toString() throw on the main thread.
				bundle.putString("WeatherPoint",WeatherPoint);
		        bundle.putString("SubTodayDate",Today_Later_Month+"/"+Today_Later_Day+" "+Today_week);
				bundle.putString("SubTodayMaxTemp",Today_sub_high_data[0]+"℃");
				bundle.putString("SubTodayMinTemp",Today_sub_low_data[0]+"℃");
				bundle.putString("SubTodayIcon",Today_Sub_Icon[0]);
			
				bundle.putString("SubOnedayDate",Oneday_Later_Month+"/"+Oneday_Later_Day+" "+Oneday_week);
				bundle.putString("SubOnedayMaxTemp",Oneday_high_data[0]+"℃");
				bundle.putString("SubOnedayMinTemp",Oneday_low_data[0]+"℃");
				bundle.putString("SubOnedayIcon",Oneday_Later_Sub_Icon[0]);
				
				bundle.putString("SubTwodayDate",Twoday_Later_Month+"/"+Twoday_Later_Day+" "+Twoday_week);
				bundle.putString("SubTwodayMaxTemp",Twoday_high_data[0]+"℃");
				bundle.putString("SubTwodayMinTemp",Twoday_low_data[0]+"℃");
				bundle.putString("SubTwodayIcon",Twoday_Later_Sub_Icon[0]);
				
				bundle.putString("SubThreedayDate",Threeday_Later_Month+"/"+Threeday_Later_Day+" "+Threeday_week);
				bundle.putString("SubThreedayMaxTemp",Threeday_high_data[0]+"℃");
				bundle.putString("SubThreedayMinTemp",Threeday_low_data[0]+"℃");
				bundle.putString("SubThreedayIcon",Threeday_Later_Sub_Icon[0]);

				message.setData(bundle);
				// The message is delivered on handler's main-thread looper, where views may be
				// touched.
				handler.sendMessage(message);
				Thread.sleep(1);
	        }catch (InterruptedException e) {
	        }catch (RuntimeException e) {
	        	// A failed fetch leaves the error text in resultString, which holds none of the
	        	// parts split on above, so the place name shows that error text instead.
	        	handler.post(new Runnable(){
	        		public void run() {
	        			((TextView)findViewById(R.id.WeatherPoint)).setText(getString(R.string.data_loaderr));
	        		}
	        	});
	        }
	        // Reached after success and after either catch, so the spinner closes in each case.
	        progressDialog.dismiss();
		}
	};
	
	
	/**
	 * Created as a field on the main thread, so its messages run on the main looper. It reads
	 * every key put by the fetch thread into the views of the weather layout, so it must only get
	 * messages while that layout is set.
	 */
	private final Handler handler = new Handler() {
	    // Icon names go through WeatherIconHelper to become bitmaps; "ERROR" is passed when
	    // today's condition was empty.
	    public void handleMessage(Message msg) {
	    	((TextView)findViewById(R.id.WeatherPoint)).setText(msg.getData().get("WeatherPoint").toString());
	    	((ImageView)findViewById(R.id.WeatherIcon)).setImageBitmap(Change_Main_WeatherIcon(WeatherMainActivity.this,msg.getData().get("TodayIcon").toString()));
	    	((TextView)findViewById(R.id.TodayMaxTemperature)).setText(msg.getData().get("TodayMaxTemp").toString());
	    	((TextView)findViewById(R.id.TodaySlashTemperature)).setText("/");
	    	((TextView)findViewById(R.id.TodayMinTemperature)).setText(msg.getData().get("TodayMinTemp").toString());
	    	((TextView)findViewById(R.id.TodayWindSpeed)).setText(msg.getData().get("TodayWindSpeed").toString());
	    	((TextView)findViewById(R.id.TodayHumidity)).setText(msg.getData().get("TodayHumidity").toString());
	    	
	    	((TextView)findViewById(R.id.TodayLater_Date)).setText(msg.getData().get("SubTodayDate").toString());
	    	((ImageView)findViewById(R.id.TodayLater_weatherIcon)).setImageBitmap(Change_Sub_WeatherIcon(WeatherMainActivity.this,msg.getData().get("SubTodayIcon").toString()));
	    	((TextView)findViewById(R.id.TodaySubMaxTemperature)).setText(msg.getData().get("SubTodayMaxTemp").toString());
	    	((TextView)findViewById(R.id.TodaySlashSubTemperature)).setText("/");
	    	((TextView)findViewById(R.id.TodaySubMinTemperature)).setText(msg.getData().get("SubTodayMinTemp").toString());
	    	
	    	((TextView)findViewById(R.id.OnedayLater_Date)).setText(msg.getData().get("SubOnedayDate").toString());
	    	((ImageView)findViewById(R.id.OnedayLater_weatherIcon)).setImageBitmap(Change_Sub_WeatherIcon(WeatherMainActivity.this,msg.getData().get("SubOnedayIcon").toString()));
	    	((TextView)findViewById(R.id.OnedaySubMaxTemperature)).setText(msg.getData().get("SubOnedayMaxTemp").toString());
	    	((TextView)findViewById(R.id.OnedaySlashTemperature)).setText("/");
	    	((TextView)findViewById(R.id.OnedaySubMinTemperature)).setText(msg.getData().get("SubOnedayMinTemp").toString());
	    	
	    	((TextView)findViewById(R.id.TwodayLater_Date)).setText(msg.getData().get("SubTwodayDate").toString());
	    	((ImageView)findViewById(R.id.TwodayLater_weatherIcon)).setImageBitmap(Change_Sub_WeatherIcon(WeatherMainActivity.this,msg.getData().get("SubTwodayIcon").toString()));
	    	((TextView)findViewById(R.id.TwodaySubMaxTemperature)).setText(msg.getData().get("SubTwodayMaxTemp").toString());
	    	((TextView)findViewById(R.id.TwodaySlashTemperature)).setText("/");
	    	((TextView)findViewById(R.id.TwodaySubMinTemperature)).setText(msg.getData().get("SubTwodayMinTemp").toString());
	    	
	    	((TextView)findViewById(R.id.ThreedayLater_Date)).setText(msg.getData().get("SubThreedayDate").toString());
	    	((ImageView)findViewById(R.id.ThreedayLater_weatherIcon)).setImageBitmap(Change_Sub_WeatherIcon(WeatherMainActivity.this,msg.getData().get("SubThreedayIcon").toString()));
	    	((TextView)findViewById(R.id.ThreedaySubMaxTemperature)).setText(msg.getData().get("SubThreedayMaxTemp").toString());
	    	((TextView)findViewById(R.id.ThreedaySlashTemperature)).setText("/");
	    	((TextView)findViewById(R.id.ThreedaySubMinTemperature)).setText(msg.getData().get("SubThreedayMinTemp").toString());
        }
	};
  
	
	//Updates the time display every second.
	private Handler handler_Time = new Handler(){
		// Each tick shows the current time and reschedules itself 1000 ms later with the same
		// what, so one starting message keeps the clock running until onPause removes it. Hours
		// use the 24-hour clock and are zero-padded: 9:05:07 shows 09:05 and :07.
		public void handleMessage(Message msg) {
			Calendar calendar = Calendar.getInstance();
	     	Current_Time.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))+":"+
	     			String.format("%02d", calendar.get(Calendar.MINUTE)));
	     	
	     	Current_Second.setText(":"+String.format("%02d", calendar.get(Calendar.SECOND)));
	     	sendEmptyMessageDelayed(msg.what, 1000);
		}
	};
		
	/**
	 * Decodes the body as Shift_JIS; readLine drops the line breaks, so lines are joined end to
	 * end and the marker splits work across the former line boundaries.
	 */
	private String inputStreamToString(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "Shift_JIS"));
		StringBuffer buf = new StringBuffer();
		String str;
		while ((str = reader.readLine()) != null) {
			buf.append(str);
		}
		reader.close();
		return buf.toString();
	}
    
    /**
     * Maps Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7, to a three-letter English
     * abbreviation; any other value gives an empty string.
     */
    private String Change_Dayoftheweek(int week){
    	String week_string = "";
    	switch(week){
	    	case 1: // 日曜日
	    		week_string = "Sun";
	    		break;
	    	case 2: // 月曜日
	    		week_string = "Mon";
	    		break;
	    	case 3: // 火曜日
	    		week_string = "Tue";
	    		break;
	    	case 4: // 水曜日
	    		week_string = "Wed";
	    		break;
	    	case 5: // 木曜日
	    		week_string = "Thu";
	    		break;
	    	case 6: // 金曜日
	    		week_string = "Fri";
	    		break;
	    	case 7: // 土曜日
	    		week_string = "Sat";
	    		break;
	    	default:
	    		break;
    	}
    	return week_string;
    }

    /**
     * Both icon lookups make the same helper call, with the activity as the context.
     */
    private Bitmap Change_Sub_WeatherIcon(Context context, String IconName){ 
		return IconHelper.Get_Weather_Icon(context, IconName);
    }
    
    private Bitmap Change_Main_WeatherIcon(Context context, String IconName){
		return IconHelper.Get_Weather_Icon(context, IconName);
    }
    
    //天気情報を再取得する。
    public void WeatherReload(View v){ 
    	// Repeats onCreate's network check and layout setup. The clock handler reads the view
    	// fields on each tick, so reassigning them below moves the clock onto the new layout.
    	ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
 	    LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
 	    
    	if(NetHelper.Check_Network(cm,lm)){
    		setContentView(R.layout.weather);
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setMessage(getString(R.string.date_loading));
	        progressDialog.setCancelable(true);
	        progressDialog.show();
	        new Thread(runnable).start();
    	}else{
    		setContentView(R.layout.weather_error);
    		((TextView)findViewById(R.id.WeatherPoint)).setText(getString(R.string.err_title));
    	}
	    	
	    Today_Date = (TextView)findViewById(R.id.TodayDate);
	    Current_Time = (TextView)findViewById(R.id.CurrentTime);
	    Current_Second = (TextView)findViewById(R.id.CurrentSecond);
	    
		Calendar c = Calendar.getInstance();
		String week = Change_Dayoftheweek(c.get(Calendar.DAY_OF_WEEK));
	
		Today_Date.setText(String.valueOf(c.get(Calendar.YEAR))+"/"+String.valueOf(c.get(Calendar.MONTH)+1)+"/"+String.valueOf(c.get(Calendar.DATE))+" "+week);
		// The old ad is destroyed and a new one is started on the openxad container of the layout
		// just set.
		adMob.destroy();
		adMob = new AdMob(this);
	    adMob.set("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adMob.buildAd();		
	    adMob.start((LinearLayout)findViewById(R.id.openxad));
    }
    
    //Icon clicked on this activity starts WeatherSettingActivity.
    public void GpsIcon(View v){   
    	// When the settings screen returns, nothing here fetches again, since onResume only
    	// restarts the clock and the ad.
    	Intent intent = new Intent(WeatherMainActivity.this, WeatherSettingActivity.class);
        startActivity(intent);
    }
    
    public void SystemSetting(View v){        	
    	// Opens the system screen for location-source settings.
    	Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);  
    }
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Item ids are the constants checked in onOptionsItemSelected.
		menu.add(0,MENU_ID_PORTAL,0,R.string.menu_portal).setIcon(R.drawable.ic_tab_more_apps);
		menu.add(0,MENU_ID_FEED,0,R.string.menu_feed).setIcon(R.drawable.ic_tab_feed);
		return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; unknown ids go to the superclass.
		switch (item.getItemId()) {
		
		case MENU_ID_PORTAL:
			Intent intent_url = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.protal_url)));
			startActivity(intent_url);
			break;
		
		case MENU_ID_FEED:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.feed_title);
            alertDialogBuilder.setMessage(R.string.feed_message);
            alertDialogBuilder.setPositiveButton(R.string.feed_positive,new DialogInterface.OnClickListener() {
                //YES clicked 
	            public void onClick(DialogInterface dialog,int which) {
	            	// The mailto URI carries the feedback address from resources; the subject is
	            	// the app name in brackets followed by Support.
	            	Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto",getString(R.string.feed_add),null));
				    sendIntent.putExtra(Intent.EXTRA_TEXT, "");
				    sendIntent.putExtra(Intent.EXTRA_SUBJECT,"[" + getString(R.string.app_name) + "]" + "Support");
				    startActivity(sendIntent);
		            }
            });
            alertDialogBuilder.setNegativeButton(R.string.feed_negative,new DialogInterface.OnClickListener() {
            //NO clicked 
	            public void onClick(DialogInterface dialog,int which) {
	                // なにもしないなら空のまま                    
	            }
	        });
                
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
			break;

		default:
			return super.onOptionsItemSelected( item );
		}
		return true;
	}
    
    @Override
    protected void onStart(){
    	super.onStart();
	}
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Starts the clock at once; after that its handler keeps rescheduling itself.
    	handler_Time.sendEmptyMessage(WHAT);
    	adMob.resume();
	}
    
    @Override
    protected void onPause(){
    	super.onPause();
    	// Removing WHAT stops the self-rescheduling loop, so no ticks run while the activity is
    	// paused.
    	handler_Time.removeMessages(WHAT);
    	adMob.pause();
	}
    
    @Override
    protected void onStop(){
    	super.onStop();
	}
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Releases the ad built in onCreate or in the latest reload.
    	adMob.destroy();
	}
    
    @Override
    protected void onRestart(){
    	super.onRestart();
	}
}
