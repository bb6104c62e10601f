/*
 * Shows the recipes of one special category, picked by the int extra "ID", and opens the detail of
 * a tapped recipe. onCreate builds the layout and sets the title. It then starts ChiamataHttp with
 * the category key found at the same index. ChiamataHttp fetches and parses the recipe list off
 * the main thread, fills IDRicette and catList, and binds a SimpleAdapter. A tap passes the ID at
 * that position to ChiamataHttpRicetta, which stores the recipe in shared preferences and in
 * ricetta.txt before opening Ricetta.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class listaSpeciali extends Activity implements AdListener {
	private AdView adView; 
	private InterstitialAd interstitial;
	ListView listView;
	LinearLayout layout;
	/**
	 * Recipe IDs in list order; the click listener indexes this array by adapter position, which
	 * lines up because the same loop fills it and catList.
	 */
	public String [] IDRicette;
	public String [] values;
	/**
	 * Rows are appended by ChiamataHttp and then read to build the adapter data; nothing clears
	 * the list, so a second run would append to it.
	 */
	ArrayList<RigaMenu> catList = new ArrayList<RigaMenu>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		listView = new ListView(this);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		// The banner exists only in the FREE build, and it is added before listView so it sits
		// above the list.
		if (getString(R.string.app_ver).equals("FREE")) {
			adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			layout.addView(adView);
			adView.loadAd(new AdRequest()); }
		layout.addView(listView);
				
		// This array and menu_it are parallel: index i is the shown label here and the server key
		// there, so both orders must match, e.g. ID 2 shows the vegetariano label and requests
		// "VEGETARIANO".
		String[] menu = {(String) getResources().getText(R.string.mare), 
						(String) getResources().getText(R.string.terra),
						(String) getResources().getText(R.string.vegetariano),
						(String) getResources().getText(R.string.elaborato),
						(String) getResources().getText(R.string.sfizioso),
						(String) getResources().getText(R.string.semplice),
						(String) getResources().getText(R.string.bambini)
		
		};
		String[] menu_it ={ "MARE",
							"TERRA",
						    "VEGETARIANO",
						    "ELABORATO",
						    "SFIZIOSO",
						    "SEMPLICE",
						    "BAMBINI"};
		
		Intent intent = getIntent();
		// The caller must supply an int extra "ID" from 0 to 6, since it indexes both seven-entry
		// arrays.
		int ID = intent.getExtras().getInt("ID");
		
		TextView titolo = (TextView) findViewById(R.id.textView1);
		titolo.setText("Menu " + menu[ID]);

		ChiamataHttp task = new ChiamataHttp();
		task.execute(new String[] {menu_it[ID] });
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
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	 } 
	 
	 @Override
	 public void onResume() {
	  super.onResume();
	
	}
	
	/**
	 * The fetch and the parse run in doInBackground, and views are touched only in onPostExecute
	 * on the UI thread.
	 */
	private class ChiamataHttp extends AsyncTask<String, Void, Document> {
		String categoria;

		@Override
		protected Document doInBackground(String... parametri) {
			categoria = parametri[0];
			String strXML = XMLUtil.getMenuXML(categoria);
			Document doc = XMLUtil.XMLfromString(strXML);
			return doc;
		}

		/**
		 * The onPostExecute declaration below holds a local categoria that shadows the task field
		 * set in doInBackground.
		 */
		@Override
		protected void onPostExecute(Document doc) {
			// On a null document it shows the toast and returns early, so the progress bar stays
			// visible.
			if (doc == null) {
				Toast.makeText(listaSpeciali.this, R.string.errore_connessione,
						Toast.LENGTH_LONG).show();
				return;
			}
			NodeList ricette = doc.getElementsByTagName("RICETTA");
			int i;
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.GONE);
			// With zero RICETTA elements the toast appears, but execution goes on and binds an
			// empty adapter built from catList.
			if (ricette.getLength() == 0) {
				Toast.makeText(listaSpeciali.this, R.string.errore_connessione,
						Toast.LENGTH_LONG).show();
			} 
			else {

				Integer nRicette = ricette.getLength();
				IDRicette = new String[nRicette];
				values = new String[nRicette];
				String ID;
				String content;
				String categoria;
				String nome;
				
				for (i = 0; i < nRicette; i++) {
					Element elem = (Element) ricette.item(i);
					// Missing tags come back as "", so an incomplete RICETTA still yields a row
					// instead of throwing.
					ID = getTextNode(elem, "IDR");
					content = getTextNode(elem, "CONTENT");
					nome = getTextNode(elem, "NOME");
					IDRicette[i] = ID;
					// The row's second line is derived from the CONTENT text by
					// varie.ricavaCategoria rather than read from a tag.
					categoria = varie.ricavaCategoria(listaSpeciali.this, content);
					RigaMenu cat = new RigaMenu(nome, categoria);
					catList.add(cat);
				}
			}
			try{			
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			    for(i=0;i<catList.size();i++){
			        RigaMenu p=catList.get(i);
			        HashMap<String, Object> catMap = new HashMap<String, Object>();
			        catMap.put("nome", p.getNome());
			        catMap.put("categoria", p.getCategoria());
			        data.add(catMap);
			    }
		    	// from and view pair up by position: from[k] is bound to view[k] in riga_menu;
		    	// each map holds values only for "nome" and "categoria".
		    	String[] from = {"image", "nome", "categoria"};
		        int[] view = {R.id.imgRiga, R.id.textView1, R.id.txtCategoria};
		        SimpleAdapter adapter = new SimpleAdapter(listaSpeciali.this, data, R.layout.riga_menu, from, view);
		        listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View view, int position,
							long id) {
						  // Each tap starts a fresh detail task for the ID at that position.
						  ChiamataHttpRicetta task = new ChiamataHttpRicetta();
						  task.execute(new String[] { String.valueOf(IDRicette[position])});
					}
				});
			}
			catch (NullPointerException E) {
				Toast.makeText(listaSpeciali.this, R.string.errore_connessione,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private class ChiamataHttpRicetta extends AsyncTask<String, Void, Document> {
		@Override
		protected Document doInBackground(String... testo) {
			String idRicetta = testo[0];
			String strXML = XMLUtil.getXMLDettaglio(idRicetta);
			Document doc = XMLUtil.XMLfromString(strXML);
			return doc;
		}

		@Override
		protected void onPostExecute(Document doc) {
			if (doc == null) {
				Toast.makeText(listaSpeciali.this, R.string.errore_connessione, Toast.LENGTH_LONG)
						.show();
			} else {
				// The first OUTPUT element carries the recipe fields, and every INGREDIENTI
				// element contributes one ELEMENTO text.
				NodeList ricetta = doc.getElementsByTagName("OUTPUT");
				NodeList ingredienti = doc
						.getElementsByTagName("INGREDIENTI");

				if (ricetta.getLength() == 0) {
					Toast.makeText(listaSpeciali.this, R.string.errore_connessione,
							Toast.LENGTH_LONG).show();
				} else {
					Element elem = (Element) ricetta.item(0);
					String ID = getTextNode(elem, "ID");
					String foto = getTextNode(elem, "FOTO");
					String nomeRicetta = getTextNode(elem, "NOME");
					String esecuzione = getTextNode(elem, "ESECUZIONE");
					String txtIngrediente;
					// Only the ID goes into the intent; the rest of the recipe is left in these
					// preferences and in ricetta.txt.
					SharedPreferences settings = getSharedPreferences(
							"RicetteSiciliane", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("ID", ID);
					editor.putString("NOME", nomeRicetta);
					editor.putString("FOTO", foto);
					WriteRicetta(listaSpeciali.this, esecuzione);

					int nIngredienti = ingredienti.getLength();
					for (int k = 0; k < ingredienti.getLength(); k++) {
						Element ingrediente = (Element) ingredienti.item(k);
						txtIngrediente = getTextNode(ingrediente, "ELEMENTO");
						// Keys are numbered from zero, so three ingredients give INGR0, INGR1 and
						// INGR2 with nINGREDIENTI stored as 3.
						editor.putString("INGR" + k,
								txtIngrediente);
					}
					editor.putLong("nINGREDIENTI", nIngredienti);
					// commit writes synchronously, so the values are saved before Ricetta is
					// started.
					editor.commit();
					Intent intent_ricetta = new Intent(listaSpeciali.this,
							Ricetta.class);
					intent_ricetta.putExtra("ID", ID);
					startActivity(intent_ricetta);								
				}
			}
		}
	}
	
	/**
	 * Reads the first descendant element with that tag and returns its first child's value, or ""
	 * when either is absent; a first child that is an element yields null.
	 */
	private String getTextNode(Element elem, String chiave) {
		Node node = elem.getElementsByTagName(chiave).item(0);
		Node child = node == null ? null : node.getFirstChild();
		return child == null ? "" : child.getNodeValue();
	}

	/**
	 * The AdListener callbacks here are all empty.
	 */
	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	public void onLeaveApplication(Ad arg0) {

	}

	public void onPresentScreen(Ad arg0) {

	}

	public void onReceiveAd(Ad arg0) {

	}
	
	/**
	 * MODE_PRIVATE replaces any earlier ricetta.txt in app storage with this text; exceptions are
	 * printed and not rethrown.
	 */
	public void WriteRicetta(Context context, String data) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;

		try {
			fOut = openFileOutput("ricetta.txt", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				osw.close();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mMenuInflater = getMenuInflater();
		// The SAMSUNG market build inflates no items, yet it still returns true.
		if (getString(R.string.app_market).equals("SAMSUNG")) {

		} else if (getString(R.string.app_ver).equals("FREE")) {
			mMenuInflater.inflate(R.menu.menu_base, menu);
		} else {
			mMenuInflater.inflate(R.menu.menu_base_pay, menu);
		}
		return true;
	}
	/**
	 * Only the adv item does anything, by opening the dialog set up by varie.creaDialogAdv; true
	 * is returned for every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.adv:
			Dialog dialog_adv = new Dialog(this);
			varie.creaDialogAdv(dialog_adv, this);
			break;
		}
		return true;
	}
}
