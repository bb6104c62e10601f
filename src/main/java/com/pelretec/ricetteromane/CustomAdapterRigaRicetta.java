/*
 * Recipe list adapter with two image helpers. getView inflates a riga_ricetta row per position and
 * fills in the name. It hides the segnalato label and value when the item's value is "-", and
 * hands the photo URL to SmartImageView to load. getAndroidDrawable turns a path-like name into a
 * drawable id, and downloadFile fetches an image over HTTP and decodes it into an ImageView on the
 * calling thread.
 */
package com.pelretec.ricetteromane;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CustomAdapterRigaRicetta extends ArrayAdapter<riga_ricetta> {
	
	public CustomAdapterRigaRicetta(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.riga_ricetta, null);
     
        TextView titolo = (TextView) view.findViewById(R.id.tvTitolo);
        TextView segnalato = (TextView) view.findViewById(R.id.tvSegnalato);
        TextView segnalatoLabel = (TextView) view.findViewById(R.id.tvSegnalatoLabel);
        
        riga_ricetta p = getItem(position);
        
        titolo.setText(p.getNome());
        
        // A value of "-" sets both views to GONE so they take no space; any other value is shown
        // as it is.
        if (p.getSegnalato().equals("-")) {
        	segnalatoLabel.setVisibility(View.GONE);
        	segnalato.setVisibility(View.GONE);
        } else {
        	segnalato.setText(p.getSegnalato());
        }
    
        SmartImageView imView = (SmartImageView)view.findViewById(R.id.imageView1);
        imView.setImageUrl(p.getFoto());
        
        return view;
	}
	
	/**
	 * Splits on "/" and "." and takes the second-to-last piece, so "res/drawable/pasta.png" gives
	 * "pasta". getIdentifier returns 0 when no drawable has that name. A name with neither
	 * character yields one piece, so index -1 throws ArrayIndexOutOfBoundsException.
	 */
	public int getAndroidDrawable(String pDrawableName){
		String[] items = pDrawableName.split("[/.]");
		
		int resourceId = this.getContext().getResources().getIdentifier(items[items.length-2] , "drawable", this.getContext().getPackageName());
		
		return resourceId;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	void downloadFile(ImageView iv, String fileUrl) {
	    URL myFileUrl =null;        
	    try {
	        myFileUrl= new URL(fileUrl);
	    } catch (MalformedURLException e) {

	        e.printStackTrace();
	    }
	    try {
	        HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
	        conn.setDoInput(true);
	        // Replaces the thread's StrictMode policy with permitAll before connecting, so
	        // StrictMode does not reject the network access when this runs on the main thread.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	       conn.connect();
	       int length = conn.getContentLength();       
	        int[] intArray = new int[length];
	        byte[] byteArray = new byte[length];
	       InputStream is = conn.getInputStream();     
	        // decodeStream reads the response body and returns null if it cannot be decoded as an
	        // image.
	        Bitmap bmImg = BitmapFactory.decodeStream(is);

	        iv.setImageBitmap(bmImg);

	    } catch (IOException e) {
	        e.printStackTrace();
	    }  
	}
}
