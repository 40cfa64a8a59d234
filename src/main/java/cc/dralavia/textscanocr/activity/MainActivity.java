/*
 * Shows the saved OCR results in a swipeable list and runs the scan flow: the camera button opens
 * the SDK camera, the photo is sent to general text recognition, and the joined words are saved
 * and opened in OcrEditActivity. A scan needs a positive count from the title view and a token
 * flag, which either of the two token requests sets on success. When the count is zero, a dialog
 * offers a rewarded video ad that adds three to the count. One loading overlay covers both the
 * wait for an ad and the wait for recognition, and returning from the editor reloads the list and
 * the count.
 */
package cc.dralavia.textscanocr.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cc.dralavia.textscanocr.R;
import cc.dralavia.textscanocr.adapter.ocrListAdapter;
import cc.dralavia.textscanocr.bean.Config;
import cc.dralavia.textscanocr.bean.ocrContentdata;
import cc.dralavia.textscanocr.bean.ocrItemdata;
import cc.dralavia.textscanocr.tool.FileUtil;
import cc.dralavia.textscanocr.tool.RecognizeService;
import cc.dralavia.textscanocr.view.SwipeItemLayout;
import cc.dralavia.textscanocr.view.layout_title;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Set true by the success callback of either token request; toCamera will not start a scan
     * until then.
     */
    private boolean hasGotToken = false;
    private AlertDialog.Builder alertDialog;
    private RecyclerView ocrList;
    private ConstraintLayout loading_layout;
    private layout_title titleLayout;
    private List<ocrItemdata> listData=null;
    private ocrListAdapter mocrListAdapter;
    private LVCircularRing LVBlock_main;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * True while a tap is waiting for an ad to finish loading; the loaded callback shows the ad
     * only then, so the start-up preload never opens an ad on its own.
     */
    private boolean toAdmob=false;

    /**
     * Request code for the editor; its return reloads the list and count whatever the result code
     * is.
     */
    private static final int OcrEditActivityRequestCode=100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for dark status bar icons to suit the light screen background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        alertDialog = new AlertDialog.Builder(this);
        loading_layout=findViewById(R.id.loading_layout);
        ocrList = findViewById(R.id.ocrList);
        titleLayout = findViewById(R.id.titleLayout);
        // Lets list rows be swiped open; the adapter itself is attached in initOcrList.
        ocrList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        ocrList.setLayoutManager(new LinearLayoutManager(this));
        LVBlock_main=findViewById(R.id.LVBlock_main);
        initOcrList();
        findViewById(R.id.cameraActionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCamera();
            }
        });
        initAdmob();

        // First token request, made at once; failures here are only printed, and a second request
        // follows if the permission below is granted.
        initAccessTokenWithAkSk();
        // The answer arrives in onRequestPermissionsResult, which does not check this request code
        // of 1.
        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
        initTitle();
    }
    private void initTitle(){
        // The spinner is started once here; later code only shows and hides the overlay around it.
        LVBlock_main.startAnim();
        // An empty listener makes the overlay consume taps, so views under it can't be clicked
        // while it is visible.
        loading_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleLayout.setOnCreditClickListener(new layout_title.onCreditClickListener() {
            @Override
            public void onCreditClick() {
                showAdmob() ;
            }
        });

    }

    /**
     * With an ad ready, hides the overlay, clears the wait flag and plays it; otherwise sets the
     * flag, shows the overlay and starts a load. Example: a tap before the preload finishes shows
     * the overlay, then onRewardedVideoAdLoaded sees toAdmob true and calls back here, where
     * isLoaded is now true and the ad plays.
     */
    private void showAdmob(){
        if (mRewardedVideoAd.isLoaded()) {
            loading_layout.setVisibility(View.GONE);
            toAdmob=false;
            mRewardedVideoAd.show();
        }
        else{
            toAdmob=true;
            loading_layout.setVisibility(View.VISIBLE);
            loadRewardedVideoAd();
        }
    }

    private void initAdmob(){
        // The app ID and the ad unit ID used in loadRewardedVideoAd both come from Config.
        MobileAds.initialize(this, Config.admobAppID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("admob","onRewardedVideoAdLoaded");
                if (toAdmob) {
                    loading_layout.setVisibility(View.GONE);
                    showAdmob();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i("admob","onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i("admob","onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i("admob","onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.i("admob","onRewarded");
                // Each finished reward adds three scans, e.g. a count of 0 becomes 3; each
                // recognition result takes one back off.
                titleLayout.setOcrNum(titleLayout.getNum()+3);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.i("admob","onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.i("admob","onRewardedVideoAdFailedToLoad");
                // A requested ad that can't load lifts the overlay; tapping the title tries again.
                if (toAdmob) {
                    toAdmob=false;
                    loading_layout.setVisibility(View.GONE);
                }
            }
        });
        // Preloads an ad so the first tap can show it at once.
        loadRewardedVideoAd();

    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(Config.admobID,
                new AdRequest.Builder().build());
    }



    /**
     * The count is only checked here; it is lowered when a recognition result arrives, not when
     * the camera opens.
     */
    private void toCamera() {
        if (titleLayout.getNum()>0) {
            // Returns silently while no token has been received yet.
            if (!checkTokenStatus()) {
                return;
            }
            Intent intent = new Intent(MainActivity.this, CameraActivity.class);
            // The camera writes the photo to this file, and onActivityResult reads the same path,
            // so both must use FileUtil.getSaveFile.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_GENERAL);

            // The photo comes back in onActivityResult under REQUEST_CODE_GENERAL_BASIC.
            startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.balanceMessageTitle)).setMessage(getResources().getString(R.string.balanceMessageContent)).setPositiveButton(getResources().getString(R.string.balanceMessageOK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The positive button starts the same ad flow as tapping the title.
                    showAdmob();
                }
            }).setNegativeButton(getResources().getString(R.string.balanceMessageCancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // The button only exists once the dialog is shown, so the grey color is set after
            // show.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        }
    }

    /**
     * Reads the saved items from FileUtil on every call and toggles the empty placeholder; the
     * adapter and its click listener are made only on the first call, and later calls just swap in
     * the new data.
     */
    private void initOcrList() {
        final List<ocrItemdata> ocrListData=getData();
        if (ocrListData.size()==0){
            findViewById(R.id.empty_main).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.empty_main).setVisibility(View.GONE);
        }
        if (mocrListAdapter==null) {
            mocrListAdapter=new ocrListAdapter(ocrListData);
            ocrList.setAdapter(mocrListAdapter);
            mocrListAdapter.setOnItemClickListener(new ocrListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(ocrItemdata itemdata) {
                    toEditActivity(itemdata);
                }
            });
        }
        else{
            mocrListAdapter.setDataList(ocrListData);
        }
    }

    private boolean checkTokenStatus() {
        if (!hasGotToken) {
        }
        return hasGotToken;
    }


    /**
     * On failure only the stack trace is printed, and hasGotToken stays false.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }
    /**
     * Posts to the UI thread so it can be called from callbacks on any thread; the single builder
     * field is reused, so each call sets a new title and message and shows a new dialog.
     */
    private void alertText(final String title, final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
    private List<ocrItemdata> getData(){
        return FileUtil.getOcrListData(this);
    }

    /**
     * 动态权限申请的回调，无论成功或失败都一定会回调该方法，需要在这里处理具体的初始化逻辑。
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a cancelled request, where grantResults is empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Second token request; unlike the first, this one shows a dialog on failure.
            initAccessToken();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                alertText("licence方式获取token失败", error.getMessage());
            }
        }, getApplicationContext()); // 上下文
    }

    /**
     * Request code for the camera screen started in toCamera.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a photo that was confirmed starts recognition; a cancelled camera leaves everything
        // as it was.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {

            // Shown for the recognition wait and hidden again in onResult.
            loading_layout.setVisibility(View.VISIBLE);
            RecognizeService.recGeneralBasic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {

                        @Override
                        public void onResult(String result) {

                                // One scan is spent as soon as a result arrives, before it is
                                // parsed.
                                titleLayout.setOcrNum(titleLayout.getNum()-1);
                                ocrContentdata resultJson=JSONObject.parseObject(result).toJavaObject(ocrContentdata.class);
                                String contentString="";
                                // Joins every recognized line with CRLF, e.g. lines "Hello" and
                                // "World" give "Hello\r\nWorld\r\n".
                                for (ocrContentdata.WordsResultBean wordItem : resultJson.getWords_result()) {
                                    contentString+=wordItem.getWords()+"\r\n";
                                }
                                // Saves the text as a new item and returns that item for the
                                // editor.
                                ocrItemdata resultOcritem=FileUtil.SaveTextFile(getApplicationContext(),contentString);
                            loading_layout.setVisibility(View.GONE);
                            // The list is not refreshed here; it reloads when the editor returns
                            // under OcrEditActivityRequestCode.
                            toEditActivity(resultOcritem);
                        }
                    });

        }
        // Checked apart from resultCode, so even leaving the editor with back reloads the list and
        // calls initOcrNum on the title view.
        if (requestCode==OcrEditActivityRequestCode) {
            initOcrList();
            titleLayout.initOcrNum();
        }
    }

    /**
     * The item travels as a JSON string under "OcritemString", the key OcrEditActivity reads and
     * parses back.
     */
    private void toEditActivity(ocrItemdata resultOcritem) {
        String resultOcritemString= JSONObject.toJSONString(resultOcritem);
        Intent intent = new Intent(MainActivity.this, OcrEditActivity.class);
        intent.putExtra("OcritemString",resultOcritemString);
        startActivityForResult(intent,OcrEditActivityRequestCode);
    }

    private void infoPopText(String result) {
        alertText("", result);
    }


    @Override
    protected void onDestroy() {
        // Frees the ad object and the OCR SDK that onCreate set up.
        mRewardedVideoAd.destroy(this);
        // 释放内存资源
        OCR.getInstance().release();
        super.onDestroy();
    }
    /**
     * Ad pause and resume are forwarded so the video follows the activity lifecycle.
     */
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
}
