/*
 * A device's stand-in for the OCR SDK's camera screen: there is no camera here. It finishes at
 * once, with RESULT_OK when a picture already lies at KEY_OUTPUT_FILE_PATH, else RESULT_CANCELED.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean taken = new File(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH)).exists();
        setResult(taken ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
