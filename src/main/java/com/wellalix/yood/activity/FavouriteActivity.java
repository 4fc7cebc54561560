/*
 * Shows the user's favourite places as a list of their category names, and tapping a row opens
 * MapActivity with the place at that position. The list is rebuilt from FavoritesManager on every
 * onResume, and openFavourite reads the favourites again at click time, so a row maps to the right
 * place only while both reads return the same order. A Flurry session is opened in onStart and
 * closed in onStop, and Back plays a slide-down exit.
 */
package com.wellalix.yood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.wellalix.yood.FavoritesManager;
import com.wellalix.yood.Place;
import com.wellalix.yood.PlaceList;
import com.wellalix.yood.R;
import com.wellalix.yood.adapter.TypeListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavouriteActivity extends ActionBarActivity {

	/**
	 * Passes only the row position on; the place lookup happens in openFavourite.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {  
        	openFavourite(position);
        	
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_activity);
		setTitle(getString(R.string.action_favourite));
		getSupportActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(
				R.color.yood_setting_header));
		// Show only the custom view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.yood_action_bar);
		// setCustomView must run first, since this title view comes from the custom action bar
		// layout.
		TextView action_title = (TextView) findViewById(R.id.action_bar_title);
		action_title.setText(getTitle());
	}

	/** Flurry */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so that closing plays leave_to_bottom instead of the default
		// transition.
		overridePendingTransition(R.anim.no_transition, R.anim.leave_to_bottom);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up favourites changed while another screen was on top.
		loadFavourites();
	}
	
	/**
	 * Fills list with favorite categories.
	 */
	private void loadFavourites(){		
		ListView lst = (ListView)findViewById(R.id.favoriteListView);
		if (lst != null) {
			PlaceList favorites = FavoritesManager.getInstance(this)
					.getFavorites();
			List<String> categories = new ArrayList<String>();
			Place place;
			
			// Extract the categories
			for (Iterator<Place> iter = favorites.iterator(); iter.hasNext(); ) {
			    place = iter.next();
			    // Only the category is shown, so two favourites in one category give identical
			    // rows that differ only by position.
			    categories.add(place.category);
			}
			
			TypeListAdapter adapter = new TypeListAdapter(
				       this, R.layout.type_list_item, R.id.text,categories);
			lst.setAdapter(adapter);	
			lst.setOnItemClickListener(itemClickListener);
			
		}
	}
	
	private void openFavourite(int position){
		PlaceList favorites = FavoritesManager.getInstance(this)
		.getFavorites();
		// Skips positions past the current favourites; for example, position 3 with size 3 does
		// nothing.
		if(favorites!=null && favorites.size()>position){
			Intent openMenu = new Intent(
					MapActivity.class.
					getName());
			openMenu.putExtra(MapActivity.EXTRA_PLACE, (Place) favorites.get(position));
			startActivity(openMenu);
		}
	}
}
