/*
 * An untyped ArrayList of Place objects that can reorder itself in place for a given SortOrder.
 */
package com.wellalix.yood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PlaceList extends ArrayList {

	public PlaceList() 
	{
	}


	public void sort(final SortOrder order) {					
		 
		// Collections.sort is stable, so places that compare as 0, and every place when order is
		// null, keep their current relative order.
		Collections.sort(this, new Comparator() {
			
			@Override
			public int compare(Object object1, Object object2)
			{
				Place place1 = (Place) object1;
				Place place2 = (Place) object2;

				return comparePlaces(place1, place2);					
			}		
			
			private int comparePlaces(Place place1, Place place2) 
			{
				int result = 0;
				
				if( SortOrder.Nearest == order )
				{
					// Differences are scaled by 1000 and truncated to int, so distances closer
					// than 0.001 count as equal: 0.5004 against 0.5001 gives -0.3, which becomes
					// 0.
					result = (int)(1000 * (place1.distance - place2.distance));							
				}
				else if( SortOrder.Best == order )
				{
					// order by highest rating first.
					if(place1.rating == place2.rating) 
					{
						// Sort so that nearest is first
						result = (int)(1000 * (place1.distance - place2.distance));							
					}
					else
					{
						// Ratings are scaled by 10 and truncated, so 4.5 against 4.0 gives -5 and
						// puts the 4.5 place first, while 4.05 against 4.0 gives 0 and compares as
						// equal.
						result = (int)(10 * (place2.rating - place1.rating));	
						
					}					
				}
						 
				return result;
			}

			
		});						
		      
	}		


}
