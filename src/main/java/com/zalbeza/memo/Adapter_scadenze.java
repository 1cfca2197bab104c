package com.zalbeza.memo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter for deadlines. Each row shows title, dates, a shortened memo, the days remaining and a
 * traffic-light image.
 */
class Adapter_scadenze extends BaseAdapter implements Filterable {
    private final Context mContext;
    private final List<Contact> mContact;
    // costruttore di classe
    Adapter_scadenze(Context context, List<Contact> contacts){
        this.mContext = context;
        this.mContact = contacts;
    }

    // dati dell ArrayList
    @Override
    public int getCount() {
        return mContact.size();
    }

    @Override
    public Object getItem(int position) {
        return mContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id comes from Contact.getId.
        return mContact.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // richiedo il layout item_list
        View v = View.inflate(mContext, R.layout.item_list, null);
        // richiedo SharePreferences
        SharedPreferences mSettings = mContext.getSharedPreferences("COLOREBAR", 0);
        String color = mSettings.getString("colorBn", "#1a237e");

        // inizzializzo i valori con i textview
        TextView LbTitolo = (TextView) v.findViewById(R.id.LbTitolo);
        TextView LbData = (TextView) v.findViewById(R.id.LbDataMemo);
        TextView LbDataScad = (TextView) v.findViewById(R.id.LbScadDataMemo);
        TextView LbMemo = (TextView) v.findViewById(R.id.LbMemo);
        TextView contaGG = (TextView) v.findViewById(R.id.conta_GG);
        // richiedo l'imageview
        ImageView Img_Position = (ImageView) v.findViewById(R.id.Img_Position);
        // memorizzo in String i dati recuperati dal fiedMemo
        String str = mContact.get(position).getMemo();

        // inserisce il colore di LbTitolo
        LbTitolo.setTextColor(Color.parseColor(color));

        // inserisco nelle label i valori recuperati dal Layout item_list
        LbTitolo.setText(mContact.get(position).getTitolo());
        LbData.setText(mContact.get(position).getDatamemo());
        LbDataScad.setText(mContact.get(position).getDatascad());

        // richiediamo le condizioni correnti
        Calendar c = Calendar.getInstance();
        // recupero l'anno corrente
        int anno = c.get(Calendar.YEAR);
        // recupero il mese corrente e vi aggiungo 1 (i mesi partono da 0)
        int mese = c.get(Calendar.MONTH) + 1;
        // recupero il giorno corrente
        int giorno = c.get(Calendar.DAY_OF_MONTH);

        // Month and day are not zero-padded, so month 3, day 7 gives ".../3/7". The "yyyy/MM/dd"
        // parser below still accepts one-digit fields.
        String oggiData = String.valueOf(anno)+"/"+String.valueOf(mese)+"/"+String.valueOf(giorno);
        // recupero i valori correnti fiedScadenza e li salvo i strThatDay
        String strThatDay = mContact.get(position).getDataordina();
        // formatto la data in modo comporensibile
        String dataDB = strThatDay.substring(0, 4) + "/" + strThatDay.substring(4, 6) + "/" + strThatDay.substring(6);
        // If either parse fails, the catch only prints. contaGG keeps its layout text and no image
        // is set.
        try {
            //appoggio la data richiesta nel simpleDateFormat con chiave di 4 valori
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            // recupero la data da oggi ed la data dal DataBase Sqlite
            Date date1 = df.parse(oggiData);
            // The millisecond difference is divided by 86400000 (24*60*60*1000) and rounded, as a
            // day when the clocks change lasts 23 or 25 hours.
            Date date2 = df.parse(dataDB);
            // calo la differenza di tempo tra data richiesta e quella odierna (recupero il tempo corrente di date2 e lo dimino con date1)
            long difference = date2.getTime() - date1.getTime();
            // converto i millisecondi in giorni
            long daysBetween = Math.round(difference / 86400000d);

            // visualizzo il risulato con System.out
            System.out.println(daysBetween);
            // inserisco nel TextViwe contaGG la conta di giorni rimanenti
            contaGG.setText(String.valueOf(daysBetween));

            // inserisco nell' immagineview l'immagine colorata in base al tempo impostato da quanto manca
            if (daysBetween <= 0L) {
                // Zero or fewer days (due today or past) is red, 1 to 3 is yellow, more than 3 is
                // green.
                Img_Position.setImageResource(R.drawable.semaf_rosso);
            } else if (daysBetween <= 3L) {
                Img_Position.setImageResource(R.drawable.semaf_giallo);
            } else if (daysBetween > 3L){
                Img_Position.setImageResource(R.drawable.semaf_verde);
            }

        } catch(Exception e1) {
            System.out.println("exception "+e1);
        }

        /* se la stringa supera i 35 caratteri il testo viene tagliato (consigliato)
         * se superiile si rischia di vedere nascosta la barra indicatoria di colore
         */
        if (str.length() > 35) {
            // recupero la stringa e gli aggiungo ...
            String str1 = str.substring(0, 35);
            // Memos over 35 characters keep the first 35 plus "...", so 50 characters become 38.
            // This keeps the colored bar in the row visible.
            String newstr = str1 + "...";
            LbMemo.setText(newstr);
        } else {
            LbMemo.setText(mContact.get(position).getMemo());
        }
        // libero i dati correnti nella grigliaview
        return v;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
