/*
 * Main screen listing every tbl_main title, with the favourites in a second list. onResume reloads
 * rows on every return to the screen, so a favourite set on a detail screen shows up after coming
 * back. onCreate only wires the taps, which look up items and favourites by list position. Those
 * lists must therefore keep the order of the adapters built from them.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.app.e {
    DatabaseManager dbHelper;
    /**
     * Index i here is row i of the matching ListView's adapter.
     */
    List<Item> items;
    List<Item> favourites;
    ListView mainList, favList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainList = findViewById(R.id.list_main);
        favList = findViewById(R.id.list_fav);
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, Imageviewdetail.class);
                intent.putExtra("title", items.get(position).getTitle());
                intent.putExtra("id", items.get(position).getId());
                startActivity(intent);
            }
        });
        favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Favourites open a different screen, with the title under strname and the
                // favourites label as sub_cat.
                Intent intent = new Intent(MainActivity.this, newfavourite.class);
                intent.putExtra("strname", favourites.get(position).getTitle());
                intent.putExtra("sub_cat", getString(R.string.favourites));
                intent.putExtra("id", favourites.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        dbHelper = DatabaseManager.getInstance(getApplicationContext());
        // Opens and closes around this single read, so the shared connection count returns to
        // where it was.
        dbHelper.openDatabase();
        items = dbHelper.getAllItems();
        dbHelper.close();
        favourites = new ArrayList<Item>();
        for (Item item : items) {
            // Comparing from the literal side lets a null fav count as not favourite instead of
            // throwing.
            if ("1".equals(item.getFav())) {
                favourites.add(item);
            }
        }
        // New adapters are built on every resume, from titles in the same order as items and
        // favourites.
        mainList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles(items)));
        favList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles(favourites)));
    }

    private List<String> titles(List<Item> list) {
        List<String> titles = new ArrayList<String>();
        for (Item item : list) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
