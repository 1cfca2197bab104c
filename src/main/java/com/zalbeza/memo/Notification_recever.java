/*
 * Turns a reminder broadcast into a status-bar notification and plays the saved sound choice.
 * onReceive reads the reminder's id, title, memo and date from the intent extras. It builds a
 * notification whose tap opens ScadenzeActivity with that id, then either adds the system defaults
 * or plays a raw file through the mediaPlayer field by way of start(). The id is both the pending
 * intent's request code and the notification id, so a later broadcast with the same id replaces
 * the earlier notification instead of adding one.
 */
package com.zalbeza.memo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class Notification_recever extends BroadcastReceiver {

    private MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {


        String my_titolo;
        String my_memo;
        String my_data;

        Bundle extras = intent.getExtras();
        // Without extras nothing is shown or played. A missing idExp reads as 0 and a missing
        // myMemo as a single dot; a missing title or date reads as null.
        if (extras != null) {
            int startId = intent.getExtras().getInt("idExp");
            my_titolo = intent.getExtras().getString("myTitolo");
            my_memo = intent.getExtras().getString("myMemo", ".");
            my_data = intent.getExtras().getString("dataMemo");

            try {

                // The sound choice is saved under suonosel in the SUONOSEL preferences; if none
                // was saved, Sound #1 is used.
                SharedPreferences sp = context.getSharedPreferences("SUONOSEL", 0);
                String suonosel = sp.getString("suonosel", "Sound #1");

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent resultIntent = new Intent(context, ScadenzeActivity.class);
                // With CLEAR_TOP, if ScadenzeActivity is already in the task, the activities above
                // it are closed rather than another copy being stacked on top.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("status", 5);
                resultIntent.putExtra("idExp", startId);

                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                // FLAG_UPDATE_CURRENT keeps the pending intent for this request code but replaces
                // its extras, so a tap carries the latest status and id.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, startId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The vibration pattern waits one second, then alternates one second on and one
                // second off. The red light blinks three seconds on and three off. Auto-cancel
                // removes the notification once it is tapped.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.ic_message)
                                .setLargeIcon(icon)
                                .setContentTitle(my_titolo)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(my_data + '\n' + my_memo))
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                .setLights(Color.RED, 3000, 3000)
                                .setAutoCancel(true);


                // A value matching no case adds no defaults and plays nothing, so the notification
                // is posted without sound.
                switch (suonosel) {
                    // DEFAULT_ALL also turns on the default vibration and lights, which take the
                    // place of the pattern and colour set above.
                    case "Default sound":
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        break;

                    // Each numbered choice plays its own raw file at once through the media
                    // player, apart from the notification, which gets no sound of its own.
                    case "Sound #1":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_1);
                        start();
                        break;
                    case "Sound #2":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_2);
                        start();
                        break;
                    case "Sound #3":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_3);
                        start();
                        break;
                    case "Sound #4":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_4);
                        start();
                        break;
                    case "Sound #5":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_5);
                        start();
                        break;
                    case "Sound #6":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_6);
                        start();
                        break;
                    case "Sound #7":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_7);
                        start();
                        break;
                    case "Sound #8":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_8);
                        start();
                        break;
                    case "Sound #9":
                        mediaPlayer = MediaPlayer.create(context, R.raw.notifica_9);
                        start();
                        break;

                }
                // Assertions are not checked at run time unless enabled. A null manager would make
                // notify throw, and the catch below logs that.
                assert notificationManager != null;
                notificationManager.notify(startId, mBuilder.build());
            } catch (Exception e) {
                // A failure while building or posting is only logged, and no notification appears.
                e.printStackTrace();
                return;
            }
        }

    }

    /**
     * Plays on the music stream, so media volume applies. The player stops and releases itself on
     * completion. A player that failed to load (null) or to start is caught here, so the reminder
     * is still posted, without its sound.
     */
    private void start() {
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();

                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }
}
