package cc.dralavia.textscanocr.tool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * Asks the OCR SDK to recognise a picture and hands the JSON text of the result to the listener on
 * the main thread, since the listener touches views. A failed recognition is only logged.
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        final Handler handler = new Handler(Looper.getMainLooper());
        OCR.getInstance().recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(final GeneralResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result.getJsonRes());
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                Log.e("RecognizeService", "recognition failed", error);
            }
        });
    }
}
