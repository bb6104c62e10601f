/*
 * Shows a recipe's ingredients with a cart toggle on each row, backed by the DBSpesa database. The
 * recipe name, the count and each ingredient come from the RicetteSiciliane preferences (NOME,
 * nINGREDIENTI, INGR0 to INGR(n-1)). A row starts marked when the database already holds that
 * ingredient for this recipe. Tapping a row flips its state, swaps the cart icon, and inserts or
 * deletes the matching entry. The database is opened in onCreate and closed in onDestroy.
 */
package com.pelretec.ricetteromane;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class ricetta_ingredienti extends Activity
{  
  /**
   * alimento, c and nelCarrello are per-ingredient scratch values, overwritten on each pass of the
   * loading loop.
   */
  String nome,alimento;
  Cursor c;
  boolean nelCarrello;
  private DBSpesa dbHelper;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ricetta_old_ingredienti);

    //DBSpesa
    this.dbHelper = new DBSpesa(this);
    // Opened before the lookups in the loop and closed only in onDestroy, because row taps also
    // write to it.
    this.dbHelper.open();
    
    //recupero sahred preferences
    SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);

    TextView tvTitolo=(TextView)findViewById(R.id.tvTitolo);
    // "NA" is used as the recipe name when NOME is missing, and it also keys the database entries.
    nome = settings.getString("NOME","NA");

    //Imposta il nome
    tvTitolo.setText(nome);

    final ListView lv = new ListView(this);
    LinearLayout layout = (LinearLayout) findViewById(R.id.llRicetta);
    List list = new LinkedList();

    CustomAdapterIngredienti adapter = new CustomAdapterIngredienti(this,R.layout.riga_ingrediente,list);

    // Stored as a long and cast to int; with the default 0 the loop is skipped and the list stays
    // empty.
    int nIngredienti = (int)settings.getLong("nINGREDIENTI",0);

    for(int i=0;i<nIngredienti;i++){
      // A missing INGRi key gives the ingredient name "NA".
      alimento=settings.getString("INGR"+i, "NA");

      //controlla che quell'alimento non sia ancora nel carrello
      c=this.dbHelper.getAlimento(alimento,nome);

      nelCarrello=false;
      // Any matching row for the (ingredient, recipe) pair marks the ingredient as already in the
      // cart.
      if (c != null && c.moveToFirst()){
        nelCarrello=true;
      }
      c.close();

      // Rows go into the list handed to the adapter, which is attached to the ListView only after
      // the loop.
      list.add(new riga_ingrediente(alimento, nelCarrello));
    }
    try{
      lv.setAdapter(adapter);

      lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          //prende l'ImageView del carrello
          ImageView carrello = (ImageView) view.findViewById(R.id.imageView1);

          //ricorda che il posizionamento parte da zero
          riga_ingrediente p = (riga_ingrediente) parent.getItemAtPosition(position);

          //in base allo stato dell'ingrediente
          //lo toglie o lo mette nel carrello e aggiorna il layout
          if(p.getAcquistato()){
            // The icon is changed on the tapped view directly, and the row object's flag keeps the
            // toggle state for the next tap.
            carrello.setImageResource(R.drawable.carrello_off);
            p.setAcquistato(false);
            dbHelper.deleteAlimento(p.getNome(),nome);
          }else{
            carrello.setImageResource(R.drawable.carrello_on);
            p.setAcquistato(true);
            // Uses the same (ingredient, recipe name) pair as the lookup in onCreate, so the row
            // reloads as marked.
            dbHelper.insertAlimento(p.getNome(),nome);
          }

        }

      });

    }catch(NullPointerException e){
      Toast.makeText(this, R.string.errore_connessione,
          Toast.LENGTH_LONG).show();
    } 

    layout.addView(lv);

  }

  @Override
  public void onDestroy() {
    // Closes the connection opened in onCreate.
    dbHelper.close();
    super.onDestroy();
  }

}
