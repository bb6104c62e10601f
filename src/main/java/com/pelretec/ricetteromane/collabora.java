/*
 * Sends five text fields to the recipe server in the background. onClick reads the fields in a
 * fixed order and stops at the first empty one with an error toast; otherwise it passes the array
 * to ChiamataHttpCollabora. That task hands the values by position to XMLUtil.getXMLCollabora and
 * reports success only if the reply holds an OUTPUT element.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import org.w3c.dom.NodeList;

public class collabora extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_collabora);

		Button btn = (Button) findViewById(R.id.btnInvia);
		btn.setOnClickListener(this);
	}

	public void onClick(View v) {
		// The order must match ricetta[0..4] in doInBackground: name, email, title, ingredients,
		// execution.
		int[] campi = { R.id.etNome, R.id.etEmail, R.id.etTitolo, R.id.etIngredienti, R.id.etEsecuzione };
		String[] valori = new String[campi.length];
		for (int i = 0; i < campi.length; i++) {
			valori[i] = ((EditText) findViewById(campi[i])).getText().toString();
			if (valori[i].equals("")) {
				Toast.makeText(this, R.string.errore_campo, Toast.LENGTH_LONG).show();
				return;
			}
		}
		// A new task is created on each click, because an AsyncTask runs at most once.
		ChiamataHttpCollabora task = new ChiamataHttpCollabora();
		task.execute(valori);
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

	private class ChiamataHttpCollabora extends AsyncTask<String, Void, NodeList> {
		@Override
		protected NodeList doInBackground(String... ricetta) {
			String strXML = XMLUtil.getXMLCollabora(ricetta[0], ricetta[1], ricetta[2], ricetta[3], ricetta[4]);
			// An unreachable server yields "", which XMLfromString turns into an empty document,
			// so the list is empty rather than null.
			return XMLUtil.XMLfromString(strXML).getElementsByTagName("OUTPUT");
		}

		@Override
		protected void onPostExecute(NodeList nodes) {
			// Any reply without OUTPUT, including a failed connection, counts as an error.
			if (nodes.getLength() == 0) {
				Toast.makeText(collabora.this, R.string.errore_invio_ricetta, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(collabora.this, R.string.invio_ricetta_ok, Toast.LENGTH_LONG).show();
			}
		}
	}
}
