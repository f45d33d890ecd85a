/*
 * Shows one row of tbl_main, picked by the "id" intent extra, and lets the user mark or unmark it
 * as a favourite. onCreate reads the extras and starts FavouriteLoader. It then fetches the item
 * on the main thread to set its title and show its asset, either as a page in the WebView or as a
 * decoded bitmap in the zoom view. The loader reads the row's fav flag in the background and then
 * shows exactly one of the two buttons. The buttons write fav = 1 or 0 and swap visibility. The
 * loader and the handlers share the dbHelper, database, title, favFlag and favourites fields.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class newfavourite  extends android.support.v7.app.e {
    WebView webView;
    Cursor cursor = null;
    Bitmap bitmap = null;
    ImageView iv;
    TouchImageView touchImage;
    Button favButton, unfavButton;
    SQLiteDatabase database;
    DatabaseManager dbHelper;
    List<Item> items;
    /**
     * title and favFlag are overwritten by every row read in the loader or the click handlers, so
     * after a read they hold the last row's values; onPostExecute decides the button state from
     * favFlag alone.
     */
    String title, itemId, favFlag, subCategory;
    /**
     * Cleared at the start of each load, then appended to by the loader and by both click
     * handlers.
     */
    ArrayList<Item> favourites;
    private Boolean loaded = false;
    Context context;
    TextView titleView, mainTitleView;

    /**
     * Returns null if the asset cannot be opened (the exception is only printed) or if
     * BitmapFactory cannot decode it. try-with-resources closes the stream on both paths.
     */
    private Bitmap loadAsset(String path) {
        AssetManager assetManager = getAssets();
        Bitmap image = null;
        try (InputStream stream = assetManager.open(path)) {
            image = BitmapFactory.decodeStream(stream);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return image;
    }

    /**
     * Looks the ad view up by id, so it must run after setContentView.
     */
    private  void  setupAds(){
        AdView mAdview;
        mAdview=findViewById(R.id.adView);
        c_2 adRequest=new c_2.a().a();
        mAdview.a(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_newfavourite);
        webView = findViewById(R.id.webview);
        context = this;
        titleView = findViewById(R.id.txt_title);
        setupAds();
        favourites = new ArrayList<Item>();
        iv = findViewById(R.id.img_zoom);
        Intent intent = getIntent();
        title = intent.getStringExtra("strname");
        subCategory = intent.getStringExtra("sub_cat");
        itemId = intent.getStringExtra("id");
        // The loader's onPostExecute is posted to the main thread, which is busy running this
        // onCreate, so favButton and unfavButton (assigned further down) are always set before it
        // touches them.
        new FavouriteLoader().execute();
        Log.e("ahmeria",""+itemId);

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView.setText(subCategory);
        a(toolbar);
        g().a(true);
        mainTitleView = findViewById(R.id.txt_main_title);
        // Synchronous read on the main thread. Each openDatabase here is paired with a close
        // before any other use.
        dbHelper = DatabaseManager.getInstance(getApplicationContext());
        dbHelper.openDatabase();
        items = dbHelper.getItemsById(itemId);
        dbHelper.close();
        // Assumes the id matches at least one row; an empty list would throw here. getImages holds
        // a path relative to the assets folder.
        mainTitleView.setText(items.get(0).getTitle());
        touchImage=findViewById(R.id.img_zoom);
        // itemId must be non-null, since equals is called on it. Ids "1" and "2" load the asset as
        // a page with JavaScript on. Ids "3" and "4" decode it as a bitmap. Any other id leaves
        // both views as the layout sets them.
        if(itemId.equals("1")){
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/"+items.get(0).getImages());
        }else if(itemId.equals("2")){
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/"+items.get(0).getImages());
        }else if(itemId.equals("3")){
            // The WebView is removed from layout (GONE) so the zoomable image takes its space.
            webView.setVisibility(View.GONE);
            touchImage.setVisibility(View.VISIBLE);
            touchImage.setImageBitmap(loadAsset(items.get(0).getImages()));
        }else if(itemId.equals("4")){
            webView.setVisibility(View.GONE);
            touchImage.setVisibility(View.VISIBLE);
            touchImage.setImageBitmap(loadAsset(items.get(0).getImages()));
        }
        favButton = findViewById(R.id.btn_fav);
        unfavButton = findViewById(R.id.btn_unfav);

          // Shows the unfavourite button at once, then sets fav = 1 for this id. The id is passed
          // as a bound argument, not spliced into the SQL.
          favButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  unfavButton.setVisibility(View.VISIBLE);
                  favButton.setVisibility(View.INVISIBLE);
                  dbHelper = DatabaseManager.getInstance(getApplicationContext());
                  dbHelper.openDatabase();
                  // Replaces the shared database field, which the loader also assigns, so the last
                  // writer wins.
                  database = dbHelper.dbHelper.getWritableDatabase();
                  String favQuery = "UPDATE tbl_main SET fav = 1 WHERE id = ?";
                  Cursor cursor = database.rawQuery(favQuery, new String[]{itemId});
                  Log.e("favourite", "UPDATE tbl_main" + " SET fav" + " = " + 1 + " WHERE id =" + itemId);
                  if (cursor.getCount() != 0) {
                      if (cursor.moveToFirst()) {
                          do {
                              Item item = new Item();
                              title = cursor.getString(cursor.getColumnIndex("title"));
                              favFlag = cursor.getString(cursor.getColumnIndex("fav"));
                              item.setTitle(title);
                              item.setFav(favFlag);
                              newfavourite.this.favourites.add(item);
                          } while (cursor.moveToNext());
                      }
                  }
                  // Closed cursor first, then database, then helper, the reverse of the order they
                  // were opened.
                  cursor.close();
                  database.close();
                  dbHelper.close();
              }
          });

        // Mirror of the favourite handler: restores the favourite button and writes fav = 0.
        unfavButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
                favButton.setVisibility(View.VISIBLE);
                unfavButton.setVisibility(View.INVISIBLE);
                dbHelper = DatabaseManager.getInstance(getApplicationContext());
                dbHelper.openDatabase();
                database = dbHelper.dbHelper.getWritableDatabase();
                String favQuery = "UPDATE tbl_main SET fav = 0 WHERE id = ?";
                Cursor cursor = database.rawQuery(favQuery, new String[]{itemId});
                Log.e("unfavourite", "UPDATE tbl_main" + " SET fav" + " = " + 0 + " WHERE id =" + itemId);
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Item item = new Item();
                            title = cursor.getString(cursor.getColumnIndex("title"));
                            favFlag = cursor.getString(cursor.getColumnIndex("fav"));
                            item.setTitle(title);
                            item.setFav(favFlag);
                            newfavourite.this.favourites.add(item);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                database.close();
                dbHelper.close();
            }
        });
    }

  /**
   * Runs the fav-flag lookup off the main thread. doInBackground fills favourites and favFlag, and
   * onPostExecute maps favFlag onto the buttons. The Integer result is unused.
   */
  private class FavouriteLoader extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Clears the list so repeated loads do not stack rows from earlier reads.
            favourites.clear();
            dbHelper = DatabaseManager.getInstance(getApplicationContext());
            dbHelper.openDatabase();
            database = dbHelper.dbHelper.getReadableDatabase();
            try {
                String selectQuery = "SELECT * FROM tbl_main WHERE id = ?";
                Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(itemId)});
                Log.e("SIZWA", "" + cursor.getCount());
                Log.e("alreadyfav", "SELECT * FROM tbl_main WHERE id =" + itemId);
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Item item = new Item();
                            title = cursor.getString(cursor.getColumnIndex("title"));
                            favFlag = cursor.getString(cursor.getColumnIndex("fav"));
                            item.setTitle(title);
                            item.setFav(favFlag);
                            favourites.add(item);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                database.close();
                dbHelper.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Log.e("favvale", "" + favFlag);
            // The flag is compared as a string. For example, "0" shows the favourite button, while
            // "1", null or any other value shows the unfavourite button.
            if ("0".equals(favFlag)) {
                favButton.setVisibility(View.VISIBLE);
                unfavButton.setVisibility(View.INVISIBLE);
            } else {
                unfavButton.setVisibility(View.VISIBLE);
                favButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id returns true to consume the selection.
        int id=item.getItemId();
        if (id==R.id.nav_gallery) {
            // Plain-text share through a chooser. The text is the app link string resource
            // followed by this package name.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Xyz");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SHARE_APP_LINK) + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share Link!"));
            return true;
        }   if (id==R.id.nav_slideshow) {
            try{
                // Tries the store app's market: URI first. If no activity can handle it, it falls
                // back to the web page for the same listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
            return true;
        }   if (id==R.id.nav_manage) {

            // Same store lookup as the entry above, reached from a different menu item.
            final String appPackageName = this.getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }   if (id==R.id.nav_send) {
            try {

                Intent sendTo = new Intent(Intent.ACTION_SENDTO);
                // Builds a mailto: URI with the package name, URI-encoded, as the subject.
                String uriText = "mailto:" + "feedback@mail.example" +  "?subject=" + Uri.encode(this.getPackageName());
                Uri uri = Uri.parse(uriText);
                sendTo.setData(uri);
                startActivity(sendTo);
            } catch (Exception e){
            }
            return true;
        }

        // Unhandled ids, including the toolbar's home button, go to the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    }
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    }

                }

                break;

        }

    }
}
