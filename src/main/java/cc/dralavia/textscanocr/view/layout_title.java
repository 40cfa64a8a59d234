/*
 * A title bar view that shows a counter stored in the "orcnum" preferences under "num". On the
 * first load with nothing stored, it saves 3 and shows that value. The counter is a static field,
 * so every instance shares the value most recently loaded or set. A click anywhere on the view is
 * passed to the credit listener.
 */
package cc.dralavia.textscanocr.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.dralavia.textscanocr.R;

public class layout_title extends RelativeLayout {
    private TextView ocrNum_title;
    /**
     * Static, so getNum on any instance returns the value written by whichever instance loaded or
     * set it last.
     */
    private static int ocrNum = 0;

    private Context mContext;
    public onCreditClickListener mOnCreditClickListener;

    public layout_title(Context context) {
        super(context);
        initTitle(context);
    }

    public layout_title(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle(context);
    }

    private void initTitle(Context _context) {
        mContext = _context;
        // Inflates without a parent and then adds the result as a child, which places the title
        // layout inside this RelativeLayout.
        View titleView = View.inflate(_context, R.layout.layout_title, null);
        addView(titleView);
        ocrNum_title = findViewById(R.id.ocrNum_title);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCreditClickListener != null) {
                    mOnCreditClickListener.onCreditClick();
                }
            }
        });
        initOcrNum();
    }

    public void initOcrNum() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("orcnum", Context.MODE_PRIVATE);
        // A default of -1 marks that no value is stored yet, which triggers the seeding below.
        ocrNum = mSharedPreferences.getInt("num", -1);
        if (ocrNum == -1) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("num", 3);
            // commit writes the value synchronously, so it is saved before the text updates.
            editor.commit();
            ocrNum = 3;
        }
        ocrNum_title.setText(ocrNum + "");
    }

    public void setOcrNum(int num) {
        // Saves the value first, then updates the shared field and the displayed text.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("orcnum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("num", num);
        editor.commit();
        ocrNum = num;
        ocrNum_title.setText(ocrNum + "");
    }

    public int getNum() {
        return ocrNum;
    }

    public void setOnCreditClickListener(onCreditClickListener _mOnCreditClickListener) {
        mOnCreditClickListener = _mOnCreditClickListener;
    }

    public interface onCreditClickListener {
        void onCreditClick();
    }
}
