/*
 * Shows each stored password entry as one row of item_list_pass, with its description, user name
 * and password, under a lock icon tinted with the saved bar color. A new row is inflated on every
 * call, and the convertView passed in is not reused.
 */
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

class Adapter_password extends BaseAdapter {
    private final Context mContext;
    /**
     * The list passed to the constructor is held as it is, so the adapter shows whatever that list
     * holds when rows are drawn.
     */
    private final List<Password> mPsw;
    // costruttore dell' Adapter_password
    Adapter_password(Context context, ArrayList<Password> psw){
        this.mContext = context;
        this.mPsw = psw;
    }

    @Override
    public int getCount() {
        return mPsw.size();
    }

    @Override
    public Object getItem(int position) {
        return mPsw.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's own id, not its position, becomes the row id given to item click listeners.
        return mPsw.get(position).getIdpsw();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a saved "colorBn" value, the default "#1a237e" is used. Color.parseColor throws
        // if the saved string is not a valid color.
        SharedPreferences  sharedPreferences = mContext.getSharedPreferences("COLOREBAR",0);
        String color = sharedPreferences.getString("colorBn","#1a237e");
        View v = View.inflate(mContext, R.layout.item_list_pass, null);
        // richiedo l'imageview da item_list_pass.xml
        final ImageView imageNota = (ImageView) v.findViewById(R.id.imageNota);
        // richieo le label da item_list_pass.xml
        TextView LbDescrizione = (TextView) v.findViewById(R.id.LbDescrizione);
        TextView LbUser = (TextView) v.findViewById(R.id.LbUser);
        // The password is written to this label as plain text, exactly as the entry returns it.
        TextView LbPasword = (TextView) v.findViewById(R.id.LbPassword);
        // imposto il colore per l'imageview
        imageNota.setColorFilter(Color.parseColor(color));
        // imposto l'immagine del lucchetto
        imageNota.setImageResource(R.drawable.ic_lock_open);
        // recupero i valori trovati e li assegno alle label
        LbDescrizione.setText(mPsw.get(position).getNomepsw());
        LbUser.setText(mPsw.get(position).getUsertext());
        LbPasword.setText(mPsw.get(position).getPasswordtext());
        // ritorno la view per la griglia
        return v;
    }
}
