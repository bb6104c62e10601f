/*
 * Lists the recipes of one course. Rows are first read from the local DBRicette database. When a
 * network is available, newer recipes are then fetched as XML, saved into the database and
 * appended to the same list. The list field, wrapped by adapter, is shared by the database load
 * and the network task. caricaRicetteDB must run before verificaNuoveRicette, because it creates
 * mDbHelper and sets idmax, the highest stored ID that is sent to the server. Tapping a row calls
 * apriRicetta, which copies the recipe and its ingredients from the database into the
 * "RicetteSiciliane" preferences and starts the Ricetta activity.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class lista  extends Activity implements AdListener {
	/**
	 * Created in caricaRicetteDB and reopened by ChiamataHttp.onPostExecute to insert downloaded
	 * rows. Each of these uses opens the helper and closes it again.
	 */
	private DBRicette mDbHelper;
	Cursor c;
	public String[] IDRicette;
	public String[] values;
	/**
	 * Highest recipe ID in the database, read in caricaRicetteDB and sent to the server as text.
	 * apriRicetta later overwrites it with the ID of the recipe it opens.
	 */
	int idmax;
	private AdView adView;
	LinearLayout layout;
	
	/**
	 * Raw list of riga_ricetta rows behind adapter. Rows from the database and rows from the
	 * server are both appended here.
	 */
	List list;
	ListView listView;
	
	CustomAdapterRigaRicetta adapter;
	
	/**
	 * Course number, one more than the "Portata" extra. The value 5 is handled apart in
	 * ChiamataHttp: there nothing is stored and every downloaded recipe is listed.
	 */
	int portata;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lista);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Requires the starting intent to carry extras. If the "Portata" key is missing, getInt
		// gives 0, so portata becomes 1.
		portata = b.getInt("Portata");
		portata = portata + 1;
		
		// The ListView is built in code and added to layout after the optional banner, so in the
		// LinearLayout the ad comes before the list.
		listView = new ListView(this);
		
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		list = new LinkedList();
		adapter = new CustomAdapterRigaRicetta(this, R.layout.riga_ricetta, list);
		
		/* AdView */
		if (getString(R.string.app_ver).equals("FREE")){
			adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		} 
		layout.addView(listView);
		caricaRicetteDB();
		// isOnline shows its own toast when offline. In that case the progress bar is hidden here,
		// because no download will run to hide it.
		if (isOnline()) {
			verificaNuoveRicette();
		} else {
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
		}
	}
	
	private void verificaNuoveRicette(){
		ChiamataHttp task = new ChiamataHttp();
		task.execute(String.valueOf(idmax));
	}
	
	/**
	 * Downloads recipes newer than the given ID for the current course. Then, on the UI thread, it
	 * stores them and updates the list.
	 */
	private class ChiamataHttp extends AsyncTask<String, Void, Document> {
		String idmax;
		@Override
		protected Document doInBackground(String... parametri) {
			idmax = parametri[0];
			String strXML = XMLUtil.getRicetteNuoveXML(idmax, portata);
			Document doc = XMLUtil.XMLfromString(strXML);
			return doc;
		}
		
		@Override
		protected void onPostExecute(Document doc) {
			NodeList ricette = doc.getElementsByTagName("RICETTA");
			NodeList ingredienti = doc.getElementsByTagName("INGREDIENTI");
			ProgressBar pbi = (ProgressBar) findViewById(R.id.progressBar1);
			pbi.setVisibility(View.GONE);
			if (ricette.getLength() == 0) {
				//nessuna ricetta nuova: restano quelle del DB
			} else {
				Element elem;
				Integer nRicette = ricette.getLength();
				IDRicette = new String[nRicette];
				values = new String[nRicette];
				String ID, nome, difficolta, dosi,
					   preparazione, segnalato,
					   foto, id_portata, esecuzione;
				// Opens the helper created by caricaRicetteDB. It is closed only at the end of
				// this branch, after both insert loops.
				mDbHelper.open();
				final ProgressDialog pb=new ProgressDialog(lista.this);
				pb.setMessage(getString(R.string.nuove_ricette));
				pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pb.setProgress(0);
				// Progress runs from 0 up to the recipe count. With 3 recipes it is set to 1, 2
				// and 3, once after each pass.
				pb.setMax(nRicette); // Progress Dialog Max Value
				pb.show();
				for (int i = 0; i < nRicette; i++) {
					elem = (Element) ricette.item(i);
					 ID = getTextNode(elem, "ID");
					 nome = getTextNode(elem, "NOME");
					 difficolta = getTextNode(elem, "DIFFICOLTA");
					 dosi = getTextNode(elem, "DOSI");
					 preparazione = getTextNode(elem, "PREPARAZIONE");
					 segnalato = getTextNode(elem, "SEGNALATO");
					 foto = getTextNode(elem, "FOTO");
					 id_portata = getTextNode(elem, "PORTATA"); 
					 esecuzione = getTextNode(elem, "ESECUZIONE"); 
					 IDRicette[i] = ID;
					 values[i] = nome;
					 // keep only the second character of the course code
					 id_portata = id_portata.substring(1,2);
						
						// When portata is 5, nothing is written to the database. Otherwise each
						// recipe is inserted whether or not it belongs to this course.
						if (portata != 5) {
							mDbHelper.insertRicetta(Integer.valueOf(ID), nome, String.valueOf(id_portata), difficolta, dosi, preparazione, foto, segnalato, esecuzione);
						}
						
					// Only rows of the shown course are listed, unless portata is 5. With portata
					// 2, a code "x2" is added to the list, while "x3" is stored but not shown.
					if (portata == Integer.valueOf(id_portata) || portata == 5) {
						list.add(new riga_ricetta(nome, segnalato, foto, Integer.valueOf(ID)));
					}
					
					pb.setProgress(i + 1);
				}
				pb.dismiss();

				
				// The same ProgressDialog is reused for the ingredient pass after being dismissed,
				// with its maximum reset to the ingredient count.
				Integer nIngredienti = ingredienti.getLength();
				pb.setMessage(getString(R.string.nuovi_ingredienti));
				pb.setProgress(0);
				pb.setMax(nIngredienti); // Progress Dialog Max Value
				pb.show();
				
				String elemento,quantita;
				for (int i = 0; i < nIngredienti; i++) {
					elem = (Element) ingredienti.item(i);
					ID = getTextNode(elem, "IDRICETTA");
					elemento = getTextNode(elem, "ELEMENTO");
					quantita = getTextNode(elem, "QUANTITA");
					
					// Ingredients are linked to their recipe by IDRICETTA. As with recipes, they
					// are stored only when portata is not 5.
					if (portata != 5) {
						mDbHelper.insertIngrediente(Integer.valueOf(ID), elemento, quantita);
					}
					pb.setProgress(i + 1);
				}
				pb.dismiss();
				mDbHelper.close();
			}
			// The adapter is attached here as well, because caricaRicetteDB attaches it only when
			// the database returned rows. A NullPointerException while wiring it shows a
			// connection error and opens the menu.
			try {
				listView.setAdapter(adapter);
	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	    				riga_ricetta riga = (riga_ricetta) parent.getItemAtPosition(position);
	    				int IDRicetta = riga.getId();
	    				apriRicetta(IDRicetta);
	                }
	            });
			} catch (NullPointerException e) {
				Toast.makeText(lista.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
				Intent intent = new Intent(lista.this, menu.class);
				startActivity(intent);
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
				Toast.makeText(lista.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
			} else {
				NodeList ricetta = doc.getElementsByTagName("OUTPUT");
				NodeList ingredienti = doc.getElementsByTagName("INGREDIENTI");
				
				if (ricetta.getLength() == 0) {
					Toast.makeText(lista.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
				} else {
					
					Element elem = (Element) ricetta.item(0);
					String ID = getTextNode(elem, "ID");
					String foto = getTextNode(elem, "FOTO");
					String nomeRicetta = getTextNode(elem, "NOME");
					String esecuzione = getTextNode(elem, "ESECUZIONE");
					
					SharedPreferences settings = getSharedPreferences("RicetteSiciliane",Context.MODE_PRIVATE);
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putString("NOME",nomeRicetta);
		            editor.putString("FOTO",foto);
		            varie.WriteRicetta(lista.this, esecuzione);
		            
					int nIngredienti = ingredienti.getLength();
					for (int i = 0;i < ingredienti.getLength(); i++) {
						elem = (Element) ingredienti.item(i);
						String txtIngrediente = getTextNode(elem, "ELEMENTO");
						editor.putString("INGR" + i, txtIngrediente);
					}
					editor.putLong("nINGREDIENTI", nIngredienti);
					editor.commit();
					
					Intent intent_ricetta = new Intent(lista.this, Ricetta.class);
					intent_ricetta.putExtra("ID", ID);
					startActivity(intent_ricetta);
				}
			}
		}
	}
	
	/**
	 * Fills list with the recipes of the current course and records the highest stored ID in
	 * idmax, before any download starts.
	 */
	private void caricaRicetteDB() {		
		mDbHelper = new DBRicette(this);
		mDbHelper.open();
		Log.d("Portata","portata: " + portata);
		c = mDbHelper.getAllRicette(portata);
		
		idmax = mDbHelper.getIDMax();

		if (c != null) {
			if (c.moveToFirst()) {
				int nRicette = c.getCount();
				// This local array hides the IDRicette field, so the database load leaves that
				// field untouched.
				String[] IDRicette = new String[nRicette];
				String nome,foto,segnalato;
				int k = 0;
				do {
					nome = c.getString(c.getColumnIndex("nome"));
					IDRicette[k] = c.getString(c.getColumnIndex("_id"));
					foto = c.getString(c.getColumnIndex("foto"));
					segnalato = c.getString(c.getColumnIndex("segnalato"));
					Log.d("ID",IDRicette[k]);
					list.add(new riga_ricetta(nome, segnalato, foto, Integer.valueOf(IDRicette[k])));
					k++;
				} while (c.moveToNext());
				
	            // The adapter is attached only when the cursor has at least one row. With no rows
	            // it is set later by ChiamataHttp, or not at all when offline.
	            listView.setAdapter(adapter);
	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	    				riga_ricetta riga = (riga_ricetta) parent.getItemAtPosition(position);
	    				int IDRicetta = riga.getId();
	    				apriRicetta(IDRicetta);
	                }
	            });

			}
		}
		c.close();
		mDbHelper.close();
	}
	
	/**
	 * Reads one recipe and its ingredients through a separate helper and stores them in
	 * preferences for the Ricetta activity. That activity receives the ID as an int extra.
	 */
	void apriRicetta(int IDRicetta){
		DBRicette mDbHelper2 = new DBRicette(this);
		mDbHelper2.open();
		Cursor mCursor = mDbHelper2.getRicetta(IDRicetta);
		Cursor mCursorAlimenti = mDbHelper2.getAllAlimenti(IDRicetta);
	
		if (mCursor != null) {
			mCursor.moveToFirst();
			// Continues only if the recipe exists. With no row, nothing is written and no activity
			// is started.
			if(mCursor.isAfterLast() == false) {
				idmax = mCursor.getInt(mCursor.getColumnIndex("_id"));
				SharedPreferences settings = getSharedPreferences("RicetteSiciliane",Context.MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putString("ID", String.valueOf(mCursor.getInt(mCursor.getColumnIndex("_id"))));
		        editor.putString("NOME",mCursor.getString(mCursor.getColumnIndex("nome")));
		        editor.putString("FOTO",mCursor.getString(mCursor.getColumnIndex("foto")));
		        editor.putString("DIFFICOLTA",mCursor.getString(mCursor.getColumnIndex("difficolta")));
		        editor.putString("DOSI",mCursor.getString(mCursor.getColumnIndex("dosi")));
		        editor.putString("PREPARAZIONE",mCursor.getString(mCursor.getColumnIndex("preparazione")));
		        varie.WriteRicetta(lista.this, mCursor.getString(mCursor.getColumnIndex("esecuzione")));
				int k = 0;
				if (mCursorAlimenti != null) {
					mCursorAlimenti.moveToFirst();
					// The isAfterLast check inside the loop covers an empty ingredient cursor. In
					// that case moveToFirst fails, nothing is written and k stays 0.
					do {
						if (mCursorAlimenti.isAfterLast() == false) {
							editor.putString("INGR" + k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("elemento")));
							editor.putString("QTA" + k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("quantita")));
							k++;
						}
					} while (mCursorAlimenti.moveToNext());
				} 
				// Ingredients are stored as INGR0, QTA0, INGR1, QTA1 and so on. nINGREDIENTI holds
				// their count, for example 2 for two rows.
				editor.putLong("nINGREDIENTI", k);
				editor.commit();
		        
				Intent intent_ricetta = new Intent(lista.this, Ricetta.class);
				intent_ricetta.putExtra("ID", IDRicetta);
				startActivity(intent_ricetta);
			}
			
		}
		mCursor.close();
		mCursorAlimenti.close();
		mDbHelper2.close();
	}
	 
	/**
	 * Returns true when an active network is connected or connecting. Otherwise it shows a short
	 * connection-error toast and returns false.
	 */
	public boolean isOnline() {
		  boolean risposta = false;	
		  ConnectivityManager cm =
			    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			  if (cm != null) {
				  NetworkInfo netInfo = cm.getActiveNetworkInfo();
				  if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					  risposta = true;
			    }
			  }
			  if (!risposta) {
				  Toast.makeText(getApplicationContext(), R.string.errore_connessione, Toast.LENGTH_SHORT).show();
			  }
			  return (risposta);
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
	 * Returns the text of the first child of the first chiave element under elem. It returns an
	 * empty string when the tag is missing or has no child.
	 */
	private String getTextNode(Element elem, String chiave) {
		Node node = elem.getElementsByTagName(chiave).item(0);
		Node child = node == null ? null : node.getFirstChild();
		return child == null ? "" : child.getNodeValue(); 
	}

	/**
	 * Gestione AdView
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}
	
	// Menu based on the xml file content
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No options menu is inflated for the SAMSUNG market. Otherwise FREE builds get menu_base
		// and all others get menu_base_pay. The method returns true either way.
		MenuInflater mMenuInflater = getMenuInflater();
		if (!getString(R.string.app_market).equals("SAMSUNG")) {
			if (getString(R.string.app_ver).equals("FREE")) {
				mMenuInflater.inflate(R.menu.menu_base, menu);
			} else {
				mMenuInflater.inflate(R.menu.menu_base_pay, menu);
			}
		}
		return true;
	}
	
	// For menu click actions
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the adv item is handled, by building a dialog through varie.creaDialogAdv. Other
		// items fall through, and true is still returned.
		final int id = item.getItemId();
		switch (id) {
			case R.id.adv:
				Dialog dialog_adv = new Dialog(this);
				varie.creaDialogAdv(dialog_adv,this);
				break;
		}
		return true;
	}

}
