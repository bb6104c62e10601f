/*
 * Form screen that adds one shopping row: when the send button is pressed it reads two text fields
 * and stores them through DBSpesa, then opens the lista_spesa screen. If the first field is empty
 * it shows an error toast and saves nothing.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AggiungiAlimento extends Activity implements View.OnClickListener {
	private DBSpesa dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_form_shopping);
		Button button_invia = (Button) findViewById(R.id.btnInvia);
		button_invia.setOnClickListener(this);

	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInvia:
			String descrizione = ((EditText) findViewById(R.id.etNome)).getText().toString();
			String quantita = ((EditText) findViewById(R.id.etTitolo)).getText().toString();
			
			// Only the first field is required; the second may be empty and is stored as the row's
			// ricetta value.
			if (!descrizione.equals("")) {

				// The helper is opened and closed around this single insert, so the database is
				// closed again before the next screen starts.
				dbHelper = new DBSpesa(this);
	   		 	dbHelper.open();
	   		 	dbHelper.insertAlimento(descrizione, quantita);
	   		 	dbHelper.close();
	   		 	
	   		 	Intent lista_intent = new Intent(this, lista_spesa.class);
   		 		lista_intent.putExtra("MSG", "-");
   		 		startActivity(lista_intent);
			} else {
				Toast toast = Toast.makeText(this, R.string.errore_campo, Toast.LENGTH_LONG);
	            toast.show();
			}

			break;
		}

	}

}
