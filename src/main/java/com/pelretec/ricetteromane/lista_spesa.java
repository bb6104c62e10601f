/*
 * Shows the shopping list stored through DBSpesa and lets the user cross off, add, delete and
 * share items. onCreate shows the optional "MSG" toast, wires the two buttons and loads the banner
 * in the FREE build. onResume opens dbHelper and rebuilds the rows each time; onStop closes
 * dbHelper, and the buttons pass it to the varie delete helpers. A tap toggles a row's barrato
 * flag both in the database and on screen. The options menu opens AggiungiAlimento or shares the
 * list as plain text.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.LinkedList;
import java.util.List;

public class lista_spesa extends Activity implements AdListener, View.OnClickListener {
	private AdView adView; 
	private InterstitialAd interstitial;
	ListView listView;
	LinearLayout layout;
	private DBSpesa dbHelper;
	public String [] IDRicette;
	public String [] values;
	/**
	 * The cursor field is reused by both onResume and the share action, and each closes it after
	 * reading.
	 */
	Cursor c;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_spesa);
		
		Intent intent = getIntent();
		// "MSG" is required; the value "-" means no message.
		String MSG = intent.getExtras().getString("MSG");
		if (!MSG.equals("-")) {
		Toast.makeText(lista_spesa.this, MSG,
				Toast.LENGTH_LONG).show(); }
		
  	  	// button1 deletes the crossed-off rows and button2 deletes every row, both through
  	  	// onClick.
  	  	Button button_invia = (Button) findViewById(R.id.button1);
  	  	button_invia.setOnClickListener(this);
  	  	Button button_tutti = (Button) findViewById(R.id.button2);
  	  	button_tutti.setOnClickListener(this);

		TextView label_bottone = (TextView) findViewById(R.id.textView1);
		label_bottone.setText(R.string.lista_spesa);


		listView = new ListView(this);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		if (getString(R.string.app_ver).equals("FREE")) {
			// The banner comes from the layout here; in the FREE build it must exist in
			// activity_lista_spesa.
			adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest());
		}
		layout.addView(listView);
	}
	
	@Override
	public void onDestroy() {
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	 } 
	 
	 @Override
	 public void onResume() {
	  super.onResume();
		  
		  // The rows are rebuilt on every resume, so items added in AggiungiAlimento appear when
		  // the user returns.
		  List<riga_spesa> spesaList = new LinkedList<riga_spesa>();

		  // The adapter wraps spesaList while it is still empty; rows are added to that same list
		  // before setAdapter.
		  CustomAdapterCarrello adapter = new CustomAdapterCarrello(this, R.layout.riga_carrello, spesaList);	

		  // A helper is opened on each resume and closed in onStop, which pairs because every
		  // onResume follows an onStart.
		  dbHelper = new DBSpesa(this);
		  dbHelper.open();
		  
		  String alimento;
		  String ricetta;
		  String barrato;
		  c = dbHelper.getAllAlimenti();
		  if (c!=null) {
			// An empty table makes moveToFirst false, which leaves the list empty.
			if (c.moveToFirst()) { 
		        do { 
		          alimento = c.getString(c.getColumnIndex("alimento"));
		          ricetta = c.getString(c.getColumnIndex("ricetta"));
		          barrato = c.getString(c.getColumnIndex("barrato"));
		          spesaList.add(new riga_spesa(alimento, ricetta, barrato));
		          } while (c.moveToNext());
		      }
			c.close();
		  }

		 try { 

			    listView.setAdapter(adapter);
					
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					  @Override
						public void onItemClick(AdapterView<?> arg0,
								View view, int position, long id) {
						  // The database flag is toggled first; then the row flips on its current
						  // value: "N" becomes "S" with the checked image, and anything else
						  // becomes "N" with checkbox_off.
						  riga_spesa rigaSpesa = (riga_spesa) arg0.getItemAtPosition(position);
						  dbHelper.changeAcquistato(rigaSpesa.getNome(), rigaSpesa.getRicetta());
						  ImageView cb = (ImageView) view.findViewById(R.id.imageView1);
						  
						  if (rigaSpesa.getBarrato().equals("N")) {
							  cb.setImageResource(R.drawable.checkbox);
							  rigaSpesa.setBarrato("S");
						  }
						  else {
							  cb.setImageResource(R.drawable.checkbox_off);
							  rigaSpesa.setBarrato("N");
						  } 
						 }
					});
		 }
		 catch (NullPointerException E) {
				Toast.makeText(lista_spesa.this, R.string.errore_connessione,
				Toast.LENGTH_LONG).show();
		}
			 ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			 pb.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// Back opens the menu activity instead of just finishing this one.
		Intent lista_intent = new Intent(lista_spesa.this, menu.class);
        startActivity(lista_intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		dbHelper.close();
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	public void onLeaveApplication(Ad arg0) {

	}

	public void onPresentScreen(Ad arg0) {

	}

	/**
	 * Only the interstitial is shown on arrival; for any other ad this just logs.
	 */
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");
		if (ad == interstitial) {
			interstitial.show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mMenuInflater = getMenuInflater();
		mMenuInflater.inflate(R.menu.menu_add, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		String testo_lista;
		switch (id) {
		case R.id.addVoce:
			Intent lista_intent = new Intent(lista_spesa.this, AggiungiAlimento.class);
	        startActivity(lista_intent);
	        break;
		case R.id.condividi:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
	  	  	// A local helper shadows the field and is closed here, so the one opened in onResume
	  	  	// stays open.
	  	  	DBSpesa dbHelper = new DBSpesa(this);
			dbHelper.open();
			c = dbHelper.getAllAlimenti();
			testo_lista = "";
			if (c!=null) {
			  if (c.moveToFirst()) { 
			      do {
			    	  String alimento = c.getString(c.getColumnIndex("alimento"));
			          String ricetta = c.getString(c.getColumnIndex("ricetta"));
			          // Each row adds "alimento, the per string, ricetta; ", e.g. two rows give
			          // "Latte <per> Carbonara; Uova <per> Carbonara; ".
			          testo_lista = testo_lista + alimento + " " + getString(R.string.per) + " " + ricetta + "; ";
			      } while (c.moveToNext());
		      } 
			  c.close();
			}
			dbHelper.close();
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, testo_lista);
			String subject = getString(R.string.app_name) + " - " + getString(R.string.lista_spesa);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			startActivity(Intent.createChooser(sharingIntent,getString(R.string.condividi)));
			break;
		}
		return true;
	}

	/**
	 * Both buttons use the helper opened in onResume.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.button1:
  		  	varie.eliminaBarrati(this, dbHelper);
            break;
        case R.id.button2:
  		  	varie.eliminaTutti(this, dbHelper);
            break;
    	}
	}
}
