/*
 * Adapter for Risorsa items that uses one layout in two ways. An item of class "T" shows only its
 * name, in the classe view. Every other item hides that view and shows its name, description and
 * icon.
 */
package com.pelretec.ricetteromane;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterRisorse extends ArrayAdapter<Risorsa> {

	public CustomAdapterRisorse(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.riga_risorsa, null);

        TextView nome = (TextView) view.findViewById(R.id.txtNome);
        TextView descrizione = (TextView) view.findViewById(R.id.txtDescrizione);
        TextView classe = (TextView) view.findViewById(R.id.txtClasse);
        ImageView icona = (ImageView) view.findViewById(R.id.imageView1);
        
        Risorsa p = getItem(position);
        
        
        // Each branch sets GONE on the views the other branch fills, so a row shows either the
        // classe text alone or the name, description and icon.
        if (p.getClasse().equals("T")) {
        	classe.setText(p.getNome());
        	nome.setVisibility(View.GONE);
        	descrizione.setVisibility(View.GONE);
        	icona.setVisibility(View.GONE);
        } else {
        	classe.setVisibility(View.GONE);
        	nome.setText(p.getNome());
        	descrizione.setText(p.getDescrizione());
        	// getImg must return a drawable resource id, since setImageResource takes one.
        	icona.setImageResource(p.getImg());
        }
        
        
        return view;
	}
}
