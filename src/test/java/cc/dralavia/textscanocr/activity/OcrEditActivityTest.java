/*
 * Follows one saved scan from its main-screen row into OcrEditActivity and back, reusing
 * MainActivityTest's helpers. The editor shows the text, copies and saves the edited version, and
 * earns credits from the title ad; the main screen then shows both changes.
 */
package cc.dralavia.textscanocr.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.dralavia.textscanocr.R;
import cc.dralavia.textscanocr.tool.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cc.dralavia.textscanocr.activity.MainActivityTest.credits;
import static cc.dralavia.textscanocr.activity.MainActivityTest.row;
import static cc.dralavia.textscanocr.activity.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrEditActivityTest {

    @Test
    public void rowOpensTheEditorWhichCopiesSavesEarnsAndReturns() {
        MainActivityTest.save("old text");
        MainActivity main = MainActivityTest.start();
        // Robolectric only records the started intent, so the editor is built from it by hand.
        row(main, 0).findViewById(R.id.ocritem_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        OcrEditActivity editor = Robolectric.buildActivity(OcrEditActivity.class, intent).setup().get();
        EditText field = editor.findViewById(R.id.editText_ocredit);
        assertEquals("old text", field.getText().toString());

        field.setText("new text");
        editor.findViewById(R.id.imageView_copy_ocredit).performClick();
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("new text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(editor.getString(R.string.copySuccess), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.imageView_save_ocredit).performClick();
        assertEquals(editor.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
        // The save toast's view is a LinearLayout whose first child is an icon, expected to come
        // from the done mipmap.
        ImageView icon = (ImageView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(R.mipmap.done, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The saved text is what the newest scan in the folder now reads.
        assertEquals("new text", FileUtil.getOcrListData(editor).get(0).getContent());

        editor.findViewById(R.id.titleLayout_ocredit).performClick();
        // The title ad adds 3 here too, so 3 becomes 6.
        assertEquals("6", credits(editor, R.id.titleLayout_ocredit));
        MainActivityTest.tapTitleWhileNoAdLoads(editor, R.id.titleLayout_ocredit);

        editor.findViewById(R.id.imageView_back_ocredit).performClick();
        assertTrue(editor.isFinishing());
        // The editor's result is handed back by hand. The main screen is then expected to show the
        // edited text and the credits earned in the editor.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("new text", rowText(main, 0));
        assertEquals("6", credits(main, R.id.titleLayout));
    }
}
