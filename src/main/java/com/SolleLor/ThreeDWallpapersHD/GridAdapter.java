/*
 * Shows each string of the array as a grid cell label over a remote image picked by the cell's
 * position, reusing recycled cell views and loading images asynchronously with Picasso.
 */
package com.SolleLor.ThreeDWallpapersHD;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class GridAdapter extends ArrayAdapter<String> {
	public GridAdapter(Context context, String[] gridViewItems) {
		// Resource id 0 is passed because getView inflates grid_view_item itself instead of using
		// ArrayAdapter's default view.
		super(context, 0, gridViewItems);
	}

	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_view_item,
					parent, false);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.gridView_item_imageView);
		// Clearing first stops a recycled cell from showing the previous item's picture until the
		// new one arrives.
		imageView.setImageBitmap(null);
		// The image number is 1 + position * 15, so position 2 loads 31.jpg.
		Picasso.with(getContext())
				.load("http://images.example/3d/"
						+ (1 + position * 15) + ".jpg")
				.resize(200, 200).centerCrop().into(imageView);

		TextView textView = (TextView) convertView
				.findViewById(R.id.gridView_item_textView);
		textView.setText(getItem(position));
		textView.getBackground().setAlpha(128);

		return convertView;
	}
}
