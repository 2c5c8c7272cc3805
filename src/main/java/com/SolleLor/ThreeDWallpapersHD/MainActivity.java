/*
 * Fills the grid from the wallpaper_names string array and, on a tap, starts WallpaperShow with
 * two extras: the tapped name under "deneme" and the tap time under "reklamsure".
 */
package com.SolleLor.ThreeDWallpapersHD;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The launcher: a grid of names, each opening WallpaperShow on its first entry ("0ÇÇÇ" + name).
 */
public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Final so the click listener can index it by the tapped position.
		final String[] names = getResources().getStringArray(
				R.array.wallpaper_names);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new GridAdapter(this, names));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(MainActivity.this, WallpaperShow.class);
				bundle.putString("deneme", "0ÇÇÇ" + names[position]);
				// Epoch milliseconds at the moment of the tap, sent as a decimal string rather
				// than a long.
				bundle.putString("reklamsure",
						Long.toString(System.currentTimeMillis()));

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
