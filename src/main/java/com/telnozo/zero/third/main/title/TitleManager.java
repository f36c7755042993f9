/*
 * Swaps the content of one shared title-bar LinearLayout between title views. Each view is
 * inflated from the same layout on first use and then cached. The news view shows the search box
 * and logo, the welive view swaps the user button for a camera button, and the normal view shows
 * the column name on a red or blue background. The class registers with EventBus in its
 * constructor and must be released with destory. The camera button's click, the popup shown at
 * that button and the title restored afterwards all travel as EventBus messages. The context must
 * be an Activity, and for switchTitleView an ActivityBase, because it is cast when starting
 * screens and changing the title-bar color.
 */
package com.telnozo.zero.third.main.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.telnozo.honghe.R;
import com.telnozo.tmain.ActivitySearch;
import com.telnozo.view.fuyao.EventAction;
import com.telnozo.weilive.ActionBarPopWindow;
import com.telnozo.zero.third.listener.ISlideChangeListener;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.ListType;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.menu.ui.ActivityUserCenter;

import de.greenrobot.event.EventBus;

public class TitleManager {
    /**
     * May be null; every menu click handler checks it before toggling.
     */
    ISlideChangeListener iSlideChangeListener;
    Context context;
    LayoutInflater inflater;
    /**
     * Each view is built and wired once on first show; later shows only re-attach it and refresh
     * per-call text or color.
     */
    View newsTitleView, nomalTitleView, lotteryTitleView, foundTitleView, WeliveTitleView;
    /**
     * A single fill-parent params object reused for every addView.
     */
    LinearLayout.LayoutParams params;
    /**
     * Created on the first popup event with that event's column item; later events reuse it and
     * pass the new item to showPopupWindow.
     */
    private ActionBarPopWindow weLivePopMenu;
    private EditText et_search;
    /**
     * Assigned only when the welive title is first built; the popup is anchored to it.
     */
    private ImageButton ib_camera;
    LinearLayout ll_main_title_bar;

    public TitleManager(Context context, LinearLayout ll_main_title_bar, ISlideChangeListener iSlideChangeListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ll_main_title_bar = ll_main_title_bar;
        this.iSlideChangeListener = iSlideChangeListener;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Registration lasts until destory is called, so an owner that skips it keeps receiving
        // events.
        EventBus.getDefault().register(this);
    }

    public void showNewsTitle(String columnName) {
        if (newsTitleView == null) {
            newsTitleView = inflater.inflate(R.layout.layout_app_main_title, null);
            initNewsTitle(newsTitleView, columnName);
        }

        // Clearing first detaches whichever cached view was shown, so the next addView never gets
        // a view that already has a parent, which would throw.
        ll_main_title_bar.removeAllViews();
        ll_main_title_bar.addView(newsTitleView, params);
    }

    public void showWeliveTitle(String columnName) {
        if (WeliveTitleView == null) {
            WeliveTitleView = inflater.inflate(R.layout.layout_app_main_title, null);
            initWeliveTitle(WeliveTitleView, columnName);
        }
        // Text is reset on every call because the cached view keeps the name from its first build.
        TextView tv_title = ((TextView) WeliveTitleView.findViewById(R.id.tv_title));
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(columnName);
        ll_main_title_bar.removeAllViews();
        ll_main_title_bar.addView(WeliveTitleView, params);
    }

    public void showNomalTitle(String columnName) {
        if (nomalTitleView == null) {
            nomalTitleView = inflater.inflate(R.layout.layout_app_main_title, null);
            initNomalTitle(nomalTitleView, columnName);
        }
        TextView tv_title = ((TextView) nomalTitleView.findViewById(R.id.tv_title));
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(columnName);
        RelativeLayout rl_main_title = (RelativeLayout) nomalTitleView.findViewById(R.id.rl_main_title);

        // Reset on every call because the cached view keeps its last color; going from the
        // st_text1001 column to any other turns it back to blue.
        if (columnName.equals(context.getString(R.string.st_text1001))) {
            rl_main_title.setBackgroundColor(context.getResources().getColor(R.color.red_background));
        } else {
            rl_main_title.setBackgroundColor(context.getResources().getColor(R.color.blue_background));
        }

        ll_main_title_bar.removeAllViews();
        ll_main_title_bar.addView(nomalTitleView, params);
    }

    private void initNewsTitle(View titleView, String columnName) {
        // The news title is the one title that shows the search box (logo, search, user).
        LinearLayout ll_search = (LinearLayout) titleView.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        ImageView iv_news_logo = (ImageView) titleView.findViewById(R.id.iv_news_logo);
        iv_news_logo.setVisibility(View.VISIBLE);

        ImageButton iv_menu = (ImageButton) titleView.findViewById(R.id.ib_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSlideChangeListener != null) {
                    iSlideChangeListener.toggleSlideMenu();
                }
            }
        });

        ImageButton ib_user = (ImageButton) titleView.findViewById(R.id.ib_user);
        ib_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterUserCenter();
            }
        });

        et_search = (EditText) titleView.findViewById(R.id.et_search);
        ImageButton ib_search = (ImageButton) titleView.findViewById(R.id.ib_search);
        ib_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so a whitespace-only entry counts as empty and starts nothing.
                String keyWord = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    // The box is cleared before the search screen opens, so returning shows an
                    // empty field.
                    et_search.setText("");
                    // The term is passed under the "keyword" extra.
                    context.startActivity(new Intent(context, ActivitySearch.class).putExtra("keyword", keyWord));
                    ((Activity) context).overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
                }
            }
        });
    }

    /**
     * Builds a fixed title: red background and st_text1001 text, ignoring any column name.
     */
    private void initLotteryTitle(View v) {
        RelativeLayout rl_main_title = (RelativeLayout) v.findViewById(R.id.rl_main_title);
        rl_main_title.setBackgroundColor(context.getResources().getColor(R.color.red_background));

        LinearLayout ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(context.getString(R.string.st_text1001));

        ImageButton iv_menu = (ImageButton) v.findViewById(R.id.ib_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSlideChangeListener != null) {
                    iSlideChangeListener.toggleSlideMenu();
                }
            }
        });

        ImageButton iv_user = (ImageButton) v.findViewById(R.id.ib_user);
        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterUserCenter();
            }
        });

    }

    private void initWeliveTitle(View v, String columnName) {
        LinearLayout ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(columnName);

        ImageButton iv_menu = (ImageButton) v.findViewById(R.id.ib_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSlideChangeListener != null) {
                    iSlideChangeListener.toggleSlideMenu();
                }
            }
        });

        ImageButton ib_user = (ImageButton) v.findViewById(R.id.ib_user);
        // On this title the camera button takes the place of the user button.
        ib_user.setVisibility(View.GONE);
        ib_camera = (ImageButton) v.findViewById(R.id.ib_camera);
        ib_camera.setVisibility(View.VISIBLE);
        ib_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts a request; the popup is shown when an
                // "e_message_show_welive_pop_set" event arrives in onEventMainThread.
                EventBus.getDefault().post(new EventAction(null, "e_message_show_welive_pop_get"));
            }
        });
    }

    private void initNomalTitle(View v, String columnName) {
        LinearLayout ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(columnName);

        ImageButton iv_menu = (ImageButton) v.findViewById(R.id.ib_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSlideChangeListener != null) {
                    iSlideChangeListener.toggleSlideMenu();
                }
            }
        });

        ImageButton ib_user = (ImageButton) v.findViewById(R.id.ib_user);
        ib_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterUserCenter();
            }
        });

    }

    /**
     * Builds a fixed title with st_text1010 text and no search box.
     */
    private void initFoundTitle(View v) {
        LinearLayout ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(context.getString(R.string.st_text1010));

        ImageButton iv_menu = (ImageButton) v.findViewById(R.id.ib_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSlideChangeListener != null) {
                    iSlideChangeListener.toggleSlideMenu();
                }
            }
        });

        ImageButton iv_user = (ImageButton) v.findViewById(R.id.ib_user);
        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterUserCenter();
            }
        });

    }

    /**
     * Casts the context to Activity to set the slide transition, so a non-Activity context fails
     * here.
     */
    private void enterUserCenter() {
        Intent intent = new Intent(context, ActivityUserCenter.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * EventBus calls this method on the main thread because of its name. Tags are matched ignoring
     * case, and tags it does not know are ignored.
     */
    public void onEventMainThread(EventAction actiontag) {

        if ("e_message_show_welive_pop_set".equalsIgnoreCase(actiontag.getMessageTag())) {
            // Read from the "cloumnItem" extra; the popup shows at ib_camera, so the welive title
            // must already have been built.
            ColumnItemEntry columnItemEntry = (ColumnItemEntry) actiontag.getIntent().getSerializableExtra("cloumnItem");
            if (weLivePopMenu == null) {
                weLivePopMenu = new ActionBarPopWindow(context, columnItemEntry);
            }
            weLivePopMenu.showPopupWindow(ib_camera, columnItemEntry);
        } else if ("e_message_show_welive_camera".equalsIgnoreCase(actiontag.getMessageTag())) {
            Intent intent = actiontag.getIntent();
            ColumnItemEntry lastColumnItemEntry = (ColumnItemEntry) intent.getSerializableExtra("lastColumn");
            ColumnItemEntry currentColumnEntry = (ColumnItemEntry) intent.getSerializableExtra("currentColumn");
            // The title type follows the current column, but its text is the last column's name.
            // With a WeLive current column and a last column named "X", the welive title shows
            // "X".
            if (currentColumnEntry.listtype == ListType.WeLive) {
                showWeliveTitle(lastColumnItemEntry.name);
            } else {
                showNomalTitle(lastColumnItemEntry.name);
            }

        }
    }

    /**
     * Unregisters from EventBus; call it when the owner is torn down, or the bus keeps this
     * object.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MENU_UNKNOWN with listtype WeLive gives the Welive title, MenuTypeNewsHome gives the news
     * title, and every other case gives the normal title. Only MENU_NEWS_NO_COLUMNS with the
     * st_text1001 name turns the title bar red; every other case sets it blue.
     */
    public void switchTitleView(ColumnItemEntry columnItem) {
        // Requires an ActivityBase context, or this cast throws before any branch runs.
        final ActivityBase activityBase = (ActivityBase) context;
        switch (columnItem.menutype) {
            case MenuType.MENU_UNKNOWN:
                switch (columnItem.listtype) {
                    case ListType.WeLive: {
                        showWeliveTitle(columnItem.name);
                        // Color and title are set in either order; the two calls do not depend on
                        // each other.
                        activityBase.changeTitlebarColor(R.color.blue_background);
                        break;
                    }
                    default: {
                        activityBase.changeTitlebarColor(R.color.blue_background);
                        showNomalTitle(columnItem.name);
                        break;
                    }

                }
                break;
            case MenuType.MENU_NEWS_NO_COLUMNS: {
                // Calling equals on the string resource rather than the name keeps a null name
                // from throwing here. Both branches show the normal title; only the bar color
                // differs.
                if (context.getString(R.string.st_text1001).equals(columnItem.name)) {
                    activityBase.changeTitlebarColor(R.color.red_background);
                    showNomalTitle(columnItem.name);
                } else {
                    activityBase.changeTitlebarColor(R.color.blue_background);
                    showNomalTitle(columnItem.name);
                }
                break;
            }
            // This case and the ones below it all behave the same: blue bar and normal title.
            case MenuType.MENU_NEWS_WITH_COLUMNS: {
                activityBase.changeTitlebarColor(R.color.blue_background);
                showNomalTitle(columnItem.name);
                break;
            }
            case MenuType.MenuTypeNewsHome: {
                activityBase.changeTitlebarColor(R.color.blue_background);//默认为蓝色
                showNewsTitle(columnItem.name);
                break;
            }
            case MenuType.MenuTypeService: {
                activityBase.changeTitlebarColor(R.color.blue_background);
                showNomalTitle(columnItem.name);
                break;
            }
            case MenuType.MenuTypeDiscovery: {
                activityBase.changeTitlebarColor(R.color.blue_background);
                showNomalTitle(columnItem.name);
                break;
            }
            default: {
                activityBase.changeTitlebarColor(R.color.blue_background);
                showNomalTitle(columnItem.name);
                break;
            }
        }
    }

}
