/*
 * Read-only variant of the colored list: each row shows its item uppercased in white on its
 * position's color, with the row layout's edit controls hidden; FavouriteActivity uses it.
 */
package com.wellalix.yood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellalix.yood.R;

import java.util.List;

public class TypeListAdapter extends ColorListAdapter{
	private LayoutInflater inflater;
	private Context context;
	
	public TypeListAdapter(Context context, int resource,int textViewResourceId,
	          List objects){
		super(context, resource,textViewResourceId, objects);	
		this.context = context;
		inflater = (LayoutInflater)context.
				   getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		View row = super.getView(position, convertView, parent);	
		
		TextView txt = (TextView)row.findViewById(R.id.text);
		if(txt!=null){
			txt.setText(((String)getItem(position)).toUpperCase());
			txt.setTextColor(Color.WHITE);
			row.setBackgroundColor(colorAt(position));		
			// The shared row layout also carries edit controls, so all three are hidden on every
			// call, including for recycled rows.
			row.findViewById(R.id.click_remove).setVisibility(View.GONE);
			row.findViewById(R.id.drag_handle).setVisibility(View.GONE);
			row.findViewById(R.id.click_delete).setVisibility(View.GONE);
		}
		
		return row;		
	}
}
