/*
 * Shows a two-level expandable list for one region chosen on the prefecture screen, and saves the
 * location the user taps. The region name arrives as an intent extra and decides which MainStore
 * lookups fill the list. Get_Prefectures_Data gives the group names, and one Get_Area_Data call
 * per group gives that group's children. Tapping a child writes its display text, and the point
 * that Get_Point_Data returns for it, to the "pref" preferences, then opens WeatherMainActivity.
 * The header icon leads back to the prefecture screen, and an ad banner follows the resume, pause
 * and destroy callbacks.
 */
package com.calrevel.Weatherforecast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.calrevel.Weatherforecast.helper.MainStore;
import com.menue.adlibs.admob.AdMob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaLocationActivity extends Activity {

	/**
	 * Preference key for the tapped child's display text, saved with its leading full-width space.
	 */
	public static final String PREF_KEY_WEATHER_LOCATION =
			"PREF_KEY_WEATHER_LOCATION";

	/**
	 * Preference key for the value Get_Point_Data returns for the tapped child's name with spaces
	 * stripped.
	 */
	public static final String PREF_KEY_WEATHER_POINT =
			"PREF_KEY_WEATHER_POINT";

	public ListView listview;
	public TextView Hokkaido;
	public TextView LocationPoint;
	public ImageView Location_Icon;

	/**
	 * Region name from the intent extra. It is compared with equals against the same string
	 * resources the prefecture screen sends, so it has to match one of them exactly.
	 */
	private String Location;

	/**
	 * Group rows in the order Get_Prefectures_Data returned the names, one map per name under the
	 * key parent_text.
	 */
	private List<Map<String, Object>> LocationList;
	private List<Map<String, Object>> SubLocationList;
	/**
	 * Child rows per group. Index i holds the children of LocationList index i, because
	 * SimpleExpandableListAdapter pairs the two lists by position.
	 */
	private List<List<Map<String, Object>>> SubLocationsList;
	/**
	 * Scratch maps shared by the two builder methods; each row gets a fresh map, so earlier rows
	 * keep their own values.
	 */
	private Map<String, Object> parentData;
	private Map<String, Object> SubLocationData;

	private MainStore store;

	SharedPreferences pref;
	String[] Weather_Location;
	String[] Weather_Area;
	String Weather_Point;
	private AdMob adMob;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		// The extra is required. If it is absent, Location is null and the replaceAll call that
		// sets the header text throws.
		Location = intent.getStringExtra(getString(R.string.prefectures_set));

		// The layout has to be set before any findViewById call. The header text below shows the
		// region with its full-width spaces removed.
		setContentView(R.layout.select_arealocation);

		((TextView) findViewById(R.id.LocationPoint)).setText(Location.replaceAll("　", ""));

		Location_Icon = (ImageView) findViewById(R.id.LocationIcon);
		// Starts the prefecture screen; since onPause finishes this activity, leaving this way
		// does not keep it on the back stack.
		Location_Icon.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectAreaLocationActivity.this,
						SelectPrefecturesActivity.class);
				startActivity(intent);
			}
		});

		ExpandableListView listview = (ExpandableListView)findViewById
				(R.id.list);

		// Both lists are filled in place by CreateLocationList and CreateSubLocationList, so they
		// must exist before the region branch runs.
		LocationList = new ArrayList<Map<String, Object>>();
		SubLocationsList = new ArrayList<List<Map<String, Object>>>();
		store = new MainStore(this);

		// Each branch first loads the region's group names, then calls CreateSubLocationList once
		// per area in a fixed order, so the i-th area call becomes the children of group i. The
		// number of area calls must equal the number of names Get_Prefectures_Data returns, or
		// groups and children go out of step. The Hokkaido branch, for example, adds four child
		// lists.
		if (Location.equals(getString(R.string.prefectures_hokkaido))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_dohoku));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_doo));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_doto));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_donan));

			CreateSubLocationList(Weather_Location);
		} else if(Location.equals(getString(R.string.prefectures_tohoku))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_aomori));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_iwate));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_akita));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_miyagi));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_yamagata));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_fukushima));

			CreateSubLocationList(Weather_Location);
		} else if(Location.equals(getString(R.string.prefectures_kanto))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_ibaraki));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_tochigi));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_gunma));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_saitama));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_chiba));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_tokyo));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_kanagawa));

			CreateSubLocationList(Weather_Location);
		} else if(Location.equals(getString(R.string.prefectures_chubu))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_yamanashi));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_nagano));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_niigata));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_toyama));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_ishikawa));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_fukui));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_shizuoka));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_aichi));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_gifu));

			CreateSubLocationList(Weather_Location);
		} else if(Location.equals(getString(R.string.prefectures_kinki))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_mie));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_shiga));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_kyoto));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_osaka));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_hyogo));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_nara));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_wakayama));

			CreateSubLocationList(Weather_Location);
		} else if(Location.equals(getString(R.string.prefectures_chugoku_shikoku))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_okayama));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_hiroshima));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_tottori));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_shimane));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_yamaguchi));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_tokushima));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_kagawa));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_ehime));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_kochi));

			CreateSubLocationList(Weather_Location);
		} else if(Location.equals(getString(R.string.prefectures_kyushu_okinawa))){
			Weather_Area = store.Get_Prefectures_Data(Location);
			CreateLocationList(Weather_Area);

			String[] Weather_Location = store.Get_Area_Data
					(getString(R.string.area_fukuoka));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_saga));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_nagasaki));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_oita));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_kumamoto));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_miyazaki));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_kagoshima));

			CreateSubLocationList(Weather_Location);

			Weather_Location = store.Get_Area_Data
					(getString(R.string.area_okinawa));

			CreateSubLocationList(Weather_Location);
		} else {
			// An unrecognised region opens the main screen, but the code below still runs,
			// building an adapter over empty lists and starting the ad.
			Intent intent_err = new Intent(this,
					WeatherMainActivity.class);
			startActivity(intent_err);
		}

		// Group rows bind parent_text to android.R.id.text1 and child rows bind child_text to
		// R.id.child_text. These keys must match the ones the builder methods put into each map.
		SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter
				(this, LocationList,
				R.layout.simple_expandable_location_item,
				new String[] { "parent_text" }, new int[] {
					android.R.id.text1
				},
				SubLocationsList,
				R.layout.simple_expandable_point_item,
				new String[] { "child_text" }, new int[] {
					R.id.child_text
				});

		listview.setAdapter(adapter);

		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
			    // The child map comes back from the adapter, so it is the map
			    // CreateSubLocationList built, including its leading full-width space.
			    ExpandableListAdapter adapter = parent.getExpandableListAdapter();
			    Map<String, Object> ChildMap =
			    (Map<String, Object>)adapter.getChild(groupPosition, childPosition);

				// Both values go through one editor and are stored together by the single commit
				// below.
				pref = getSharedPreferences("pref",MODE_PRIVATE);
			    SharedPreferences.Editor en = pref.edit();
			    en.putString
			    (PREF_KEY_WEATHER_LOCATION,ChildMap.get("child_text").
			    		toString());

				Weather_Point =
						store.Get_Point_Data(ChildMap.get("child_text").toString().
								replaceAll("　", ""));

			    en.putString
			    (PREF_KEY_WEATHER_POINT,Weather_Point);
			    // commit writes synchronously, so both keys are stored before the main screen is
			    // started.
			    en.commit();

			    Intent intent = new Intent(SelectAreaLocationActivity.this,
			    		WeatherMainActivity.class);
				startActivity(intent);

				// Returning false reports the click as not handled, which leaves the list's
				// default child-click handling in place.
				return false;
			}
		});

		// The ad key is set before buildAd and start, the same order the prefecture screen uses.
		// The banner is placed in the openxad layout.
		adMob = new AdMob(this);
		adMob.set(AdcApplication.adMobKey);
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

	}

	/**
	 * Appends one group row per name, in input order. An empty array adds nothing and a null one
	 * throws.
	 */
	public void CreateLocationList(String[] Location_Data){
		for(int i=0; i < Location_Data.length; i++){
			parentData = new HashMap<String, Object>();
			parentData.put("parent_text",Location_Data[i]);
			LocationList.add(parentData);
		}
	}

	/**
	 * Builds a new child list and appends it to SubLocationsList, so each call adds exactly one
	 * group's children, even for an empty array. Every name gets a full-width space prefix, which
	 * onChildClick strips again before the point lookup.
	 */
	public void CreateSubLocationList(String[] SubLocation_Data){
		SubLocationList = new ArrayList<Map<String, Object>>();
		for(int i_sub=0; i_sub < SubLocation_Data.length; i_sub++){
			SubLocationData = new HashMap<String, Object>();
			SubLocationData.put("child_text", "　" + SubLocation_Data[i_sub]);
			SubLocationList.add(SubLocationData);
		}
		SubLocationsList.add(SubLocationList);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Resumes the ad after the activity itself has resumed.
	    adMob.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The activity finishes on every pause, so it is gone once the user leaves it, whether to
		// the main screen, the prefecture screen or elsewhere. The ad is paused after finish is
		// requested.
		finish();
		adMob.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Releases the AdMob instance created in onCreate.
	    adMob.destroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
