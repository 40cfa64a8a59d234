/*
 * Robolectric tests that drive the main screen: the credit count in the title, the scan list read
 * from FileUtil's folder, recognition of a drawn picture, the out-of-credit dialog, rewarded ads,
 * the permission and licence replies, and each row's share, delete and swipe. The static helpers
 * start the activity, seed credits and scans, and fetch list rows after idling the main looper;
 * OcrEditActivityTest reuses them. Data is seeded before start so the new screen shows it.
 */
package cc.dralavia.textscanocr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.dralavia.textscanocr.R;
import cc.dralavia.textscanocr.bean.ocrItemdata;
import cc.dralavia.textscanocr.tool.FileUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app and takes the permission request that it begins with. */
    static MainActivity start() {
        // setup takes the activity through create, start and resume. The permission request it
        // begins with is popped here, so later getNextStartedActivity calls see only what the test
        // itself triggers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    static String credits(Activity activity, int titleId) {
        // Finds the title layout first and then the count inside it, so the same helper reads both
        // the main title and the editor title.
        return ((TextView) activity.findViewById(titleId).findViewById(R.id.ocrNum_title)).getText().toString();
    }

    static void setCredits(int num) {
        // Writes the store the credit count is read from. It uses commit rather than apply so the
        // value is written before the next activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("orcnum", 0).edit().putInt("num", num).commit();
    }

    static ocrItemdata save(String text) {
        return FileUtil.SaveTextFile(RuntimeEnvironment.getApplication(), text);
    }

    static View row(MainActivity activity, int position) {
        // Idling lets the list run the layout pending after a start or a change.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.ocrList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.ocritem_content)).getText().toString();
    }

    /** Taps the title while no ad can load: the overlay must not stay up. */
    static void tapTitleWhileNoAdLoads(Activity activity, int titleId) {
        // noFill is static and shared by every test, so the finally clears it even when the click
        // throws.
        RewardedVideoAd.noFill = true;
        try {
            activity.findViewById(titleId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RewardedVideoAd.noFill = false;
        }
        // The overlay shown for the wait must be hidden again after the failed load.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsCreditsAndScansNewestFirst() {
        MainActivity first = start();
        // A fresh store starts at 3 credits with no scans, so the empty view shows.
        assertEquals("3", credits(first, R.id.titleLayout));
        assertEquals(View.VISIBLE, first.findViewById(R.id.empty_main).getVisibility());

        setCredits(5);
        save("old");
        save("new");
        MainActivity next = start();
        assertEquals("5", credits(next, R.id.titleLayout));
        assertEquals(View.GONE, next.findViewById(R.id.empty_main).getVisibility());
        assertEquals("new", rowText(next, 0));
        assertEquals("old", rowText(next, 1));
    }

    @Test
    public void scanRecognisesThePictureSavesItAndOpensTheEditor() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.cameraActionButton).performClick();
        // The licence request always fails, so no token is held and the camera button is expected
        // to start nothing.
        assertNull("no token, no camera", shadowOf(activity).getNextStartedActivity());

        // Draws two lines of black text on a white picture and writes it as a JPEG to the file
        // that recognition reads.
        BufferedImage image = new BufferedImage(900, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 900, 260);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 56));
        graphics.drawString("Hello world", 40, 100);
        graphics.drawString("Second line", 40, 200);
        ImageIO.write(image, "jpg", FileUtil.getSaveFile(activity));

        // Delivering the camera result directly skips the camera screen; the picture is already in
        // place.
        activity.onActivityResult(106, Activity.RESULT_OK, null);
        Intent editor = null;
        // Recognition runs on another thread and posts back to the main looper. This loop
        // therefore sleeps and idles up to 300 times, about 30 seconds, until the editor intent
        // appears.
        for (int i = 0; i < 300 && editor == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(OcrEditActivity.class.getName(), editor.getComponent().getClassName());
        ocrItemdata scan = JSONObject.parseObject(editor.getStringExtra("OcritemString"), ocrItemdata.class);
        // Each recognised line is expected in the text followed by CR LF.
        assertEquals("Hello world\r\nSecond line\r\n", scan.getContent());
        assertEquals(scan.getContent(), new String(Files.readAllBytes(new File(scan.getPath()).toPath()), "UTF-8"));
        // One scan uses one credit, so 3 becomes 2.
        assertEquals("2", credits(activity, R.id.titleLayout));
    }

    @Test
    public void unreadablePictureTakesNoCreditAndSavesNothing() throws Exception {
        MainActivity activity = start();
        Files.write(FileUtil.getSaveFile(activity).toPath(), "not a picture".getBytes());
        activity.onActivityResult(106, Activity.RESULT_OK, null);
        // A fixed wait is used because a failed recognition is only logged and posts nothing to
        // wait for. The credit stays at 3 and no file is written.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("3", credits(activity, R.id.titleLayout));
        assertTrue(FileUtil.getOcrListData(activity).isEmpty());
    }

    @Test
    public void outOfCreditsOffersTheAd() {
        setCredits(0);
        MainActivity activity = start();
        activity.findViewById(R.id.cameraActionButton).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.balanceMessageContent),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.balanceMessageCancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(Color.GRAY, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("0", credits(activity, R.id.titleLayout));

        activity.findViewById(R.id.cameraActionButton).performClick();
        assertEquals(activity.getString(R.string.balanceMessageOK), latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming leads to an ad whose reward adds 3, so 0 becomes 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", credits(activity, R.id.titleLayout));
    }

    @Test
    public void tappingTheTitleWatchesAnAdForThreeCredits() {
        MainActivity activity = start();
        // The first tap plays the ad already loaded, adding 3: 3 becomes 6. The ad is used up.
        activity.findViewById(R.id.titleLayout).performClick();
        assertEquals("6", credits(activity, R.id.titleLayout));
        tapTitleWhileNoAdLoads(activity, R.id.titleLayout);
        assertEquals("6", credits(activity, R.id.titleLayout));

        // With no ad ready, this tap shows the overlay and loads again. Idling delivers the load,
        // the ad plays, and 6 becomes 9, stored as well.
        activity.findViewById(R.id.titleLayout).performClick();
        assertEquals("the used ad loads again behind the overlay", View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("9", credits(activity, R.id.titleLayout));
        assertEquals(9, activity.getSharedPreferences("orcnum", 0).getInt("num", -1));
    }

    @Test
    public void refusedLicenceAlertsWhenPermittedAndPermissionRefusedToasts() {
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_PHONE_STATE", request.requestedPermissions[0]);

        // Granting goes on to the licence request, which fails, so the alert shows that error's
        // message.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("no OCR licence is available", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Refusing toasts a fixed prefix followed by the permission's name.
        assertEquals("需要android.permission.READ_PHONE_STATE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheRowsScan() {
        save("first");
        save("second");
        MainActivity activity = start();
        // Rows list newest first, so row 1 holds "first". Share wraps an ACTION_SEND carrying the
        // text in a chooser.
        row(activity, 1).findViewById(R.id.shareOcrItem).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("first", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksThenRemovesTheRowsOwnScan() {
        save("a");
        save("b");
        save("c");
        MainActivity activity = start();
        // Row 0 is "c", the newest. The grey cancel button leaves all three files.
        row(activity, 0).findViewById(R.id.deleteOcrItem).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(Color.GRAY, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, FileUtil.getOcrListData(activity).size());

        // Each confirmed delete removes row 0's scan, c then b, and the next newest moves up.
        // row() idles, so the list has redrawn.
        for (String left : new String[]{"b", "a"}) {
            row(activity, 0).findViewById(R.id.deleteOcrItem).performClick();
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(left, rowText(activity, 0));
        }
        List<ocrItemdata> kept = FileUtil.getOcrListData(activity);
        assertEquals(1, kept.size());
        assertEquals("a", kept.get(0).getContent());
    }

    static void drag(RecyclerView list, View row, float fromX, float toX) {
        // Touches the row's vertical middle and moves left in 10-pixel steps while x stays at or
        // above toX. All events share one time, so only positions matter.
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x = fromX; x >= toX; x -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void swipeOpensPastHalfAndClosesWhenAnotherRowIsTouched() {
        save("first");
        save("second");
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.ocrList);
        View first = row(activity, 0);
        int actionWidth = first.findViewById(R.id.ActionlayoutOcrItem).getWidth();

        // The row slides only from the move that first passes the touch slop, so its scroll falls
        // short of the finger's travel. With an action width of 200, moves run from 250 down to
        // 140; if the drag starts at 230, the scroll is 90. Since 2 × 90 is not over 200, release
        // closes the row.
        drag(list, first, 250, 240 - actionWidth / 2);
        assertEquals("short drag closes", 0, first.getScrollX());
        // Travel of a whole action width leaves the scroll past half of it even after the slop, so
        // release snaps the row fully open to actionWidth.
        drag(list, first, 250, 250 - actionWidth);
        assertEquals(actionWidth, first.getScrollX());

        // A drag of no length is a DOWN, one MOVE and an UP. The DOWN on another row closes the
        // open one.
        drag(list, row(activity, 1), 100, 100);
        assertEquals(0, first.getScrollX());
    }
}
