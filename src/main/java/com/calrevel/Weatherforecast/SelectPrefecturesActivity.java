/*
 * Shows a menu of seven region labels plus a settings icon. Each label starts
 * SelectAreaLocationActivity and passes the region name as an extra keyed by the prefectures_set
 * string. The icon opens WeatherSettingActivity. An ad banner is built in onCreate and follows the
 * activity's resume, pause and destroy callbacks.
 */
package com.calrevel.Weatherforecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.menue.adlibs.admob.AdMob;

public class SelectPrefecturesActivity extends Activity {

	public ImageView Setting_Icon;
	public TextView Hokkaido;
	public TextView Tohoku;
	public TextView Kanto;
	public TextView Chubu;
	public TextView Kinki;
	public TextView ChugokuShikoku;
	public TextView KyushuOkinawa;
	private AdMob adMob;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_prefectures);

		// The settings icon opens WeatherSettingActivity without passing any extras.
		Setting_Icon = (ImageView) findViewById(R.id.SettingIcon);
		Setting_Icon.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						WeatherSettingActivity.class);
				startActivity(intent);
			}

		});
		// Each label shows its name after a full-width space but sends the bare name as the extra.
		// SelectAreaLocationActivity compares that extra with equals against the same string
		// resources, so the label's extra and the matching branch there must use one string
		// resource.
		Hokkaido = (TextView) findViewById(R.id.LocationHokkaido);
		Hokkaido.setText("　" + getString(R.string.prefectures_hokkaido));
		Hokkaido.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_hokkaido));
				startActivity(intent);
			}
		});

		Tohoku = (TextView) findViewById(R.id.LocationTohoku);
		Tohoku.setText("　" + getString(R.string.prefectures_tohoku));
		Tohoku.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_tohoku));
				startActivity(intent);
			}
		});

		Kanto = (TextView) findViewById(R.id.LocationKanto);
		Kanto.setText("　" + getString(R.string.prefectures_kanto));
		Kanto.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_kanto));
				startActivity(intent);
			}
		});

		Chubu = (TextView) findViewById(R.id.LocationChubu);
		Chubu.setText("　" + getString(R.string.prefectures_chubu));
		Chubu.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_chubu));
				startActivity(intent);
			}
		});

		Kinki = (TextView) findViewById(R.id.LocationKinki);
		Kinki.setText("　" + getString(R.string.prefectures_kinki));
		Kinki.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_kinki));
				startActivity(intent);
			}
		});

		ChugokuShikoku = (TextView) findViewById(R.id.LocationChugokuShikoku);
		ChugokuShikoku.setText("　" + getString(R.string.prefectures_chugoku_shikoku));
		ChugokuShikoku.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_chugoku_shikoku));
				startActivity(intent);
			}
		});

		// Same pattern as the other labels, for the seventh region; a new region needs both a
		// label here and a matching branch in SelectAreaLocationActivity.
		KyushuOkinawa = (TextView) findViewById(R.id.LocationKyushuOkinawa);
		KyushuOkinawa.setText("　" + getString(R.string.prefectures_kyushu_okinawa));
		KyushuOkinawa.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPrefecturesActivity.this,
						SelectAreaLocationActivity.class);
				intent.putExtra(getString(R.string.prefectures_set),
				getString(R.string.prefectures_kyushu_okinawa));
				startActivity(intent);
			}
		});

		// The key is set before buildAd and start, and the banner goes into the openxad layout.
		adMob = new AdMob(this);
		adMob.set(AdcApplication.adMobKey);
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    adMob.resume();
	}

	@Override
	protected void onPause() {
		// Unlike the area screen, this activity does not finish on pause, so it stays on the back
		// stack under the screens it opens.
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
	    // Releases the AdMob instance created in onCreate.
	    adMob.destroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
