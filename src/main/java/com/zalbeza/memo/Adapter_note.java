/*
 * Shows each note of the list as one row of item_list_nota, with the note's date and the start of
 * its text. The icon is tinted with the color saved under "colorBn" in the "COLOREBAR"
 * preferences, or "#1a237e" if none is saved. A new row is inflated on every call.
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

class Adapter_note extends BaseAdapter {
    private final Context mContext;
    /**
     * The adapter keeps the list it was given, not a copy, and reads it on every call.
     */
    private final List<Notas> mNota;
    // costruttore del Adapter
    Adapter_note(Context context, ArrayList<Notas> nota){
        this.mContext = context;
        this.mNota = nota;
    }

    @Override
    public int getCount() {
        return mNota.size();
    }

    @Override
    public Object getItem(int position) {
        return mNota.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id that the list view hands to click listeners is the note's id, not its
        // position.
        return mNota.get(position).getIdnota();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The color is read for each row, so a changed color shows the next time rows are drawn.
        SharedPreferences  sharedPreferences = mContext.getSharedPreferences("COLOREBAR",0);
        String color = sharedPreferences.getString("colorBn","#1a237e");

        View v = View.inflate(mContext, R.layout.item_list_nota, null);
        // richiedo l'imageview da item_list_nota.xml
        final ImageView imageNota = (ImageView) v.findViewById(R.id.imageNota);
        // richieo le label da item_list_nota.xml
        TextView LbNota = (TextView) v.findViewById(R.id.LbNota);
        TextView LbData = (TextView) v.findViewById(R.id.LbDataNota);
        // imposto il colore per l'imageview
        imageNota.setColorFilter(Color.parseColor(color));
        // richiedo i dati da Notas.java
        String str = mNota.get(position).getNotamemo();

        imageNota.setImageResource(R.drawable.ic_editor);
        LbNota.setText(mNota.get(position).getNotamemo());
        LbData.setText(mNota.get(position).getDatanota());

        // Notes over 60 characters are cut. A 75-character note shows its first 60 characters
        // followed by " ...", while one of 60 or fewer is shown whole. A null note text would
        // throw here.
        if (str.length() > 60) {
            String str1 = LbNota.getText().toString().substring(0, 60);
            String newstr = str1 + " ...";
            LbNota.setText(newstr);

        } else {
            LbNota.setText(mNota.get(position).getNotamemo());
        }

        return v;
    }
}
