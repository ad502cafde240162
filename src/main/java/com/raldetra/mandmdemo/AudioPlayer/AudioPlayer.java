/*
 * Plays a remote audio URL inside a dialog that has a play/pause button and a seek bar.
 * MediaPlayerDialog wires the listeners, shows the dialog and then starts asynchronous
 * preparation. The prepared callback hides the spinner, starts playback and begins a half-second
 * progress loop on the handler. The player, seek bar and button are fields shared by these
 * callbacks, so each call replaces the previous dialog's references. Dismissal, whether by the
 * user, a playback error or a setup failure, stops the loop and releases the player.
 */
package com.raldetra.mandmdemo.AudioPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.raldetra.mandmdemo.R;

public class AudioPlayer {
    Context context;
    MediaPlayer mediaPlayer;
    Handler handler = new Handler();
    SeekBar seekBar;
    ImageButton play_btn;
    /**
     * Reposts itself every 500 ms, so it keeps running until the dismiss listener removes it from
     * the handler.
     */
    Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    };

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void MediaPlayerDialog(String url) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_audio_player, null);
        play_btn = (ImageButton) v.findViewById(R.id.audio_play_btn);
        seekBar = (SeekBar) v.findViewById(R.id.audio_seekbar);
        final ProgressBar loading = (ProgressBar) v.findViewById(R.id.audio_loading);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(v).create();
        // Overwrites the field, so one AudioPlayer instance only tracks the most recently opened
        // dialog.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            loading.setVisibility(View.GONE);
            // Enabling the button here also unlocks seeking, because onProgressChanged ignores
            // drags while the button is disabled.
            play_btn.setEnabled(true);
            // The seek bar range is the duration in milliseconds, so a progress value can go
            // straight to seekTo; for example, position 30000 of a 120000 bar is 30 s in.
            seekBar.setMax(mp.getDuration());
            mp.start();
            play_btn.setImageResource(android.R.drawable.ic_media_pause);
            handler.post(updateProgress);
        });
        mediaPlayer.setOnCompletionListener(mp -> play_btn.setImageResource(android.R.drawable.ic_media_play));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(context, "Unable to play audio", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return true;
        });
        play_btn.setOnClickListener(view -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                play_btn.setImageResource(android.R.drawable.ic_media_play);
            } else {
                mediaPlayer.start();
                play_btn.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser skips the setProgress calls from updateProgress; otherwise each tick
                // would seek the player to where it already is.
                if (fromUser && play_btn.isEnabled())
                    mediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The callbacks are removed before release so the progress loop cannot query a released
        // player.
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(updateProgress);
            mediaPlayer.release();
        });
        // The dialog is shown before preparing so the loading spinner stays visible while the
        // stream buffers.
        dialog.show();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to play audio", Toast.LENGTH_SHORT).show();
            // Dismissing runs the dismiss listener, which releases the player whose data source
            // failed to load.
            dialog.dismiss();
        }
    }
}
