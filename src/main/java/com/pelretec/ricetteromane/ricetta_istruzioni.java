/*
 * Shows a recipe's instructions: the title is the NOME entry from shared preferences, or "NA" when
 * that entry is absent, and the body is the text that varie.WriteRicetta last saved, read back
 * through varie.ReadRicetta.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class ricetta_istruzioni extends Activity {

	@Override
	public void onCreate (Bundle savedInstanceState)
 	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_ricetta_old_istruzioni);
	    
	    //recupera shared preferences
	    SharedPreferences settings = getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
	    
	    TextView tvTitolo = (TextView) findViewById(R.id.tvTitolo);
	    String nome = settings.getString("NOME", "NA"); 
	    tvTitolo.setText(nome);
	    
	    TextView tvEsecuzione = (TextView) findViewById(R.id.TextView03);
	    // ReadRicetta returns null when the file is missing or cannot be read, and a TextView
	    // shows null as empty text.
	    String esecuzione= varie.ReadRicetta(this);
	    tvEsecuzione.setText(esecuzione);
 	}
}
