/*
 * Shows the recipes of one special-event category and opens a recipe when it is tapped. On each
 * resume it reads the category from shared preferences and fetches its XML list on a background
 * task, ChiamataHttp, which fills the ListView with riga_ricetta rows. A tap starts a second task,
 * ChiamataHttpRicetta, which fetches the recipe detail XML. It stores the name, photo and
 * ingredients in the same preferences file, writes the preparation text to a private file, then
 * starts Ricetta. A banner is added only when the app_ver string resource is "FREE".
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class listaEventiSpeciali extends Activity  implements AdListener {
	
	ListView listView;
    LinearLayout lnr_layout ;
    /**
     * Parallel arrays rebuilt by each list load: index i holds the name and the ID of the i-th
     * row, and the click listener reads IDRicette by row position.
     */
    public String[] values; 
    public String[] IDRicette;
	private AdView adView;
	//Media pubblicità banner
	final static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_lista);
      
      // The list is built in code rather than taken from the layout, and is added to linearLayout1
      // after the optional banner, so it follows the banner in the layout's child order.
      listView = new ListView(this);
      
      lnr_layout = (LinearLayout) findViewById(R.id.linearLayout1);
      
      if (getString(R.string.app_ver).equals("FREE"))
        {
    	  //Ottengo adview e l'aggiungo
  		adView = new AdView(this,AdSize.SMART_BANNER,AD_UNIT_ID);
  		lnr_layout.addView(adView);
  	    AdRequest adRequest = new AdRequest();
  	    adView.loadAd(adRequest);
        }
      lnr_layout.addView(listView);
      
    }
    

    
    public void onStart(){
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}


	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
    
    @Override
    public void onDestroy() {
    	
      	// adView stays null when the build is not "FREE", so it is only destroyed if it was
      	// created.
      	if (adView != null) {
          adView.destroy();
        }
      	super.onDestroy();
    }
    
    public void onResume() {
       super.onResume();
       // The category is reread on every resume, so returning from Ricetta reloads the list; when
       // the "SPECIALE" key is absent, "-" is sent as the category.
       SharedPreferences settings = getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
		 String categoria = settings.getString("SPECIALE", "-");
       
       ChiamataHttp ricette = new ChiamataHttp();
       ricette.execute(categoria);
     }
    
	/**
	 * Returns the text of the first child of the first descendant element named chiave, or "" when
	 * no such element exists or it has no children; for example <NOME>Carbonara</NOME> gives
	 * "Carbonara" and <NOME/> gives "". If that first child is an element rather than text, the
	 * DOM returns null.
	 */
	private String getTextNode(Element elem, String chiave)
	{
		Node node = elem.getElementsByTagName(chiave).item(0);
		node = node == null ? null : node.getFirstChild();

		return node == null ? "" : node.getNodeValue();
	}

	private class ChiamataHttp extends AsyncTask<String, Void, Document>{
		   String categoria ; 
	       // Do the long-running work in here
		   protected Document doInBackground(String...  parametri) {
			      // Only the first parameter is read, and it is the category passed by onResume.
			      this.categoria = parametri[0];
			      String strXML = XMLUtil.getXMLSpeciali(this.categoria);
			      // A null document is the failure signal that onPostExecute turns into a
			      // connection-error toast.
			      Document doc = XMLUtil.XMLfromString(strXML);		       
			      return doc;
			 	}
			 
		     // Riempie la lista con le ricette ricevute
			 protected void onPostExecute(Document doc) { 
				 List<riga_ricetta> listaParametri = new LinkedList<riga_ricetta>();
				 CustomAdapterRigaRicetta adapter = new CustomAdapterRigaRicetta(listaEventiSpeciali.this, R.layout.riga_ricetta,listaParametri);
				 // On a null document the method returns before hiding the progress bar or setting
				 // any adapter, so the previous list content stays on screen.
				 if (doc == null){
					Toast toast = Toast.makeText(listaEventiSpeciali.this, R.string.errore_connessione, Toast.LENGTH_LONG);
					toast.show();
					return;
				 }
				 NodeList ricette = doc.getElementsByTagName("RICETTA");
				 ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
				 pb.setVisibility(View.GONE);
				 
				 // An empty RICETTA list shows the same connection toast, but still falls through
				 // and sets an empty adapter below.
				 if (ricette.getLength() == 0){
					Toast toast = Toast.makeText(listaEventiSpeciali.this, R.string.errore_connessione, Toast.LENGTH_LONG);
        			toast.show(); 				 
				 }else{
					 
	            	Integer nRicette = ricette.getLength();
	            	IDRicette = new String[nRicette];
	                values = new String[nRicette];
	                // Make an array 
	            	for (int i=0; i<nRicette ; i++){
	            		Element ricettaElem = (Element)ricette.item(i);
	            		String ID   = getTextNode(ricettaElem,"ID");
	            		String nome   = getTextNode(ricettaElem,"NOME");
	            		String segnalato = getTextNode(ricettaElem, "SEGNALATO");
	            		String foto = getTextNode(ricettaElem, "FOTO");
	            		IDRicette[i] = ID;
	            		values[i] = nome;
	        	        // Each ID must parse as an integer, because Integer.valueOf throws
	        	        // NumberFormatException otherwise, and nothing here catches that.
	        	        listaParametri.add(new riga_ricetta(nome,segnalato,foto,Integer.valueOf(ID)));
	            	}
            }
			 
            // Assign adapter to ListView
			 try{
				 // Binding the adapter can fail with a NullPointerException, which shows the
				 // connection toast, or an OutOfMemoryError, which shows the memory toast; both
				 // leave the activity running.
				 listView.setAdapter(adapter); 

				 // ListView Item Click Listener
				 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 // Rows and IDRicette are filled in the same loop, so position maps straight
					 // to an ID; tapping the third row runs the detail task with IDRicette[2].
					 @Override
					 public void onItemClick(AdapterView<?> parent, View view,
							 int position, long id) {

						 // Task per la ricetta dettaglio
						 ChiamataHttpRicetta ricetta=new ChiamataHttpRicetta();
						 // Ottengo la ricetta
						 ricetta.execute(String.valueOf(IDRicette[position]));

					 }

				 });
			 }catch (NullPointerException e){
				 Toast toast = Toast.makeText(listaEventiSpeciali.this, R.string.errore_connessione, Toast.LENGTH_LONG);
    			toast.show();
			 }catch (OutOfMemoryError e){
				 Toast toast = Toast.makeText(listaEventiSpeciali.this, R.string.errore_memoria, Toast.LENGTH_LONG);
	    		 toast.show();			   
			   
			 }
		}    
   }
	
    
	/**
	 * Fetches one recipe's detail XML by ID, copies its fields into shared preferences and opens
	 * Ricetta; errors only show a toast and do not navigate.
	 */
	private class ChiamataHttpRicetta extends AsyncTask<String, Void, Document>{
		String idRicetta ; 
		
	    // Do the long-running work in here
		protected Document doInBackground(String...  testo) {
		       this.idRicetta = testo[0];
		       String strXML = XMLUtil.getXMLDettaglio(this.idRicetta);
		       Document doc = XMLUtil.XMLfromString(strXML);
		       return doc;
		 	}
		
	     // Questa visto l'esito della ricetta
		 protected void onPostExecute(Document doc) { 
			if (doc == null){ 
				Toast toast = Toast.makeText(listaEventiSpeciali.this, R.string.errore_connessione, Toast.LENGTH_LONG);
    			toast.show();				
				
			}else{
				// Recipe fields come from the first OUTPUT element, while ingredients are every
				// INGREDIENTI element anywhere in the document, each read through its ELEMENTO
				// child.
				NodeList ricetta = doc.getElementsByTagName("OUTPUT");
				NodeList ingredienti = doc.getElementsByTagName("INGREDIENTI");
				
				if (ricetta.getLength() == 0){ 
					Toast toast = Toast.makeText(listaEventiSpeciali.this, R.string.errore_connessione, Toast.LENGTH_LONG);
	    			toast.show();
				}else{
					//ricetta 
					Element PrimoElem = (Element)ricetta.item(0);
		            String ID  = getTextNode(PrimoElem,"ID");
		            String foto = getTextNode(PrimoElem,"FOTO");
		            				
						//Nome ricetta
		            String nomeRicetta = getTextNode(PrimoElem,"NOME");
		            
		            String esecuzione = getTextNode(PrimoElem,"ESECUZIONE");
	
					SharedPreferences settings = getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					
	            	
	            	//Ingredienti ricetta
		            editor.putString("NOME", nomeRicetta);
		            editor.putString("FOTO", foto);			            	

		            // The preparation text goes to a file instead of preferences, and it is
		            // written before the preference edits are committed.
		            WriteRicetta(listaEventiSpeciali.this,esecuzione);
	             	
	            	// Ingredients are stored under consecutive keys: three INGREDIENTI elements
	            	// give INGR0, INGR1 and INGR2 with nINGREDIENTI set to 3.
	            	int nIngredienti = ingredienti.getLength();

	                // Make an array 
	            	for (int k=0; k<ingredienti.getLength() ; k++){
	            		Element ingrediente = (Element)ingredienti.item(k);
	            		String txtIngrediente   = getTextNode(ingrediente,"ELEMENTO");
	           			
	           			editor.putString("INGR"+k,txtIngrediente);
	           			
	            	}	            
	            	
		            editor.putLong("nINGREDIENTI", nIngredienti);
		                       
		            
		            // Commit the edits!
		            editor.commit();
		            
		            // Avvio la scheda ricetta e le invio l'id
					Intent intent_ricetta=new Intent(listaEventiSpeciali.this,Ricetta.class);					

					// The ID is sent to Ricetta as a String extra.
					intent_ricetta.putExtra("ID",ID);
	    			startActivity(intent_ricetta);
					
				}
				
			}

	        
		} 
	 }    	    
    
	/**
	 * Overwrites ricetta.txt in app-private storage (MODE_PRIVATE replaces any earlier content),
	 * encoding with the platform default charset; write errors are printed and not rethrown.
	 */
	public void WriteRicetta(Context context, String data) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
 
		try {
			fOut = openFileOutput("ricetta.txt",Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				osw.close();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
  
	
	//Metodi pubblicità
    @Override
    public void onDismissScreen(Ad arg0) {

    }
    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode errorCode) {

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
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
	    MenuInflater mMenuInflater = getMenuInflater();
           // No menu is inflated for the "SAMSUNG" market; otherwise FREE builds get menu_base and
           // others get menu_base_pay.
           if ( !getString(R.string.app_market).equals("SAMSUNG")) {
               if (getString(R.string.app_ver).equals("FREE")) {
                   mMenuInflater.inflate(R.menu.menu_base, menu);
               }else{
                   mMenuInflater.inflate(R.menu.menu_base_pay, menu);
               }
           }
	    return true;
	}	
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Only the adv item acts, opening a dialog set up by varie.creaDialogAdv; every item still
		// returns true, so the selection is consumed.
		case R.id.adv:
    		// Chiamo richiesta invio avv a pelretec?
    		Dialog dialog = new Dialog(this);
    		varie.creaDialogAdv(dialog,this);
			break;
		default:
			break;
        }
		return true;
	}      

}
