/*
 * Handles each broadcast by reading a stored preference and, when it is enabled, fetching a daily
 * recipe XML on a background thread. Once the fetch is done, it reads the NOME of the first
 * RICETTA element and compares it with the name last saved in the same "RicetteSiciliane"
 * preferences. A notification is raised and the new name saved only when the two differ, so
 * repeated broadcasts that return the same name produce one notification.
 */
package com.pelretec.ricetteromane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Context of the latest broadcast, kept so the background task's onPostExecute can reach
	 * preferences and raise the notification.
	 */
	Context ctxt;
	String nome;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.ctxt = context;
		
		SharedPreferences settings = ctxt.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
		// Defaults to "N" when the key was never written, so nothing is fetched until "S" is
		// stored.
		String notifica = settings.getString("AlertRicetta", "N");

		// notifica la ricetta del giorno se richiesto
		if (notifica.equals("S"))
			new ChiamataHttpRicettaDelGiorno().execute("giorno");
	}
	
	/**
	 * AsyncTask runs doInBackground off the main thread and onPostExecute back on it; categoria is
	 * the single string passed to execute, "giorno" here.
	 */
	private class ChiamataHttpRicettaDelGiorno extends AsyncTask<String, Void, Document> {
		String categoria;
	
		protected Document doInBackground(String... param) {
			this.categoria = param[0];
			String strXML = XMLUtil.getXML(categoria);
			Document doc = XMLUtil.XMLfromString(strXML);
			
			return doc;
		}
	
		/**
		 * With no RICETTA element it only logs; otherwise it uses just the first one.
		 */
		protected void onPostExecute(Document doc) {
			Element ricetta;
			
			NodeList ricette = doc.getElementsByTagName("RICETTA");
			
			if (ricette.getLength() == 0) {
				Log.d("Errore", "Errore nel caricamento della ricetta del giorno");
			} else {
				ricetta = (Element) ricette.item(0);
				nome = getTextNode(ricetta, "NOME");
				SharedPreferences settings = ctxt.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				String nomePrecedente = settings.getString("RICETTADELGIORNO", "NA");
				
				Log.d("Debug", nome);
				Log.d("Debug", nomePrecedente);
				
				// The default "NA" means the first fetched name notifies unless that name is
				// itself "NA".
				if (nomePrecedente.equals(nome) == false) { 
					Log.d("Debug", nome);
					varie.creaNotifica(ctxt, nome);
			      
					editor.putString("RICETTADELGIORNO", nome);
					// commit writes synchronously; the saved name becomes the value the next fetch
					// is compared with.
					editor.commit();
				}
			}	
		}	
	}
	
	/**
	 * Returns the text of the first child of the first element named chiave, e.g.
	 * <NOME>Pasta</NOME> gives "Pasta".
	 */
	private String getTextNode(Element elem, String chiave) {
		Node n = elem.getElementsByTagName(chiave).item(0);
		n = n.getFirstChild();
		
		return n.getNodeValue();
	}
}
