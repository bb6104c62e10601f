/*
 * Shows the title and text for one special occasion, chosen by the SPECIALE value in shared
 * preferences, and shows ads only in the FREE build. onCreate maps four known keys to pairs of
 * title and text resources and shows "-" for both when no key matches. The button opens
 * listaEventiSpeciali. Analytics tracking follows onStart and onStop, and the ad view is released
 * in onDestroy.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class speciali extends Activity implements OnClickListener  {

	/**
	 * Stays null outside the FREE build, so onDestroy guards the destroy call.
	 */
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speciale);
	
		if (this.getString(R.string.app_ver).equals("FREE")){
			adView = (AdView)this.findViewById(R.id.adView);
		    adView.loadAd(new AdRequest());
		}
	    
		Button btn = (Button) findViewById(R.id.btnInvia);
		// The activity is its own click listener; onClick below handles btnInvia.
		btn.setOnClickListener(this);
		
		//recupera shared preferences
	    SharedPreferences settings = getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
	    // The default "-" matches none of the keys below, so an unset preference lands in the
	    // final else.
	    String speciale = settings.getString("SPECIALE", "-");
	    
	    TextView titolo_speciale = (TextView) findViewById(R.id.textView1);
	    TextView testo_speciale = (TextView) findViewById(R.id.textView7);
	    
	    // Keys are compared exactly and case-sensitively: "natale" selects speciale_natale and
	    // testo_natale, while "Natale" falls through to "-".
	    if (speciale.equals("2nov")){
	    	titolo_speciale.setText(R.string.speciale_2novembre);
	    	testo_speciale.setText(R.string.testo_2novembre);
	    }
	    else if (speciale.equals("s_martino")){
	    	titolo_speciale.setText(R.string.speciale_sanmartino);
	    	testo_speciale.setText(R.string.testo_sanmartino);
	    }
	    else if (speciale.equals("s_lucia")){
	    	titolo_speciale.setText(R.string.speciale_santalucia);
	    	testo_speciale.setText(R.string.testo_santalucia);
	    }
	    else if (speciale.equals("natale")){
	    	titolo_speciale.setText(R.string.speciale_natale);
	    	testo_speciale.setText(R.string.testo_natale);
	    }
	    else
		{
	    	// Plain strings here, not resource ids, so the fallback text is the same in every
	    	// locale.
	    	titolo_speciale.setText("-");
	    	testo_speciale.setText("-");
	    }
	    
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop, so tracking covers only the visible period.
	    EasyTracker.getInstance(this).activityStart(this);    
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);  
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
		//apre la lista degli eventi speciali passando l'ID
    	Intent lista_intent = new Intent(this, listaEventiSpeciali.class);
    	// The ID extra is always 1, whichever special is on screen, so the list screen receives
    	// nothing about the current occasion.
    	lista_intent.putExtra("ID",1);
    	startActivity(lista_intent);
		
	}
}
