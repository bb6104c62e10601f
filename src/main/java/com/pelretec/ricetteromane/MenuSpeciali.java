/*
 * Shows seven recipe categories, each as a row with an icon and a localized name, and opens
 * listaSpeciali for the tapped row, passing its position as the "ID" extra. onCreate sets the
 * layout, loads an ad only when the app_ver string is "FREE", and appends a ListView to
 * linearLayout1. onResume rebuilds the adapter on every return to the screen and binds it to
 * catListView, found by id. onStart and onStop bracket the visible period for analytics, and the
 * options menu depends on the app_market and app_ver strings.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuSpeciali extends Activity {
	
	ListView listView;
	private AdView adView; // AdMob
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_speciali);
		listView = new ListView(this);
		
		LinearLayout layout  = (LinearLayout) findViewById(R.id.linearLayout1);
		
	    /*********
		 * ADMOB *
		 *********/
		if (getString(R.string.app_ver).equals("FREE")) {
		
		    // Create the adView
		    adView = (AdView) findViewById(R.id.adView);
		    
	        // Initiate a generic request to load it with an ad
	        adView.loadAd(new AdRequest());
        }
        
		layout.addView(listView);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // Released before super.onDestroy; adView stays null unless the FREE branch in
            // onCreate ran, so the check skips other builds.
            adView.destroy();
        }
        super.onDestroy();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// getText returns a CharSequence, so these casts assume plain strings; a styled resource
		// would come back as a non-String and throw ClassCastException.
		String mare  = (String)getResources().getText(R.string.mare);
		String terra  = (String)getResources().getText(R.string.terra);
		String vegetariano  = (String)getResources().getText(R.string.vegetariano);
		String elaborato  = (String)getResources().getText(R.string.elaborato);
		String sfizioso  = (String)getResources().getText(R.string.sfizioso);
		String semplice  = (String)getResources().getText(R.string.semplice);
		String bambini  = (String)getResources().getText(R.string.bambini);
		
		ArrayList<Categoria> catList = new ArrayList<Categoria>();
		// Array order fixes row position: 0 is mare and 6 is bambini, and that position is the ID
		// sent to listaSpeciali.
		Categoria[] categorie = new Categoria[7];
		categorie[0] = new Categoria(mare, R.drawable.mare);
		categorie[1] = new Categoria(terra, R.drawable.terra);
		categorie[2] = new Categoria(vegetariano, R.drawable.vegetariano);
		categorie[3] = new Categoria(elaborato, R.drawable.elaborato);
		categorie[4] = new Categoria(sfizioso, R.drawable.sfizioso);
		categorie[5] = new Categoria(semplice, R.drawable.semplice);
		categorie[6] = new Categoria(bambini, R.drawable.bambini);
		
		
		catList.add(categorie[0]);
		catList.add(categorie[1]);
		catList.add(categorie[2]);
		catList.add(categorie[3]);
		catList.add(categorie[4]);
	    catList.add(categorie[5]);
	    catList.add(categorie[6]);
	    
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Each category becomes one map whose keys must match the from array below, or that column
		// stays unbound.
		for (int i = 0; i < catList.size(); i++) {
			Categoria categoria = catList.get(i);
			HashMap<String, Object> catMap = new HashMap<String, Object>();
			catMap.put("image", categoria.getImgRes());
			catMap.put("nome", categoria.getNome());
			data.add(catMap);
		}
		
		String[] from = { "image", "nome" };
		// SimpleAdapter pairs from[i] with the view id at the same index, so the drawable id goes
		// to imgRiga and the name to txtCategoria.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.riga, from, new int[] { R.id.imgRiga,
						R.id.txtCategoria });
		// This local shadows the listView field; the adapter and the click listener go on
		// catListView from the layout.
		ListView listView = (ListView) findViewById(R.id.catListView);
		listView.setAdapter(adapter);

		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				Intent lista_intent = new Intent(MenuSpeciali.this, listaSpeciali.class);
				// Position is zero-based and equals the index in catList, so tapping the third
				// row, vegetariano, sends ID 2.
				lista_intent.putExtra("ID",position);
				startActivity(lista_intent);
			}
		};
		listView.setOnItemClickListener(clickListener);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater mMenuInflater = getMenuInflater();
	    // On SAMSUNG nothing is inflated, so the menu has no items even though true is returned.
	    if (getString(R.string.app_market).equals("SAMSUNG")){
	    	// no options menu on this market
	    }
	    else{
	    	if (getString(R.string.app_ver).equals("FREE"))
	    		mMenuInflater.inflate(R.menu.menu_base, menu);
	    	else
	    		mMenuInflater.inflate(R.menu.menu_base_pay, menu);
	    }
		return true;
	}
	
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        // Handle item selection 
        switch (item.getItemId()) { 
           
        case R.id.adv:
        	// A new Dialog is built on each selection and handed, with this activity, to
        	// varie.creaDialogAdv.
        	final Dialog dialog_adv = new Dialog(this);
  		    varie.creaDialogAdv(dialog_adv,this);
        break; 
        
        }
        // True is returned for every id, handled or not, so no selection reaches
        // super.onOptionsItemSelected.
        return true; 
    }
}
