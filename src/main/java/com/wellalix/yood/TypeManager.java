/*
 * Keeps an ordered list of type strings in memory and saves it to the private preferences file
 * "TYPE_PREF" as one tab-joined, lowercased string under "TYPES_LIST". The first time no value is
 * stored, the constructor fills the list with eight defaults from string resources and saves them;
 * later runs parse the stored string. Every add, insert or remove saves the whole list again.
 * Types keep their original case in memory until the next process start, when they come back
 * lowercased.
 */
package com.wellalix.yood;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypeManager {

	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("TYPE_PREF", Context.MODE_PRIVATE);
	}
	
	private static TypeManager instance;
	
	private final Context context;
	private final ArrayList types;
	
	private void saveTypes() 
	{
		Iterator<String> it = types.iterator();
		String typesStr = "";
		while( it.hasNext() )
		{
			// Each type is followed by a tab, so ["Pizza","Sushi"] becomes "Pizza\tSushi\t", which
			// is then trimmed and lowercased to "pizza\tsushi".
			typesStr += it.next() + "\t";
		}
		
		// Trimming drops the trailing tab; an empty list is saved as "", which is not null, so
		// defaults are not loaded again.
		typesStr = typesStr.trim();
		
		typesStr = typesStr.toLowerCase();
		
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("TYPES_LIST", typesStr);
		editor.apply();
	}

    private static void parseTypes(String allTypes, List result){
        // A type containing a tab splits into two types here; empty and whitespace-only parts are
        // skipped, so "" yields no types.
        String[] parts = allTypes.split("\t");
        for(String part:parts){
            String type = part.trim();
            if(type.length() > 0)
            {
              result.add(type);
            }
        }        
    }

    private void loadDefaultTypes(List result)
    {
    	result.clear();
    	
    	result.add(context.getResources().getString(R.string.default_type_0));  
    	result.add(context.getResources().getString(R.string.default_type_1));
    	result.add(context.getResources().getString(R.string.default_type_2));
    	result.add(context.getResources().getString(R.string.default_type_3)); 
    	result.add(context.getResources().getString(R.string.default_type_4));  
    	result.add(context.getResources().getString(R.string.default_type_5));
    	result.add(context.getResources().getString(R.string.default_type_6));
    	result.add(context.getResources().getString(R.string.default_type_7));    	     	
    }
	
	private TypeManager(Context context) 
	{
		this.context = context;
		
		types = new ArrayList();
		
        SharedPreferences prefs = context.getSharedPreferences("TYPE_PREF", Context.MODE_PRIVATE);

        // Reads the same file that getPreferences opens.
        String alltypes = prefs.getString("TYPES_LIST", null);

        // if there's nothing stored under the "TYPES_LIST" key then it's the first time the program runs
        if(alltypes == null)
        {

    		loadDefaultTypes(types);
        	
    		// Saving right away means the defaults are stored only once; after that the stored
    		// value, even if empty, is used.
    		saveTypes();
		    

        } else {

            parseTypes(alltypes, types);
        }

	}

	public static TypeManager getInstance(Context context) {
		
		if (instance == null)
		{
			instance = new TypeManager(context.getApplicationContext());
		}
		return instance;		  		

	}
	   
	public List getTypes()
	{
		// Returns a copy, so callers cannot change the stored list except through addType,
		// insertType and removeType.
		ArrayList result = new ArrayList();
		
		result.addAll(this.types);
		
		return result;		
	}	
	
	public void addType(String type)
	{
		// Duplicates are allowed; no check is made before adding.
		types.add(type);
		
		saveTypes();
	}

	public void insertType(String type, int position)
	{
		// position must lie between 0 and the current size, or ArrayList throws and nothing is
		// saved.
		types.add(position, type);
		
		saveTypes();
	}

	public void removeType(String type)
	{
		// Removes only the first entry equal to type, with case counting, and saves even when none
		// matched.
		types.remove(type);
		
		saveTypes();
	}	
}
