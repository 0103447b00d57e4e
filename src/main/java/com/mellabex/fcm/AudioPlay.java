/*
 * Android service that plays a looping ringtone and vibrates, or tracks a stored set of pending
 * push channel ids and stops ringing once that set empties. onStartCommand reads the type, time
 * and channelId extras. Type 1 rings for time seconds, and any other type removes channelId from
 * the set kept by CommonData. A main-looper handler posts stopRinging after the delay. onDestroy
 * and onTaskRemoved clear the stored set and stop ringing. startRing, startMedia and stopRing
 * share the mediaPlayer and vibrator fields.
 */
package com.mellabex.fcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import com.mellabex.R;
import com.mellabex.database.CommonData;
import com.mellabex.utils.Log;
import com.google.gson.Gson;

import java.util.concurrent.CopyOnWriteArraySet;

public class AudioPlay extends Service implements MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;
    private static final String TAG = AudioPlay.class.getName();
    private int playerType = 1;
    private int timeValue = 10;
    private int channelId = -1;
    /**
     * Bound to the main looper, so the timed stop runs on the main thread whichever thread started
     * ringing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks cancels exactly the Runnable that was posted
     * earlier.
     */
    private final Runnable stopRinging = this::stopRing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        try {
            // A sticky restart delivers a null intent, so this read throws and the catch below
            // swallows it without ringing.
            playerType = intent.getIntExtra("type", 0);
            timeValue = intent.getIntExtra("time", 10);
            channelId = intent.getIntExtra("channelId", -1);
            if (playerType == 1) {
                // time is in seconds; for example time 10 gives a 10000 ms stop delay.
                startRing(AudioPlay.this, timeValue * 1000);
            } else {
                CopyOnWriteArraySet<Integer> arrayList = CommonData.getPushChannelID();
                Log.e(TAG, "arrayList: " + new Gson().toJson(arrayList));
                Log.e(TAG, "Channel id: " + channelId);
                // Stops the whole service when no channels are pending or channelId is below -10.
                if (arrayList == null || arrayList.size() == 0 || channelId < -10) {
                    stopSelf();
                } else {
                    arrayList.remove(channelId);
                    // Writes the reduced set back so the next push sees the updated pending
                    // channels.
                    CommonData.savePushChannels(arrayList);
                    Log.e(TAG, "arrayList: " + new Gson().toJson(arrayList));
                    // Only the ring stops when the last channel is removed; the service itself
                    // keeps running.
                    if (arrayList == null || arrayList.size() == 0) {
                        stopRing();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the system to recreate the service if it is killed, which is why a null intent must
        // be tolerated above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending channels so a later start does not see stale ids.
        CommonData.savePushChannels(new CopyOnWriteArraySet<Integer>());
        // Cancels the scheduled stop before stopping directly, so the Runnable cannot fire after
        // destruction.
        handler.removeCallbacks(stopRinging);
        stopRing();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        CommonData.savePushChannels(new CopyOnWriteArraySet<Integer>());
        stopRing();
    }

    /**
     * Rings and vibrates until StopTime milliseconds have passed, or until stopped earlier.
     */
    public void startRing(final Context context, long StopTime) {
        try {

            // Returns early while already playing, so a second start neither restarts the sound
            // nor extends the stop timer.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return;
            }

            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                // Durations in milliseconds alternating off and on, starting with a 0 ms wait;
                // repeat index 1 loops from the first 1350 ms buzz, so vibration continues until
                // cancel is called.
                long[] pattern = {0, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350,
                        3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900,
                        1350, 3900};
                vibrator.vibrate(pattern, 1);
            }

            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Raises the music stream to its maximum; any failure is ignored so ringing still
                // starts.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            } catch (Exception e) {
            }

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopRing(new restartMedia() {
                    @Override
                    public void onRestart() {
                        startMedia(context);
                    }
                });
            } else {
                startMedia(context);
            }
            // Replaces any earlier scheduled stop so that only one timer is pending.
            handler.removeCallbacks(stopRinging);
            handler.postDelayed(stopRinging, StopTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMedia(Context context) {

        // MediaPlayer.create returns an already prepared player, so onPrepared never comes and
        // playback is started here.
        mediaPlayer = MediaPlayer.create(context, R.raw.telephone_ring);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.start();
    }

    /**
     * Callback run by stopRing after teardown, used to start a new player once the old one has
     * been released.
     */
    public interface restartMedia {
        void onRestart();
    }

    // Stops vibrator and ringtone
    public void stopRing() {
        stopRing(null);
    }

    /**
     * Vibration is cancelled whenever a vibrator exists, but the player is stopped and released
     * only while it is playing. Errors are ignored.
     */
    public void stopRing(restartMedia restartMedia) {
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // The restart runs after release, so the new player never overlaps the old one.
            if (restartMedia != null) {
                restartMedia.onRestart();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback if a preparation callback does arrive for a player.
        mediaPlayer.start();
    }
}
