/*
 * Ingredient list adapter: for every position it inflates a new riga_ingrediente row, sets the
 * ingredient name, and switches the cart icon between two drawables according to the item's
 * acquistato boolean.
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

public class CustomAdapterIngredienti extends ArrayAdapter<riga_ingrediente> {

	public CustomAdapterIngredienti(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.riga_ingrediente, null);

        TextView titolo = (TextView) view.findViewById(R.id.tvTitolo);
        ImageView carrello = (ImageView) view.findViewById(R.id.imageView1);
        
        riga_ingrediente p = getItem(position);
        
        titolo.setText(p.getNome());
        
        // true shows carrello_on and false shows carrello_off; both branches set an image, so
        // every row gets an icon.
        if (p.getAcquistato()) {
        	carrello.setImageResource(R.drawable.carrello_on);
        } else {
        	carrello.setImageResource(R.drawable.carrello_off);
        }
        
        return view;
	}
}
