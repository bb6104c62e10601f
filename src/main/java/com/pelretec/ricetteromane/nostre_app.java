package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

public class nostre_app extends Activity{

	ListView listView;
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		Button be = (Button) findViewById(R.id.button1);
		// The button is part of the shared layout and has no role on this screen.
		be.setVisibility(View.GONE);
		//crea la lista
		listView = new ListView(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		TextView titolo= (TextView) findViewById(R.id.textView1);
		titolo.setText(R.string.nostre_app);

		//controlla se è la versione free o pagamento
		if(getString(R.string.app_ver).equals("FREE")){
			// Find the adView.
			adView = (AdView)findViewById(R.id.adView);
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
		// Calling destroy()-method on adView
		if (adView != null) {
		  adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Labels are read on each resume, so they follow the current locale.
		String ricette_siciliane= (String) getResources().getText(R.string.ricette_siciliane);
		String dieta_dukan= (String) getResources().getText(R.string.dieta_dukan);
		String lavoro= (String)  getResources().getText(R.string.ricerca_lavoro);
		String dieta= (String) getResources().getText(R.string.mia_dieta);

		ArrayList<Categoria> catList = new ArrayList<Categoria>();
		Categoria[] categorie= new Categoria[] {new Categoria(ricette_siciliane,R.drawable.ricette_siciliane),
				new Categoria(dieta_dukan,R.drawable.dieta_dukan),
				new Categoria(lavoro,R.drawable.ricerca_lavoro),
				new Categoria(dieta,R.drawable.mia_dieta),
		}; 

		// Row order must match the switch in onItemClick: position 0 to 3 pick the store pages in
		// this same order.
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

		// The keys match each row map, so the drawable goes to imgRiga and the label to
		// txtCategoria.
		String[] from = new String[] {"image","nome"};
		int[] to = new int[] { R.id.imgRiga,R.id.txtCategoria };

		SimpleAdapter adapter = new SimpleAdapter(this, data,R.layout.riga,from,to);
		ListView listView=(ListView) findViewById(R.id.catListView);
		// Adapter and click listener are reset on each resume, so the rows are rebuilt every time
		// the screen returns.
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
				case 0:
					Intent lista_intent;
					// Each case builds a view intent whose data is a store details URI for a fixed
					// package id; the system picks the app that handles it.
					lista_intent = new Intent(Intent.ACTION_VIEW);
					lista_intent.setData(Uri.parse("market://details?id=com.pelretec.ricettesiciliane"));
					startActivity(lista_intent);
					break;
				case 1:
					lista_intent = new Intent(Intent.ACTION_VIEW);
					lista_intent.setData(Uri.parse("market://details?id=com.pelretec.dietadukanpay"));
					startActivity(lista_intent);
					break;
				case 2:
					lista_intent = new Intent(Intent.ACTION_VIEW);
					lista_intent.setData(Uri.parse("market://details?id=com.pelretec.ricercalavoro"));
					startActivity(lista_intent);
					break;
				case 3:
					lista_intent = new Intent(Intent.ACTION_VIEW);
					lista_intent.setData(Uri.parse("market://details?id=com.pelretec.lamiadieta"));
					startActivity(lista_intent);

					break;
				}

			}
		});
	}

	/**
	 * No market check here, so Samsung builds also get menu_base or menu_base_pay.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the options menu from XML
		MenuInflater mMenuInflater = getMenuInflater();

		// controlla se è la versione free o pagamento
		if(getString(R.string.app_ver).equals("FREE"))
			mMenuInflater.inflate(R.menu.menu_base, menu);
		else
			mMenuInflater.inflate(R.menu.menu_base_pay, menu);
		
		return true;
	}

	//This method is called once the menu is selected
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Only R.id.adv is acted on; it opens the dialog built by varie.creaDialogAdv.
		case R.id.adv:
			Dialog dialog_adv = new Dialog(this);
			varie.creaDialogAdv(dialog_adv, this);
			
			break;
		}
		
	
		// True is returned for every item, handled or not.
		return true;
	}
}
