package com.zalbeza.memo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for check items. Each row is a newly inflated item_check view, so no state carries over
 * from one row to another.
 */
class Adapter_check extends BaseAdapter{
    private final Context mContext;
    private final List<Check> lista;
    // costruttore dell'adapter
    Adapter_check(Context context, ArrayList<Check> lista){
        this.mContext = context;
        this.lista = lista;
    }

    // inizializzo la classe con le grandezze dell ArrayList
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
        // Row id is the item's idchk, not its position.
        return lista.get(position).getIdchk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // collego il layout con la classe View
        View v = View.inflate(mContext, R.layout.item_check, null);
        // colore della barra corrente
        SharedPreferences  sharedPreferences = mContext.getSharedPreferences("COLOREBAR",0);
        // Accent color from preferences, default "#1a237e". Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        String color = sharedPreferences.getString("colorBn","#1a237e");
        // richiamo i Label da inserire nel layout
        TextView Lb_Ordine = (TextView) v.findViewById(R.id.Lb_Ordine);
        TextView Lb_Voce = (TextView) v.findViewById(R.id.Lb_Voce);
        TextView Lb_Check = (TextView) v.findViewById(R.id.Lb_Check);
        TextView Lb_ListaId = (TextView) v.findViewById(R.id.Lb_ListaID);
        // richiama l'immagine
        ImageView Check1 = (ImageView) v.findViewById(R.id.check);
        // colore l'immagine
        Check1.setColorFilter(Color.parseColor(color));
        // recupero il numero di priorità della voce visualizzata
        String str1 = String.valueOf(lista.get(position).getPrioritynumber());
        // inietto nella label il valore recuperato
        Lb_Ordine.setTextColor(Color.parseColor(color));
        Lb_Ordine.setText(str1);
        Lb_Voce.setText(lista.get(position).getItemlista());
        Lb_Check.setText(String.valueOf(lista.get(position).getItemcheck()));
        Lb_ListaId.setText(String.valueOf(lista.get(position).getIdlista()));
        // visualizzo il check in base al valore (1) visto come Check
        if (Lb_Check.getText().toString().equals("1")){
            // Only an itemcheck equal to 1 counts as checked. Any other value shows the empty box.
            Check1.setImageResource(R.drawable.ic_check_box_black_24dp);
            // Strike-through is only added here. The else branch needs no reset because the view
            // is always new.
            Lb_Voce.setPaintFlags(Lb_Voce.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            Check1.setImageResource(R.drawable.ic_check_box_vuoto);
        }
        // pronto per essere utilizzato
        return v;
    }
}
