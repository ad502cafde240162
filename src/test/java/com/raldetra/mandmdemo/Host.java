package com.raldetra.mandmdemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Does the host's part for the app under Robolectric: creates the manifest's content providers, launches activities that the app starts, grants what a user would tap, runs the main looper until the screen settles. */
public class Host {
    public Activity top;
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    public Host() {
        try {
            for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.raldetra.mandmdemo", PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        linkDeviceDatabases();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /** On a device /data/data/<package>/databases (where the app puts the download) is the app's own databases folder, which its
     *  SQLiteOpenHelpers open too; under Robolectric that folder is elsewhere, so the device path is linked to it. */
    private static void linkDeviceDatabases() {
        try {
            java.nio.file.Path device = java.nio.file.Paths.get("/data/data/com.raldetra.mandmdemo/databases");
            java.nio.file.Path own = RuntimeEnvironment.getApplication().getDatabasePath("mnm.sqlite").getParentFile().toPath();
            java.nio.file.Files.createDirectories(own);
            java.nio.file.Files.createDirectories(device.getParent());
            if (java.nio.file.Files.isSymbolicLink(device)) java.nio.file.Files.delete(device);
            else if (java.nio.file.Files.exists(device)) // a folder left by an earlier run: each test is a fresh install
                try (java.util.stream.Stream<java.nio.file.Path> old = java.nio.file.Files.walk(device)) {
                    old.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            java.nio.file.Files.createSymbolicLink(device, own);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user who registered earlier: the registration row that verification writes. */
    public Host registered(String phone) {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication(), 1);
        db.openDefaultDatabase();
        db.insertRegDetails(phone, "0", "SUCCESS");
        db.close();
        return this;
    }

    /** Calls the stand-in server's test URL /_stub/PATH (set, edit, reset) through the same hosts setting as the app. */
    public static String stub(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("http://admin.appserver.example/_stub/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public Host launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raldetra.mandmdemo");
        return start(intent);
    }

    public Host start(Intent intent) {
        if (!running.isEmpty() && !top.isFinishing()) running.get(running.size() - 1).pause().stop();
        try {
            running.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        top = running.get(running.size() - 1).get();
        return settle(30000);
    }

    /** Destroys the activities that finished; when the one on top finished, the one below it gets its result and comes back. */
    private void finishActivities() {
        for (int i = running.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = running.get(i);
            if (!c.get().isFinishing()) continue;
            running.remove(i);
            if (c.get() == top) {
                c.pause().stop();
                if (!running.isEmpty()) {
                    Activity below = running.get(running.size() - 1).get();
                    try {
                        shadowOf(below).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without startActivityForResult: no result to hand back
                    }
                    top = running.get(running.size() - 1).restart().resume().get();
                }
            }
            c.destroy();
        }
    }

    /** Runs the main looper, starting what the app starts, until nothing changes for a while or maxMs pass. */
    public Host settle(long maxMs) {
        long end = System.currentTimeMillis() + maxMs, quietSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            finishActivities();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals("com.raldetra.mandmdemo")) {
                    start(next);
                    return this;
                }
                outside.add(next);
            }
            String now = top + "|" + texts();
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 2000) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return this;
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View screen() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top.getWindow().getDecorView(), out);
        if (dialog() != null) collect(dialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, String text, Class<?> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && (text == null || text.equalsIgnoreCase(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, type);
                if (f != null) return f;
            }
        return null;
    }

    public Host type(String text) {
        ((EditText) find(screen(), null, EditText.class)).setText(text);
        return settle(5000);
    }

    public Host tap(String text) {
        View v = find(screen(), text, TextView.class);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts());
        if (!v.performClick()) // a list or grid row takes the tap as an item click
            for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
                if (p instanceof android.widget.AdapterView) return tapItem(text);
        return settle(30000);
    }

    public void screenshot(String file) throws Exception {
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the list or grid row that shows text, as a finger on that row would (AdapterView item click). */
    public Host tapItem(String text) {
        clickItem(text);
        return settle(30000);
    }

    /** The same tap without following what it starts: the started intent stays for shadowOf(application).getNextStartedActivity(). */
    public Host clickItem(String text) {
        View v = find(screen(), text, TextView.class);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts());
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Settles until the activity on top is a c or 60 s pass: under load a download can leave the screen unchanged longer than settle's quiet time. */
    public Host until(Class<?> c) {
        long end = System.currentTimeMillis() + 60000;
        while (!c.isInstance(top) && System.currentTimeMillis() < end) settle(5000);
        return this;
    }

    /** Answers an intent that the screen on top started for a result, as the app that took it would (a picker, the camera). */
    public Host reply(Intent started, int resultCode, Intent data) {
        shadowOf(top).receiveResult(started, resultCode, data);
        return settle(30000);
    }
}
