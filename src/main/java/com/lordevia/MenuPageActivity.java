/*
 * Runs the main menu: four buttons that share an animation and a click sound, a banner ad, and
 * full-screen ads from two networks that onCreate starts loading and the handler shows. At the
 * same time ProgressTask downloads a promoted-app description and three images, and records
 * whether they are ready in downloadall_flag. Exit and back open a dialog that is rebuilt on every
 * show. It recommends either a bundled app from myappstr/myapppic or the downloaded one, and
 * offers quit, store install and publisher search. The "getApp" preference, which the dialog's
 * checkbox also sets, decides whether exit goes through that dialog or finishes at once.
 */
package com.lordevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MenuPageActivity extends Activity {
	private static final int OPTION_DIALOG = 1;
	private ImageButton start_button = null;
	private ImageButton continue_button = null;
	private ImageButton settings_button = null;
	private ImageButton exit_button = null;
	private AnimationSet animationSet = null;
	private MediaPlayer player = null;
	private SharedPreferences settings = null;
	boolean getapp;
	Handler handler;
	CheckBox myCheckBox;
	private int myapprandom;
	/**
	 * The promoted app's icon followed by its two dialog images. ProgressTask downloads them in
	 * this order into the same indexes of bitmap, and the dialog reads them as icon, first image
	 * and second image.
	 */
	String[] url={"http://promo.example/popularize/memorypuzzle/popularize_icon.png",
			        "http://promo.example/popularize/memorypuzzle/popularize1.jpg",
			        "http://promo.example/popularize/memorypuzzle/popularize2.jpg"};
	
	String InfoUrl="http://promo.example/popularize/memorypuzzle/popularize.xml";
	Bitmap[] bitmap=new Bitmap[url.length];
	URL[] myFileUrl= new URL[url.length];
	/**
	 * Replaced by the parsed entries once the feed downloads; only element 0 is ever read.
	 */
	List<Popularize> list=new ArrayList<Popularize>();
	/**
	 * Title, package id and publisher of the app the dialog currently recommends. The install and
	 * more buttons read the id and publisher when clicked.
	 */
	String myrecommendedtitle="";
	String myrecommendedid="";
	String myrecommendedmore="";
	/**
	 * 0 means the remote app is not ready, 1 means it is downloaded but not shown yet, and 2 means
	 * it has been shown at least once. The download task writes it after list and bitmap, so
	 * the exit dialog that reads 1 from this volatile field also sees them.
	 */
	private volatile int downloadall_flag=0;
	/**
	 * Rows line up with myappstr: each row holds the icon and then the two dialog images of the
	 * same bundled app.
	 */
	private Integer [][] myapppic={{R.drawable.birdcards_icon,R.drawable.birdcards1,R.drawable.birdcards2},
			{R.drawable.butterflycards_icon,R.drawable.butterflycards1,R.drawable.butterflycards2},
			{R.drawable.fishcards_icon,R.drawable.fishcards1,R.drawable.fishcards2},
			{R.drawable.insectcards_icon,R.drawable.insectcards1,R.drawable.insectcards2},
			{R.drawable.matrixanimal_icon,R.drawable.matrixanimal1,R.drawable.matrixanimal2}};
	/**
	 * Each row holds a title, a package id, and then the publisher name used for the store search.
	 */
	String[][] myappstr={{"Birds Memory Cards","com.animalcards4","examplepublisher"},
			{"Butterfly Memory Cards","com.animalcards5","examplepublisher"},
			{"Fishes Memory Cards","com.animalcards2","examplepublisher"},
			{"Insects Memory Cards","com.animalcards3","examplepublisher"},
			{"Animal Peacekeeping Matrix","com.Matrix_Animal","examplepublisher"}
		};
	private AdView adView = null;

	private InterstitialAd interstitial = null;	
	private StartAppAd startAppAd;
	/**
	 * Receiving a StartAppAd clears its reload flag. If showFsAds is still set, it is cleared and
	 * message 2 shows a full-screen ad, so whichever network loads first at launch shows one ad
	 * and the other does not.
	 */
	private AdEventListener startAdsload=new AdEventListener() {				
		@Override
		public void onReceiveAd(Ad ad) {
			Log.d("StartApp", "startAdsload onReceiveAd");  
			startAppneedcach=false;
			if(showFsAds){
				showFsAds=false;
				handler.sendEmptyMessage(2);
			}
		}		
		@Override
		public void onFailedToReceiveAd(Ad ad) {
			Log.d("StartApp", "startAdsload onFailedToReceiveAd");  
			// Marks the StartAppAd so FSContextCache requests it again.
			startAppneedcach=true;
		}
	};	
	private AdDisplayListener startAdshow=new AdDisplayListener() {				
		@Override
		public void adHidden(Ad ad) {
			Log.d("StartApp", "startAdshow adHidden");  
		}		
		@Override
		public void adDisplayed(Ad ad) {
			Log.d("StartApp", "startAdshow adDisplayed");  
		}
	};
	/**
	 * startAppneedcach and Admobneedcach record that the last load from that network failed;
	 * showFsAds means a launch ad is still due.
	 */
	private Boolean startAppneedcach,Admobneedcach,showFsAds;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		setContentView(R.layout.menupage);
		
		// The animation fades out while doubling in size around the centre over 300 ms, and every
		// menu button plays this shared set on click.
		animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(300);
		
		
		start_button = (ImageButton) findViewById(R.id.game_new);
		start_button.setOnClickListener(start_game);
		
		continue_button = (ImageButton) findViewById(R.id.game_continue);
		continue_button.setOnClickListener(continue_game);
		
		settings_button = (ImageButton) findViewById(R.id.game_settings);
		settings_button.setOnClickListener(setting_game);
		
		exit_button = (ImageButton) findViewById(R.id.game_exit);
		exit_button.setOnClickListener(exit_game);
        
        settings = getSharedPreferences("ANIMAL_MEMORY", MODE_PRIVATE);
        
        adView = (AdView) findViewById(R.id.adView);
        
        // 0: show full-screen ad, 1: reload ad caches, 2 and 3: show full-screen ad
        handler=new Handler(){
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
           			break;
           		default:
           			break;
      		}  			
      	};
       };
	        // All three flags are assigned before either network starts loading, so the listener
	        // callbacks find them set.
	        showFsAds = true;
	        Admobneedcach = false;
			interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			
			AdRequest adRequest = new AdRequest();
			
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(admoblistener);
	        startAppAd = new StartAppAd(this);
		        startAppneedcach = false;	        
	        	startAppAd.loadAd(startAdsload);
        // Runs the promoted-app download off the main thread. The dialog learns of its results
        // only through downloadall_flag.
        new ProgressTask().execute();
	        
	}

    /**
     * Reloads only the networks whose last load failed. Each flag is cleared before the request,
     * so a new failure can set it again.
     */
    private void FSContextCache(){
      	 if(Admobneedcach){
      		 Admobneedcach=false;
           	 interstitial.loadAd(new AdRequest());
          }
      	 if(startAppneedcach){
      		 startAppneedcach=false;
      		 startAppAd.loadAd(startAdsload);
          }
    }
    /**
     * Prefers the interstitial when it is loaded. Otherwise it shows the StartAppAd and at once
     * requests the next one, so a later call has an ad ready.
     */
    private void FSContextShow(int type){               
      	 if(interstitial.isReady()){
      		 interstitial.show();
          }else{
			 startAppAd.showAd(startAdshow);
			 startAppneedcach=false;
			 startAppAd.loadAd(startAdsload);
          }
    }
    private void FSShowExit(){
   	 Log.i("FSShowExit","FSShowExit");
   	 // Gives StartAppAd its back-press hook; the quit button calls this just before finish.
   	 startAppAd.onBackPressed();
    }
    
    private AdListener admoblistener=new AdListener() {

		@Override
		public void onDismissScreen(com.google.ads.Ad arg0) {
			Log.d("OK", "onDismissScreen");
			Admobneedcach=false;
			interstitial.loadAd(new AdRequest());
		}

		@Override
		public void onFailedToReceiveAd(com.google.ads.Ad arg0, AdRequest.ErrorCode arg1) {
			Log.d("OK", "onFailedToReceiveAd");
			// Only failures from the interstitial mark it for reloading by FSContextCache.
			if(arg0==interstitial){
				Admobneedcach=true;
			}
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
			// Same launch-ad rule as startAdsload: the first network to load clears showFsAds and
			// sends message 2.
			if(arg0==interstitial){
				Admobneedcach=false;
				if(showFsAds){
					showFsAds=false;
					handler.sendEmptyMessage(2);
				}
			}
			
		}
	};
    // Fetches the promoted app description and its three images for the exit dialog
    private class ProgressTask extends AsyncTask<Object, Object, Object> { 
		
		/**
		 * Returns null in every case. The only outcome is downloadall_flag, which stays 0 on any
		 * failure and becomes 1 only after the feed parses and all three images decode.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			int download_process=0;
                try{ 
				     SAXParserFactory spf=SAXParserFactory.newInstance();
				     // SaxDoc reads localName, which a parser fills only when namespace-aware.
				     spf.setNamespaceAware(true);
				     SAXParser sp=spf.newSAXParser(); 
				     XMLReader xr=sp.getXMLReader();
				     SaxDoc sax=new SaxDoc();
				     xr.setContentHandler(sax);
				     // External entities in the downloaded document resolve to nothing
				     xr.setEntityResolver(new EntityResolver() {
				         public InputSource resolveEntity(String publicId, String systemId) {
				             return new InputSource(new StringReader(""));
				         }
				     });
				    URL feedUrl=new URL(InfoUrl);
				    // The feed stream is closed in finally even if parsing throws, and the
				    // exception then reaches the catch below.
				    InputStream feed=feedUrl.openConnection().getInputStream();
				    try{
				        xr.parse(new InputSource(feed));
				    }finally{
				        feed.close();
				    }
					list=sax.getParsedData(); 
					
					// Only the first parsed entry counts. Any exception here, such as from an
					// empty list, lands in the catch with the flag at 0.
					Popularize user=list.get(0);
					Log.d("tag",  "Title = "+user.getAppTitle());
					Log.d("tag",  "ID = "+user.getAppID());
					Log.d("tag",  "More = "+user.getAppMore());
					
					Log.d("tag", "getPackageName = "+getPackageName());
					// A feed that promotes this same app is ignored, so the dialog keeps to the
					// bundled list.
					if(user.getAppID().equals(getPackageName())){
						downloadall_flag=0;
						Log.d("tag",  "Same APP , No need");
						return null;
					}
				    if(user.getAppTitle()==null||user.getAppID()==null||user.getAppMore()==null){
                       	downloadall_flag=0;
     	                Log.d("tag",  "Fail parse XML");
     	                return null;
                     }		    	    		
		         
		         }catch(Exception e){
		    	    downloadall_flag=0;
		    	    Log.d("tag",  "Fail download XML");
				    return null;
	           }
                // Downloads the images one at a time in url order. The first failure ends the
                // task, so the images after it are never fetched.
                while(download_process<url.length){		
                   Log.d("tag","download_process="+download_process);
                   try {
	    	          myFileUrl[download_process] = new URL(url[download_process]);
	               } catch (MalformedURLException e1) {
                      bitmap[download_process]=null;
	                  e1.printStackTrace();
		  	       }

	    	          HttpURLConnection conn = null;
	    	          try {
	    		          conn = (HttpURLConnection) myFileUrl[download_process].openConnection();
	    		          conn.setDoInput(true);
	    		          conn.connect(); 
                          
		    	          InputStream is = conn.getInputStream();  
		    	          int len = conn.getContentLength();  
		    	          // A response of unknown length (-1) is skipped, which leaves the bitmap
		    	          // null so the check below aborts the task.
		    	          if (len != -1) {  
		    		          ByteArrayOutputStream out = new ByteArrayOutputStream();    
		    		          // Copies the body in 512-byte chunks until read returns no more
		    		          // bytes, then decodes it. A body that cannot be decoded also gives
		    		          // null.
		    		          byte[] temp = new byte[512];  
		    		          int readLen = 0;  
		    		          while ((readLen = is.read(temp)) > 0) {  
		    		                out.write(temp, 0, readLen);  
	    	                  }    
		    		          byte[] data = out.toByteArray();
	    		
		    		          bitmap[download_process]=BitmapFactory.decodeByteArray(data, 0, data.length);
		              }
	              } catch (IOException e) { 
	              bitmap[download_process]=null;
                  } finally {
                  // disconnect also closes the connection's input stream
                  if(conn!=null)conn.disconnect();
                  }

	              // Any null bitmap aborts the task, so flag 1 below means bitmap[0], bitmap[1]
	              // and bitmap[2] are all set for the dialog.
	              if(bitmap[download_process]==null){	        			
                  	downloadall_flag=0;
     	            Log.d("tag",  "Fail download pic");
                    return null;
	              }	        		       			
	              download_process++;
               }
            Log.d("tag",  "ALL have been downloaded");
            downloadall_flag=1;	
			return null;
		}    
    }
    
    protected void onStart() {
    	super.onStart();
    }
    protected void onStop() {
    	super.onStop();
    }
	@Override
	protected void onResume() {
		super.onResume();
		
		startAppAd.onResume();
		
	    adView.loadAd(new AdRequest());
		
		// A new player is created on each resume and released in onPause. Its volume is full or
		// muted by "music_tag", which defaults to 1, meaning sound on.
		player = MediaPlayer.create(this, R.raw.sound_hint);
		                
		if (settings.getInt("music_tag", 1) == 1) {
			player.setVolume(1.0f, 1.0f);
		}
		else {
			player.setVolume(0.0f, 0.0f);
		}
	}
	
	@Override
	protected void onPause() {
		System.out.println("onPause....");
		if (player != null) {
			player.release();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		
		adView.destroy();
	    // Clearing showFsAds stops a late ad load from posting message 2 after the menu is gone.
	    showFsAds=false;
		super.onDestroy();
	}
	
	View.OnClickListener start_game = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			start_button.startAnimation(animationSet);
			player.start();
			
			Intent start_game = new Intent(MenuPageActivity.this, LevelListActivity.class);
			startActivity(start_game);
		}
	};
	
	View.OnClickListener continue_game = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			continue_button.startAnimation(animationSet);
		    player.start();
		    
			Intent continue_game = new Intent(MenuPageActivity.this, CarMemoryActivity.class);
			// Starts the game directly with a level extra of 100, whereas LevelListActivity sends
			// position + 1.
			continue_game.putExtra("level", 100);
			startActivity(continue_game);
		}
	};
	
	View.OnClickListener setting_game = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			settings_button.startAnimation(animationSet);
	        player.start();
			
			Intent setting_game = new Intent(MenuPageActivity.this, SettingsActivity.class);
			startActivity(setting_game);
		}
	};
	
	View.OnClickListener exit_game = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			exit_button.startAnimation(animationSet);
	        player.start();
	        // getApp defaults to true, so the dialog shows until its checkbox is cleared.
	        // removeDialog first drops the cached dialog, so onCreateDialog builds it again with a
	        // new recommendation.
	        getapp=settings.getBoolean("getApp", true);
	        if(getapp){
	        	MenuPageActivity.this.removeDialog(OPTION_DIALOG);
				MenuPageActivity.this.showDialog(OPTION_DIALOG);
	        }else{
	        	finish();
	        }
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first back event is caught, not key repeats. With getApp off, the event falls
        // through to the default back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
        {
	       getapp=settings.getBoolean("getApp", true);
	       if(getapp){
	          MenuPageActivity.this.removeDialog(OPTION_DIALOG);
		      MenuPageActivity.this.showDialog(OPTION_DIALOG);
		      return true;
	       }
	    }
	    return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Builds the exit dialog afresh each time, because callers remove it before showing it; any
     * other id returns null.
     */
    protected Dialog onCreateDialog(int id){
	    switch(id){
	    case OPTION_DIALOG:
		   View optionView=LayoutInflater.from(MenuPageActivity.this).inflate(R.layout.return_dialog, null);
		   AlertDialog.Builder optionDialog=new AlertDialog.Builder(MenuPageActivity.this);
		   optionDialog.setView(optionView);
		   ImageView myImageView1 = (ImageView) optionView.findViewById(R.id.myImageView1);
	       ImageView myImageView2 = (ImageView) optionView.findViewById(R.id.myImageView2);
	       myCheckBox= (CheckBox) optionView.findViewById(R.id.myCheckBox);
	       getapp=settings.getBoolean("getApp", true);
	       if(getapp){
	    	  myCheckBox.setChecked(true);
	       }else{
	    	  myCheckBox.setChecked(false);
	       }
	       
	       // Uses the bundled list only when the promotion is off or its download has not
	       // finished. Math.random() * 5 truncates to a row from 0 to 4.
	       if((!getapp)||(downloadall_flag<=0)){
	    	  myapprandom = (int)(Math.random() * (myappstr.length));
	          Log.d("tag",  "myapprandom = "+myapprandom);
	    	  myrecommendedtitle=myappstr[myapprandom][0];
	          myrecommendedid=myappstr[myapprandom][1];
	          myrecommendedmore=myappstr[myapprandom][2];
	    	  optionDialog.setIcon(myapppic[myapprandom][0]);
	          myImageView1.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][1]));
	          myImageView2.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][2]));
	       }else{	    		    	  
	    	  // The first dialog after a full download always shows the downloaded app and moves
	    	  // the flag to 2.
	    	  if(downloadall_flag==1){
	       	    downloadall_flag=2;
	       	    Popularize userapp=list.get(0);  
		        myrecommendedtitle=userapp.getAppTitle();
		        myrecommendedid=userapp.getAppID();
		        myrecommendedmore=userapp.getAppMore();
	    	    optionDialog.setIcon(new BitmapDrawable(bitmap[0]));
                myImageView1.setImageBitmap(bitmap[1]); 
                myImageView2.setImageBitmap(bitmap[2]);
	           }else{
	       	    // After that, the downloaded app joins the draw as one extra index. length + 1
	       	    // gives 6 choices, and index 5, for example from 0.9 * 6 = 5.4, picks it, so it
	       	    // shows about one time in six.
	       	    myapprandom = (int)(Math.random() * (myappstr.length+1));
	       	     
	       	    Log.d("tag",  "myapprandom after download = "+myapprandom); 
	       	     
	       	    if(myapprandom==myappstr.length){ 	       	    
	       	       Popularize userapp=list.get(0);           		    	    		    	   
		           myrecommendedtitle=userapp.getAppTitle();
		           myrecommendedid=userapp.getAppID();
		           myrecommendedmore=userapp.getAppMore();
	    	       optionDialog.setIcon(new BitmapDrawable(bitmap[0]));	                   
	               myImageView1.setImageBitmap(bitmap[1]);
	               myImageView2.setImageBitmap(bitmap[2]);
	       	    }else{
	       		   myrecommendedtitle=myappstr[myapprandom][0];
	               myrecommendedid=myappstr[myapprandom][1];
	               myrecommendedmore=myappstr[myapprandom][2];
	    	       optionDialog.setIcon(myapppic[myapprandom][0]);
	               myImageView1.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][1]));
	               myImageView2.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][2]));
	       	    }
	    	  }
	       }
		   optionDialog.setTitle(myrecommendedtitle);
		  
	       // Writes the choice to "getApp" at once with commit. Unchecking it makes later exit and
	       // back presses skip this dialog.
	       myCheckBox.setOnClickListener(new View.OnClickListener(){
		       public void onClick(View v) {
				   if(myCheckBox.isChecked()){
					  Log.d("tag", "myCheckBox is Checked ");
				      getapp=true;
				      settings.edit().putBoolean("getApp", getapp).commit();			          
		           }else{
			          Log.d("tag",  "myCheckBox not Checked ");
				      getapp=false;		    	
				      settings.edit().putBoolean("getApp", getapp).commit();			    
		        }
			 }
	       });
		
	      Button myquit = (Button) optionView.findViewById(R.id.myquit);
          myquit.setEnabled(true);
          myquit.setOnClickListener(new View.OnClickListener() {
       
              public void onClick(View v) {
	              MenuPageActivity.this.removeDialog(OPTION_DIALOG);
            	  FSShowExit();
	              finish();
            
              }
           });
        Button myinstall = (Button) optionView.findViewById(R.id.myinstall);
        
        myinstall.setEnabled(true);
        myinstall.setOnClickListener(new View.OnClickListener() {
     
            public void onClick(View v) {
	            MenuPageActivity.this.removeDialog(OPTION_DIALOG);
	            // Opens the store page of the recommended package that was chosen when this dialog
	            // was built.
	            Uri uri = Uri.parse("market://details?id="+myrecommendedid); 
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
          
            }
         });
        
        Button mymore = (Button) optionView.findViewById(R.id.mymore);
        
        mymore.setEnabled(true);
        mymore.setOnClickListener(new View.OnClickListener() {
     
             public void onClick(View v) {
	             MenuPageActivity.this.removeDialog(OPTION_DIALOG);
	             // Searches the store by the recommended app's publisher name from the third
	             // column.
	             Uri uri = Uri.parse("market://search?q=pub:"+myrecommendedmore); 
                 Intent it = new Intent(Intent.ACTION_VIEW, uri);
                 startActivity(it);
          
            }
        });
       return optionDialog.create();  
	}
	   
    return null;
  }
  
}
