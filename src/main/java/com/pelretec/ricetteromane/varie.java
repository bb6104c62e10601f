/*
 * Static helpers shared by the activities: three dialogs that send the user to the app store, a
 * notification that opens the recipe list, a blocking image download, a lookup from category code
 * to label, shopping-list wipes that reopen lista_spesa with a message, and a private file that
 * carries recipe text from one screen to another. No fields are kept; every method works only on
 * the Context and arguments passed in. WriteRicetta must run before ReadRicetta, or the read finds
 * no file and returns null.
 */
package com.pelretec.ricetteromane;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class varie {

	//------------------------------------------------------------------------------------------------
	//    DIALOG
	//------------------------------------------------------------------------------------------------
	public static void creaDialogVotaci (final Dialog dialog , final Context context){
		// Expects a Dialog that is not yet showing. setContentView must come first, because the
		// findViewById calls below look up tvMessaggio and btnVota inside this layout and return
		// null without it.
		dialog.setContentView(R.layout.dialog_votaci);
		
		//titolo del dialog
		dialog.setTitle(context.getResources().getText(R.string.votaci));
	    
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);
	    text.setText(context.getResources().getText(R.string.votaci_text));
		
	    Button dialogButton = (Button) dialog.findViewById(R.id.btnVota);
		
	    // if button is clicked, close the custom dialog
	    dialogButton.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	//apri il market delle applicazioni
	        	Intent market_intent = new Intent(Intent.ACTION_VIEW);
	        	// The market: scheme with this app's own package name opens its store page; the
	        	// dialog is dismissed right after the activity is started.
	        	market_intent.setData(Uri.parse("market://details?id=" +context.getPackageName() ));
				context.startActivity(market_intent);		    	
	            dialog.dismiss();
	        }
	    });
	    	// Shown at once, so callers only build the Dialog and pass it in.
	    	dialog.show();
	}	
	
	
	/**
	 * Same flow as creaDialogVotaci, but with the dialog_adv layout, and the button points to a
	 * fixed package id instead of this app's own.
	 */
	public static void creaDialogAdv (final Dialog dialog , final Context context){

	    dialog.setContentView(R.layout.dialog_adv);
		
		//titolo del dialog
		dialog.setTitle(context.getResources().getText(R.string.togli_adv));
	    
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);
	    text.setText(context.getResources().getText(R.string.togli_adv_text));
		
	    Button dialogButton = (Button) dialog.findViewById(R.id.btnScarica);
		
	    // if button is clicked, close the custom dialog
	    dialogButton.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	//apri il market delle applicazioni
	        	Intent market_intent = new Intent(Intent.ACTION_VIEW);
	        	market_intent.setData(Uri.parse("market://details?id=com.pelretec.ricettepay"));
				context.startActivity(market_intent);		    	
	            dialog.dismiss();
	        }
	    });
	    	dialog.show();
	}

	/**
	 * Reuses dialog_adv with a different title and text; when app_market is SAMSUNG, the button is
	 * hidden and the dialog becomes a message with no action.
	 */
	public static void creaDialogCarrello (final Dialog dialog , final Context context){

	    dialog.setContentView(R.layout.dialog_adv);
		
		//titolo del dialog
		dialog.setTitle(context.getResources().getText(R.string.titolo_versione_pay));
	    
		//set testo
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);
	    text.setText(context.getResources().getText(R.string.testo_versione_pay));
		
		//set bottone
		Button dialogButton = (Button) dialog.findViewById(R.id.btnScarica);
		
		//per il market SAMSUNG nasconde il bottone
		if (context.getString(R.string.app_market).equals("SAMSUNG"))
			dialogButton.setVisibility(View.GONE);
		
	    // if button is clicked, close the custom dialog
	    dialogButton.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	//apri il market delle applicazioni
	        	Intent market_intent = new Intent(Intent.ACTION_VIEW);
	        	market_intent.setData(Uri.parse("market://details?id=com.pelretec.ricettepay"));
				context.startActivity(market_intent);		    	
	            dialog.dismiss();
	        }
	    });
	    	dialog.show();
	}	
	
	/**
	 * Posts one notification naming nomericetta; tapping it opens lista with the ID extra set to
	 * 4.
	 */
	public static void creaNotifica (Context context, String nomericetta){
	
		// Because the id is fixed at 1, each call replaces the earlier notification instead of
		// adding another.
		int mNotificationId = 1;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// recupera builder
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context);

		// imposta azioni
		notificationBuilder.setContentTitle(context.getResources()
				.getText(R.string.app_name));
		// The recipe name is appended straight after the ricetta_giorno_2 text, so any separating
		// space has to be in that resource.
		notificationBuilder.setContentText(context.getResources()
				.getText(R.string.ricetta_giorno_2) + nomericetta);
		notificationBuilder.setTicker(context.getResources().getText(R.string.ricetta_siciliana_giorno));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setSmallIcon(R.drawable.ic_stat_trinacria);

		// crea l'intent x la selezione della ricetta
		Intent notificationIntent = new Intent(context, lista.class);
	 
		notificationIntent.putExtra("ID", 4);
		// Request code 0 and flags 0 with an identical intent each time let the system return an
		// existing PendingIntent; the extra is always 4, so its content stays the same.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notificationBuilder.setContentIntent(contentIntent);
		notificationBuilder.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_VIBRATE);
		// Auto-cancel removes the notification once the user taps it.
		notificationBuilder.setAutoCancel(true);

		// pubblica la notifica
		mNotificationManager.notify(mNotificationId,
				notificationBuilder.build());

	}

	
	//------------------------------------------------------------------------------------------------
	//    DOWNLOAD IMMAGINE DA WEB
	//------------------------------------------------------------------------------------------------
	public static Bitmap mostraFoto(String fileUrl) {
	    // Returns the decoded Bitmap, or null when the URL is malformed, when connecting or
	    // reading throws, or when decodeStream cannot decode the data, since decodeStream returns
	    // null in that case.
	    URL myFileUrl = null;
	    try {
	        myFileUrl = new URL(fileUrl); 
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	        return null;
	    }

	    try {
	        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();         
	        conn.setDoInput(true);
	        //permette la connessione http sul thread principale (altrimenti solleva un'eccezione)
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        // permitAll applies to the whole calling thread, not just this request, and stays in
	        // force after the method returns.
	        StrictMode.setThreadPolicy(policy); 
	        conn.connect();

	        InputStream is = conn.getInputStream();
	        Bitmap foto = BitmapFactory.decodeStream(is);
	        is.close();
	        conn.disconnect();
	        return foto;
	          
	    } 
	    catch (IOException e) {e.printStackTrace();} 
	    catch (NegativeArraySizeException e) {e.printStackTrace();}
	    return null;
	}	

	//------------------------------------------------------------------------------------------------
	//    CATEGORIE
	//------------------------------------------------------------------------------------------------
	public static String ricavaCategoria (Context context, String cat){
		
		// Maps category codes: "R1", "R2" and "R3" give antipasto, primo and secondo, and any
		// other code, such as "R4", gives dolce. cat must not be null, because equals is called on
		// it.
		String categoria ;

		if (cat.equals("R1"))
			categoria =  (String) context.getResources().getText(R.string.antipasto);
		else if (cat.equals("R2"))
			categoria =(String) context.getResources().getText(R.string.primo);
		else if (cat.equals("R3"))
			categoria =(String) context.getResources().getText(R.string.secondo);
		else
			categoria = (String) context.getResources().getText(R.string.dolce);
		
		return categoria;   
	}	

	
	//------------------------------------------------------------------------------------------------
	//    SPESA
	//------------------------------------------------------------------------------------------------
	public static void eliminaBarrati ( Context context, DBSpesa dbHelper){
		
		// Rows are deleted first, then lista_spesa is started with msg_elimina in the MSG extra.
		dbHelper.deleteAllBarrati();
		
		Intent lista_intent = new Intent(context, lista_spesa.class);
		lista_intent.putExtra("MSG", (String)  context.getResources().getText(R.string.msg_elimina));
		context.startActivity(lista_intent);	
		
	}
	/**
	 * Same sequence as eliminaBarrati, but deleteAll clears every row and msg_elimina2 is passed
	 * instead.
	 */
	public static void eliminaTutti (Context context, DBSpesa dbHelper){
		
		dbHelper.deleteAll();
		
		Intent lista_intent = new Intent(context, lista_spesa.class);
		lista_intent.putExtra("MSG", (String)  context.getResources().getText(R.string.msg_elimina2));
		context.startActivity(lista_intent);	
		
	}

	//------------------------------------------------------------------------------------------------
	//    RICETTA temporanea x istruzioni
	//------------------------------------------------------------------------------------------------
	public static void WriteRicetta(Context context, String data) {
		
		// Replaces ricetta.txt in app-private storage with data; MODE_PRIVATE without append
		// truncates the file, so only the latest recipe remains. Errors are printed and swallowed,
		// so callers get no signal of failure.
		OutputStreamWriter out = null;
		FileOutputStream fOut = null;
		try {
			fOut = context.openFileOutput("ricetta.txt", Context.MODE_PRIVATE);
			out = new OutputStreamWriter(fOut);
			out.write(data);
			// flush pushes the writer's buffered characters to the file before the close calls
			// run.
			out.flush();


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the writer also closes fOut under it, so the second close acts on a
				// stream that is already closed.
				if (out != null)
					out.close();
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


	}
	
	/**
	 * Reads ricetta.txt back as one string; returns null if the file is missing or any read
	 * throws, and an empty string for an empty file.
	 */
	public static String ReadRicetta (Context context) {
		
		InputStreamReader in = null;
		FileInputStream fIn = null;
		String data = null;
		
		try {
			
			// Reads in chunks of up to 2000 chars; a 4500-char file, for example, takes reads of
			// 2000, 2000 and 500, and the loop stops when read returns -1.
			char[] inputBuffer = new char[2000];
			
			fIn = context.openFileInput("ricetta.txt");
			in = new InputStreamReader(fIn);
			StringBuilder testo = new StringBuilder();
			int letti;
			while ((letti = in.read(inputBuffer)) > 0)
				testo.append(inputBuffer, 0, letti);
			data = testo.toString();
			// Logs the full recipe text under the tag OK on every successful read.
			Log.d("OK", data);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				if (fIn != null)
					fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
		
	}
	
	
}
