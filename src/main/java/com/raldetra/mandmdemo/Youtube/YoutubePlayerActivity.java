/*
 * Plays one YouTube video in the embedded player. onCreate starts player initialization with the
 * youtube_id string as the developer key and reads the video code from the "video_code" extra. The
 * player callbacks then either load that code or fall back to an outside viewer, so the code field
 * is shared by onCreate and both callbacks.
 */
package com.raldetra.mandmdemo.Youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.raldetra.mandmdemo.R;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
    YouTubePlayerView youtube_player;
    String YOUTUBE_VIDEO_CODE;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        youtube_player = findViewById(R.id.youtube_player);
        youtube_player.initialize(getResources().getString(R.string.youtube_id),this);

        Intent i = getIntent();
        if(i.hasExtra("video_code"))
        {
            YOUTUBE_VIDEO_CODE = i.getStringExtra("video_code");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
    {
        // A restored player keeps its own state, so only a fresh player is told to load the video.
        if(!wasRestored)
        {
            youTubePlayer.loadVideo(YOUTUBE_VIDEO_CODE);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
    {
        Toast.makeText(this, "Couldn't load video", Toast.LENGTH_SHORT).show();
        finish();
        // Opens the same video as a youtube.com watch page through ACTION_VIEW, so any app that
        // handles the link, such as a browser, can show it. finish() runs first, so this screen is
        // not left behind it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + YOUTUBE_VIDEO_CODE)));
    }
}
