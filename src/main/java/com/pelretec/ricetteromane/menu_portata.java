/*
 * Lists four course categories, reusing the home layout with a different title and its special
 * button hidden. On each resume it rebuilds the list, and a tap opens lista with the row position
 * as the Portata extra, so the position doubles as the course index. Free builds load a banner.
 * The options menu exists only outside the Samsung market and opens the dialog from
 * varie.creaDialogAdv.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class menu_portata extends Activity {

	ListView listView;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		TextView titolo= (TextView) findViewById(R.id.textView1);
		titolo.setText(R.string.ricette_tradizionali);
		Button be = (Button) findViewById(R.id.button1);
		// The button belongs to the home screen's layout and has no role here.
		be.setVisibility(View.GONE);


		//controlla se è la versione free o pagamento
		if(getString(R.string.app_ver).equals("FREE")){
			// Find the adView.
			adView = (AdView)findViewById(R.id.adView);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
		}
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
		// Calling destroy()-method on adView
		if (adView != null) {
		  adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Labels are reloaded from resources on each resume, so the list follows the current
		// locale.
		String antipasti = (String) getResources().getText(R.string.antipasti);
		String primi = (String) getResources().getText(R.string.primi);
		String secondi = (String) getResources().getText(R.string.secondi);
		String dolci = (String) getResources().getText(R.string.dolci);

		ArrayList<Categoria> catList = new ArrayList<Categoria>();

		// This order fixes the Portata values: antipasti 0, primi 1, secondi 2, dolci 3.
		Categoria[] categorie= new Categoria[] {new Categoria(antipasti,R.drawable.antipasti),
				new Categoria(primi,R.drawable.primi),
				new Categoria(secondi,R.drawable.secondi),
				new Categoria(dolci,R.drawable.dolci)};

		catList.add(categorie[0]);catList.add(categorie[1]);catList.add(categorie[2]);catList.add(categorie[3]);

		//inserisce i dati in data ArrayList
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();

		for(int i=0;i<catList.size();i++){
			Categoria p = catList.get(i);
			HashMap<String, Object> catMap = new HashMap<String, Object>();
			catMap.put("image", p.getImgRes());
			catMap.put("nome", p.getNome());
			data.add(catMap);
		}

		// The keys match those put in each row map, binding the icon to imgRiga and the name to
		// txtCategoria.
		String[] from = new String[] {"image","nome"};
		int[] to = new int[] { R.id.imgRiga,R.id.txtCategoria };

		SimpleAdapter adapter = new SimpleAdapter(this, data,R.layout.riga,from,to);
		ListView listView=(ListView) findViewById(R.id.catListView);
		listView.setAdapter(adapter);

		// A new listener replaces the previous one on every resume, with the same
		// position-to-course mapping.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					Intent lista_intent = new Intent(menu_portata.this,lista.class);
					// The position is passed unchanged as an int; a tap on secondi, for example,
					// sends Portata = 2.
					lista_intent.putExtra("Portata", position);
					startActivity(lista_intent);

					break;

				case 6:
					break;
				}

			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the options menu from XML
		MenuInflater mMenuInflater = getMenuInflater();

		// On the Samsung market nothing is inflated, yet the method still returns true.
		if(!getString(R.string.app_market).equals("SAMSUNG")){
			// controlla se è la versione free o pagamento
			if(getString(R.string.app_ver).equals("FREE"))
				mMenuInflater.inflate(R.menu.menu_base, menu);
			else
				mMenuInflater.inflate(R.menu.menu_base_pay, menu);
		}
		return true;
	}

	//This method is called once the menu is selected
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only R.id.adv is acted on; every other id falls through to return true.
		switch (item.getItemId()) {
			
		case R.id.adv:
			Dialog dialog_adv = new Dialog(this);
			varie.creaDialogAdv(dialog_adv, this);
			
			break;

		}
		
		return true;
	}

}
