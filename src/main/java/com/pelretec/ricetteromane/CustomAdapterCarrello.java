/*
 * List adapter for shopping rows: each row is inflated fresh from one of two layouts chosen by the
 * item's barrato flag, then filled with the item's name and its ricetta text.
 */
package com.pelretec.ricetteromane;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterCarrello extends ArrayAdapter<riga_spesa> {
	
	public CustomAdapterCarrello(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        riga_spesa p = getItem(position);
        View view;
        
        // "S" selects riga_carrello_off; any other value, including the "N" that DBSpesa writes on
        // insert, selects riga_carrello.
        if (p.getBarrato().equals("S")) {
        	view = inflater.inflate(R.layout.riga_carrello_off, null);
        } else {
        	view = inflater.inflate(R.layout.riga_carrello, null);
        }
        
        TextView titolo = (TextView) view.findViewById(R.id.tvTitolo);
        TextView segnalato = (TextView) view.findViewById(R.id.tvSegnalato);
        
        titolo.setText(p.getNome());
        segnalato.setText(p.getRicetta());
     
        return view;
	}
}
