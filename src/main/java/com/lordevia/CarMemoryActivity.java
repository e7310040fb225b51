/*
 * Runs a card-matching memory game: onCreate binds the views, reads the highest unlocked level
 * from preferences and the requested level from the launching Intent, then initContentView builds
 * a grid of face-down buttons backed by a shuffled list of paired image indices. Each tap goes to
 * onClick, which compares the new card with the one left face up, counts steps and matched pairs,
 * and on the last pair scores the round, saves the best score and unlock progress, and opens the
 * result dialog. A Handler reposts a runnable every second, counting time up in normal levels or
 * down to a forced end in level 100. Each result dialog raises a counter that, through a second
 * Handler, rotates full-screen ads among three ad libraries whose readiness is tracked by flags
 * set in their listeners.
 */
package com.lordevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarMemoryActivity extends Activity implements View.OnClickListener{

	//---------App-Running----------//
	private static int 
						 table_width=2,table_height=3,level=1,
						 carId,idTemp,score;
	
	/**
	 * Timer state shared by the runnables and scoring: in normal levels seconds counts up from 0
	 * and rolls into minutes at 60, while in level 100 it holds the remaining countdown; static,
	 * so it is shared by every instance of this activity.
	 */
	private static int minutes,seconds,steps,screenHeight,screenWidth;
	
	/**
	 * Image index for each cell: the button with id n shows srcImages[imageNums.get(n-1)], and
	 * each chosen index appears exactly twice.
	 */
	private static List<Integer> imageNums=null;
	
	/**
	 * 18 card faces; half the cell count must not exceed this length, because createDynamicImage
	 * keeps drawing until it has that many distinct indices. The 6x6 grid needs all 18.
	 */
	private static Integer[] srcImages={
									  R.drawable.card1,R.drawable.card2,
									  R.drawable.card3,R.drawable.card4,
									  R.drawable.card5,R.drawable.card6,
									  R.drawable.card7,R.drawable.card8,
									  R.drawable.card9,R.drawable.card10,
									  R.drawable.card11,R.drawable.card12,
									  R.drawable.card13,R.drawable.card14,
									  R.drawable.card15,R.drawable.card16,
									  R.drawable.card17,R.drawable.card18
									  };
	
	private MediaPlayer clickPlayer=null,winPlayer=null,startPlayer=null;
	private Vibrator vibrator=null;
	private TableRow tr=null;
	private TableLayout car_rooms=null;
	private ImageButton car_image_button,pre_level_button,restart_button,next_level_button;
	private TextView game_steps_text,game_times_text,game_levels_text;
	private ProgressBar progress_bar;
	private LinearLayout tools,records,progress,parent;
	/**
	 * Timings for Vibrator.vibrate, alternating a delay and on/off durations in milliseconds.
	 */
	private long[] pattern=null;
    SharedPreferences settings=null;
    /**
     * history_level is the highest level completed, stored under "level"; enableImage counts the
     * pairs matched in the current round.
     */
    private static int history_level,enableImage;
    private Handler timehelp;
    private Runnable handlerThread,challengeThread;
    /**
     * Countdown start for level 100; it sets the progress bar maximum and turns the remaining
     * seconds back into elapsed time in showSuccessDialog.
     */
    private static int progress_temp;
    private AdView adView = null;
    private InterstitialAd interstitial = null;
    /**
     * True after the interstitial failed to load, so FSContextCache knows to request it again.
     */
    private Boolean Admobneedcach;
    private StartAppAd startAppAd;
    /**
     * True once a StartApp ad has loaded and has not yet been shown.
     */
    private Boolean startAppHavecach;
    private Chartboost cb;
    /**
     * Records which network showed the last full-screen ad (1 Chartboost, 2 AdMob, 0 StartApp or
     * none yet); FSContextShow uses it to choose which network to try first.
     */
    private int FsTurnCount;
    /**
     * True after a Chartboost interstitial failed to load, prompting a new cache request in
     * FSContextCache.
     */
    private Boolean cbneedcach;
    private final static String TAG = "Chartboost";
    
    /****************************监听点击事件*******************************/
    View.OnClickListener toPreLevel = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Level 1 has no previous level, so the button does nothing there.
			if(level>=2)
			{
				level--;
				initContentView();
			}
		}	
    };
    View.OnClickListener toNextLevel = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(level==15)
			{
				Toast.makeText(CarMemoryActivity.this, "This is the last level!", Toast.LENGTH_LONG).show();
			}else
			{
				// The player may go one level past the highest completed one: with history_level
				// 3, level 3 can move on to 4, but level 4 is locked.
				if(level>history_level){
					Toast.makeText(CarMemoryActivity.this, "The level is locked!", Toast.LENGTH_LONG).show();
				}else{
					level++;
					initContentView();
				}
			}	
		}
    };
    View.OnClickListener reLoadLevel = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Rebuilds the current level, which reshuffles the cards and resets the timer and
			// counters.
			initContentView();
		}
    	
    };   
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
			return true;
		}
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
			// Cleared when a request starts so that FSContextCache does not request again while
			// one is pending.
			cbneedcach = false;
			return true;
		}
		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
			cbneedcach = false;
		}
		@Override
		public void didFailToLoadInterstitial(String location) {
			Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED");
			cbneedcach = true;
		}
		@Override
		public void didDismissInterstitial(String location) {
			// Starts caching the next interstitial once this one is dismissed, so one can be ready
			// for the next result dialog.
			cb.cacheInterstitial(location);
			Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
		}
		@Override
		public void didCloseInterstitial(String location) {
			Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
		}
		@Override
		public void didClickInterstitial(String location) {
			Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
		}
		@Override
		public void didShowInterstitial(String location) {
			Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
		}
		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}
		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}
		@Override
		public boolean shouldDisplayMoreApps() {
			Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
			return true;
		}
		@Override
		public void didFailToLoadMoreApps() {
			Log.i(TAG, "MORE APPS REQUEST FAILED");
		}
		@Override
		public void didCacheMoreApps() {
			Log.i(TAG, "MORE APPS CACHED");
		}
		@Override
		public void didDismissMoreApps() {
			Log.i(TAG, "MORE APPS DISMISSED");
		}
		@Override
		public void didCloseMoreApps() {
			Log.i(TAG, "MORE APPS CLOSED");
		}
		@Override
		public void didClickMoreApps() {
			Log.i(TAG, "MORE APPS CLICKED");
		}
		@Override
		public void didShowMoreApps() {
			Log.i(TAG, "MORE APPS SHOWED");
		}
		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}	
	};
	private AdEventListener startAdsload = new AdEventListener() {

		@Override
		public void onReceiveAd(Ad ad) {
			Log.d("StartApp", "startAdsload onReceiveAd");
			startAppHavecach = true;
		}
		@Override
		public void onFailedToReceiveAd(Ad ad) {
			Log.d("StartApp", "startAdsload onFailedToReceiveAd");
			startAppHavecach = false;
		}
	};
	private AdDisplayListener startAdshow = new AdDisplayListener(){
		@Override
		public void adDisplayed(Ad ad) {
			Log.d("StartApp", "startAdshow adDisplayed");
		}
	
		@Override
		public void adHidden(Ad ad) {
			Log.d("StartApp", "startAdshow adHidden");
		}
	};
	private com.google.ads.AdListener admoblistener = new  com.google.ads.AdListener() {
		@Override
		public void onDismissScreen(com.google.ads.Ad arg0) {
			Log.d("OK", "onDismissScreen");
			Admobneedcach = false;
			// Reloads immediately after the interstitial closes, since one loaded ad serves a
			// single show.
			interstitial.loadAd(new AdRequest());
		}

		@Override
		public void onFailedToReceiveAd(com.google.ads.Ad arg0, AdRequest.ErrorCode arg1) {
			Log.d("OK", "onFailedToReceiveAd");
			// The banner shares this listener, so only interstitial failures mark it for
			// reloading.
			if(arg0==interstitial)Admobneedcach = true;
		}

		@Override
		public void onLeaveApplication(com.google.ads.Ad arg0) {
			Log.d("OK", "onLeaveApplication");
		}

		@Override
		public void onPresentScreen(com.google.ads.Ad arg0) {
			Log.d("OK", "onPresentScreen");
		}

		@Override
		public void onReceiveAd(com.google.ads.Ad arg0) {
			Log.d("OK", "Received ad");
			if(arg0==interstitial)Admobneedcach = false;
		}
	};
	
	private int FsShowCount;
	Handler handler;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before the layout is set and before any StartAppAd is
        // created.
        StartAppAd.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
        setContentView(R.layout.carmemory);
                
    	car_rooms=(TableLayout)findViewById(R.id.myTableLayout);   
    	
    	pre_level_button=(ImageButton)findViewById(R.id.pre_level);
    	pre_level_button.setOnClickListener(toPreLevel);
    	
    	next_level_button=(ImageButton)findViewById(R.id.next_level);
    	next_level_button.setOnClickListener(toNextLevel);  	
    	
    	restart_button=(ImageButton)findViewById(R.id.restart);   	
    	restart_button.setOnClickListener(reLoadLevel);
    	
    	progress=(LinearLayout)findViewById(R.id.progress);
    	tools=(LinearLayout)findViewById(R.id.tools);
    	records=(LinearLayout)findViewById(R.id.records);
    	parent=(LinearLayout)findViewById(R.id.parent);
    	
    	progress_bar=(ProgressBar)findViewById(R.id.progress_bar);
    	game_steps_text=(TextView)findViewById(R.id.steps);
    	game_times_text=(TextView)findViewById(R.id.times);
    	game_levels_text=(TextView)findViewById(R.id.levels);
    	
    	adView = (AdView)findViewById(R.id.adView);
    	
    	//---------add data----------//
    	settings=getSharedPreferences("ANIMAL_MEMORY",MODE_PRIVATE);
    	history_level=settings.getInt("level", 0);
    	// The launching Intent must carry a "level" extra: 1 to 15 for normal levels, or 100 for
    	// the timed challenge.
    	level=this.getIntent().getExtras().getInt("level");

        //---------create game room----------//   
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        // initAudio reads the settings field, so it has to run after the preferences are loaded
        // above.
        initAudio();   
        initContentView();
        
    	/*startHandler*/
    	handler = new Handler(){
               @Override
               public void handleMessage(Message msg) {
            	   super.handleMessage(msg);
            	   switch(msg.what){
            	   case 0:
            		   FSContextShow(0);
            		   break;
            	   case 1:
                       FSContextCache();
            		   break;
            	   case 2:
            		   FSContextShow(1);
            		   break;
            	   case 3:
            		   FSContextShow(2);
            	   }
               }
    	};
    	/*endHandler*/
		
		FsShowCount = 0;
		FsTurnCount = 0;
    	/*adv start*/
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        /*interstitial*/
        Admobneedcach = false;
        interstitial = new InterstitialAd(this, "YOUR_ADMOB_AD_UNIT_ID");
        interstitial.loadAd(new AdRequest());
        // The listener is attached after the first load is requested, so the outcome of that first
        // load may never reach the listener.
        interstitial.setAdListener(admoblistener);
        
        startAppAd = new StartAppAd(this);
        startAppHavecach = false;
        startAppAd.loadAd(startAdsload);
        /*endstart*/ 
        
        cbneedcach = false;
        cb = Chartboost.sharedChartboost(); 
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        cb.onCreate(this, appId, appSignature, chartBoostDelegate);
        cb.startSession();
        cb.setImpressionsUseActivities(true);
        // Caches a first Chartboost interstitial at startup so one may be ready for the first
        // result dialog.
        cb.cacheInterstitial();
    }
        
    private void initAudio(){
    	vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Sound players are created only when "music_tag" is 1 (the default); otherwise they stay
        // null and every start call is skipped.
        if(settings.getInt("music_tag", 1)==1){
           	winPlayer=MediaPlayer.create(this, R.raw.sound_win);
            clickPlayer=MediaPlayer.create(this, R.raw.sound_click);
            startPlayer=MediaPlayer.create(this, R.raw.sound_start);
        }
        if(settings.getInt("shake_tag", 1)==1){
        	// Delay 100 ms, vibrate 50 ms, pause 50 ms. The alternative below has zero on-times,
        	// so matching a pair produces no vibration.
        	pattern=new long[]{100,50,50,0};
        }
        else{
        	pattern=new long[]{100,0,100,0};
        }
    }
    
    private void initContentView(){
    	// The start sound plays on every level load, including restarts and moves to the next
    	// level.
    	if(startPlayer!=null)startPlayer.start();

		adView.loadAd(new AdRequest());
		
    	initLevel();
    	carId=0;
    	idTemp=0;
    	
    	// Pending ticks must be removed before timehelp is replaced below; otherwise the old
    	// handler keeps reposting its runnable and the shared seconds counter advances twice per
    	// second.
    	if(handlerThread!=null)timehelp.removeCallbacks(handlerThread);
    	if(challengeThread!=null)timehelp.removeCallbacks(challengeThread);
    	
    	game_times_text.setText("times:0");
    	game_steps_text.setText("steps:0");  
    	score=0;steps=0;enableImage=0;

    	// The grid is rebuilt from scratch, so button ids always run from 1 to the cell count in
    	// row-major order, matching the indices in imageNums.
    	car_rooms.removeAllViews();
        createDynamicImage();
        for(int i=0;i<table_height;i++) {
        	tr=new TableRow(this);
       		tr.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        	for(int j=0;j<table_width;j++) {
        		carId++;        		
        		car_image_button=new ImageButton(this);
        		car_image_button.setPadding(0, 0, 0, 0);
        		car_image_button.setBackgroundColor(Color.TRANSPARENT);
        		// From level 8 each cell gets a fixed size: on a 1280x720 screen with a 4x5 grid,
        		// that is (1280-120)/5 = 232 px high and 720/4 = 180 px wide.
        		if(level>7){
        			car_image_button.setMaxHeight((screenHeight-120)/table_height);
            		car_image_button.setMaxWidth((screenWidth)/table_width);
            		car_image_button.setMinimumHeight((screenHeight-120)/table_height);
				car_image_button.setMinimumWidth((screenWidth)/table_width);
				car_image_button.setAdjustViewBounds(true);
        		}
    			car_image_button.setId(carId);
        		car_image_button.setImageResource(R.drawable.deck0);
        		car_image_button.setTag(false);
        		car_image_button.setOnClickListener(this);        		
	        	tr.addView(car_image_button);
        	}
        	car_rooms.addView(tr);	       	      
        }
        
        /***************************************************/
        handlerThread=new Runnable(){
        	@Override
        	public void run(){        	        		
        		// The label is set before the increment, so seconds is always one ahead of the
        		// displayed value; showSuccessDialog subtracts that 1 again.
        		game_times_text.setText("times:"+minutes+":"+seconds);
        		seconds++;
        		if(seconds>59){
        			minutes++;
        			seconds=0;
        		}
        		timehelp.postDelayed(handlerThread, 1000);
        	}
        };
        
        challengeThread=new Runnable(){
        	@Override
        	public void run(){        	        		
        		progress_bar.setMax(progress_temp);
        		progress_bar.setProgress(seconds);
        		// When the countdown reaches 0 the game ends with whatever pairs were found and the
        		// best rating is saved; the callback is removed so it stops posting itself.
        		if(seconds==0){
        			timehelp.removeCallbacks(challengeThread);
        			getScore();
        			if(score>settings.getInt("levelScore"+level, 0)){
        				settings.edit().putInt("levelScore"+level, score).commit();
        			}
        			showSuccessDialog();
        		}else{
        			timehelp.postDelayed(challengeThread, 1000);
            		seconds--;
        		}
        	}
        };
        timehelp=new Handler(){};
        /***************************************************/

        if(level==100){
        	// Challenge mode hides the level buttons and step/time records and keeps only the
        	// progress bar; normal levels remove the progress bar instead.
        	parent.removeView(tools);
        	parent.removeView(records);
        	minutes=0;
        	seconds=80;
        	progress_temp=seconds;
        	timehelp.post(challengeThread);
        }else{
        	parent.removeView(progress);
        	minutes=0;
        	seconds=0;
        	timehelp.post(handlerThread);
        }      
    }
    /** dynamic create images beginning **/
    private void createDynamicImage() {
    	imageNums = new ArrayList<Integer>();
    	// Draws distinct random face indices until it has one per pair: a 2x3 grid needs 3, such
    	// as [4, 11, 0].
    	while(imageNums.size()<(table_width * table_height)/2){
    		int imagenum = (int)(Math.random()*srcImages.length);
    		if(!imageNums.contains(imagenum)){
    			imageNums.add(imagenum);
    		}	
    	}
    	// Appends the first half again, so every index appears twice: [4, 11, 0] becomes [4, 11,
    	// 0, 4, 11, 0]. All grid sizes used have an even cell count, so one pass fills the list.
    	while(imageNums.size()<table_width * table_height)
    	{
    		for(int i=0;i<table_width * table_height/2;i++)
    		{
    			imageNums.add(imageNums.get(i));
    		}
    	}
    	  	               
        // Shuffling after pairing spreads the two copies of each face across random cells.
        Collections.shuffle(imageNums);
    }
    /** End **/  
    
    private void initLevel(){
    	game_levels_text.setText("level:"+level+"/15");
    	// Levels 1-3 use 2x3, 4-7 use 3x4, 8-11 use 4x5, and 12-15 and 100 use 6x6; any other
    	// level keeps the previous static dimensions.
    	if(level>0&&level<4){
    		table_width=2;
    		table_height=3;
    	}  
    	else if(level>=4&&level<8){
    		table_width=3;
    		table_height=4;
    	} 
    	else if(level>=8&&level<12){
    		table_width=4;
    		table_height=5;
    	}
    	else if(level>=12&&level<16){
    		table_width=6;
    		table_height=6;
    	}
    	else if(level==100){
    		table_width=6;
    		table_height=6;
    	}
    }
                   
    @Override
	public void onClick(View v) {
    	// The button's id doubles as the 1-based index into imageNums, so every tap reveals its
    	// face first.
    	car_image_button=(ImageButton)findViewById(v.getId()); 
    	car_image_button.setImageResource(srcImages[imageNums.get(v.getId()-1)]);
    	    	   
    	if(idTemp!=0) {
    		// A second tap on the card already face up changes nothing apart from refreshing the
    		// step label.
    		if(idTemp!=v.getId()) {
    			steps++;
        		car_image_button=(ImageButton)findViewById(idTemp);
        		// A match disables both buttons, so they cannot be tapped again and stay face up.
        		if(imageNums.get(v.getId()-1)==imageNums.get(idTemp-1)) {
        			car_image_button.setEnabled(false);
        			car_image_button=(ImageButton)findViewById(v.getId());
        			car_image_button.setEnabled(false);
        			vibrator.vibrate(pattern,-1);
        			idTemp=0;
        			enableImage++;
        		}
        		else {
        			// On a mismatch only the older card is turned back over; the new card stays up
        			// and becomes the one compared with the next tap.
        			car_image_button.setImageResource(R.drawable.deck0);
        			idTemp=v.getId();
        		} 
    		}    		
    	}
    	else {
    		// Every tap on a new card counts as a step, including the first card of each attempt.
    		steps++;
    		idTemp=v.getId();
    	}  
    	game_steps_text.setText("steps:"+steps); 
    	// The round is won once enableImage reaches the pair count, such as 3 pairs for the 2x3
    	// grid.
    	if(enableImage==table_width*table_height/2){
        	getScore();
        	if(handlerThread!=null)timehelp.removeCallbacks(handlerThread);
        	if(challengeThread!=null)timehelp.removeCallbacks(challengeThread);
         	if(score>settings.getInt("levelScore"+level, 0)){
        		settings.edit().putInt("levelScore"+level, score).commit();
        	}
         	// Level 100 is never stored as unlocked progress, so it cannot raise history_level.
         	if(level>history_level&&level!=100){
        		settings.edit().putInt("level", level).commit();
        		history_level=level;
        	}

    		showSuccessDialog();  		
    		if(winPlayer!=null)winPlayer.start();
    	} 
    	else{
    		if(clickPlayer!=null)clickPlayer.start();
    	}
    }

    private void getScore(){
    	int score_temp=600;
       	if(level>0&&level<4){
    		// Uses integer division: 8 steps in 20 seconds gives (600-80-200)/100 = 3. Levels 4-7
    		// with 20 steps in 40 seconds give (600-100-200)/100 = 3.
    		score=(score_temp-steps*10-(minutes*60+seconds)*10)/100;
    	}  
    	else if(level>=4&&level<8){
    		score=(score_temp-steps*5-(minutes*60+seconds)*5)/100;
    	} 
    	else if(level>=8&&level<12){
    		score_temp=780;
    		score=(score_temp-steps*5-(minutes*60+seconds)*5)/100;
    	}
    	else if(level>=12&&level<16){
    		score_temp=1450;
    		score=(score_temp-steps*5-(minutes*60+seconds)*5)/100;
    	}
    	else if(level==100){
    		// In the challenge the rating depends only on pairs found: 0 gives 0, 1-4 give 1, up
    		// to 18 or more giving 5.
    		if(enableImage<1)score=0;
    		else if(enableImage<5)score=1;
    		else if(enableImage<10)score=2;
    		else if(enableImage<14)score=3;
    		else if(enableImage<18)score=4;
    		else score=5;
    	}
       	// Clamps results below 1, including negative values from slow or long rounds, to 0 stars.
       	if(score<1)score=0;
    }
    
    private void showSuccessDialog(){        	
    	final LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	final View layout=inflater.inflate(R.layout.successdialog, (ViewGroup)findViewById(R.id.compelete));  	
    	if(level==100){
    		// Turns the remaining countdown into elapsed time: 30 seconds left of 80 gives 80-30+1
    		// = 51, so minutes 0 and seconds 51.
    		seconds=progress_temp-seconds+1;
			minutes=seconds/60;
			seconds=seconds%60;
    	} 
    	TextView countMoves=(TextView)layout.findViewById(R.id.countMoves);
    	countMoves.setText("Steps:    "+steps);   
    	TextView countTimes=(TextView)layout.findViewById(R.id.countTimes);
    	// Removes the one-tick lead: a total of 51 is shown as "0:50", and 66 as "1:5", because
    	// seconds are not zero-padded.
    	countTimes.setText("Times:    "+(minutes*60+seconds-1)/60+":"+(minutes*60+seconds-1)%60); 
    	RatingBar ratingBar=(RatingBar)layout.findViewById(R.id.scoreRating);
    	ratingBar.setRating(score);
    	final AlertDialog.Builder builder=new AlertDialog.Builder(CarMemoryActivity.this);
    	builder.setView(layout);
    	final AlertDialog dialog = builder.create();
    	dialog.show();   	
    	
    	ImageButton quit_button=(ImageButton)layout.findViewById(R.id.quit);
    	quit_button.setImageResource(R.drawable.restart);
    	quit_button.setOnClickListener(new View.OnClickListener() {	
    		public void onClick(View v) {
    			initContentView();
    			dialog.dismiss();
    		}
    	});
    	ImageButton next_level=(ImageButton)layout.findViewById(R.id.nextlevel);  	
    	next_level.setOnClickListener(new View.OnClickListener() {	
    		public void onClick(View v) {
    			if(level==15){
					Intent intent=new Intent(CarMemoryActivity.this,LevelListActivity.class);
					startActivity(intent);
	    			dialog.dismiss();
				}
				else{
	    			if(level>0&&level<15){
	    				level++;
	    				initContentView();
	        			dialog.dismiss();
					}
	    			else if(level==100)
	    			{
	    				Intent intent=new Intent(CarMemoryActivity.this,MenuPageActivity.class);
						startActivity(intent);
		    			dialog.dismiss();
	    			}
	
	    		}
    		}
    	});  
    	// Only the last level swaps the next button for a completion badge chosen by the rating.
    	if(level<15)next_level.setImageResource(R.drawable.nextlevel);
    	else{
			if(score>=5)next_level.setImageResource(R.drawable.complete_perfect);
			else if(score>=3)next_level.setImageResource(R.drawable.complete_excellent);
			else next_level.setImageResource(R.drawable.complete_good);
    	}
    	dialog.show();
    	Log.d("FsShowCount", "FsShowCount =" + FsShowCount);
    	// Each dialog adds 1 plus level/5: at level 3 an ad is tried on every second dialog, from
    	// level 5 on every dialog, and level 100 adds 21.
    	FsShowCount = FsShowCount + 1 + level/5;
    	// The counter is reset only when an ad is actually shown, so if none is ready the next
    	// dialog tries again.
    	if(FsShowCount >= 2)handler.sendEmptyMessage(0);
    }
    
	private void FSContextCache()
	{
	    // Re-requests only the networks whose last load failed or whose ad has been used up.
	    if(cbneedcach)cb.cacheInterstitial();
	    if(Admobneedcach)
	    {
			Admobneedcach = false;
	    	interstitial.loadAd(new AdRequest());
	    }
	    if(!startAppHavecach)startAppAd.loadAd(startAdsload);
	}
	
	private void FSContextShow(int type)
	{
		Log.d("FSShow", "FSContextShow Type = " + type + " Turn = " + FsTurnCount);
		// Types 1 and 2 ignore the rotation and always try Chartboost, then AdMob, then StartApp.
		if(type==1||type==2){
	        if (cb.hasCachedInterstitial())
	        {
	        	cb.showInterstitial();
	    		FsTurnCount = 1;
	    		FsShowCount = 0;
	        }
	        else if (interstitial.isReady()) 
	        {
	    		interstitial.show();
	    		FsTurnCount = 2;
	    		FsShowCount = 0;
	    	}
			else if (startAppHavecach)
			{
				startAppAd.showAd(startAdshow); 
				startAppHavecach = false;
				FsTurnCount = 0;
				FsShowCount = 0;
			}
		}
		else if(FsTurnCount==0)
		{
	        if (cb.hasCachedInterstitial())
	        {
	        	cb.showInterstitial();
	        	FsShowCount = 0;
	    		FsTurnCount = 1;
	        }
			else if (interstitial.isReady()) 
			{
				interstitial.show();
	    		FsShowCount = 0;
				FsTurnCount = 2;
			}
			else if (startAppHavecach)
			{
				startAppAd.showAd(startAdshow); 
				startAppHavecach = false;
				FsShowCount = 0;
				FsTurnCount = 0;
			}
		}
		else if(FsTurnCount==1)//CB
		{
			if (interstitial.isReady()) 
			{
				interstitial.show();
	    		FsShowCount = 0;
				FsTurnCount = 2;
			}
	        else if (cb.hasCachedInterstitial())
	        {
	        	cb.showInterstitial();
	        	FsShowCount = 0;
	    		FsTurnCount = 1;
	        }
			else if (startAppHavecach)
			{
				startAppAd.showAd(startAdshow); 
				startAppHavecach = false;
				FsShowCount = 0;
				FsTurnCount = 0;
			}
		}
		else if(FsTurnCount==2)//admob
		{
			if (startAppHavecach)
			{
				startAppAd.showAd(startAdshow); 
				startAppHavecach = false;
				FsShowCount = 0;
				FsTurnCount = 0;
			}
	        else if (cb.hasCachedInterstitial())
	        {
	        	cb.showInterstitial();
	        	FsShowCount = 0;
	    		FsTurnCount = 1;
	        }
			else if (interstitial.isReady()) 
	    	{
	    		interstitial.show();
	    		FsTurnCount = 2;
	    		FsShowCount = 0;
	    	}
		}
		// Refreshes caches after every attempt, whether or not an ad was shown.
		FSContextCache();
	}
	
	private void FSShowExit()
	{
	    Log.i("FSShowExit", "FSShowExit");
		// Lets StartApp handle the back press, which in that SDK can show its exit ad.
		startAppAd.onBackPressed();
    }
	

	
    @Override
    protected void onStart()
    {
        super.onStart();
        // Chartboost requires the activity's start and stop to be forwarded to it for its
        // impression tracking.
        cb.onStart(this);
    }

	@Override
	protected void onStop()
	{
		super.onStop();
		cb.onStop(this);
	}

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // If Chartboost consumes the back press, such as by closing its own view, the activity
        // stays open.
        if (!cb.onBackPressed()) { // 通过如果返回，则调用super
            super.onBackPressed(); 
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("", "****** onResume ******");
        // Forwards resume to StartApp, which that SDK requires to restore its ad state.
        startAppAd.onResume();
    }
    
    @Override
	protected void onDestroy(){
		if(winPlayer!=null)winPlayer.release();
		if(clickPlayer!=null)clickPlayer.release();
		if(startPlayer!=null)startPlayer.release();
		
		// Stops the timer runnables so they do not repost and update views after the activity is
		// gone.
		timehelp.removeCallbacks(challengeThread);
		timehelp.removeCallbacks(handlerThread);
		
		adView.destroy();
		
		cb.onDestroy(this);
		
		super.onDestroy();
	}
}
