/*
 * Shows the splash layout with a fade-in and loads menu and ad data in the background. The
 * background task stores the bottom-menu columns when any were returned, and shows the picture of
 * the last ad entry. Once the task finishes, a 3-second timer opens MainActivity. Tapping skip
 * opens it at once and sets isJump, which the timer checks so MainActivity is not opened a second
 * time.
 */
package com.telnozo.zero.third.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.telnozo.honghe.R;
import com.telnozo.sdk.util.Options;
import com.telnozo.zero.third.menu.logic.ColumnListMenuManager;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ADEntry;
import com.telnozo.zero.third.menu.model.ColumnEntry;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SplashActivity extends ActivityBase {
    private RelativeLayout rl_splash_root;
    private ImageView iv_ad;
    private TextView tv_jump;
    /**
     * Written by the skip click and read by the delayed runnable, both on the UI thread, so they
     * cannot overlap.
     */
    private boolean isJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false, false);
        setContentView(R.layout.layout_splash);
        initViews();

        renderSplashScreen();

        // Started after initViews because onPostExecute writes into iv_ad.
        new LoadADTask().execute();
    }

    private void initViews() {
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before enterLogin so the pending timer sees it and does not start
                // MainActivity a second time.
                isJump = true;
                enterLogin();
            }
        });
    }

    private void renderSplashScreen() {
        rl_splash_root = (RelativeLayout) findViewById(R.id.rl_splash_root);
        // Fades from 40% to full opacity over 1500 ms; the listener callbacks do nothing.
        Animation fadeInAnim = new AlphaAnimation(0.4f, 1);
        fadeInAnim.setDuration(1500);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        rl_splash_root.startAnimation(fadeInAnim);
    }

    /**
     * The 3000 ms wait starts only when the ad task finishes, so the splash lasts the fetch time
     * plus 3 seconds. The sleep runs on a plain thread, and the navigation is posted back to the
     * UI thread.
     */
    public void SlowEnterMain() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Skips navigation if the activity is already finishing, for example
                            // after a skip tap or a back press.
                            if (!isFinishing()) {
                                if (!isJump)
                                    enterLogin();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void enterLogin() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so back from MainActivity does not return
        // here.
        finish();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    private class LoadADTask extends AsyncTask<Void, Void, ADEntry> {

        @Override
        protected ADEntry doInBackground(Void... params) {
            ColumnEntry columnEntry = MenuUtils.getBottomMenuColumnEntry();// 获取底部栏目
            // Saving is skipped when the entry is null or its list is empty.
            if (columnEntry != null && columnEntry.list != null && columnEntry.list.size() > 0)
                ColumnListMenuManager.getInstance().saveLocalBottomColumn(columnEntry);

            ADEntry adEntry = MenuUtils.getADEntry();// 获取广告数据
            return adEntry;
        }

        // 任务启动，可以在这里显示一个对话框，这里简单处理
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ADEntry result) {
            super.onPostExecute(result);
            if (result != null && result.list.size() > 0) {
                // Uses the last entry; with three entries that is index 2.
                ADEntry.Entry entry = result.list.get(result.list.size() - 1);
                ImageLoader.getInstance().displayImage(entry.pics, iv_ad, Options.getADOptions());
                // Both branches start the timer, so a missing ad only removes the picture, not the
                // navigation.
                SlowEnterMain();
            } else {
                SlowEnterMain();
            }

        }
    }
}
