package com.wellalix.yood.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.a.a.d;
import com.flurry.android.FlurryAgent;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.wellalix.yood.R;
import com.wellalix.yood.SearchManager;
import com.wellalix.yood.TypeManager;
import com.wellalix.yood.adapter.EditableListAdapter;

import java.util.List;

/**
 * Activity for displaying categories list and editing list.
 *
 */
public class MainActivity extends ListActivity {

	/** DragSortListView displaying the category list */
	private DragSortListView dragListView = null;

	/** DragSortListView related */
	private DragSortController floatManager;

	/** Edit button to toggle Edit-mode*/
	private ImageButton editButton;

	/** This view will be footer of the list */
	View footerView = null;

	/** Adapter to handle loads, saves and display categories */
	EditableListAdapter categoryAdapter;

	/** Indicates if we in Edit-mode*/
	private boolean editMode = false;

	private FlurryAdHelper adHelper = null;

	private SearchManager searchManager;

	@Override
	public ListView getListView() {
		// ListActivity callers get the drag-sort list, which is the same view as
		// super.getListView.
		return getDragListView();
	}

	/**
	 * DragSortListView related. Changes order of types in the list.
	 */
	private DragSortListView.DropListener dropListener =
			new DragSortListView.DropListener() {
		// A drop is applied as remove and then insert at to, so to counts after removal. Moving
		// from 0 to 2 in [A,B,C] gives [B,C,A]. Both steps go through the adapter so TypeManager's
		// order follows. A drop on the same slot changes nothing.
		public void drop(int from, int to) {

			if(from!=to){
				String item = (String)categoryAdapter.getItem(from);
				// Order in the categories list should be changed and saved.
				categoryAdapter.removeCategory(item);
				categoryAdapter.addCategory(item, to);
			}            	

		}
	};

	/**
	 * DragSortListView related. Removes category from the list.
	 */
	private DragSortListView.RemoveListener removeListener = 
			new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			categoryAdapter.removeCategory((String)categoryAdapter.getItem(which));
			if(categoryAdapter!=null&&footerView!=null){
				Button buttonAdd = (Button)footerView.findViewById(R.id.buttonAdd);
				// Refreshed because getNextColor depends on the item count, which just dropped by
				// one.
				buttonAdd.setBackgroundColor(categoryAdapter.getNextColor());
			}
			FlurryAgent.logEvent("Category Deleted");
		}
	};

	/**
	 * Opens selected category. Switches to MapActivity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {  
			openCategory(position);

		}
	};

	/** Click listener for bottom menu buttons.
	 */
	OnClickListener buttonListener = new OnClickListener() {
		public void onClick(View v) {
			// Only Favourite and Settings set openMenu. Add and Edit act in place and start no
			// activity.
			Intent openMenu = null;
			switch (v.getId()) {
			case R.id.buttonFavourite:
				openMenu = new Intent(
						FavouriteActivity.class.getName());
				break;
			case R.id.buttonAdd:
				showAddCategoryDialog();
				break;
			case R.id.buttonEdit:
				toggleEditMode();
				break;
			case R.id.buttonSettings:
				openMenu = new Intent(SettingsActivity.class.getName());
				break;

			}
			if(openMenu!=null){
				startActivity(openMenu);
				overridePendingTransition(R.anim.enter_from_bottom, R.anim.no_transition);
			}			
		}
	};

	/*************************************************/
	/** 		Activity and overriden methods **/
	/*************************************************/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d.a(this);
		adHelper = new FlurryAdHelper();
		setContentView(R.layout.activity_main_type_list);	
		searchManager = SearchManager.getInstance(this);
		// Fill the list with types from TypeManager
		setupList();
	}


	/**
	 * Creates and adapter and adds it to the category list. Also 
	 * prepare the list for editing, with adding footer menu, etc.
	 */
	private void setupList(){
		dragListView = getDragListView();
		dragListView.setDropListener(dropListener);
		dragListView.setRemoveListener(removeListener);        
		floatManager = 
				new DragSortController(dragListView);
		floatManager.setDragHandleId(R.id.drag_handle);
		floatManager.setDragInitMode(DragSortController.ON_DRAG);
		floatManager.setClickRemoveId(R.id.click_remove);
		floatManager.setRemoveMode(DragSortController.CLICK_REMOVE);
		floatManager.setRemoveEnabled(true);
		floatManager.setSortEnabled(true);
		dragListView.setFloatViewManager(floatManager);
		dragListView.setOnTouchListener(floatManager);
		dragListView.setDragEnabled(true);        
		dragListView.setOnItemClickListener(itemClickListener);

		
		
		if(dragListView!=null){
			// Any earlier footer is removed first, so a repeated call leaves a single footer.
			dragListView.removeFooterView(footerView);
			LayoutInflater inflater = (LayoutInflater)this.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.type_list_footer,null,false);
			if(footerView!=null){
				// The footer is added before setAdapter, which older ListView versions require.
				dragListView.addFooterView(footerView);
				// Handle menu buttons
				footerView.findViewById(R.id.buttonEdit).setOnClickListener(buttonListener);
				footerView.findViewById(R.id.buttonFavourite).setOnClickListener(buttonListener);
				footerView.findViewById(R.id.buttonSettings).setOnClickListener(buttonListener);
				footerView.findViewById(R.id.buttonAdd).setOnClickListener(buttonListener);
				editButton = (ImageButton)findViewById(R.id.buttonEdit);
				
				Button buttonAdd = (Button)footerView.findViewById(R.id.buttonAdd);
				
		        categoryAdapter = new EditableListAdapter(this, R.layout.type_list_item,R.id.text,TypeManager.
		        		getInstance(this).getTypes());
				
				// The Add button shows the color the next category would get. It is refreshed
				// wherever the count changes.
				buttonAdd.setBackgroundColor(categoryAdapter.getNextColor());
				footerView.setBackgroundColor(getApplicationContext().
		        		getResources().getColor(R.color.yood_list_footer_grey));
		        dragListView.setAdapter(categoryAdapter);				
		    }
		}		
	}

	/**
	 * Opens category in MapActivity
	 *
	 * @param position position of the category in the list
	 */
	private void openCategory(int position){
		// When edit mode is enabled now, we should ignore click on item
		if(!editMode){
			// Positions index TypeManager's list directly; the adapter was built from that list.
			// Footer clicks have positions past its size and are skipped by the size check.
			List<String> types = TypeManager.getInstance(this).getTypes();
			if(types!=null&&types.size()>position){
			    searchManager.search(types.get(position));	

				Intent openMenu = new Intent(
						MapActivity.class.
						getName());
				openMenu.putExtra(MapActivity.EXTRA_CATEGORY, types.get(position));
				startActivity(openMenu);
				overridePendingTransition(R.anim.enter_from_bottom, R.anim.no_transition);
			}
		}
	}
	/**
	 * Returns list, specific for drag and sort functionality
	 */
	public DragSortListView getDragListView() {
		return (DragSortListView) super.getListView();
	}

	/**
	 * Leaves Edit-mode on Back button press, if it is active
	 */
	public void onBackPressed() {
		// While editing, Back only leaves edit mode and keeps the activity open.
		if(editMode)
			toggleEditMode();
		else
			super.onBackPressed();		
	}

	/*************************************************/
	/** 			Edit mode  				   **/
	/*************************************************/

	/**
	 * Changes view to Edit-mode or backs to normal.
	 */
	final void toggleEditMode(){
		// The flag flips first because the adapter, the button drawable and the drag controller
		// all read the new value.
		editMode=!editMode;

		categoryAdapter.setEditing(editMode);
		StateListDrawable states = new StateListDrawable();

		if(editMode){
			states.addState(new int[] {android.R.attr.state_pressed},
					getResources().getDrawable(R.drawable.
							list_edit_done_selected));
			states.addState(new int[] {android.R.attr.state_focused},
					getResources().getDrawable(R.drawable.list_edit_done_selected));        	
			// StateListDrawable matches states in order, so the empty state set must stay last as
			// the fallback.
			states.addState( new int[] {  },
					getResources().getDrawable(R.drawable.list_edit_done));     		
		}
		else{
			states.addState(new int[] {android.R.attr.state_pressed},
					getResources().getDrawable(R.drawable.list_edit_selected));
			states.addState(new int[] {android.R.attr.state_focused},
					getResources().getDrawable(R.drawable.list_edit_selected));        	
			states.addState( new int[] {  },
					getResources().getDrawable(R.drawable.list_edit));        	
		}        
		editButton.setImageDrawable(states);

		if(floatManager!=null){
			floatManager.setRemoveEnabled(editMode);
			floatManager.setSortEnabled(editMode);
		}
	}

	/**
	 * Shows dialog for adding new type to list.
	 */
	final void showAddCategoryDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.add_a_category));

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT); 
		alert.setView(input);

		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String category = input.getText().toString();
				addCategory(category);
			}
		});
		alert.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		// A hack to show keyboard
		alertDialog.getWindow().setSoftInputMode
		(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Adds typed category
	 * @param category Category to add
	 */
	private void addCategory(String category){
		// Empty input is ignored. The adapter is refilled from TypeManager instead of appended to,
		// so it matches wherever addType placed the category.
		if(category!=null&&category.length()>0){			
			TypeManager.getInstance(this).addType(category);
			categoryAdapter.clear();
			for(String s:(List<String>)TypeManager.getInstance(this).getTypes())
				categoryAdapter.add(s);
			Button buttonAdd = (Button)footerView.findViewById(R.id.buttonAdd);
			buttonAdd.setBackgroundColor(categoryAdapter.getNextColor());
			FlurryAgent.logEvent("Category Added");
		}
	}

	public void onResume() {
		super.onResume();
		// The ad is requested again on every resume.
		adHelper.loadAd(this);
	}
	
	/** Flurry */
	@Override
	public void onStart() {
		super.onStart();
	    // searchManager is connected only between onStart and onStop, the span in which list clicks
	    // call search.
	    searchManager.connect();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();		
		searchManager.disconnect();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_type_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed here with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
