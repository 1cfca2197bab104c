/*
 * Supplies the rows of a home-screen list widget from the records in DBHelper. populateListItem
 * copies every record into listItemList, with the title upper-cased and the memo shortened, and it
 * runs on onCreate and again on each onDataSetChanged. getCount, getItemId and getViewAt read that
 * list by position, so the rows show the last reload. getViewAt counts the days until each
 * record's date to pick a red, yellow or green image, and it attaches the record id for clicks.
 */
package com.zalbeza.memo;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WidgetProvider implements RemoteViewsService.RemoteViewsFactory {

    ArrayList<ListItem> listItemList = new ArrayList<>();
    private Context context = null;
    private int appWidgetId;

    private String all;
    private String strAll;

    public WidgetProvider(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

    }

    private void populateListItem() {

        DBHelper db = new DBHelper(context);
        // Clearing first stops a reload from appending the records again after the earlier ones.
        listItemList.clear();
        for (int i = 0; i < db.getAllContacts().size(); i++) {
            ListItem listItem = new ListItem();
            listItem.id = db.getAllContacts().get(i).getId();
            listItem.heading = db.getAllContacts().get(i).getTitolo().toUpperCase();
            listItem.datasc = db.getAllContacts().get(i).getDatamemo();
            listItem.dataal = db.getAllContacts().get(i).getDatascad();
            String memo = db.getAllContacts().get(i).getMemo();
            listItem.dataord = db.getAllContacts().get(i).getDataordina();
            // memo text is cut to 20 characters for the widget row
            if (memo.length() > 20) {
                // A 25-character memo shows as its first 20 characters plus three dots, while one
                // of exactly 20 characters is shown whole.
                listItem.content = memo.substring(0, 20) + "...";
            } else {
                listItem.content = memo;
            }
            listItemList.add(listItem);

        }

    }

    @Override
    public int getCount() {

        return listItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // The record id is also the row id, and hasStableIds below tells the host that this id
        // stays fixed for a given record.
        return listItemList.get(position).id;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.list_row);

        ListItem listItem = listItemList.get(position);


        remoteView.setTextViewText(R.id.heading, listItem.heading);
        remoteView.setTextViewText(R.id.content, listItem.content);
        remoteView.setTextViewText(R.id.datasc, listItem.datasc);
        remoteView.setTextViewText(R.id.dataalarm, listItem.dataal);
        all = listItem.dataal;
        strAll = context.getString(R.string.msg_no_avviso);

        // The alarm icon is hidden only when the alarm text equals the msg_no_avviso string.
        if (all.equals(strAll)) {
            remoteView.setViewVisibility(R.id.img_alarm, View.INVISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.img_alarm, View.VISIBLE);
        }


        Calendar c = Calendar.getInstance();
        int anno = c.get(Calendar.YEAR);
        int mese = c.get(Calendar.MONTH) + 1;
        int giorno = c.get(Calendar.DAY_OF_MONTH);

        // Today's month and day are not zero-padded, and SimpleDateFormat still parses them
        // because slashes separate the numeric fields.
        String oggiData = "" + anno + "/" + mese + "/" + giorno;
        // dataord is split into four year digits, two month digits and the rest as the day. A
        // value shorter than six characters throws here, outside the try.
        String dataDB = listItem.dataord.substring(0, 4) + "/" + listItem.dataord.substring(4, 6) + "/" + listItem.dataord.substring(6);

        try {
            //in milliseconds
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            Date date1;
            Date date2;
            date1 = df.parse(oggiData);
            date2 = df.parse(dataDB);

            long diff = date2.getTime() - date1.getTime();
            // Both dates parse to local midnight; a day when the clocks change lasts 23 or 25
            // hours, so the difference is rounded to whole days.
            long giorni = Math.round(diff / (24 * 60 * 60 * 1000d));
            System.out.println(giorni);

            remoteView.setTextViewText(R.id.Lb_ggConta, String.valueOf(giorni));

            // For example, a record three days ahead gives 3 and the yellow image, four days gives
            // green, and today or any past day gives 0 or less and red.
            if (giorni <= 0) {

                remoteView.setImageViewResource(R.id.Img_Position, R.drawable.semaf_rosso);

            } else if (giorni <= 3) {

                remoteView.setImageViewResource(R.id.Img_Position, R.drawable.semaf_giallo);

            } else if (giorni > 3) {

                remoteView.setImageViewResource(R.id.Img_Position, R.drawable.semaf_verde);
            }

        } catch (Exception e1) {

            // On a parse failure the count and image keep whatever list_row defines, since each
            // row starts from a fresh RemoteViews.
            System.out.println("exception " + e1);
        }

        // RemoteViews Click Event
        Bundle extras = new Bundle();

        // The id goes under the key "100000", and the host merges this intent into the click
        // template set on the widget's list.
        extras.putInt(String.valueOf(100000), listItem.id);

        final Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        remoteView.setOnClickFillInIntent(R.id.Layout_widget, fillInIntent);

        return remoteView;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single list_row layout.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

        populateListItem();

    }

    @Override
    public void onDataSetChanged() {

        populateListItem();
    }

    @Override
    public void onDestroy() {

    }

}
