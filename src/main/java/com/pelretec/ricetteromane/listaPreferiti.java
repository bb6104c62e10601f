/*
 * Lists the recipes saved as favourites in the local DBRicette database and opens one when tapped.
 * The list is built once in onCreate from getAllPreferiti, and the database is closed again before
 * onCreate ends. A tap calls apriRicetta, which reads the recipe and its ingredients with a fresh
 * helper. It copies the fields, ingredients and quantities into shared preferences, writes the
 * preparation text through varie.WriteRicetta, and starts Ricetta with the recipe ID. A banner is
 * shown only in the "FREE" build.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.LinkedList;
import java.util.List;

public class listaPreferiti extends Activity {
	
	ListView listView;
    LinearLayout lnr_layout ;
    public String[] values; 
    public String[] IDRicette;
	Cursor c = null;
	private DBRicette dbHelper;	
	private AdView adView;	
	ProgressBar pb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_lista);
      // The shared list layout is reused, and only its title is changed to the favourites label.
      TextView lbltitolo;
	  lbltitolo = (TextView) findViewById(R.id.textView1);      
	  
      lbltitolo.setText(R.string.preferiti);
      
      
      lnr_layout = (LinearLayout) findViewById(R.id.linearLayout1);
      
      if (getString(R.string.app_ver).equals("FREE"))
        {
    	  //Ottengo adview e l'aggiungo
  		adView = new AdView(this,AdSize.SMART_BANNER,"ca-app-pub-0000000000000000/0000000000");
  		lnr_layout.addView(adView);
  	    AdRequest adRequest = new AdRequest();
  	    adView.loadAd(adRequest);
        }
      // This helper lives only for the list query and is closed at the end of onCreate;
      // apriRicetta opens its own.
      dbHelper = new DBRicette(this);
      dbHelper.open();
      
      listView = new ListView(this);
      lnr_layout = (LinearLayout) findViewById(R.id.linearLayout1);
      lnr_layout.addView(listView);      
      
	   
	     List<riga_ricetta> listaParametri = new LinkedList<riga_ricetta>();
	     CustomAdapterRigaRicetta adapter = new CustomAdapterRigaRicetta(this, R.layout.riga_ricetta,listaParametri);
	 	        
	 	Integer nRicette;
	   	String foto ;
	    	 
	 	c = dbHelper.getAllPreferiti();
	 	//Se ho ricette
	 	if (c!=null){
	 		// moveToFirst is false when there are no favourites, so no adapter or click listener
	 		// is set and the list stays empty.
	 		if (c.moveToFirst() ){
	    	   	//Ottengo il numero complessivo di ricette
	 			nRicette = c.getCount();
	 			// This local array shadows the IDRicette field, so the field is never filled here.
	 			String IDRicette[] = new String[nRicette];
	 			int i = 0;
 	 			do {
 					String nome = c.getString(c.getColumnIndex("nome"));  
 					IDRicette[i] = c.getString(c.getColumnIndex("_id"));
 					foto = (c.getString(c.getColumnIndex("foto")));
 					String segnalato = (c.getString(c.getColumnIndex("segnalato")));
 					 
 					Log.d("ID",IDRicette[i]);
	        		listaParametri.add(new riga_ricetta(nome,segnalato,foto,Integer.valueOf(IDRicette[i])));
	        		i++;
 	 			}while (c.moveToNext());
	        	 
             	listView.setAdapter(adapter); 
                 // ListView Item Click Listener
                 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                     // The recipe ID is read from the tapped row object itself instead of from an
                     // array, so it stays correct for any adapter order.
                     @Override
                     public void onItemClick(AdapterView<?> parent, View view,
                             int position, long id) {
                         
                    	//individuo l'ID della riga 
                    	 riga_ricetta riga = (riga_ricetta) parent.getItemAtPosition(position);
                          int IDRicetta = riga.getId(); 
                          //mostro la ricetta
                          apriRicetta(IDRicetta);
                     }
                 });
	         } 		
	   	} 

	 	c.close();
	 	dbHelper.close();
        // The progress bar is hidden once loading ends, whether or not any favourites were found.
        pb = (ProgressBar)findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);
    }

    /**
     * Nothing is reloaded here, so favourites changed in Ricetta appear only when this activity is
     * created again.
     */
    public void onResume() {
       super.onResume();
      
     }    
    
    /**
     * Loads recipe IDRicetta and its ingredients from the database and hands them to Ricetta
     * through preferences and the preparation file; a missing recipe stores nothing and opens
     * nothing.
     */
    void apriRicetta(int IDRicetta){
		
		DBRicette dbHelper = new DBRicette(this);
		dbHelper.open();		
		 Cursor mCursor = dbHelper.getRicetta(IDRicetta);
		 Cursor mCursorAlimenti = dbHelper.getAllAlimenti(IDRicetta);
		if (mCursor != null) {
			mCursor.moveToFirst();			
				if (!mCursor.isAfterLast()) {				
				//Prendo i dati dalla ricetta
					SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
	           	 				
					editor.putString("ID", String.valueOf((mCursor.getInt(mCursor.getColumnIndex("_id")))));
					editor.putString("NOME", mCursor.getString(mCursor.getColumnIndex("nome")));
					editor.putString("FOTO", mCursor.getString(mCursor.getColumnIndex("foto")));
					editor.putString("DIFFICOLTA", mCursor.getString(mCursor.getColumnIndex("difficolta")));			            
					editor.putString("DOSI", mCursor.getString(mCursor.getColumnIndex("dosi")));			            	
					editor.putString("PREPARAZIONE", mCursor.getString(mCursor.getColumnIndex("preparazione")));			            	
					
					varie.WriteRicetta(this, mCursor.getString(mCursor.getColumnIndex("esecuzione")));
				 	
				 		//Ingredienti ricetta
				 	int k = 0;
				 	// The isAfterLast guard inside the do-while keeps an empty ingredient cursor
				 	// from being read, leaving k at 0; two rows give INGR0/QTA0, INGR1/QTA1 and
				 	// nINGREDIENTI 2.
				 	if (mCursorAlimenti !=null) {
							mCursorAlimenti.moveToFirst();
							do {
								 if (!mCursorAlimenti.isAfterLast()) {
									 	//Ingredienti ricetta
								            		editor.putString("INGR"+k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("elemento")));
								            		editor.putString("QTA"+k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("quantita")));
								            		k++;
							     }
								}while (mCursorAlimenti.moveToNext());
				 	} 
                       
					editor.putLong("nINGREDIENTI", k);
			                       
			            
			            // Commit the edits!
					editor.commit(); 
			            
			            // Avvio la scheda ricetta e le invio l'id
					Intent intent_ricetta = new Intent(this,Ricetta.class);					
					// Unlike the special-events list, the ID is passed here as an int extra.
					intent_ricetta.putExtra("ID",IDRicetta);
	    			startActivity(intent_ricetta);
			
			}
	    }			

		// Both cursors and the helper are closed after startActivity returns, which happens before
		// Ricetta starts running.
		mCursor.close();
		mCursorAlimenti.close();
		dbHelper.close();	
}
    public void onStart(){
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}


	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
}
