/*
 * A serializable record of a single search result, with every field public and unset until filled:
 * strings start null and numbers start NaN. toString joins all eight fields into one line, and
 * isComplete reports whether every one of them has been set.
 */
package com.wellalix.yood;

import java.io.Serializable;

public class Place implements Serializable {

	public String name = null;
	public String category = null;
	public String phone = null;
	/**
	 * NaN marks a number that was never set, because 0 is a real rating, coordinate or distance.
	 */
	public double rating = Double.NaN;
	public double latitude = Double.NaN;
	public double longitude = Double.NaN;
	public String address = null;
	public double distance = Double.NaN;
	
	
	
	@Override
	public String toString() {	
		return this.name + " - " + this.category + " {" + this.latitude + ", " + this.longitude + "} rating=" 
				+ this.rating + " distance=" + this.distance + " phone=" + this.phone
				+ " address=" + this.address;		 
	}



	/**
	 * Returns true only when the four numbers are not NaN and the four strings are not null; an
	 * empty string still counts as set.
	 */
	public boolean isComplete() 
	{		
		return !Double.isNaN(rating) &&
				!Double.isNaN(latitude) &&
				!Double.isNaN(longitude) &&
				!Double.isNaN(distance) &&
				(name != null) &&
				(category != null) &&
			    (phone != null) &&
				(address != null);
	}
}
