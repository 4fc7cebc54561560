/*
 * A process-wide singleton that starts a place search around the current location and keeps one
 * result list for each normalized query. search chooses a location, makes a new UUID, stores the
 * link from query to id and from id to an empty PlaceList, then starts a YelpSearchTask with
 * searchListener. That listener fills the list only with complete places and wakes the registered
 * SearchCallback listeners on start. getResults later finds the list by query and sorts it by the
 * saved sort order. A newer search for the same query replaces the older id, so results from the
 * older task are dropped.
 */
package com.wellalix.yood;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.a;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.wellalix.yood.search.YelpSearchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class SearchManager implements c, d 
{		
	private static SearchManager instance;
	
	//
	// Keeps track of query -> id mapping to know which slot a particular result
	// set goes to
	//
	private Map queryToId = new HashMap();
	
	/**
	 * Holds the lists for the latest search of each query; an id removed here makes later
	 * callbacks for it do nothing.
	 */
	Map resultsById = new HashMap();
	
	private com.google.android.gms.location.d locationClient = null;
	private Context context;
	
	/**
	 * An untyped list of SearchCallback; addListener keeps out duplicates, and all three methods
	 * lock on this SearchManager.
	 */
	private ArrayList listeners = new ArrayList();

	private SearchManager(Context context)
	{		
		this.context = context;
		
		locationClient = new com.google.android.gms.location.d(context, this, this);
	}
	
	public static SearchManager getInstance(Context context)
	{		
		if (instance == null)
		{
			instance = new SearchManager(context.getApplicationContext());
		}
		return instance;		  		
	}
	
	public void addListener(SearchCallback listener) 
	{ 
		synchronized(this)
		{
			if (!listeners.contains(listener)) 
				listeners.add(listener); 
		}
	}
	
	public void removeListener(SearchCallback listener) 
	{ 
		synchronized(this)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Calls each listener in turn while holding the lock, on whichever thread the search callback
	 * arrives.
	 */
	public void notifyListeners() 
	{ 
		synchronized(this)
		{
			Iterator<SearchCallback> it = listeners.iterator();
			while (it.hasNext()) 
			{ 				
				it.next().onSearchUpdated(); 
			}
		}
	}
	
	public void search(String query) 
	{
		if( locationClient != null )
		{
			// Truncated to int when the task is created.
			float radiusInMeters = SearchSettings.getInstance(this.context).getRadiusMeters();
			
			double latitude;
			double longitude;
			
			Location loc = null;
			// When locationClient.d() is false, or a() returns null, the network provider's last
			// known location is tried next.
			if ( locationClient.d() )
			{				
				loc = locationClient.a();							 		 					 					
			}
			
			if ( loc == null )
			{
				// Try and grab the last known location
				try
				{
					LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);								
								
					loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);				
									
				}
				catch(Exception e)
				{
					// Any failure, such as missing location permission, is only logged; loc stays
					// null and no search starts.
					Log.d("SearchManager", e.getMessage());
				}
			}
			
			if ( loc != null )
			{			
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();		
				
				UUID searchId = UUID.randomUUID();
				// Queries are lowercased and trimmed, so " Pizza" and "pizza" share a single slot;
				// getResults normalizes its query the same way.
				String queryStr = query.toLowerCase().trim();
				
				//
				// Check if this query was previously searched
				//
				if( queryToId.containsKey( queryStr ) )
				{
					// The older id and its list are removed before the new ones are stored, so
					// only the latest search for a query keeps results.
					UUID previous = (UUID) queryToId.get(queryStr );
					
					queryToId.remove(queryStr);
					
					if( resultsById.containsKey( previous ) )
					{
						resultsById.remove(previous);
					}
										
				}
				
				queryToId.put(queryStr, searchId);
				// The empty list is stored before the task starts, so callbacks that arrive early
				// find their slot.
				resultsById.put(searchId, new PlaceList());
				
				
				//
				// Kick off tasks and forget - they will callback
				new YelpSearchTask( searchListener, searchId, latitude, longitude, queryStr, (int) radiusInMeters);
			}
		}
	}

	private final com.wellalix.yood.search.SearchCallback searchListener = new com.wellalix.yood.search.SearchCallback()
	{
		@Override
		public void onSearchProgress(UUID searchId, int count) 
		{		
			Log.d(this.getClass().getName(), searchId.toString() + " - count=" + count);
		}

		@Override
		public void onSearchResults(UUID searchId, Place place) 
		{
			Log.d(this.getClass().getName(), searchId.toString() + " - " + place.toString());
			
			// Places missing any field are left out, so each stored place can be sorted by
			// distance and rating.
			if ( place.isComplete() )
			{
				// Results for an id that a newer search for the same query has replaced are
				// ignored.
				if( resultsById.containsKey( searchId ) )
				{
					PlaceList results = (PlaceList)resultsById.get(searchId);				
					results.add(place);
				}																		
			}											
		}

		@Override
		public void onSearchStarted(UUID searchId) 
		{	
			// Listeners are notified only on start, not for each added place, so a listener that
			// reads the list right away may see it still filling.
			Log.d(this.getClass().getName(), searchId.toString());
			
			// check we know about this result and notify the listeners
			// of this new result.
			if ( resultsById.containsKey(searchId))
			{
				// New result set just came in, notify listeners            
				notifyListeners();
			}
		}					
	};
	
	/**
	 * Gets the PlaceList for a search string, sorted by the current sort order,
	 * or null if there is none.
	 */
	public PlaceList getResults(String query)
	{		
		PlaceList result = null;
		
		// Returns null when the query was never searched here or no location was found for it.
		if( queryToId.containsKey( query.toLowerCase().trim() ) )
		{
			UUID searchId = (UUID) queryToId.get( query.toLowerCase().trim() );
			
			if( resultsById.containsKey( searchId ) )
			{
				result = (PlaceList)resultsById.get(searchId);				
			}
		}

		if ( result != null )
		{
			// Sorting changes the stored list in place, so its order persists for other readers
			// until the next sort.
			result.sort( SearchSettings.getInstance(this.context).getSortOrder() );
		}
		
		return result;
	}	
	
	public void connect() {
		locationClient.b();
	}

	public void disconnect() 
	{
		locationClient.c();
	}

	
	@Override
	public void w_() {
	}

	@Override
	public void a(a connectionResult) {
	}

	@Override
	public void a(Bundle bundle) {
	}

}
