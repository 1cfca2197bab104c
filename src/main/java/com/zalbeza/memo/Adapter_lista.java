package com.zalbeza.memo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for lists. Each row shows the list name and, in brackets, a number read from the
 * database for that list.
 */
class Adapter_lista extends BaseAdapter {
    private final Context mContext;
    private final List<Lista> lista;
    // costruttore della classe
    Adapter_lista(Context mContext, ArrayList<Lista> lista) {
        this.mContext = mContext;
        this.lista = lista;
    }
    // inizializzo la classe con i valori dell' ArrayList
    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the list's idlista.
        return lista.get(position).getIdlista();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // colore della barra corrente
        SharedPreferences  sharedPreferences = mContext.getSharedPreferences("COLOREBAR",0);
        String color = sharedPreferences.getString("colorBn","#1a237e");
        // A new DBHelper is built on every getView call, so each row drawn runs its own query.
        final DBHelper db = new DBHelper(mContext);
        // richiamo il layout item_liste.xml
        View v = View.inflate(mContext, R.layout.item_liste, null);
         /* richiamo le Label e l'imageButton inserite nell'item_liste.xml
        * per colorare ed inserire i valori dello sqlite*/
        final ImageView imageLista = (ImageView) v.findViewById(R.id.imageLista);
        TextView Lb_Lista = (TextView) v.findViewById(R.id.Lb_Lista);
        TextView Lb_Item = (TextView) v.findViewById(R.id.Lb_item);

        // colore l'imageButton
        imageLista.setColorFilter(Color.parseColor(color));
        // colore il testo del conteggio
        Lb_Item.setTextColor(Color.parseColor(color));
        // richiedo i valori da DBHelper aggiungendo l'id correlato
        int idLista = lista.get(position).getIdlista();
        // richeCheck gets the list id, and its result is shown as text. For example, 3 becomes "[
        // 3 ]".
        int numeroVoci = db.richeCheck(idLista);
        // inserisco nel Label i dati ricevuti
        imageLista.setImageResource(R.drawable.ic_content_bloks);
        Lb_Lista.setText(lista.get(position).getNomelista());
        Lb_Item.setText("[ "+numeroVoci+" ]");
        // ritorno la view pronta per la visualizzazione
        return v;
    }
}
