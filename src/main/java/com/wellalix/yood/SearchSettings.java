/*
 * Reads and writes the search radius and sort order in the private preferences file
 * "SETTINGS_PREF" as a process-wide singleton. Nothing is cached: every getter reads the file
 * again and every setter commits at once. Both setters log an analytics event for a saved change.
 */
package com.wellalix.yood;

import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;

public class SearchSettings 
{	
	private static SearchSettings instance;
		
	private final Context context;
	
	private SearchSettings(Context context)
	{
		this.context = context;
	}
	
	public static SearchSettings getInstance(Context context)
	{		
		if (instance == null)
		{
			instance = new SearchSettings(context.getApplicationContext());
		}
		return instance;		  		
	}
		
	public float getRadius()
	{				
		SharedPreferences prefs = context.getSharedPreferences( "SETTINGS_PREF", Context.MODE_PRIVATE);
		// With nothing stored the radius is 1.0, which getRadiusMeters turns into 1609 meters.
		float radius = prefs.getFloat("RADIUS", 1.0f);
		
		return radius;
	}
	
	public float getRadiusMeters()
	{			
		// Scales by 1609 meters per unit, e.g. 2.5 gives 4022.5.
		return getRadius() * 1609.0f;
	}
	
	public void setRadius(float radius)
	{		
		// An unchanged radius writes nothing and logs no event; the check uses exact float
		// equality.
		if (radius != getRadius())
		{
		    SharedPreferences prefs = context.getSharedPreferences("SETTINGS_PREF", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putFloat("RADIUS", radius);
		    // commit writes synchronously, so the next getRadius sees the new value.
		    editor.commit();    
		    
		    FlurryAgent.logEvent("Search radius change");
		}		
	}
		
	public SortOrder getSortOrder()
	{				
		SharedPreferences prefs = context.getSharedPreferences( "SETTINGS_PREF", Context.MODE_PRIVATE);
		int i = prefs.getInt("SORT", 0 );
		
		SortOrder result = SortOrder.Nearest;
		
		// Only 0 and 1 are mapped; any other stored number falls back to Nearest.
		switch( i )
		{
			case 0:
			{
				result = SortOrder.Nearest;
				break;
			}
			case 1:
			{
				result = SortOrder.Best;
				break;
			}
		}
		
		return result;
	}
	
	public void setSortOrder(SortOrder order)
	{
		 SharedPreferences prefs = context.getSharedPreferences( "SETTINGS_PREF", Context.MODE_PRIVATE);

		 SharedPreferences.Editor editor = prefs.edit();
		 
	     // A null order stores nothing under "SORT", yet the commit and the event still happen.
	     if( SortOrder.Nearest == order )
	     {
	    	 editor.putInt("SORT", 0 );
	     }
	     else if( SortOrder.Best == order )
	     {
	    	 editor.putInt("SORT", 1 );
	     }
	     editor.commit();

	     FlurryAgent.logEvent("Sort by changed");
	}
}
