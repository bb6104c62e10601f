/*
 * Acts as the app's home screen. On creation it stores a seasonal special key for today's date in
 * the RicetteSiciliane preferences and registers a daily broadcast alarm, but only if none is
 * already pending. On each start it updates visit counters in the same file to decide when to load
 * an interstitial (free builds) or open the consiglio screen. On each resume it rebuilds the
 * category list, and each row position maps to a target activity. The options menu sends
 * suggestions in the background, opens the varie.creaDialogAdv dialog, or toggles the AlertRicetta
 * flag. Back asks for confirmation before moving the task to the background.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.NodeList;

public class menu extends Activity implements View.OnClickListener, AdListener{

	LinearLayout layout;
	ListView listView;
	/**
	 * Start threshold for the interstitial. The counter goes 0, 1, …, 30, and on the start that
	 * finds 30 it resets and loads the ad, so with 30 an interstitial is requested on every 31st
	 * start.
	 */
	int N_MAX_BANNER=30;
	/**
	 * Same scheme for the rating prompt: with 50, consiglio is opened on every 51st start while
	 * flagScore is "S".
	 */
	int N_MAX_SCORE=50;
	private AdView adView;
	/**
	 * Created only in the start that hits the banner threshold; onReceiveAd compares incoming ads
	 * with this reference.
	 */
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		layout = (LinearLayout) findViewById(R.id.linearLayout1);

		//controlla se è la versione free o pagamento
		if(getString(R.string.app_ver).equals("FREE")){
			// Find the adView.
			adView = (AdView)findViewById(R.id.adView);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
		}

		// The same instant serves both the seasonal check and the alarm's first trigger time.
		Calendar adesso = Calendar.getInstance();   

		// Calendar.MONTH is zero-based, so adding 1 gives 11 for November and 12 for December, as
		// compared below.
		int mese=adesso.get(Calendar.MONTH)+1;    

		int giorno=adesso.get(Calendar.DAY_OF_MONTH);

		//speciale del periodo
		String speciale = "-";
		// The branches are tested in order, so each later range only gets days the earlier ones
		// let through. For example, 5 November fails giorno <= 2 and yields s_martino, and 20
		// December yields natale; any other month keeps "-".
		if (mese == 11 && giorno <= 2) speciale = "2nov";
		else if (mese == 11 && giorno <= 11) speciale = "s_martino";
		else if (mese == 12 && giorno <= 13) speciale = "s_lucia";
		else if (mese == 12) speciale = "natale";
		// Rewritten on every creation, so a key left from an earlier season is replaced by the one
		// for today.
		getSharedPreferences("RicetteSiciliane", MODE_PRIVATE).edit().putString("SPECIALE", speciale).commit();

		//allarme giornaliero per la notifica della ricetta del giorno, impostato una volta sola
		Intent intentAllarme = new Intent(this, AlarmBroadcastReceiver.class);
		// With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent with
		// request code 0 exists. The alarm is therefore scheduled only once, and later launches
		// that find it skip rescheduling.
		if (PendingIntent.getBroadcast(this, 0, intentAllarme, PendingIntent.FLAG_NO_CREATE) == null) {
			// RTC does not wake the device; the first delivery is due now and the next ones
			// roughly every day, with inexact timing.
			PendingIntent allarme = PendingIntent.getBroadcast(this, 0, intentAllarme, 0);
			((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC, adesso.getTimeInMillis(), AlarmManager.INTERVAL_DAY, allarme);
		}

		// The button is handled in onClick, which opens the speciali screen.
		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees each visible period of this
		// screen.
		EasyTracker.getInstance(this).activityStart(this);

		//recupero sharde preferences
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);

		//setto sharde preferences
		SharedPreferences.Editor editor = settings.edit();

		//controlla se è la versione free o pagamento
		if(getString(R.string.app_ver).equals("FREE")){
			//conta quante volte arriva nel menu
			int counterBanner= settings.getInt("counterBanner", 0);

			// The counter lives in preferences, so the count continues across sessions and not
			// only within one run.
			if(counterBanner>=N_MAX_BANNER){
				//reset counterBanner
				counterBanner=0;

				// Prepare the Interstitial Ad
			    interstitial = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
			    // Create Ad Request
			    AdRequest adRequest = new AdRequest();
			    // Begin loading your interstitial
			    interstitial.loadAd(adRequest);
			 // Set Ad Listener to use the callbacks below
			    interstitial.setAdListener(this);
			}else
				counterBanner+=1;

			// Stored whether it was reset or incremented; it is saved by the single commit at the
			// end of onStart.
			editor.putInt("counterBanner", counterBanner);  
		}

		//verifico se chiedere il punteggio
		String flagScore= settings.getString("flagScore","S");

		// flagScore defaults to "S"; with any other stored value the prompt is skipped and
		// counterScore is left as it is.
		if(flagScore.equals("S")){
			//conta quante volte arriva nel menu
			int counterScore= settings.getInt("counterScore", 0);

			if(counterScore>=N_MAX_SCORE){
				//reset counterScore
				counterScore=0;
				// Opened in the same start that resets the counter, so the next prompt needs
				// another full count.
				Intent intent = new Intent(this,consiglio.class);
				startActivity(intent);
			}else
				counterScore+=1;

			editor.putInt("counterScore", counterScore);  
		}

		// One commit saves both counters; on a paid build with flagScore not "S" it writes nothing
		// new.
		editor.commit();

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onDestroy() {
		// Calling destroy()-method on adView
		if (adView != null) {
		  // adView is set only in free builds, so the null check covers paid ones.
		  adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Labels are read from resources on each resume, so they follow the current locale.
		String ricette_tradizionali = (String) getResources().getText(R.string.ricette_tradizionali);
		String preferiti = (String) getResources().getText(R.string.preferiti);
		String menuSpeciali = (String) getResources().getText(R.string.menu_speciali);
		String mandaci_ricetta = (String) getResources().getText(R.string.mandaci_ricetta);
		String nostre_app = (String) getResources().getText(R.string.nostre_app);
		String lista_spesa = (String) getResources().getText(R.string.lista_spesa);
		String shopping = (String) getResources().getText(R.string.shopping);
		ArrayList<Categoria> catList = new ArrayList<Categoria>();

		//menu sempre uguale
		Categoria[] categorie= new Categoria[] {new Categoria(ricette_tradizionali,R.drawable.ic_launcher),
				new Categoria(preferiti,R.drawable.preferiti),
				new Categoria(lista_spesa,R.drawable.carrello),
				new Categoria(mandaci_ricetta,R.drawable.ic_collabora),
				new Categoria(menuSpeciali,R.drawable.menu_speciali),
				new Categoria(shopping,R.drawable.cucina1),
				new Categoria(nostre_app,R.drawable.nostre_app)
		}; 

		// The order here must match the switch in onItemClick, which dispatches by position. The
		// seventh entry is added only outside the SAMSUNG market build, so there position 6 is
		// never offered.
		catList.add(categorie[0]);catList.add(categorie[1]);catList.add(categorie[2]);catList.add(categorie[3]);
		catList.add(categorie[4]);catList.add(categorie[5]);
		if(!getString(R.string.app_market).equals("SAMSUNG")){
			catList.add(categorie[6]);
		}

		//inserisce i dati in data ArrayList
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();

		// Each map uses the keys named in from, so SimpleAdapter binds the drawable id to imgRiga
		// and the label to txtCategoria.
		for(int i=0;i<catList.size();i++){
			Categoria p = catList.get(i);
			HashMap<String, Object> catMap = new HashMap<String, Object>();
			catMap.put("image", p.getImgRes());
			catMap.put("nome", p.getNome());
			data.add(catMap);
		}

		String[] from = new String[] {"image","nome"};
		int[] to = new int[] { R.id.imgRiga,R.id.txtCategoria };

		SimpleAdapter adapter = new SimpleAdapter(this, data,R.layout.riga,from,to);
		ListView listView=(ListView) findViewById(R.id.catListView);
		// Adapter and click listener are replaced on every resume, so returning to the screen
		// rebuilds the list from scratch.
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
				case 0:
					Intent lista_intent = new Intent(menu.this,menu_portata.class);
					startActivity(lista_intent);
					break;

				case 1:
					lista_intent = new Intent(menu.this,listaPreferiti.class);
					startActivity(lista_intent);
					break;

				case 2:
					lista_intent = new Intent(menu.this,lista_spesa.class);
					lista_intent.putExtra("MSG", "-");
					startActivity(lista_intent);
					break;

				case 3:
					lista_intent = new Intent(menu.this,collabora.class);
					startActivity(lista_intent);
					break;

				case 4:
					lista_intent = new Intent(menu.this,MenuSpeciali.class);
					startActivity(lista_intent);
					break;

				case 5:
					lista_intent = new Intent(menu.this,shopping.class);
					startActivity(lista_intent);
					break;

				case 6:
					lista_intent = new Intent(menu.this,nostre_app.class);
					startActivity(lista_intent);
					break;

				}

			}
		});
	}

	public boolean onCreateOptionsMenu(Menu optionsMenu) {

		// Inflate the options menu from XML
		MenuInflater mMenuInflater = getMenuInflater();
		// Samsung builds get their own menu whatever the version; other markets choose by the
		// free/paid flag. Afterwards, findItem(R.id.alert) is called whenever AlertRicetta is "S",
		// so each of these menus needs that item.
		if(!getString(R.string.app_market).equals("SAMSUNG")){
			// controlla se è la versione free o pagamento
			if(getString(R.string.app_ver).equals("FREE"))
				mMenuInflater.inflate(R.menu.menu_home, optionsMenu);
			else
				mMenuInflater.inflate(R.menu.menu_home_pay, optionsMenu);

		}else{
			mMenuInflater.inflate(R.menu.menu_home_samsung, optionsMenu);
		}
		//icona della notifica attiva
		if(getSharedPreferences("RicetteSiciliane", MODE_PRIVATE).getString("AlertRicetta","N").equals("S"))
			optionsMenu.findItem(R.id.alert).setIcon(R.drawable.alert_on);
		return true;
	}

	//This method is called once the menu is selected
	public boolean onOptionsItemSelected(MenuItem item) {

		// AlertRicetta is read before the switch, so the toggle below works on the value stored
		// before this tap.
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		String Alert_Ricetta= settings.getString("AlertRicetta","N");

		// We have only two menu options
		switch (item.getItemId()) {
		case R.id.suggerimenti:
			AlertDialog.Builder builder_sg = new AlertDialog.Builder(this);
			// A custom view carries the email and text fields; the positive button reads them only
			// when pressed.
			final View textEntryView = getLayoutInflater().inflate(R.layout.dialog_suggerimenti,null);
			builder_sg.setTitle(R.string.suggerimenti_titolo);
			builder_sg.setMessage(R.string.suggerimenti_testo);

			builder_sg.setView(textEntryView)
			.setPositiveButton(R.string.invia, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// Email comes from editText3 and text from editText1; they reach the task as
					// testo[0] and testo[1] in that order.
					String email=((EditText)textEntryView.findViewById(R.id.editText3)).getText().toString();
					String testo=((EditText)textEntryView.findViewById(R.id.editText1)).getText().toString();

					ChiamataHttpSuggerimenti task = new ChiamataHttpSuggerimenti();
					String[] arg={email,testo};
					// The request runs off the main thread, and the outcome is reported as a toast
					// in onPostExecute.
					task.execute(arg);
				}
			})
			.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});

			AlertDialog alert_sg = builder_sg.create(); 
			alert_sg.show();
			break;

		case R.id.adv:
			// The dialog's content and behaviour come from varie.creaDialogAdv.
			Dialog dialog_adv = new Dialog(this);
			varie.creaDialogAdv(dialog_adv, this);

			break;

		case R.id.alert:
			//attiva o disattiva la notifica della ricetta del giorno
			if(Alert_Ricetta.equals("S")){
				// Toggle: "S" turns into "N" with the off icon, and any other value, including the
				// default "N", turns into "S" with the on icon.
				editor.putString("AlertRicetta", "N");
				item.setIcon(R.drawable.alert);
			}else{
				editor.putString("AlertRicetta", "S");
				item.setIcon(R.drawable.alert_on);
			}
			// Committed at once, so a later onCreateOptionsMenu shows the new icon.
			editor.commit();
			break;

		}
		// Returns true for any item, including ids not handled above.
		return true;
	}

	
	@Override
	//Esc
	public void onBackPressed () {
	 
	  // Because setCancelable(false) is used, the dialog closes only through its yes or no button.
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.conferma_uscita)
	    .setCancelable(false)
	    .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	               // moveTaskToBack keeps the activity alive, so reopening the app resumes it
	               // instead of recreating it.
	               moveTaskToBack(true); 
	              }
	           })
	    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	  
	}

	@Override
	public void onClick(View v) {
		// Only button1 is handled; other views that use this listener do nothing.
		switch (v.getId()) {

		case R.id.button1:

			Intent lista_intent = new Intent(menu.this,speciali.class);
			startActivity(lista_intent);

			break;
		}

	}

	/**
	 * Sends the user's suggestion in the background and reports the outcome
	 */
	private class ChiamataHttpSuggerimenti extends AsyncTask<String,Void,NodeList>{
		/**
		 * Fetches the server reply for the (email, text) pair, parses it as XML and returns its
		 * OUTPUT elements.
		 */
		@Override
		protected NodeList doInBackground(String... testo) {
			//recupera l'output
			String strXML = XMLUtil.getXMLSuggerimenti(testo[0],testo[1]);
			//recupera i nodi OUTPUT
			NodeList nodes = XMLUtil.XMLfromString(strXML).getElementsByTagName("OUTPUT");
			return nodes;
		}

		@Override
		protected void onPostExecute(NodeList nodes) {
			//controllo se è andato tutto ok
			if(nodes.getLength()==0){
				// An empty OUTPUT list is shown as a connection error; one or more OUTPUT elements
				// count as success, whatever their content.
				Toast.makeText(menu.this, R.string.errore_connessione,
						Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(menu.this, R.string.suggerimenti_ok,
						Toast.LENGTH_LONG).show();
			}


		}
	}

	/**
	 * The other ad callbacks take no action, so a failed interstitial load is simply dropped after
	 * its counter has already been reset.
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
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");
		// A reference comparison ensures only the interstitial created in onStart is shown; other
		// ads reaching this callback are only logged.
		if (ad == interstitial) {
		    interstitial.show();
		}
	}

}
