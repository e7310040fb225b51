/*
 * Settings screen that shows a banner ad and lets the user toggle music, vibration and a "getApp"
 * option, each kept in the private "ANIMAL_MEMORY" preferences. setGame reads each stored value to
 * set the starting icon or check state, then attaches click listeners that flip the value and
 * commit it. onCreate must set the layout before setGame looks up its views, and onDestroy
 * releases the ad view.
 */
package com.lordevia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SettingsActivity extends Activity {
	private AdView adView;
	/**
	 * Mirrors the "getApp" preference, which is true when nothing is stored yet.
	 */
	boolean getapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		adView=(AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		setGame();
	}
	
	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
	
	public void setGame(){
		final SharedPreferences settings=getSharedPreferences("ANIMAL_MEMORY", MODE_PRIVATE);
		final ImageButton sound_button=(ImageButton) this.findViewById(R.id.soundOn);
		// A missing key counts as on (1), and any stored value other than 1 shows the closed icon.
		int temp_music=settings.getInt("music_tag",1);
		if(temp_music==1){
			sound_button.setImageResource(R.drawable.music_open);	
		}
		else{
			sound_button.setImageResource(R.drawable.music_close);
		}
		
		sound_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click re-reads the stored value instead of caching it, so 1 becomes 0 with
				// the closed icon and any other value becomes 1 with the open icon.
				int temp=settings.getInt("music_tag",1);
				if(temp==1){
					sound_button.setImageResource(R.drawable.music_close);
					settings.edit().putInt("music_tag",0).commit();
				}
				else{
					sound_button.setImageResource(R.drawable.music_open);
					settings.edit().putInt("music_tag",1).commit();
				}
			}
		});
		
		
		
		final ImageButton shake_button=(ImageButton) this.findViewById(R.id.vibratOn);
		int temp_shake=settings.getInt("shake_tag",1);
		if(temp_shake==1){
			shake_button.setImageResource(R.drawable.shake_open);	
		}
		else{
			shake_button.setImageResource(R.drawable.shake_close);
		}
		
		shake_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flip as the music button, on the "shake_tag" key.
				int temp=settings.getInt("shake_tag",1);
				if(temp==1){
					shake_button.setImageResource(R.drawable.shake_close);
					settings.edit().putInt("shake_tag",0).commit();
				}
				else{
					shake_button.setImageResource(R.drawable.shake_open);
					settings.edit().putInt("shake_tag",1).commit();
				}
			}
		});
		
		
		
		final CheckBox myCheckBox=(CheckBox) this.findViewById(R.id.myCheckBox);
		getapp=settings.getBoolean("getApp",true);
		if(getapp){
			myCheckBox.setChecked(true);
		}
		else{
			myCheckBox.setChecked(false);
		}
		
		// The checkbox has already toggled when onClick runs, so isChecked gives the new value to
		// store.
		myCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myCheckBox.isChecked()){
					Log.d("tag", "myCheckBox is Checked ");
					getapp=true;
					settings.edit().putBoolean("getApp", getapp).commit();
				}
				else{
					Log.d("tag", "myCheckBox not Checked ");
					getapp=false;
					settings.edit().putBoolean("getApp", getapp).commit();
				}
			}
		});
		
	}
}
