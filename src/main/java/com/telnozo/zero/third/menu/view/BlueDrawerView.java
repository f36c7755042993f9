/*
 * Builds and fills a left-side sliding drawer menu for a host activity. initSlidingMenu creates
 * the SlidingMenu, attaches it and inflates its layout, then initView looks up the search icon,
 * the pull-to-refresh scroll view and the item container, and two background jobs start.
 * LoadSlideMenuTask fetches the column list off the main thread and passes a non-empty result to
 * renderSlideMenu, which rebuilds the container as rows of one or two items with dividers. A
 * separate thread started by initUrl reads a JSON key/value list into Parameter setters and saves
 * it. Item clicks go to StaticMethod.tryJumpTwoStageAcitvity with the row's ColumnItemEntry tag,
 * and renderView depends on initSlidingMenu having set the container first.
 */
package com.telnozo.zero.third.menu.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.AppUtil;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.sdk.util.Options;
import com.telnozo.tmain.ActivitySearch;
import com.telnozo.tmain.StaticMethod;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ColumnEntry;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns the drawer's views and data loading for a single activity, and also serves as the click
 * listener for the search icon wired up in initView.
 */
public class BlueDrawerView implements View.OnClickListener {

    private static final String TAG = BlueDrawerView.class.getSimpleName();
    /**
     * Host activity, used for inflating views, resolving resources and dimensions, and starting
     * the search and item screens.
     */
    private final Activity activity;
    /**
     * Null until initSlidingMenu runs, and every view lookup in initView reads from it.
     */
    SlidingMenu localSlidingMenu;
    /**
     * Container of menu rows inside the inflated drawer layout, cleared and rebuilt on every
     * render by renderView and renderSlideMenu.
     */
    private LinearLayout parent;
    /**
     * Pull-to-refresh wrapper whose refresh triggers a reload, and whose indicator is stopped by
     * LoadSlideMenuTask when each load finishes.
     */
    private PullToRefreshScrollView mPullRefreshScrollView;

    // 屏幕宽度
    private int screenWidth;

    /**
     * Shared by every row view built in renderView. renderSlideMenu attaches its own listener to
     * each item instead.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // renderView sets a ColumnItemEntry tag on every view that gets this listener, so the
            // cast holds for those views.
            final ColumnItemEntry bean = (ColumnItemEntry) v.getTag();
            StaticMethod.tryJumpTwoStageAcitvity(activity, bean);
        }
    };

    /**
     * Only stores the activity, and no views exist until initSlidingMenu is called.
     */
    public BlueDrawerView(Activity activity) {
        this.activity = activity;
    }

    // 初始化侧滑菜单(设置属性)
    public SlidingMenu initSlidingMenu() {
        localSlidingMenu = new SlidingMenu(activity);
        localSlidingMenu.setMode(SlidingMenu.LEFT);
        localSlidingMenu.setTouchModeAbove(0);
        localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        localSlidingMenu.setShadowDrawable(R.drawable.shadow);
        localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        localSlidingMenu.setFadeDegree(0.35f);
        // Attaches the drawer to the activity's content so it slides in from the left, as set by
        // LEFT mode above.
        localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        // Inflates the drawer layout, and initView's findViewById calls only work once this has
        // run.
        localSlidingMenu.setMenu(R.layout.layout_slide_menu_blue);

        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {

            }
        });

        localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

            }
        });

        // Must run before the task is started, because onPostExecute uses mPullRefreshScrollView
        // and renderSlideMenu uses parent, both of which are assigned here.
        initView();
        // Initial menu load, the same task a pull-to-refresh starts again later.
        new LoadSlideMenuTask().execute();
        // Runs on its own thread and does not depend on the menu load, so the two requests can
        // finish in either order.
        initUrl();

        return localSlidingMenu;

    }

    /**
     * 初始化布局
     */
    private void initView() {
        // 设置点击事件, 它必须从localSlidingMenu中去寻找, 而不是menu
        ImageView iv_search = (ImageView) localSlidingMenu.findViewById(R.id.iv_search);
        // Clicks on the search icon are handled by this class's onClick.
        iv_search.setOnClickListener(this);

        // getMenu() returns the view inflated from layout_slide_menu_blue, so the lookup is scoped
        // to the drawer.
        mPullRefreshScrollView = (PullToRefreshScrollView) localSlidingMenu.getMenu().findViewById(R.id.pfs_menus);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            // Each pull starts a fresh task, and its onPostExecute both redraws the menu and ends
            // the refresh animation.
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 1.让AsyncTask在后台加载数据
                new LoadSlideMenuTask().execute();
            }
        });

        // 从插入的menu中寻找parent容器中的view
        parent = (LinearLayout) localSlidingMenu.getMenu().findViewById(R.id.menu);

        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 从window中获取
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is read from the window's default display at init time and is not refreshed
        // later.
        screenWidth = displayMetrics.widthPixels;

    }

    @Override
    public void onClick(View v) {

        // Only the search icon is wired to this listener, and any other id falls through without
        // action.
        switch (v.getId()) {
        case R.id.iv_search:
            // Opens the search screen with an empty keyword extra, then plays a right-to-left
            // slide transition.
            activity.startActivity(new Intent(activity, ActivitySearch.class).putExtra("keyword", ""));
            activity.overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
            break;
        default:
            break;
        }
    }

    /**
     * Rebuilds parent with an inflated row per single item or pair of items, each row navi_height
     * tall. It requires initSlidingMenu to have run, because parent is null before initView.
     */
    public void renderView(List<ColumnItemEntry> list) {
        parent.removeAllViews();

        // 这里的parent是LinearLayout, 只能设置宽高属性
        int height = activity.getResources().getDimensionPixelSize(R.dimen.navi_height);
        // Converts half a dp to pixels with rounding: at density 2.0 that is 2*0.5+0.5=1.5,
        // truncated to 1 px, and at density 3.0 it is 2.0, giving 2 px.
        int height_divider = (int) (activity.getResources().getDisplayMetrics().density * 0.5f + 0.5f);

        for (int i = 0; i < list.size(); i++) {
            ColumnItemEntry bean = list.get(i);
            View v = null;

            switch (bean.menutype) {
            case MenuType.MENU_HOME:
            case MenuType.MENU_YAO:
            case MenuType.MENU_CITY:
            case MenuType.MENU_TV:
            case MenuType.MENU_VOD:
            case MenuType.MENU_NEWS_NO_COLUMNS:
            case MenuType.MENU_NEWS_WITH_COLUMNS:
            case MenuType.MENU_NEWS_WEB:
            case MenuType.MENU_PERSONAL:
            case MenuType.MENU_MARKET:
            case MenuType.MENU_NEWS_NO_BOTTOM:
            case MenuType.MENU_HAS_BOTTOM:
            case MenuType.MENU_HAS_NULL:
                break;
            default:
                break;
            }

            // 当前项和后继项都在左右位置时用column2渲染, 否则单独使用column1
            if ((bean.position == MenuType.POSITION_LEFT || bean.position == MenuType.POSITION_RIGHT)
                    && i + 1 < list.size()
                    && (list.get(i + 1).position == MenuType.POSITION_LEFT
                    || list.get(i + 1).position == MenuType.POSITION_RIGHT)) {
                // Pairs are formed greedily. With positions [LEFT, RIGHT, LEFT] the first two
                // share a column2 row and the third gets a column1 row, while [LEFT, ALL] gives
                // two single rows because the next item is not LEFT or RIGHT.
                v = LayoutInflater.from(activity).inflate(R.layout.column2, null);
                View vLeft = v.findViewById(R.id.left);
                TextView text1 = (TextView) v.findViewById(R.id.text1);
                ImageView img1 = (ImageView) v.findViewById(R.id.img1);
                View vRight = v.findViewById(R.id.right);
                TextView text2 = (TextView) v.findViewById(R.id.text2);
                ImageView img2 = (ImageView) v.findViewById(R.id.img2);

                ColumnItemEntry left, right;
                // Consumes the partner item, so together with the loop's own increment the next
                // pass starts after the pair.
                i++;
                // The item marked LEFT goes in the left slot. If the current item is RIGHT, the
                // partner is placed left whatever its own position is.
                if (bean.position == MenuType.POSITION_LEFT) {
                    left = bean;
                    right = list.get(i);
                }
                else {
                    left = list.get(i);
                    right = bean;
                }
                text1.setText(left.name);
                ImageLoader.getInstance().displayImage(left.icon, img1, Options.getHeadOptions());
                vLeft.setTag(left);
                // Both halves of a pair share mOnClickListener, and each one carries its own entry
                // as the tag.
                vLeft.setOnClickListener(mOnClickListener);

                text2.setText(right.name);
                ImageLoader.getInstance().displayImage(right.icon, img2, Options.getHeadOptions());
                vRight.setTag(right);
                vRight.setOnClickListener(mOnClickListener);
            }
            else {
                v = LayoutInflater.from(activity).inflate(R.layout.column1, null);
                TextView text = (TextView) v.findViewById(R.id.text);
                ImageView img = (ImageView) v.findViewById(R.id.img);
                text.setText(bean.name);
                ImageLoader.getInstance().displayImage(bean.icon, img, Options.getHeadOptions());
                // For a single item the whole inflated row is the click target.
                v.setTag(bean);
                v.setOnClickListener(mOnClickListener);
            }

            parent.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // Uses the possibly advanced index, so a divider goes between rows but never after the
            // last row, including when the last row is a pair.
            if (i + 1 < list.size()) {
                v = LayoutInflater.from(activity).inflate(R.layout.column_divider, null);
                parent.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_divider));
            }
        }
    }

    /**
     * 渲染侧滑菜单
     * 
     * @param columnList
     */
    private void renderSlideMenu(List<ColumnItemEntry> columnList) {
        // 1. 确保每次都需要完全清空
        parent.removeAllViews();

        // 前item缓存
        ColumnItemEntry prevs = null;

        // 2. 创建linearLayout水平添加菜单项
        LinearLayout horizontalLinearLayout = null;

        // 初始化一个水平线性布局
        horizontalLinearLayout = new LinearLayout(activity);

        // The first row container is added before the loop, and items are appended to it until one
        // of them closes the row.
        horizontalLinearLayout.setGravity(Gravity.CENTER);
        horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same linearParams object is reused for every row container added to parent.
        parent.addView(horizontalLinearLayout, linearParams);

        // 3. 添加水平分割线
        addHorizontalDivider();

        // 4. 为每一个menu添加菜单项
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(AppUtil.dip2px(activity, 25), AppUtil.dip2px(activity, 25));
        // One 25dp square LayoutParams with a 5dp right margin is shared by every icon in the
        // loop.
        imgParams.rightMargin = AppUtil.dip2px(activity, 5);
        for (int i = 0; i < columnList.size(); ++i) {
            ColumnItemEntry current = columnList.get(i);
            ColumnItemEntry next = null;
            // next stays null for the last item, which the position rules below rely on.
            if (i + 1 < columnList.size()) next = columnList.get(i + 1);

            // 如果已经是第2个元素就有可能换行, 否则按照传入的值来
            if (current.position != MenuType.POSITION_All) {
                if (prevs != null && prevs.position == MenuType.POSITION_LEFT) current.position = MenuType.POSITION_RIGHT;
                else {
                    current.position = MenuType.POSITION_LEFT;
                    // next still holds its incoming position here, because it is rewritten only on
                    // the following iteration.
                    if (next == null || next.position == MenuType.POSITION_All) {
                        current.position = MenuType.POSITION_All;
                    }
                }
            }

            // 给每个view容器布局参数(宽高都是包裹内容)
            LinearLayout.LayoutParams menuItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // 因为每个菜单项都应该有个独立的jinkuang容器包裹(否则LinearLayout的水平居中是针对它的)
            LinearLayout menuItemLayout = new LinearLayout(activity);
            // Each item gets its own wrapper so that the row's centre gravity positions whole
            // items, not the individual icons and texts.
            menuItemLayout.setTag(current);
            // The listener reads the entry back from the tag, so the entry clicked is the one set
            // on this wrapper.
            menuItemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ColumnItemEntry bean = (ColumnItemEntry) v.getTag();
                    StaticMethod.tryJumpTwoStageAcitvity(activity, bean);
                }
            });
            menuItemLayout.setBackgroundResource(R.drawable.list_item_bg_selector);
            // Ten dp of padding on every side enlarges the touch area that shows the
            // list_item_bg_selector background.
            menuItemLayout.setPadding(AppUtil.dip2px(activity, 10), AppUtil.dip2px(activity, 10), AppUtil.dip2px(activity, 10), AppUtil.dip2px(activity, 10));
            menuItemLayout.setOrientation(LinearLayout.HORIZONTAL);

            // 根据位置来划分
            boolean needWrap = false;
            // ALL takes the full row and closes it. LEFT and RIGHT each take half of the row
            // through weight 1, and only RIGHT closes the row.
            switch (current.position) {
            // 1. 单独使用
            case MenuType.POSITION_All:
                // A lone item spans the row and is centred, unlike paired items, which are
                // vertically centred and left-aligned in their half.
                menuItemParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                menuItemLayout.setGravity(Gravity.CENTER);
                needWrap = true;
                break;
            case MenuType.POSITION_LEFT:
                menuItemParams.width = 0;// 这里必须设置为0(否则权重无效)
                menuItemParams.weight = 1f;
                menuItemLayout.setGravity(Gravity.CENTER_VERTICAL);
                // parent上的每一行又应该有分割线, 所在顺序的问题的
                break;
            // RIGHT closes the row, so a LEFT followed by a RIGHT always shares one horizontal
            // container.
            case MenuType.POSITION_RIGHT:
                menuItemParams.width = 0;
                menuItemParams.weight = 1f;
                menuItemLayout.setGravity(Gravity.CENTER_VERTICAL);
                needWrap = true;
                break;
            default:
                break;
            }

            // 添加
            horizontalLinearLayout.addView(menuItemLayout, menuItemParams);

            // 设置图片和文字内容

            ImageView img = new ImageView(activity);
            // The icon is loaded asynchronously by ImageLoader with the shared head options.
            ImageLoader.getInstance().displayImage(current.icon, img, Options.getHeadOptions());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView text = new TextView(activity);
            text.setText(current.name);
            text.setTextColor(activity.getResources().getColor(R.color.fushi_text_black_title));
            // 15sp text, so it scales with the user's font-size setting.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            // Icon is added before the text, so it sits to their left with the 5dp gap from
            // imgParams.
            menuItemLayout.addView(img, imgParams);
            menuItemLayout.addView(text, itemParams);

            // 如果需要换行(1.位置是0)
            if (needWrap) {
                // Starts a new row after an ALL or RIGHT item, and later items are added to this
                // new container.
                horizontalLinearLayout = new LinearLayout(activity);
                horizontalLinearLayout.setGravity(Gravity.CENTER);
                horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(horizontalLinearLayout, linearParams);

                // A horizontal line separates each closed row from the next one.
                addHorizontalDivider();
            }
            else {
                // After a LEFT item, a vertical line is placed between it and the RIGHT item that
                // follows in the same row.
                addVerticalDivider(horizontalLinearLayout);
            }

            // 保存前驱
            prevs = current;
        }
    }

    /**
     * 添加水平分割线
     */
    private void addHorizontalDivider() {
        // 添加水平分割线
        View vv = new View(activity);
        // Dividers of both orientations use the list_divider1 colour.
        vv.setBackgroundColor(activity.getResources().getColor(R.color.list_divider1));
        LinearLayout.LayoutParams vvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dip2px(activity, 0.8f));
        parent.addView(vv, vvParam);
    }

    /**
     * 添加垂直分割线
     * 
     * @param horizontalLinearLayout
     */
    private void addVerticalDivider(LinearLayout horizontalLinearLayout) {
        // 添加垂直分割线
        View verticalDividerView = new View(activity);
        verticalDividerView.setBackgroundColor(activity.getResources().getColor(R.color.list_divider1));
        // A 1dp-wide line stretched to the row's height.
        LinearLayout.LayoutParams verticalDividerParam = new LinearLayout.LayoutParams(AppUtil.dip2px(activity, 1), LinearLayout.LayoutParams.MATCH_PARENT);
        horizontalLinearLayout.addView(verticalDividerView, verticalDividerParam);
    }

    /**
     * 第三方接口URL初始化,主要是福币规则 商城 等
     */
    private void initUrl() {
        // Network work runs on a plain named thread, and its results only go into Parameter, so no
        // UI is touched from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = null;
                try {

                    // The config endpoint comes from Parameter, and the same class receives the
                    // parsed values below.
                    String reqUri = Parameter.getUriInitConfig();
                    Log.i(TAG, "initUrl() url = " + reqUri);

                    // get请求获取
                    final BasicHttpParams basicHttpParams = new BasicHttpParams();
                    // Ten-second limits for connecting and for waiting on data, so a stalled
                    // server ends in the catch block rather than blocking forever.
                    HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
                    HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);

                    client = new DefaultHttpClient(basicHttpParams);
                    final HttpGet httpGet = new HttpGet(reqUri);

                    final HttpResponse response = client.execute(httpGet);
                    Log.i(TAG, "initUrl() StatusCode = " + response.getStatusLine().getStatusCode());
                    // Any status other than 200 is logged above and then ignored, so no values are
                    // changed and save is not called.
                    if (response.getStatusLine().getStatusCode() == 200) { // 访问成功

                        final InputStream in = response.getEntity().getContent();
                        // Reads as UTF-8. readLine drops line breaks, so a multi-line body is
                        // joined into one string before parsing.
                        final BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
                        final StringBuffer sbResult = new StringBuffer();
                        String data = null;
                        while ((data = br.readLine()) != null) {
                            sbResult.append(data);
                        }
                        in.close();// 注意关闭输入流

                        final String jsonResult = sbResult.toString();
                        Log.d(TAG, "initUrl() jsonResult = " + jsonResult);

                        if (jsonResult != null) {
                            JSONObject jo = new JSONObject(jsonResult);
                            // Values are applied only when the response's code field is 1, and a
                            // missing list skips the loop.
                            if (jo.optInt("code") == 1) {
                                JSONArray ja = jo.optJSONArray("list");
                                if (ja != null) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject joo = ja.optJSONObject(i);
                                        if (joo != null) {
                                            String key = joo.optString("key");
                                            String val = joo.optString("val");
                                            // Entries with an empty key or value are skipped, keys
                                            // match case-insensitively, and unknown keys are
                                            // ignored. A repeated key calls its setter again in
                                            // list order.
                                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                                                if ("shopright".equalsIgnoreCase(key)) { // 商城
                                                    Parameter.setUriMall(false, val);
                                                }
                                                else if ("shopcart".equalsIgnoreCase(key)) { // 购物车
                                                    Parameter.setUriShoppingCar(false, val);
                                                }
                                                else if ("discount".equalsIgnoreCase(key)) { // 代金券
                                                    Parameter.setUriMyDaijinquan(false, val);
                                                }
                                                else if ("mycoin".equalsIgnoreCase(key)) { // 我的福币
                                                    Parameter.setUriMyFuBi(false, val);
                                                }
                                                else if ("coindesc".equalsIgnoreCase(key)) { // 福币规则
                                                    Parameter.setUriFuBiDes(false, val);
                                                }
                                                else if ("feedback".equalsIgnoreCase(key)) { // 意见反馈
                                                    Parameter.setUriFeedback(false, val);
                                                }
                                                else if ("about".equalsIgnoreCase(key)) { // 关于我们
                                                    Parameter.setUriAbout(false, val);
                                                }
                                                else if ("agreement".equalsIgnoreCase(key)) { // 用户协议

                                                }
                                                else if ("live".equalsIgnoreCase(key)) { // 频道liveid
                                                    Parameter.setUriLiveId(false, val);
                                                }
                                                else if ("myorder".equalsIgnoreCase(key)) { // 我的订单
                                                    Parameter.setUriMyOrder(false, val);
                                                }
                                                else if ("welfare".equalsIgnoreCase(key)) { // 公益
                                                    Parameter.setUriWelfare(false, val);
                                                }
                                                else if ("qrcode".equalsIgnoreCase(key)) { // 二维码连接
                                                    Parameter.setUriQrcode(false, val);
                                                }
                                                else if ("myqna".equalsIgnoreCase(key)) { // 我的提问(Myqna)
                                                    Parameter.setUriMyqna(false, val);
                                                }
                                                else if ("vodabout".equalsIgnoreCase(key)) { // 回看帮助(VodAbout)
                                                    Parameter.setUriVodabout(false, val);
                                                }
                                                else if ("myvod".equalsIgnoreCase(key)) { // 我的点播
                                                    Parameter.setUriMyvod(false, val);
                                                }
                                                else if ("myfeedback".equalsIgnoreCase(key)) { // 我的反馈
                                                    Parameter.setMyfeedback(false, val);
                                                }
                                                else if ("uploadpic".equalsIgnoreCase(key)) { // 上传图片
                                                    Parameter.setUploadpic(false, val);
                                                }
                                                else if ("uploadvideo".equalsIgnoreCase(key)) { // 上传视频
                                                    Parameter.setUploadvideo(false, val);
                                                }
                                                else if ("uploadagreement".equalsIgnoreCase(key)) { // 上傳視頻協議
                                                    Parameter.setUploadagreement(false, val);
                                                }
                                                else if ("shareicon".equalsIgnoreCase(key)) { // 分享图标
                                                    Parameter.setUriShareIcon(false, val);
                                                }
                                                else if ("broadcastshare".equalsIgnoreCase(key)) { // 分享
                                                    Parameter.setUriRadioShare(false, val);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs whenever the body parsed as a JSON object, even if code was not
                            // 1 or no keys matched. A parse or network exception skips it.
                            Parameter.save();
                        }

                    }
                } catch (Exception e) {
                    // Any failure is only printed, and the thread ends without retrying.
                    e.printStackTrace();
                } finally {
                    if (client != null) {
                        // Releases the client's connections on every path, including after
                        // exceptions.
                        client.getConnectionManager().shutdown();
                    }
                }
            }
        }, "initUrl").start();
    }

    /**
     * 加载侧滑菜单数据的AsyncTask
     */
    private class LoadSlideMenuTask extends AsyncTask<Void, Void, ColumnEntry> {

        /**
         * Runs the menu fetch on the AsyncTask worker thread, and its result is delivered to
         * onPostExecute on the main thread.
         */
        @Override
        protected ColumnEntry doInBackground(Void... params) {
            // 在后台加载数据
            return MenuUtils.getSlideMenuColumnEntry();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 当doInBackground返回后自动调用此方法
         */
        @Override
        protected void onPostExecute(ColumnEntry slideMenuEntry) {
            super.onPostExecute(slideMenuEntry);

            // A null or empty result leaves the existing menu views in place and does not clear
            // them.
            if (slideMenuEntry != null && slideMenuEntry.list.size() > 0) {
                BlueDrawerView.this.renderSlideMenu(slideMenuEntry.list);
            }

            // Called whatever the result, so the pull-to-refresh indicator stops even when loading
            // failed.
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

}
