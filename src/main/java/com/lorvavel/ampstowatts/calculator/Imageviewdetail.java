/*
 * Shows one stored item full-screen, chosen by the "id" extra of the launching intent. The item's
 * rows come from DatabaseManager. Depending on the id, its asset path is shown either in a WebView
 * or as a zoomable bitmap. A FavouriteLoader task reads the stored fav value for that id and picks
 * which of two favourite buttons is visible. The buttons swap that visibility and write fav 1 or 0
 * for the id. The fields title, favValue, favourites, dbHelper and database are shared by
 * onCreate, both click listeners and the loader. A banner ad loads in onCreate. The interstitial
 * is rebuilt on every resume and dropped on pause, and its c() override starts MainActivity.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Imageviewdetail extends android.support.v7.app.e {
	private static final int REQUEST_CODE = 1;
	Cursor cursor = null;
	DatabaseManager dbHelper;
	boolean paused;
	ArrayList<Item> favourites;
	Button favButton;
	Button unfavButton;
	String title;
	String itemId;
	String favValue;
	List<Item> items;
	TextView titleText;
	TextView mainTitle;
	WebView webView;
	TouchImageView zoomImage;
	Context context;
	g interstitialAd;
	SQLiteDatabase database;
	AdConfig adHelper;

	/**
	 * Decodes an image from the app assets. If the asset cannot be opened it returns null, and
	 * that null is what the zoom view then receives. Try-with-resources closes the stream on both
	 * paths.
	 */
	private Bitmap loadAssetBitmap(String assetPath) {
		AssetManager assetManager = getApplicationContext().getAssets();
		try (InputStream buf = assetManager.open(assetPath)) {
			return BitmapFactory.decodeStream(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	private void loadInterstitialRequest() {
		c_2 ad = new c_2.a().a();

		interstitialAd.a(ad);
	}

	/**
	 * Called from onResume. The interstitial is only created when AdConfig.canShowAds() returns
	 * true; otherwise interstitialAd stays null, as onPause left it. The unit id from resources is
	 * set before the request is loaded.
	 */
	private void setupInterstitialAd() {
		adHelper = new AdConfig(this);

		if (adHelper.canShowAds()) {
			interstitialAd = new g(this);

			interstitialAd.a(getString(R.string.admob_interstitial_id));

			loadInterstitialRequest();

			interstitialAd.a(new a_2() {
				@Override
				public void c() {
					openMainActivity();
				}
			});
		}
	}

	private void openMainActivity() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	/**
	 * Needs the adView from the content layout, so it must run after setContentView.
	 */
	private void loadBannerAd() {
		AdView mAdView = this.findViewById(R.id.adView);
		c_2 adRequest = new c_2.a().a();
		mAdView.a(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_imageviewdetail);

		context = this;
		titleText = findViewById(R.id.txt_title);
		mainTitle = findViewById(R.id.txt_main_title);
		webView = findViewById(R.id.webview);

		adHelper = new AdConfig(getApplicationContext());

		// The intent must carry an "id" extra, because itemId is dereferenced by equals() further
		// down. The "title" extra only feeds the toolbar text.
		Intent in = getIntent();
		title = in.getStringExtra("title");
		itemId = in.getStringExtra("id");

		loadBannerAd();

		Toolbar toolbar = findViewById(R.id.toolbar);

		titleText.setText(title);
		a(toolbar);

		g().a(true);
		g().b(true);

		Log.e("hello", "" + title);

		// The loader runs on a worker thread and clears favourites itself before refilling it.
		favourites = new ArrayList<Item>();

		new FavouriteLoader().execute();

		favourites = new ArrayList<Item>();
		dbHelper = DatabaseManager.getInstance(this.getApplicationContext());
		dbHelper.openDatabase();
		new FavouriteLoader().execute();
		// The view code below reads items.get(0), so the id must match at least one row.
		items = dbHelper.getItemsById(itemId);
		dbHelper.close();

		mainTitle.setText(items.get(0).getTitle());
		zoomImage = findViewById(R.id.img_zoom);

		if (itemId.equals("1")) {

			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/" + items.get(0).getImages());
		} else if (itemId.equals("2")) {

			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/" + items.get(0).getImages());

		} else if (itemId.equals("3") || itemId.equals("4")) {
			webView.setVisibility(View.GONE);

			zoomImage.setVisibility(View.VISIBLE);

			zoomImage.setImageBitmap(loadAssetBitmap(items.get(0).getImages()));

		}

		favButton = findViewById(R.id.btn_fav);
		unfavButton = findViewById(R.id.btn_unfav);

		// Swaps the buttons at once, before any database work, then sets fav = 1 for itemId. The
		// id is passed as a bound argument rather than concatenated into the SQL. Any rows the
		// cursor returns are appended to favourites.
		favButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				unfavButton.setVisibility(View.VISIBLE);
				favButton.setVisibility(View.INVISIBLE);

				dbHelper = DatabaseManager.getInstance(context
						.getApplicationContext());
				dbHelper.openDatabase();

				database = dbHelper.dbHelper.getWritableDatabase();
				Cursor cursor = database.rawQuery("UPDATE " + "tbl_main"
						+ " SET fav = 1" + " WHERE id =?", new String[] { itemId });

				Log.e("favourite", "UPDATE " + "tbl_main"
						+ " SET fav = 1" + " WHERE id =" + itemId);

				if (cursor.getCount() != 0 && cursor.moveToFirst()) {
					do {

						Item mItem = new Item();

						title = cursor.getString(cursor
								.getColumnIndex("title"));

						favValue = cursor.getString(cursor
								.getColumnIndex("fav"));

						mItem.setTitle(title);
						mItem.setFav(favValue);

						favourites.add(mItem);
					} while (cursor.moveToNext());
				}

				cursor.close();
				database.close();
				dbHelper.close();

			}
		});

		// Mirror of the favourite listener: it restores the fav button and writes fav = 0 for the
		// same id.
		unfavButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				favButton.setVisibility(View.VISIBLE);
				unfavButton.setVisibility(View.INVISIBLE);

				dbHelper = DatabaseManager.getInstance(context
						.getApplicationContext());
				dbHelper.openDatabase();

				database = dbHelper.dbHelper.getWritableDatabase();
				Cursor cursor = database.rawQuery("UPDATE " + "tbl_main"
						+ " SET fav = 0" + " WHERE id =?;", new String[] { itemId });

				Log.e("unfavourite", "UPDATE " + "tbl_main"
						+ " SET fav = 0" + " WHERE id =" + itemId + ";");

				if (cursor.getCount() != 0 && cursor.moveToFirst()) {
					do {

						Item mItem = new Item();

						title = cursor.getString(cursor
								.getColumnIndex("title"));

						favValue = cursor.getString(cursor
								.getColumnIndex("fav"));

						mItem.setTitle(title);
						mItem.setFav(favValue);

						favourites.add(mItem);
					} while (cursor.moveToNext());
				}

				cursor.close();
				database.close();
				dbHelper.close();

			}
		});

		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
        if (id == R.id.nav_gallery) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            String message = getString(R.string.SHARE_APP_LINK) + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(sendIntent, "Share Link!"));
            return true;

        }

        // Tries the market: scheme first. If no app handles it, the ActivityNotFoundException
        // falls back to the https store page for the same package.
        if (id == R.id.nav_slideshow) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
            }

            return true;

        }


        // Same market-then-web fallback as nav_slideshow.
        if (id == R.id.nav_manage) {
            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;

        }

        // The mail subject is the URI-encoded package name. Any exception, such as no mail app
        // being available, is swallowed, and the item still reports as handled.
        if (id == R.id.nav_send) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:"+ "developer@mail.example" + "?subject=" + Uri.encode(getPackageName())));
                startActivity(sendIntent);
            } catch (Exception e) {

            }
            return true;

        }

		return super.onOptionsItemSelected(item);
	}

	/**
	 * doInBackground queries the rows for itemId and leaves the last row's title and fav in the
	 * shared fields. It returns null every time, and any exception is swallowed. onPostExecute
	 * runs on the main thread and reads favValue to choose the visible button.
	 */
	private class FavouriteLoader
			extends
				AsyncTask<String, Integer, Integer> {
		protected Integer doInBackground(String... params) {
			favourites.clear();
			dbHelper = DatabaseManager.getInstance(getApplicationContext());
			dbHelper.openDatabase();
			database = dbHelper.dbHelper.getReadableDatabase();
			try {
				Cursor cursor = database
						.rawQuery("SELECT * FROM " + "tbl_main"
								+ " WHERE id =?", new String[] { itemId });

				Log.e("SIZWA", "" + cursor.getCount());

				Log.e("alreadyfav", "SELECT * FROM " + "tbl_main"
						+ " WHERE id =" + itemId);

				if (cursor.getCount() != 0 && cursor.moveToFirst()) {
					do {

						Item mItem = new Item();

						title = cursor.getString(cursor
								.getColumnIndex("title"));

						favValue = cursor.getString(cursor
								.getColumnIndex("fav"));

						mItem.setTitle(title);
						mItem.setFav(favValue);

						favourites.add(mItem);
					} while (cursor.moveToNext());
				}

				cursor.close();
				database.close();
				dbHelper.close();

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Integer t) {

			Log.e("favvale", "" + favValue);
			// "0" shows the fav button. Any other value, including null when no row was read or
			// the query failed, shows the unfav button. For example, a stored fav of 1 leaves
			// unfav visible.
			if ("0".equals(favValue)) {
				favButton.setVisibility(View.VISIBLE);
				unfavButton.setVisibility(View.INVISIBLE);
			} else {
				unfavButton.setVisibility(View.VISIBLE);
				favButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Only request code 1 is recognised, and neither grant result triggers any action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE: {
			// If request is cancelled, the result arrays are empty.

			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission granted

				}
				if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					// Permission granted
				}
			}
			return;
		}

		}
	}

	/**
	 * Drops the interstitial reference; onResume builds a fresh one.
	 */
	@Override
	public void onPause() {
		interstitialAd = null;

		paused = true;

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		paused = false;

		// Any value of ADS_VISIBILITY other than exactly "YES" skips the interstitial.
		if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
			setupInterstitialAd();
		}
	}
}
