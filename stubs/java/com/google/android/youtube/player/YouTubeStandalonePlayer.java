// Stand-in for the YouTube Android Player API (not served by any registry): an intent that opens a video's watch page.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String key, String videoId, int timeMillis, boolean autoplay, boolean lightbox) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)).putExtra("video_id", videoId);
    }
}
