/*
 * Screen listing external links grouped under headings, reusing the menu layout with its button
 * hidden. onCreate sets the layout and loads a banner ad only when the app_ver string is FREE.
 * onResume then sets the title and rebuilds the whole list each time the screen returns to the
 * foreground. Tapping a row opens that row's URL through an ACTION_VIEW intent, while onStart and
 * onStop report the screen's visibility to analytics.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.LinkedList;
import java.util.List;

public class shopping extends Activity {

	ListView listView;
	LinearLayout layout;
	public String[] values;
	
	/**
	 * Stays null unless app_ver is FREE, which is why onDestroy checks it before calling destroy.
	 */
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		//nasconde il button del menu
		Button btn = (Button) findViewById(R.id.button1);
		// activity_menu carries a button that has no role on this screen; GONE hides it and also
		// frees the space it would take.
		btn.setVisibility(View.GONE);
		
		// The match against app_ver is exact; any other value skips the ad and leaves adView null.
		if (getString(R.string.app_ver).equals("FREE")){
			adView = (AdView)this.findViewById(R.id.adView);
		    adView.loadAd(new AdRequest());
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		//assegna il titolo alla schermata
		TextView tvTitolo = (TextView) findViewById(R.id.textView1);
		String titolo = (String) this.getResources().getText(R.string.shopping);
		tvTitolo.setText(titolo);
		
	    // A new list and adapter are built on every resume, so rows from an earlier resume are
	    // never shown twice.
	    List<Risorsa> objects = new LinkedList<Risorsa>();
	    final CustomAdapterRisorse adapter = new CustomAdapterRisorse (shopping.this,R.layout.riga_risorsa, objects);
			
	    //aggiungo alla lista le voci da vedere
	    objects.add(new Risorsa ((String) this.getResources().getText(R.string.cucina),"","",0,"T"));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.cucina1),(String) this.getResources().getText(R.string.cucina1_desc),(String) this.getResources().getText(R.string.cucina1_url),R.drawable.cucina1,""));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.cucina2),(String) this.getResources().getText(R.string.cucina2_desc),(String) this.getResources().getText(R.string.cucina2_url),R.drawable.cucina2,""));
	    
	    // Each group starts with a heading row that has an empty description and URL, icon 0 and
	    // the flag "T"; item rows carry a description, URL and drawable with an empty flag.
	    // Insertion order is display order: 4 headings and 10 items, 14 rows in all.
	    objects.add(new Risorsa ((String) this.getResources().getText(R.string.libri),"","",0,"T"));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.libro1),(String) this.getResources().getText(R.string.libro1_desc),(String) this.getResources().getText(R.string.libro1_url),R.drawable.libro1,""));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.libro2),(String) this.getResources().getText(R.string.libro2_desc),(String) this.getResources().getText(R.string.libro2_url),R.drawable.libro2,""));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.libro3),(String) this.getResources().getText(R.string.libro3_desc),(String) this.getResources().getText(R.string.libro3_url),R.drawable.libro3,""));
	   
	    objects.add(new Risorsa ((String) this.getResources().getText(R.string.musica),"","",0,"T"));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.musica1),(String) this.getResources().getText(R.string.musica1_desc),(String) this.getResources().getText(R.string.musica1_url),R.drawable.musica1,""));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.musica2),(String) this.getResources().getText(R.string.musica2_desc),(String) this.getResources().getText(R.string.musica2_url),R.drawable.musica2,""));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.musica3),(String) this.getResources().getText(R.string.musica3_desc),(String) this.getResources().getText(R.string.musica3_url),R.drawable.musica3,""));
	 
	    objects.add(new Risorsa ((String) this.getResources().getText(R.string.varie),"","",0,"T"));
	    // The varie group reuses the cucina3 and cucina4 resources rather than having its own.
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.cucina3),(String) this.getResources().getText(R.string.cucina3_desc),(String) this.getResources().getText(R.string.cucina3_url),R.drawable.cucina3,""));
	    objects.add(new Risorsa((String) this.getResources().getText(R.string.cucina4),(String) this.getResources().getText(R.string.cucina4_desc),(String) this.getResources().getText(R.string.cucina4_url),R.drawable.cucina4,""));

	    
	    //riferimento al listview
	    final ListView listView = (ListView) findViewById(R.id.catListView);
	    listView.setAdapter(adapter);
	    
	    //al click su list item
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	//recupera oggetto dalla posizione nell'array
            	Risorsa p = (Risorsa)listView.getItemAtPosition(position);
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	// The row's URL string is parsed as is, and the system chooses the app that
            	// handles it.
            	intent.setData(Uri.parse( p.getUrl()));
            	startActivity(intent);
            }
        });

	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop, so analytics tracking spans the time the screen is
	    // visible.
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
	    // The ad view is torn down before the activity's own teardown runs.
	    super.onDestroy();
	}

	
	
}
