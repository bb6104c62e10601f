/*
 * Shows one recipe and lets the user add it to or remove it from favourites. onCreate takes the
 * recipe ID from the starting Intent, but reads the title and photo URL from the RicetteSiciliane
 * shared preferences, so whatever screen opens it must have saved NOME and FOTO there first. The
 * two buttons only start the ingredients or instructions screen. The options menu opens DBRicette,
 * adds or removes IDRicetta, and closes it again. Analytics tracking is started in onStart and
 * stopped in onStop.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.image.SmartImageView;

public class Ricetta extends Activity implements View.OnClickListener {
	/**
	 * Set once in onCreate and used by onOptionsItemSelected as the key for the favourites table.
	 */
	int IDRicetta;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ricetta);

		//l'ID arriva come int dalle liste del DB e come String da quelle del server
		IDRicetta = Integer.valueOf(String.valueOf(getIntent().getExtras().get("ID")));

		//la ricetta è nelle shared preferences
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		TextView tvTitolo = (TextView) findViewById(R.id.tvTitolo);
		// Shows "NA" when no NOME was saved.
		tvTitolo.setText(settings.getString("NOME", "NA"));
		SmartImageView imgFoto = (SmartImageView) findViewById(R.id.imgFoto);
		// An empty FOTO gives an empty URL; listaTest expects this for a recipe with no picture.
		imgFoto.setImageUrl(settings.getString("FOTO", ""));

		Button btnIngredienti = (Button) findViewById(R.id.btnIngredienti);
		btnIngredienti.setOnClickListener(this);
		// The instructions button has the id button1, and onClick must switch on that same id.
		Button btnIstruzioni = (Button) findViewById(R.id.button1);
		btnIstruzioni.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view match no case and are ignored.
		switch (v.getId()) {
		case R.id.btnIngredienti:
			startActivity(new Intent(this, ricetta_ingredienti.class));
			break;
		case R.id.button1:
			startActivity(new Intent(this, ricetta_istruzioni.class));
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so each visible period is reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ricetta, menu);
		return true;
	}

	//una ricetta del server che non è nel DB non cambia
	public boolean onOptionsItemSelected(MenuItem item) {
		// A new helper is opened for each selection and closed after the switch, so no connection
		// is held between taps.
		DBRicette dbHelper = new DBRicette(this);
		dbHelper.open();
		switch (item.getItemId()) {
		case R.id.addPreferiti:
			// The toast appears only when insertPreferito returns true; on false nothing is shown.
			if (dbHelper.insertPreferito(IDRicetta))
				Toast.makeText(this, R.string.aggiunta_preferiti, Toast.LENGTH_SHORT).show();
			break;
		case R.id.removePreferiti:
			if (dbHelper.removePreferito(IDRicetta))
				Toast.makeText(this, R.string.rimossa_preferiti, Toast.LENGTH_SHORT).show();
			break;
		}
		dbHelper.close();
		// Returns true for every item, including ids that neither case handles.
		return true;
	}
}
