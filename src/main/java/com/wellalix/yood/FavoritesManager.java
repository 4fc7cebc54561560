/*
 * Keeps a process-wide list of favorite places in memory and mirrors it to the private preferences
 * file "SETTINGS_FAVOURITE". Each Place is Java-serialized, Base64-encoded and stored as a string
 * under the keys "0", "1", "2"…. The constructor loads every stored entry once, and each add or
 * remove that changes the list rewrites the whole file. Places are matched by name alone, so two
 * places with the same name count as one favorite. Each call to add or remove also logs an
 * analytics event, whether or not the list changed.
 */
package com.wellalix.yood;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class FavoritesManager {

	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("SETTINGS_FAVOURITE", Context.MODE_PRIVATE);
	}
	private static FavoritesManager instance;
	
	private final Context context;
	/**
	 * The live list that is saved; getFavorites hands it out directly, so edits made through that
	 * reference are written only at the next add or remove that saves.
	 */
	private PlaceList favorites;
	
	private FavoritesManager(Context context) 
	{
		this.context = context;
		loadFavorites();

	}
	 
	private void loadFavorites() 
	{
		this.favorites = new PlaceList();
		
		// Loading goes by the map's iteration order, not by the numeric keys, so the list order
		// after a reload need not match the order it was saved in.
		Map<String, ?> map = getPreferences().getAll();
		
		// iterate over entries
		for (Iterator<?> iterator = map.entrySet().iterator(); iterator.hasNext();) 
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			
			try {
				this.favorites.add( (Place)deserialize( (String)entry.getValue() ) );
			}
	 		catch(Exception e)
	 		{
				// An entry that fails to decode, or whose value is not a String, is logged and
				// left out; the next save clears the file, so that entry is lost.
				Log.e(this.getClass().getName(), e.getLocalizedMessage());
	 		}
		}
	}
	
	private void saveFavorites()
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		// Clearing first drops keys left by a longer list, so after each save the keys run from
		// "0" to one less than the number of places saved.
		editor.clear();

		int counter = 0;
		Iterator<Place> items = this.favorites.iterator();
		while (items.hasNext()) {
			Place item = items.next();
			
			try {
				editor.putString( Integer.toString(counter++), serialize(item));
			}
			catch(Exception e)
			{
				Log.e(this.getClass().getName(), e.getLocalizedMessage());
			}
		}
		
		// apply queues the write to disk and returns without waiting for it.
		editor.apply();
	}

	/**
	 * Not synchronized, so concurrent first calls could create two instances. The first caller's
	 * application Context is kept for the life of the process.
	 */
	public static FavoritesManager getInstance(Context context) 
	{		
		if (instance == null) {
			instance = new FavoritesManager(context.getApplicationContext());
		}  	

		return instance;
	}

	public boolean contains(Place item)
	{
		// The loop runs to the end rather than stopping at the first match; item.name must not be
		// null, since equals is called on it.
		boolean result = false;
		Iterator<Place> items = this.favorites.iterator();
		while (items.hasNext()) 
		{			
			Place favorite = items.next();	
											
			if ( item.name.equals(favorite.name) ) result = true;
		}
		
		return result;		
	}
	
	public void add(Place item)
	{
		// A place whose name is already stored is not added again, and nothing is saved.
		if (contains(item) == false)
		{
			this.favorites.add(item);
			
			this.saveFavorites();
		}
		FlurryAgent.logEvent("Favorite Added");
	}
	
	public void remove(Place item)
	{
		Iterator<Place> items = this.favorites.iterator();
		while (items.hasNext()) 
		{			
			Place favorite = items.next();											
			// Only the first place with that name is removed; the break also ends the iteration
			// right after the list changes, so the iterator is never advanced over a modified
			// list.
			if ( item.name.equals(favorite.name) )  
			{
				this.favorites.remove(favorite);
				
				this.saveFavorites();
				
				break;
			}
		}
		FlurryAgent.logEvent("Favorite Removed");
	}
	
	public PlaceList getFavorites() 
	{
		return this.favorites;
	}
	
    /** Read the object from Base64 string. */
    private static Object deserialize(String s) throws IOException,
            ClassNotFoundException {
        // Decoded with the same Base64.DEFAULT flag used in serialize, so the line breaks it
        // writes are accepted.
        byte [] data = Base64.decode(s, Base64.DEFAULT );
        ObjectInputStream ois = new ObjectInputStream( 
                                        new ByteArrayInputStream(  data ) );
        Object o  = ois.readObject();
        ois.close();
        return o;
   }
    
   /** Write the object to a Base64 string. */
   private static String serialize(Serializable o) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        oos.close();
        // Base64 output is plain ASCII, so building the String with the default charset keeps it
        // intact.
        return new String( Base64.encode( baos.toByteArray(), Base64.DEFAULT ) );
    }
}
