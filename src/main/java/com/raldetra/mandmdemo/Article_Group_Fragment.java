/*
 * Shows one article as a vertical stack of views built at runtime from database rows. onCreateView
 * reads the article id from the fragment arguments and copies each row's content type, value, sort
 * order, url and image type into five parallel lists that share an index. It then calls Add_Views,
 * which turns each row into one child of content_linear in cursor order. Images and video
 * thumbnails load asynchronously through Glide, each with its own progress indicator that the load
 * listener hides. When the article has no rows and there is no network, a retry view and a dialog
 * offering network settings are shown instead.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Article_Group_Fragment extends Fragment {
    /**
     * Key passed to getArticleData; it stays 0 when the fragment has no arguments bundle.
     */
    int article_id;
    String UUID;
    /**
     * Filled together in onCreateView, so position i in each of the five lists belongs to the same
     * database row, and Add_Views reads them by that shared index.
     */
    ArrayList<String> contenttype_al;
    ArrayList<String> value_al;
    ArrayList<String> sortorder_al;
    ArrayList<String> url_al;
    ArrayList<String> imagetype_al;
    /**
     * count is the number of rows read and bounds the Add_Views loop; verCode is filled from the
     * package info.
     */
    int count, verCode;
    ProgressBar mProgressBar;
    ProgressBar pBar;
    LinearLayout main_lin;
    RelativeLayout rel_main, retry;
    LinearLayout content_linear;
    AppUtils utils;
    String versionname;
    RelativeLayout article_parent;
    ProgressBar_DynamicHandling mProgressBarHandler;

    /**
     * The public no-argument constructor lets the fragment framework recreate the fragment; the
     * article id arrives through the arguments bundle instead.
     */
    public Article_Group_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.article_group_fragment, container,
                false);
        retry = (RelativeLayout) rootView.findViewById(R.id.retry);
        pBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        main_lin = (LinearLayout) rootView.findViewById(R.id.main_lin);
        content_linear = (LinearLayout) rootView.findViewById(R.id.content_lin);
        article_parent=(RelativeLayout)rootView.findViewById(R.id.article_parent);
        mProgressBar=(ProgressBar)rootView.findViewById(R.id.img_progressbar);
        // rel_main and article_parent are looked up by the same view id, so both point at one
        // view.
        rel_main=(RelativeLayout)rootView.findViewById(R.id.article_parent);
        utils = new AppUtils(getActivity());
        UUID = utils.getUUID();

        // A failed package lookup only prints the stack trace, leaving versionname null and
        // verCode 0.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle args = getArguments();
        if (args != null) {
            article_id = args.getInt("article_id");
        }
        // The helper is opened here and closed at the end of this method after every row has been
        // copied into memory; the later Glide loads and click handlers read only the lists.
        MySQLiteHelper helper = new MySQLiteHelper(getActivity(), PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);

        Cursor c = helper.getArticleData(article_id);
        // A non-empty result is copied row by row; moveToFirst is needed because a fresh cursor
        // sits before the first row.
        if (c.getCount() > 0) {
            contenttype_al = new ArrayList<String>();
            value_al = new ArrayList<String>();
            sortorder_al = new ArrayList<String>();
            url_al = new ArrayList<String>();
            imagetype_al = new ArrayList<String>();

            count = c.getCount();

            c.moveToFirst();

            System.out.println("Count is :" + count);

            for (int i = 0; i < count; i++) {
                // Column indexes are looked up by name on every row, and all five values are added
                // in the same pass so the lists stay aligned.
                contenttype_al.add(c.getString(c.getColumnIndex("content_type")));
                value_al.add(c.getString(c.getColumnIndex("value")));
                sortorder_al.add(c.getString(c.getColumnIndex("sortorder")));
                url_al.add(c.getString(c.getColumnIndex("url")));
                imagetype_al.add(c.getString(c.getColumnIndex("image_type")));
                c.moveToNext();
            }

            Add_Views();
        } else {
            // With no rows and no network the article cannot be shown, so the loading bar is
            // hidden and the retry view is shown.
            if (!NetworkInformation.isNetworkAvailable(getActivity())) {
                pBar.setVisibility(View.INVISIBLE);
                retry.setVisibility(View.VISIBLE);
                // infoText is looked up in the hosting activity's layout, not in rootView.
                getActivity().findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
                // setCancelable(false) keeps the dialog up until one of its two buttons is
                // pressed.
                new AlertDialog.Builder(getActivity())
                        .setMessage("You are not connected to internet. Go to network settings?")
                        .setPositiveButton("Continue",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        // The settings screen is started for a result, which comes
                                        // back to this fragment under request code 9003.
                                        startActivityForResult(intent, 9003);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
            } else {
                // With no rows but a network, count is still 0 for a new fragment, so Add_Views
                // adds nothing and the unfilled lists are never read.
                Add_Views();
            }
        }

        helper.close();

        return rootView;
    }

    /**
     * Builds one horizontal row per index 0 to count-1 and appends it to content_linear, choosing
     * its child from contenttype_al: image, h1, h2, h3, text, video, yutube_video or link. The url
     * column means different things per type: a caption for images, an alignment for headings and
     * the target for links. A type matching none of these still appends an empty row.
     */
    public void Add_Views() {

        for (int i = 0; i < count; i++) {
            LinearLayout main_lin = new LinearLayout(getActivity());
            main_lin.setOrientation(LinearLayout.HORIZONTAL);
            main_lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The row and the text or image view placed inside it both get the loop index as their
            // id.
            main_lin.setId(i);
            main_lin.removeAllViews();
            if (contenttype_al.get(i).equals("image")) {

                LinearLayout parent_ll = new LinearLayout(getActivity());
                parent_ll.setOrientation(LinearLayout.VERTICAL);
                parent_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                RelativeLayout image_holder=new RelativeLayout(getActivity());
                image_holder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                final ImageView image_v=new ImageView(getActivity());

               final ImageView image_bg=new ImageView(getActivity());
                // One LayoutParams object is shared by image_v and image_bg, so the
                // CENTER_IN_PARENT rule and each width assignment below reach both views.
                RelativeLayout.LayoutParams imgl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                image_v.setScaleType(ImageView.ScaleType.FIT_XY);
                image_v.setLayoutParams(imgl);

                image_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image_bg.setLayoutParams(imgl);


                //centeral view alignment

                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)image_v.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                image_v.setLayoutParams(layoutParams);
                image_bg.setLayoutParams(layoutParams);


                // Width is taken from the full display size in pixels, not from the container's
                // width.
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth=size.x;
                int screenHeight=size.y;


                // Width follows image_type: large uses the full screen width, medium and any
                // unknown value half, small a third; on a 1080-pixel-wide display small gives
                // 1080/3 = 360 and medium 540.
                if(imagetype_al.get(i).equals("large"))
                {
                    image_v.getLayoutParams().width = screenWidth;
                    image_bg.getLayoutParams().width = screenWidth;
                }
                else if(imagetype_al.get(i).equals("medium"))
                {
                    image_v.getLayoutParams().width = screenWidth/2;
                    image_bg.getLayoutParams().width = screenWidth/2;
                }
                else if(imagetype_al.get(i).equals("small"))
                {
                    image_v.getLayoutParams().width = screenWidth/3;
                    image_bg.getLayoutParams().width = screenWidth/3;
                }
                else
                {
                    image_v.getLayoutParams().width = screenWidth/2;
                    image_bg.getLayoutParams().width = screenWidth/2;
                }

                image_v.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                image_bg.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;




                // adjustViewBounds lets the wrap-content height follow the loaded image's aspect
                // ratio at the fixed width.
                image_v.setAdjustViewBounds(true);
                image_v.setId(i);
                // image_bg shows the placeholder until the load listener hides it.
                image_bg.setImageResource(R.drawable.placeholder);
                image_bg.setVisibility(View.VISIBLE);

                TextView textView=new TextView(getActivity());
                // For images the url column holds an optional caption; an empty value leaves the
                // caption out of the layout below.
                if(url_al.get(i).length()>0)
                {

                    textView.setText(url_al.get(i));
                }
                textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams1);
                layoutParams1.gravity= Gravity.CENTER;

                // getFloat_fromSDP returns the dimension in sp, so setTextSize, which takes sp,
                // ends at the resource's pixel size.
                textView.setTextSize(getFloat_fromSDP(R.dimen.h_three_size));
                textView.setPadding(32,0,32,16);
                textView.setTextColor(Color.parseColor("#7f7f7f"));
                // image_bg is added first and image_v later, so image_v draws above the
                // placeholder once it becomes visible.
                image_holder.addView(image_bg);
                final ProgressBar_DynamicHandling progBar=new ProgressBar_DynamicHandling(getActivity(),image_holder);
                progBar.show();
                // The load is asynchronous: the listener callbacks run after onCreateView has
                // returned and swap the placeholder for the result or a fallback icon.
                Glide.with(getActivity())


                .load(value_al.get(i))

                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        // On failure image_v shows the launcher icon instead of staying empty, and
                        // the placeholder and progress bar are removed.
                        image_v.setImageResource(R.drawable.ic_launcher);
                        image_v.setVisibility(View.VISIBLE);
                        image_bg.setVisibility(View.GONE);
                        progBar.gone();
                        // Returning true keeps Glide from putting its own failure drawable over
                        // the fallback icon.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // On success image_v, which Glide fills, is revealed and the placeholder
                        // and progress bar are removed.
                        image_v.setVisibility(View.VISIBLE);
                        image_bg.setVisibility(View.GONE);
                        progBar.gone();
                        return false;
                    }
                })
                .into(image_v);
                image_holder.addView(image_v);
                parent_ll.addView(image_holder);
                if(url_al.get(i).length()>0)
                {
                    parent_ll.addView(textView);

                    textView.setPadding(32, 0, 32, 16);
                }


                // Bottom padding separates the image block from the next row; the sp value is
                // rounded to whole pixels.
                parent_ll.setPadding(0,0,0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
                main_lin.addView(parent_ll);
            } else if (contenttype_al.get(i).equals("h1")) {
                LinearLayout parent_ll = new LinearLayout(getActivity());
                parent_ll.setOrientation(LinearLayout.VERTICAL);
                parent_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView heading_one = new TextView(getActivity());
                heading_one.setText(value_al.get(i));
                heading_one.setPadding(32, 0, 32, 16);
                // Selectable text lets the reader select and copy the heading.
                heading_one.setTextIsSelectable(true);
                LinearLayout.LayoutParams heading_oneL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                heading_one.setLayoutParams(heading_oneL);

                heading_oneL.gravity = Gravity.LEFT;

                if (url_al.get(i).equals("right")) {
                    heading_oneL.gravity = Gravity.RIGHT;
                } else if (url_al.get(i).equals("center")) {
                    heading_oneL.gravity = Gravity.CENTER;
                } else {
                    heading_oneL.gravity = Gravity.LEFT;
                }

                heading_one.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                heading_one.setTextSize(getFloat_fromSDP(R.dimen.h_one_size));

                heading_one.setTextColor(Color.parseColor("#000000"));
                heading_one.setId(i);
                parent_ll.addView(heading_one);

                main_lin.addView(parent_ll);
            } else if (contenttype_al.get(i).equals("h2")) {
                LinearLayout parent_ll = new LinearLayout(getActivity());
                parent_ll.setOrientation(LinearLayout.VERTICAL);
                parent_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView heading_one = new TextView(getActivity());
                heading_one.setText(value_al.get(i));
                heading_one.setPadding(32, 0, 32, 16);
                heading_one.setTextIsSelectable(true);
                heading_one.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                LinearLayout.LayoutParams heading_oneL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                heading_one.setLayoutParams(heading_oneL);

                heading_oneL.gravity = Gravity.LEFT;

                if (url_al.get(i).equals("right")) {
                    heading_oneL.gravity = Gravity.RIGHT;
                } else if (url_al.get(i).equals("center")) {
                    heading_oneL.gravity = Gravity.CENTER;
                } else {
                    heading_oneL.gravity = Gravity.LEFT;
                }


                heading_one.setTextSize(getFloat_fromSDP(R.dimen.h_two_size));

                heading_one.setTextColor(Color.parseColor("#4c4c4c"));
                heading_one.setId(i);
                parent_ll.addView(heading_one);

                main_lin.addView(parent_ll);

            } else if (contenttype_al.get(i).equals("h3")) {
                LinearLayout parent_ll = new LinearLayout(getActivity());
                parent_ll.setOrientation(LinearLayout.VERTICAL);
                parent_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView heading_one = new TextView(getActivity());
                heading_one.setText(value_al.get(i));
                heading_one.setPadding(32, 0, 32, 16);
                heading_one.setTextIsSelectable(true);
                LinearLayout.LayoutParams heading_oneL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                heading_one.setLayoutParams(heading_oneL);

                heading_oneL.gravity = Gravity.LEFT;

                if (url_al.get(i).equals("right")) {
                    heading_oneL.gravity = Gravity.RIGHT;
                } else if (url_al.get(i).equals("center")) {
                    heading_oneL.gravity = Gravity.CENTER;
                } else {
                    heading_oneL.gravity = Gravity.LEFT;
                }

                heading_one.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                heading_one.setTextSize(getFloat_fromSDP(R.dimen.h_three_size));

                heading_one.setTextColor(Color.parseColor("#7f7f7f"));
                heading_one.setId(i);
                parent_ll.addView(heading_one);

                main_lin.addView(parent_ll);

            } else if (contenttype_al.get(i).equals("text")) {

                TextView paragraph = new TextView(getActivity());
                paragraph.setText(value_al.get(i));
                paragraph.setPadding(32, 0, 32, 16);
                paragraph.setTextIsSelectable(true);

                // setLineSpacing takes the added amount first and the multiplier second, so lines
                // are set at 0.75 of their height plus the margin value.
                paragraph.setLineSpacing(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm),0.75f);
                paragraph.setTextColor(Color.parseColor("#000000"));
                paragraph.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                paragraph.setTextSize(getFloat_fromSDP(R.dimen.article_text_size));
                paragraph.setId(i);

                main_lin.addView(paragraph);
            } else if (contenttype_al.get(i).equals("video")) {
                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final ProgressBar_DynamicHandling progBar=new ProgressBar_DynamicHandling(getActivity(),relativeLayout);
                progBar.show();
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vp.gravity = Gravity.CENTER_HORIZONTAL;
                try {
                    // A value that does not parse as a URL throws MalformedURLException, which
                    // skips the whole card and leaves this row empty.
                    final String videoId = extractYoutubeId(value_al.get(i));
                    String thumbnailURl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    final ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(vp);
                    imageView.setAdjustViewBounds(true);
                    imageView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                    imageView.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    final ImageView play_button=new ImageView(getActivity());
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    play_button.setImageResource(R.drawable.play_button);
                    play_button.setLayoutParams(rp);
                    // The play overlay stays hidden until the thumbnail has loaded and stays
                    // hidden if the load fails, so it never shows over an empty image.
                    play_button.setVisibility(View.GONE);
                    Glide.with(getActivity())


                            .load(thumbnailURl)

                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    play_button.setVisibility(View.GONE);
                                    progBar.gone();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    play_button.setVisibility(View.VISIBLE);
                                    progBar.gone();
                                    return false;
                                }
                            })
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                            intent.putExtra("video_code", videoId);
                            startActivity(intent);
                        }
                    });
                    relativeLayout.addView(imageView);
                    relativeLayout.addView(play_button);
                    progBar.show();
                    relativeLayout.setPadding(0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)),0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));



                    main_lin.addView(relativeLayout);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            else if (contenttype_al.get(i).equals("yutube_video")) {
                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final ProgressBar_DynamicHandling progBar=new ProgressBar_DynamicHandling(getActivity(),relativeLayout);
                progBar.show();
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vp.gravity = Gravity.CENTER_HORIZONTAL;
                try {
                    final String videoId = extractYoutubeId(value_al.get(i));
                    String thumbnailURl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    final ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(vp);
                    imageView.setAdjustViewBounds(true);
                    imageView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                    imageView.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    final ImageView play_button=new ImageView(getActivity());
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    play_button.setImageResource(R.drawable.play_button);
                    play_button.setLayoutParams(rp);
                    play_button.setVisibility(View.GONE);
                    Glide.with(getActivity())


                            .load(thumbnailURl)

                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    play_button.setVisibility(View.GONE);
                                    progBar.gone();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    play_button.setVisibility(View.VISIBLE);
                                    progBar.gone();
                                    return false;
                                }
                            })
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The arguments after the id are a start time of 0 ms, autoplay on and
                            // lightbox mode on.
                            Intent videoIntent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", videoId, 0, true, true);
                            startActivity(videoIntent);
                        }
                    });
                    relativeLayout.setPadding(0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)),0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));

                    relativeLayout.addView(imageView);

                    relativeLayout.addView(play_button);
                    progBar.show();


                    main_lin.addView(relativeLayout);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            else if (contenttype_al.get(i).equals("link")) {

                TextView link = new TextView(getActivity());

                SpannableString spanableText= new SpannableString(value_al.get(i));
                spanableText.setSpan(new UnderlineSpan(), 0, spanableText.length(), 0);


                // The foreground span colors the whole text and takes precedence over the
                // setTextColor calls below for that range.
                spanableText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanableText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                link.setText(spanableText);

                link.setTextColor(Color.parseColor("#FF4081"));
                link.setPadding(32, 0, 32, 16);
                // index copies the loop variable into a final local so the click listener reads
                // this row's url when tapped.
                final int index = i;
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                        Uri weburl = Uri.parse(url_al.get(index));
                        if (!url_al.get(index).startsWith("http://") && !url_al.get(index).startsWith("https://"))
                            weburl = Uri.parse("http://" + url_al.get(index));

                        i.setData(weburl);
                        startActivity(i);
                    }
                });

                link.setTextColor(Color.parseColor("#000000"));

                // The text appearance style is applied after the color calls, and its attributes
                // take effect over those set earlier.
                link.setTextAppearance(getActivity(),R.style.MaterialTextAppearance_Body1);

                // On tablets the size is set to 18 sp after the style, overriding the style's
                // size.
                if (getResources().getBoolean(R.bool.isTablet))
                {
                    link.setTextSize(18);
                }

                link.setId(i);

                main_lin.addView(link);
            }
            // Every row is appended, including the empty one left by an unknown type or a failed
            // video URL.
            content_linear.addView(main_lin);
        }
    }

    /**
     * Moves the view by half of its visible top offset. lastTop skips the work when the offset has
     * not changed, and setY is posted so it runs after the current pass; a visible top of 240 sets
     * Y to 120.
     */
    public void parallax(final View view) {
        final Rect r = new Rect();
        view.getLocalVisibleRect(r);
        if (lastTop != r.top) {
            lastTop = r.top;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setY((float) (r.top / 2.0));
                }
            });
        }
    }

    /**
     * Last visible top seen by parallax, shared by every call rather than kept per view.
     */
    private int lastTop = 0;

    /**
     * Splits the URL's query on & and each pair on =, returning the value of the last v pair; for
     * v=abc&t=5 it returns abc, and it returns null when no v key is present.
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        String[] param = query == null ? new String[0] : query.split("&");
        String id = null;
        for (String row : param) {
            String[] param1 = row.split("=");
            if (param1[0].equals("v")) {
                id = param1[1];
            }
        }
        return id;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home or up button finishes the whole hosting activity; super is still called and its
        // result returned.
        if (item.getItemId() == android.R.id.home) {
            DashBoardItems();

        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        getActivity().finish();
    }


    /**
     * Converts a dimension resource to sp by dividing its pixel size by scaledDensity; 48 px at
     * scaledDensity 3 gives 16, which setTextSize turns back into 48 px.
     */
    public float getFloat_fromSDP(int id)
    {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        return  getResources().getDimensionPixelSize(id)/scaledDensity;
    }

}
