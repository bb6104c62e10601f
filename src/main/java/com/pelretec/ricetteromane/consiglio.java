/*
 * Shows a screen with three buttons that lead back to the menu activity, one of them first through
 * a dialog that sends a user suggestion to a server. The first two buttons store "N" under
 * "flagScore" in the "RicetteSiciliane" preferences, and the change is committed after the switch.
 * The third button leaves that flag unchanged. The dialog's send button starts
 * ChiamataHttpSuggerimenti with the typed email and text, and the number of results that task gets
 * back decides which toast appears. Analytics tracking starts and stops with the activity.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class consiglio extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consiglio);
		
		Button btn1=(Button) findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		Button btn2=(Button) findViewById(R.id.button2);
		btn2.setOnClickListener(this);
		Button btn3=(Button) findViewById(R.id.button3);
		btn3.setOnClickListener(this);
	}

	/**
	 * One editor serves every branch. The commit at the end saves the flag for the first two
	 * buttons; for the third button it commits with no pending change.
	 */
	public void onClick(View v) {
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		switch (v.getId()) {
		case R.id.button1:
			editor.putString("flagScore","N");
			// The flag is set but this screen stays open here. The menu opens only when the
			// dialog's send button is pressed, so cancelling keeps the user on this screen.
			inviaSuggerimento();
			break;
		case R.id.button2:
			editor.putString("flagScore","N");
			Intent intent = new Intent(this, menu.class);
			startActivity(intent);
			break;
		case R.id.button3:
			Intent intent1 = new Intent(this, menu.class);
			startActivity(intent1);
			break;
		}
		editor.commit();
	}

	public void inviaSuggerimento(){
		AlertDialog.Builder builder_sg;
	    builder_sg=new AlertDialog.Builder(this);
	    LayoutInflater inflater_sg = getLayoutInflater();
	    final View textEntryView = inflater_sg.inflate(R.layout.dialog_suggerimenti, null);
	    builder_sg.setTitle(R.string.suggerimenti_titolo);				
	    builder_sg.setMessage(R.string.suggerimenti_testo);
	    builder_sg.setView(textEntryView)
		   .setPositiveButton(R.string.invia, new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
				EditText editTextEmail  = ((EditText)textEntryView.findViewById(R.id.editText3));
		    	   String email = editTextEmail.getText().toString();
		    	   String testo  = ((EditText)textEntryView.findViewById(R.id.editText1)).getText().toString();
		    	   // Arguments go in the order email, then text, which matches testo[0] and
		    	   // testo[1] in doInBackground. The menu is opened straight away, without waiting
		    	   // for the task's result.
		    	   ChiamataHttpSuggerimenti task = new ChiamataHttpSuggerimenti();
					task.execute(email, testo);
				Intent intent = new Intent(consiglio.this, menu.class);
				startActivity(intent);
		       }
		   })
		   .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		           
		       }
		   });
		AlertDialog alert_sg = builder_sg.create();
		alert_sg.show(); 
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
	
	private class ChiamataHttpSuggerimenti extends AsyncTask<String, Void, NodeList> {
		@Override
		protected NodeList doInBackground(String... testo) {			
			String strXML = XMLUtil.getXMLSuggerimenti(testo[0], testo[1]);
			Document doc = XMLUtil.XMLfromString(strXML);
			// Only the number of OUTPUT elements is used. Zero gives the connection-error toast;
			// one or more gives the success toast.
			NodeList nodes = doc.getElementsByTagName("OUTPUT");
			return nodes;
		}
		
		@Override
		protected void onPostExecute(NodeList nodes) {
			if (nodes.getLength() == 0) {
				Toast.makeText(consiglio.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(consiglio.this, R.string.suggerimenti_ok, Toast.LENGTH_LONG).show();
			}
		}
	}
	 
}
