/*
 * Array adapter that loads five color resources in its constructor and maps any non-negative
 * position onto them cyclically, so subclasses can color rows by position.
 */
package com.wellalix.yood.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellalix.yood.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that assigns one of a fixed set of colors to each list position.
 */
public class ColorListAdapter extends ArrayAdapter{
	private ArrayList colors = new ArrayList();
	
	public ColorListAdapter(Context context, int resource,int textViewResourceId,
	          List objects){
		super(context, resource, textViewResourceId, objects);
		colors.add(context.getResources().getColor(R.color.yood_blue));
		colors.add(context.getResources().getColor(R.color.yood_green));
		colors.add(context.getResources().getColor(R.color.yood_orange));
		colors.add(context.getResources().getColor(R.color.yood_purple));
		colors.add(context.getResources().getColor(R.color.yood_cyan));
	}
	
	protected int colorAt(int idx){
		// Repeated subtraction acts as idx % 5 for idx >= 0; for example, 7 becomes 2, the orange
		// entry.
		while(idx>=colors.size()){
			idx-=colors.size();
		}
		return (int) colors.get(idx);
	}
	
}
