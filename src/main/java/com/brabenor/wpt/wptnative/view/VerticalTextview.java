/*
 * Cycles through a list of strings in a TextSwitcher, sliding each new line down from above while
 * the old one slides out below. setAnimTime installs the view factory and the animations, and
 * setTextList copies the strings. setTextStillTime builds the Handler: message 0 advances to the
 * next string and reschedules itself, and message 1 cancels the pending advance. Clicks report the
 * index currently shown, and a listener is told when the display reaches the third string from the
 * end.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;

/**
 * description   : 上下滚动切换文字的View
 */

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    //上下文
    private Context context;
    //列表数据
    private ArrayList<String> textList;
    //当前下标
    private int currentIndex;
    /**
     * Set through setReqListener and called from the handler loop.
     */
    private OnListEndListener listEndListener;
    //文本大小
    private float textSize = 16;
    //内边距
    private int textPadding = 5;
    //文字颜色
    private int textColor = 0xFF000000;
    private Handler handler;
    private OnItemClickListener itemClickListener;

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
        // -1 means nothing has been shown yet; the first advance moves it to 0.
        currentIndex = -1;
    }

    /**
     * 每次滚动的文本框都一样
     */
    @Override
    public View makeView() {
        TextView tv = new TextView(context);
        //设置显示文本的对齐方式
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        //最大显示行数
        tv.setMaxLines(1);
        // Padding is in raw pixels, while the text size of 16 uses TextView's default sp unit.
        tv.setPadding(textPadding, textPadding, textPadding, textPadding);
        //设置文字颜色
        tv.setTextColor(textColor);
        //设置文字大小
        tv.setTextSize(textSize);
        tv.setClickable(true);//可点击
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // Clicks before the first advance, or with an empty list, report nothing.
                    if (textList.size() > 0 && currentIndex != -1) {
                        itemClickListener.onItemClick(currentIndex % textList.size());
                    }
                }
            }
        });
        return tv;
    }

    /**
     * 设置文本框工厂和切换动画，文字从上往下移入、移出
     *
     * @param time 动画时间
     */
    public void setAnimTime(long time) {
        // The factory must be set before any text, since the switcher builds its TextViews from
        // makeView.
        this.setFactory(this);
        // Incoming text starts 30dp above and drops into place, and outgoing text moves 30dp down;
        // both take the given time and speed up as they go.
        Animation rInAnim = new TranslateAnimation(0.0f, 0.0f, -ConvertUtils.dp2px(30), 0.0f);
        rInAnim.setDuration(time);
        rInAnim.setInterpolator(new AccelerateInterpolator());
        Animation rOutAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, ConvertUtils.dp2px(30));
        rOutAnim.setDuration(time);
        rOutAnim.setInterpolator(new AccelerateInterpolator());
        //设置进出动画
        this.setInAnimation(rInAnim);
        this.setOutAnimation(rOutAnim);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReqListener(OnListEndListener listener) {
        this.listEndListener = listener;
    }

    /**
     * 向数组中存入数据
     * set方法直接传入需要的数据集合
     *
     * @param textList 要显示的文字列表
     */
    public void setTextList(ArrayList<String> textList) {
        // A null or empty list leaves the current strings untouched. currentIndex is not reset, so
        // the next advance continues modulo the new size, e.g. index 8 with 4 new strings goes to
        // 9 % 4 = 1.
        if (ObjectUtils.isNotEmpty(textList)) {
            this.textList.clear();
            this.textList.addAll(textList);
        }
    }

    /**
     * The Handler is bound to the looper of the thread that calls this method, and each call
     * replaces the field.
     */
    public void setTextStillTime(long sleepTime) {
        //轮询实现动画效果
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The index advances only when the list has strings, but the message always
                    // reschedules itself after sleepTime, so the loop keeps running on an empty
                    // list until message 1 removes it.
                    case 0:
                        //当列表中的数据 >0 的时候，每次滚动一个
                        if (textList.size() > 0) {
                            // With 5 strings, index 4 advances to 5 % 5 = 0 and wraps to the
                            // start.
                            currentIndex++;
                            //下标递增后取模，循环显示
                            currentIndex = currentIndex % textList.size();
                            LogUtils.e("broadcast index:" + currentIndex);
                            LogUtils.e("broadcast size:" + textList.size());
                            //滚动后将值赋值给文本框对象，
                            //setText在TextSwitcher中会触发两个动画
                            setText(textList.get(currentIndex));
                            // With fewer than three items this index is never hit; the call is
                            // skipped when no listener is set.
                            if (currentIndex == textList.size() - 3 && listEndListener != null) {
                                // Example: with 10 strings this runs each time index 7 is shown.
                                listEndListener.onListEnd();
                            }
                        }
                        //每隔 sleepTime 滚动一次
                        handler.sendEmptyMessageDelayed(0, sleepTime);
                        break;
                    // Removing the pending message 0 stops the loop, and the current string stays
                    // on screen.
                    case 1:
                        //移除发送动画的操作就是动画停止
                        handler.removeMessages(0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public interface OnListEndListener {
        void onListEnd();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
