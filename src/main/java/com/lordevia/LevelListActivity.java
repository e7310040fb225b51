/*
 * Shows a grid of level cells whose unlock state and star ratings come from the "ANIMAL_MEMORY"
 * preferences. Each onResume reloads the stored "level" value and the per-level scores into
 * scoreSave, then attaches the adapter, so every return to this screen redraws with fresh values.
 * A tap on an unlocked cell starts CarMemoryActivity with its 1-based level, and a tap on a locked
 * cell shows a toast.
 */
package com.lordevia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class LevelListActivity extends Activity {
	private GridView gridView = null;
	/**
	 * Index of the highest unlocked cell: cells 0 through level can be played. Each onResume
	 * overwrites it from preferences.
	 */
	private int level = 1;
	private SharedPreferences settings = null;
	
	/**
	 * Star rating for each grid cell, indexed by position; its length sets the cell count at 15.
	 */
	private int[] scoreSave = new int[15];
	
	BaseAdapter imageAdapter = new BaseAdapter() {
		@Override
		public int getCount() {	
			// One cell per entry of scoreSave, which getView reads by position.
			return scoreSave.length;
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(LevelListActivity.this.getApplicationContext()).inflate(R.layout.gridimage, null);
			TextView middleP = (TextView) view.findViewById(R.id.middleP);
			ImageView topP   = (ImageView) view.findViewById(R.id.topP);
			// Unlocked levels show their number, the rest show a lock
			if (position < level + 1) {
				middleP.setText(String.valueOf(position + 1));
				middleP.setTypeface(Typeface.DEFAULT_BOLD);
			}
			else {
				topP.setImageResource(R.drawable.lock);
			}
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBarInLevel);
			// Cells at or above level keep whatever scoreSave already held, which is 0 unless an
			// earlier load filled them.
			ratingBar.setRating(scoreSave[position]);
			return view;
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levellist);
		settings = getSharedPreferences("ANIMAL_MEMORY", MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A missing key gives 0, which still unlocks the first cell. Scores load for cells 0 to
		// level - 1 from keys starting at levelScore1, so level 2 reads levelScore1 and
		// levelScore2.
		level = settings.getInt("level", 0);
		for (int i = 0; i < level; i++) {
			scoreSave[i] = settings.getInt("levelScore" + (i + 1), 0);
		}
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
			     // Same test as getView, written 1-based. With level 2, position 3 gives 4 > 3 and
			     // is refused, while position 2 opens level 3.
			     if ((position + 1) > (level + 1) ) {
			    	 Toast.makeText(LevelListActivity.this, "Please unlock first!", Toast.LENGTH_LONG).show();
			     }
			     else {
			        Intent intent = new Intent();
			        intent.putExtra("level", position + 1);
				    intent.setClass(LevelListActivity.this, CarMemoryActivity.class);
				    startActivity(intent);
				 }
			     
			}
	    	
	      });
	}
}
