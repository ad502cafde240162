/*
 * Binds MessageModel items to rows that show a heading, description and date, plus an image
 * thumbnail, a YouTube preview, a file link and an audio button when the message has them. Each of
 * these extras opens its own screen, intent, player or dialog when tapped. Only the first count
 * messages are exposed to the list; the caller grows that window with showMore and uses endReached
 * to learn when every message is shown. Rows are recycled through a ViewHolder kept as the row's
 * tag, so each optional section is shown or hidden on every bind to clear what an earlier message
 * left.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.raldetra.mandmdemo.AudioPlayer.AudioPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends ArrayAdapter<MessageModel> {
    ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
    Context context;
    int resource;
    /**
     * Number of leading messages currently exposed to the list; it stays between the clamped
     * startCount and messages.size().
     */
    private int count;
    private int startCount;
    private int stepNumber;
    /**
     * Reassigned on every getView call, so click listeners and Glide callbacks must capture this
     * row's own views in locals rather than read this field later.
     */
    ViewHolder holder=null;

    public MessageAdapter(Context context, int resource,
                          ArrayList<MessageModel> objects,int startCount, int stepNumber) {
        super(context, resource, objects);
        this.context=context;
        this.resource=resource;
        this.messages = objects;
        // Clamped to the list size: a startCount of 20 with 12 messages exposes 12, and endReached
        // is true at once.
        this.startCount = Math.min(startCount, objects.size());
        this.count = this.startCount;
        this.stepNumber = stepNumber;
    }

    @Override
    public int getCount() {
        // Returning the window size instead of the list size is what keeps the remaining messages
        // out of the ListView.
        return count;
    }

    @Override
    public MessageModel getItem(int position){
        // Indexes the full list rather than the window; the positions the list asks for are below
        // count, so they fall inside messages.
        return messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // View lookups and the asset font load happen only when a new row is inflated; recycled
        // rows reuse the holder from their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.msghead);
            holder.desc = (TextView) row.findViewById(R.id.msgdesc);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.img_progressbar);
            holder.youtube_container = (CoordinatorLayout) row.findViewById(R.id.youtube_container);
            holder.video_img = (ImageView) row.findViewById(R.id.video_img);
            holder.file_button = (Button) row.findViewById(R.id.file_button);
            holder.audio_button = (Button) row.findViewById(R.id.audio_button);
            holder.author_txt = (TextView) row.findViewById(R.id.author_txt);
            Typeface face = Typeface.createFromAsset(row.getContext().getAssets(),"fonts/PT_Sans-Narrow-Web-Regular.ttf");
            // This asset font is replaced by EntityUtils.app_font on every bind below.
            holder.desc.setTypeface(face);
            holder.time = (TextView) row.findViewById(R.id.msgtime);
            holder.image = (ImageView) row.findViewById(R.id.msgimg);
            holder.image.setVisibility(View.GONE);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final MessageModel message = getItem(position);

        System.out.println("Message Head: "+message.getHead());
        holder.title.setTypeface(EntityUtils.app_font);
        holder.title.setText(message.getHead());
        System.out.println("Message Desc: "+message.getDesc());
        holder.desc.setTypeface(EntityUtils.app_font);
        holder.desc.setText(message.getDesc());
        // The date is parsed and formatted with the same pattern, so a value already in that
        // pattern comes out unchanged; if parsing throws, the time view keeps whatever text it
        // had.
        DateFormat format = new SimpleDateFormat("hh:mmaa MM/dd/yyyy");
        try {
            Date date = format.parse(message.getDate());
            holder.time.setText(format.format(date));
        } catch (Exception e) {}
        // A URL counts as present only if it is non-null, not blank and not the literal text null;
        // the video, file and audio checks below use the same test.
        if(message.getImage_url()!=null&&message.getImage_url().trim().length()>0&&!message.getImage_url().equalsIgnoreCase("null")) {
            holder.image.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Captured in a final local because holder may be reassigned to another row before the
            // image finishes loading.
            final ProgressBar rowProgressBar = holder.progressBar;
            // The row shows the thumbnail, while a tap opens the full image URL.
            Glide.with(context).load(message.getThumb()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Hides this row's spinner once the thumbnail is ready; returning false lets
                    // Glide put the drawable into the view itself.
                    rowProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MessageFullImage.class);
                    // MessageFullImage expects an array of URLs and a starting index, so the
                    // single image is wrapped in a one-element array opened at index 0.
                    i.putExtra("urls", new String[]{message.getImage_url()});
                    i.putExtra("position", 0);
                    context.startActivity(i);
                }
            });
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
        final Matcher matcher;
        if (message.getYoutube_url()!=null&&message.getYoutube_url().trim().length()>0&&!message.getYoutube_url().equalsIgnoreCase("null"))  {

            holder.youtube_container.setVisibility(View.VISIBLE);
            String ytlink = message.getYoutube_url();
            // Short links are rewritten to the watch?v= form so that one pattern finds the id in
            // both kinds of link: a short link ending in /abc becomes a watch?v=abc link.
            if(ytlink.contains("youtu.be/")){
                ytlink = ytlink.replace("youtu.be/", "www.youtube.com/watch?v=");
            }
            // Captures everything after v= up to the first whitespace, & or #, so watch?v=abc&t=10
            // yields abc.
            Pattern compiledPattern = Pattern.compile("v=([^\\s&#]*)", Pattern.MULTILINE);
            matcher = compiledPattern.matcher(ytlink);
            String image_url = "";
            if (matcher.find()) {
                System.out.println(matcher.group(1));
                image_url = "https://img.youtube.com/vi/"+matcher.group(1)+"/mqdefault.jpg";
            } else {
                Toast.makeText(context,"Video Not Found",Toast.LENGTH_SHORT).show();
            }
            Glide.with(context)
                    .load(image_url)
                    .into(holder.video_img);
            holder.author_txt.setText(message.getAuthor());
           holder.youtube_container.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // find(0) resets the matcher and searches from the start, so group(1) is valid
                    // on every tap; when there is no id, the tap does nothing.
                    if (!matcher.find(0)) return;
                    // Starts the standalone player at 0 ms with autoplay and lightbox mode on; the
                    // call needs the context to be an Activity.
                    Intent videoIntent = YouTubeStandalonePlayer.createVideoIntent((Activity) context, "YOUR_YOUTUBE_API_KEY", matcher.group(1),
                            0, true, true);
                    context.startActivity(videoIntent);

                }
            });
        } else {
            holder.youtube_container.setVisibility(View.GONE);
        }

        if(message.getFile()!=null&&message.getFile().trim().length()>0&&!message.getFile().equalsIgnoreCase("null")) {
            holder.file_button.setVisibility(View.VISIBLE);
            holder.file_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file URL is handed to whatever app handles ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(message.getFile()));
                    context.startActivity(browserIntent);
                }
            });
        } else {
            holder.file_button.setVisibility(View.GONE);
        }
        if(message.getAudio()!=null&&message.getAudio().trim().length()>0&&!message.getAudio().equalsIgnoreCase("null")) {
            holder.audio_button.setVisibility(View.VISIBLE);
            holder.audio_button.setOnClickListener(v -> {
                // A new AudioPlayer is created on each tap and shows its player dialog for this
                // message's audio URL.
                AudioPlayer audioPlayer = new AudioPlayer(context);
                audioPlayer.MediaPlayerDialog(message.getAudio());
            });
        } else {
            holder.audio_button.setVisibility(View.GONE);
        }

        return row;
    }
    public boolean showMore() {
        // When the window already covers every message, nothing changes and true is returned
        // without a refresh.
        if (count == messages.size()) return true;

        // Grows by stepNumber but never past the list: with 25 messages, a start of 10 and a step
        // of 10, successive calls give 20 (false), then 25 (true), then true again with no change.
        count = Math.min(count + stepNumber, messages.size());
        // Needed so the ListView queries getCount again and creates the newly exposed rows.
        notifyDataSetChanged();

        return endReached();
    }
    public boolean endReached() {
        return count == messages.size();
    }
    /**
     * Caches a row's child views so a recycled row can skip findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView desc;
        public TextView time;
        public ImageView image;
        public ProgressBar progressBar;
        public CoordinatorLayout youtube_container;
        public ImageView video_img;
        public Button file_button;
        public Button audio_button;
        public TextView author_txt;
    }

}
