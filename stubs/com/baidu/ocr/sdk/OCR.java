/*
 * Replacement for the OCR SDK, which no registry serves. Recognition is a small working
 * replacement that hands the picture to Debian's tesseract command (Chinese and English) and
 * answers {"words_result":[{"words":"..."}]}, one entry a non-empty line read. The access token is
 * a licence server's stand-in: there is no licence here, so it always refuses.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.nio.charset.StandardCharsets;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("no OCR licence is available"));
    }

    /** Runs tesseract on a thread of its own and reports from that thread. */
    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(() -> {
            try {
                Process process = new ProcessBuilder("tesseract", params.getImageFile().getAbsolutePath(),
                        "stdout", "-l", "chi_sim+eng").redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (process.waitFor() != 0) {
                    listener.onError(new OCRError("tesseract could not read " + params.getImageFile()));
                    return;
                }
                JSONArray words = new JSONArray();
                for (String line : text.split("\n")) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        words.add(new JSONObject().fluentPut("words", line));
                    }
                }
                listener.onResult(new GeneralResult(new JSONObject().fluentPut("words_result", words).toJSONString()));
            } catch (Exception e) {
                listener.onError(new OCRError(e.toString()));
            }
        }).start();
    }

    public void release() {
        instance = null;
    }
}
