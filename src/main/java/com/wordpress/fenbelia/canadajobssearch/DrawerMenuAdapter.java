/*
 * Binds DrawerMenu entries to drawer rows: each row is inflated from the layout given at
 * construction, or reused from convertView. It then gets the entry's icon, its name, and that name
 * coloured by the entry's colour resource.
 */
package com.wordpress.fenbelia.canadajobssearch;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each drawer row's icon and name, the name in the row's colour.
 */
public class DrawerMenuAdapter extends ArrayAdapter<DrawerMenu> {
	/**
	 * Layout id kept from the constructor because getView inflates rows itself.
	 */
	private int mResource;

	public DrawerMenuAdapter(Context context, int resource, ArrayList<DrawerMenu> items) {
		super(context, resource, items);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; the icon, text and colour are all rewritten below, so
		// nothing stale remains.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		DrawerMenu item = getItem(position);
		((ImageView) view.findViewById(R.id.drawer_icon)).setImageResource(item.getIcon());
		TextView name = view.findViewById(R.id.drawer_name);
		name.setText(item.getName());
		// getColor yields a colour resource id, so it is resolved through ContextCompat before it
		// reaches the TextView.
		name.setTextColor(ContextCompat.getColor(getContext(), item.getColor()));
		return view;
	}
}
