/*
 * Edits one saved OCR item: it arrives as a JSON string extra, its content fills the text box, and
 * three toolbar buttons copy the text, write it back to the item's path, or close the screen. The
 * screen also runs its own rewarded-ad flow, the same as the list screen: a tap on the title's
 * credit either plays a loaded ad, or shows the overlay and loads one, which the loaded callback
 * plays while toAdmob is set. A finished reward adds three to this screen's title count.
 */
package cc.dralavia.textscanocr.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.dralavia.textscanocr.R;
import cc.dralavia.textscanocr.bean.Config;
import cc.dralavia.textscanocr.bean.ocrItemdata;
import cc.dralavia.textscanocr.tool.FileUtil;
import cc.dralavia.textscanocr.view.layout_title;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

/**
 * Acts as the click listener itself so the three toolbar buttons share one switch on view ID.
 */
public class OcrEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The JSON as received; it is parsed into mOcrItemData below.
     */
    private String OcritemString;
    private EditText editText_ocredit;
    /**
     * The item being edited; its path is where the save button writes.
     */
    private ocrItemdata mOcrItemData;
    private layout_title titleLayout;
    private ConstraintLayout loading_layout;
    private RewardedVideoAd mRewardedVideoAd;
    private LVCircularRing LVBlock_main;
    private boolean toAdmob=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_edit);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        findViewById(R.id.imageView_back_ocredit).setOnClickListener(this);
        findViewById(R.id.imageView_save_ocredit).setOnClickListener(this);
        findViewById(R.id.imageView_copy_ocredit).setOnClickListener(this);
        loading_layout=findViewById(R.id.loading_layout);
        LVBlock_main=findViewById(R.id.LVBlock_main);
        editText_ocredit=findViewById(R.id.editText_ocredit);
        titleLayout=findViewById(R.id.titleLayout_ocredit);
        // The key must match the one MainActivity.toEditActivity puts.
        OcritemString=getIntent().getStringExtra("OcritemString");
        mOcrItemData=JSONObject.parseObject(OcritemString,ocrItemdata.class);
        // Edits stay only in the text box until the save button is tapped.
        editText_ocredit.setText(mOcrItemData.getContent());
        initAdmob();
        initTitle();
    }

    private void initTitle(){
        LVBlock_main.startAnim();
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



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back_ocredit:
                // Closes without saving, so unsaved edits are lost; MainActivity reloads its list
                // on return.
                finish();
                break;
            case R.id.imageView_copy_ocredit:
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip;
                // Copies the text box as it stands, unsaved edits included, as plain text labelled
                // "text".
                myClip = ClipData.newPlainText("text", editText_ocredit.getText());
                myClipboard.setPrimaryClip(myClip);
                showImageToast(getResources().getString(R.string.copySuccess),R.mipmap.done);
                break;
            case R.id.imageView_save_ocredit:
                // Writes the current text to the item's existing path.
                FileUtil.SaveTextItem(mOcrItemData.getPath(),editText_ocredit.getText().toString());
                showImageToast(getResources().getString(R.string.saveSuccess),R.mipmap.done);
                break;
        }
    }

    /**
     * Shows a centered short toast and puts the inflated icon at index 0 of the toast's own
     * layout, ahead of the message text.
     */
    private void showImageToast(String text, int ImageID){
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView toastImage= (ImageView) View.inflate(this, R.layout.layout_imagetoast,null);
        toastImage.setImageResource(ImageID);
        toastView.addView(toastImage,0);
        toast.show();
    }

    /**
     * With an ad ready, hides the overlay, clears the wait flag and plays it; otherwise sets the
     * flag, shows the overlay and loads one for the loaded callback to play.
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
        MobileAds.initialize(this, Config.admobAppID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            // Plays the ad only when a tap is waiting for it, so the preload stays silent.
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
                // A finished reward adds three scans to this screen's title view, e.g. 1 becomes
                // 4.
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
        // Preloads an ad so a tap can show it at once.
        loadRewardedVideoAd();

    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(Config.admobID,
                new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Frees the ad object before the activity goes away.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        // Ad pause and resume follow the activity lifecycle.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
}
