/*
 * Shows the hospital's floors as a list. onCreate inflates the layout, opens the shared database
 * through DatabaseHelper, asks FloorDao for the floor rows and hands them to a FloorListAdapter
 * bound to the ListView. Both toolbar handlers just finish the activity, which returns to
 * whichever screen started it.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.database.DatabaseHelper;
import com.belrebex.hospital.shengzhong.database.FloorDao;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FloorList extends Activity {

	private FloorDao floorDao;

	HashMap cache;
	private ListView listView;
	private ArrayList floors;
	private FloorListAdapter floorAdapter;

	String[] floorNames;

	public ArrayList loadFloors() {
		return floorDao.queryFloors();
	}

	/**
	 * A null result from the DAO leaves the list without an adapter, so the screen stays empty
	 * instead of failing.
	 */
	public void showFloors(ArrayList floors) {
		if (floors != null) {
			floorAdapter = new FloorListAdapter(this, this, floors);
			listView.setAdapter(floorAdapter);
		}

	}

	public void floor_back(View view) {
		finish();
	}
	
	public void floor_home(View view){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_list);
		listView = (ListView) findViewById(R.id.floor_list);
		floorDao = new FloorDao(
				DatabaseHelper.openDatabase("pockethospital.db", this));
		// listView has to be looked up before this point, because showFloors sets the adapter on
		// it directly.
		floors = loadFloors();
		showFloors(floors);
	}

}
