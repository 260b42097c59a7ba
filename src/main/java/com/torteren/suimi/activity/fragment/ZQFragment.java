/*
 * Shows a tab strip and a pager of article categories, plus toolbar icons, a shared hover bar and
 * a floating button. When the view is created it reads stored settings for the activity icon,
 * wires the click handlers, and sends two requests to the same URL that differ only in their
 * opttype: ART_TYPE builds the tabs and child pages, and HOT_WORD stores the hot-search data that
 * the search icon needs. Each child page reports scroll start, scroll finish and top-float data
 * through a ResultListener, and that data drives the single hover view. The fragment is registered
 * with EventBus from onCreate to onDestroy and gets sign and float-button events that way.
 */
package com.torteren.suimi.activity.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.adapter.ArticleTypePagerAdapter;
import com.torteren.suimi.adapter.TypeGridAdapter;
import com.torteren.suimi.base.BaseFragment;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.EmptyMarker;
import com.torteren.suimi.event.HomeFloatEvent;
import com.torteren.suimi.event.UserSignEvent;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.listener.ResultListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.ZQArticalTypeRequest;
import com.torteren.suimi.net.response.ArtListResponseEntity;
import com.torteren.suimi.net.response.SearchHotResponseEntity;
import com.torteren.suimi.net.response.ZQArticalTypeResponseEntity;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.widget.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZQFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = ZQFragment.class.getName();
    /**
     * activityIcon opens activityUrl, searchIcon opens search with hotSearch, and channelArrow
     * rotates and opens the channel popup.
     */
    private ImageView activityIcon, searchIcon, channelArrow;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private Context mContext;
    private MainActivity mActivity;
    /**
     * A value of 1 selects the rw icon image at startup; any other value selects the qd image.
     */
    private int userSignType = 0;
    private Boolean imageVisible = false;
    /**
     * When empty, a tap on the activity icon does nothing.
     */
    private String activityUrl;
    /**
     * titleList and fragmentList are parallel. showArticleTypes fills both from one response, so
     * entry i of each belongs to the same category and to pager position i.
     */
    private List<String> titleList = null;
    private List<Fragment> fragmentList = null;
    private ArticleTypePagerAdapter pagerAdapter = null;
    /**
     * One hover view shared by all pages: whichever page reports last sets its visibility, text
     * and click target.
     */
    private View hoverView;
    /**
     * Stays null until a HOT_WORD reply with ret "ok" arrives; until then a tap on search does
     * nothing.
     */
    private SearchHotResponseEntity.DatasBean hotSearch = null;
    /**
     * Set only by a HomeFloatEvent; while it is null, taps on the floating button are ignored.
     */
    private HomeFloatEvent floatView = null;
    private ImageView homeFloatButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException when the fragment attaches.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onCreate
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_zq, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three settings come from the application context, so they can be read before this
        // fragment's own context is used.
        userSignType = PreferenceUtils.getInt(MyApplication.getAppContext(), "sp_qd1_user_sign", 0);
        imageVisible = PreferenceUtils.getBoolean(MyApplication.getAppContext(), "sp_qd1_image_visibility", false);
        activityUrl = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_qd1_url", "");
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        activityIcon = view.findViewById(R.id.main_toolbar_lmzq);
        searchIcon = view.findViewById(R.id.main_toolbar_search);
        magicIndicator = view.findViewById(R.id.zq_magic_indicator);
        channelArrow = view.findViewById(R.id.image_pop_select_art_channel);
        hoverView = view.findViewById(R.id.inc_hover);
        mViewPager = view.findViewById(R.id.zq_viewpager);
        homeFloatButton = view.findViewById(R.id.zq_home_do);

        // Picks the icon image from the stored sign type, then sets visibility from the stored
        // flag.
        if (imageVisible) {
            if (userSignType == 1) {
                activityIcon.setImageResource(R.drawable.ico_fxzq_top_rw);
            } else {
                activityIcon.setImageResource(R.drawable.ico_fxzq_top_qd);
            }
            activityIcon.setVisibility(View.VISIBLE);
        } else {
            activityIcon.setVisibility(View.GONE);
        }
        // This check runs after the one above, so AppUtil.isActivityIconHidden() decides the final
        // visibility. The image chosen above still applies.
        if (AppUtil.isActivityIconHidden()) {
            activityIcon.setVisibility(View.INVISIBLE);
        } else {
            activityIcon.setVisibility(View.VISIBLE);
        }

        activityIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        channelArrow.setOnClickListener(this);
        homeFloatButton.setOnClickListener(this);

        // The stored user name, or "" when none is saved, goes in as the payload of the category
        // request.
        loadArticleTypes(PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", ""));
        loadHotWords();
    }

    private void loadHotWords() {
        // EmptyMarker is the payload, so the request body adds nothing beyond the app version.
        EmptyMarker hotMark = new EmptyMarker();
        BaseRequestEntity hotRequestEntity = new BaseRequestEntity();
        hotRequestEntity.setVersion(AppUtils.getVersionName());
        hotRequestEntity.setPars(hotMark);
        String req = new Gson().toJson(hotRequestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "HOT_WORD");
        params.addBodyParameter("jdata", req);
        Logger.i(TAG, "获取搜索热词 url = " + AppUrl.APP_REQUEST_URL + "?opttype=HOT_WORD" + "&jdata=" + req);
        // The reply is handled on the callback. A failure is only logged and leaves hotSearch
        // null.
        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取热词成功 result = " + result);
                SearchHotResponseEntity hotResponse = new Gson().fromJson(result, new TypeToken<SearchHotResponseEntity>() {
                }.getType());
                // Only an "ok" reply replaces hotSearch. Any other ret keeps the earlier value,
                // which may still be null.
                if (hotResponse != null && hotResponse.getRet().equals("ok")) {
                    hotSearch = hotResponse.getDatas();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取热失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadArticleTypes(String data) {
        // Wraps the user name in the request object, and the version goes into the shared
        // envelope. After JSON serialization it is sent as jdata with opttype ART_TYPE.
        ZQArticalTypeRequest articalTypeRequest = new ZQArticalTypeRequest(data);
        BaseRequestEntity zqRequestEntity = new BaseRequestEntity();
        zqRequestEntity.setVersion(AppUtils.getVersionName());
        zqRequestEntity.setPars(articalTypeRequest);
        String req = new Gson().toJson(zqRequestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "ART_TYPE");
        params.addBodyParameter("jdata", req);
        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取文章标题成功 result = " + result);
                ZQArticalTypeResponseEntity response = new Gson().fromJson(result,
                        new TypeToken<ZQArticalTypeResponseEntity>() {
                        }.getType());
                if (response != null) {
                    if (response.getRet().equals("ok")) {
                        if (response.getDatas() != null && response.getDatas().size() > 0 && isAdded()) {
                            // Tabs are built only when the reply is "ok" and carries at least one
                            // type, and the page is still attached. An "ok" reply with an empty
                            // list shows nothing and no toast.
                            showArticleTypes(response.getDisplayindex(), response.getDatas());
                        }
                    } else {
                        // A reply whose ret is not "ok" shows return_msg in a toast. A null parse
                        // result is dropped silently.
                        AppUtils.showToast("获取文章标题数据失败: " + response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors are only logged, so the tab strip stays empty.
                Logger.i(TAG, "获取文章标题失败 ex= " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showArticleTypes(int displayIndex, List<ZQArticalTypeResponseEntity.DatasBean> zqArticalTypeList) {
        // Clearing both lists first means a repeated call rebuilds the tabs instead of appending
        // to them.
        titleList.clear();
        fragmentList.clear();
        for (ZQArticalTypeResponseEntity.DatasBean tItem : zqArticalTypeList) {
            titleList.add(tItem.getArt_typename());
        }
        Logger.i(TAG, "获取文章标题 - " + titleList.size());
        // One content page per title, created in the same order, so pager position and title index
        // match.
        for (int index = 0; index < titleList.size(); index++) {
            // String concatenation turns the id into text, so a type id of 3 is passed as "3".
            ZQFragmentContent contentFragment = ZQFragmentContent.newInstance("" +
                            zqArticalTypeList.get(index).getArt_typeid(),
                    "" + zqArticalTypeList.get(index).getArt_typename());
            fragmentList.add(contentFragment);
            contentFragment.setScrollListener(new ResultListener() {
                @Override
                public void onStart() {
                    // Scroll start on a page shows the shared hover bar if it is hidden.
                    Log.i(TAG, "changeVisItem: ？？？？Vis");
                    if (hoverView.getVisibility() == View.GONE) {
                        hoverView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "changeGonItem: ？？？？Gone");
                    // Scroll finish hides the bar again if it is showing.
                    if (hoverView.getVisibility() == View.VISIBLE) {
                        hoverView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The page passes its top-float data as a plain Object. The cast assumes a
                    // TopFloatBean and throws ClassCastException on anything else.
                    final ArtListResponseEntity.TopFloatBean topFloat = (ArtListResponseEntity
                            .TopFloatBean) data;
                    ArtListResponseEntity.IncomeBean incomeBean = ((ArtListResponseEntity.TopFloatBean) data)
                            .getIncome();
                    ArtListResponseEntity.CollapseBean collapseBean = ((ArtListResponseEntity.TopFloatBean) data)
                            .getCollapse();

                    // A tap on the bar opens the link of the page that reported last, because
                    // every page replaces this listener.
                    hoverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.getInstance().openUrl(mActivity, topFloat.getLinkUrl());
                        }
                    });

                    TextView context = (TextView) hoverView.findViewById(R.id.tv_context);
                    TextView jr = (TextView) hoverView.findViewById(R.id.tv_jr);
                    TextView day = (TextView) hoverView.findViewById(R.id.tv_day);

                    // Each label is built as HTML font tags so that every part takes the color
                    // sent by the server. The desc, price and unit pieces are joined into one
                    // line.
                    day.setText(collapseBean.getToday().getValue());
                    jr.setText(Html.fromHtml("<font color='" + collapseBean.getGo().getColor()
                            + "'>" + collapseBean.getGo().getValue() + "</font>"));
                    context.setText(Html.fromHtml("<font color='" + collapseBean.getDesc().getColor()
                            + "'>" + collapseBean.getDesc().getValue() + "</font>" + "<font color='" + incomeBean
                            .getPrice().getColor() + "'>"
                            + incomeBean.getPrice().getValue() + "</font>" + "<font color='" + incomeBean.getUnit()
                            .getColor() + "'>"
                            + incomeBean.getUnit().getValue() + "</font>"));
                }
            });
        }
        // The adapter gets the same fragment list, so the pages it shows are the instances that
        // hold the scroll listeners above.
        pagerAdapter = new ArticleTypePagerAdapter(getChildFragmentManager(), zqArticalTypeList, 0, fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // This fragment's onPageSelected then keeps the hover bar in step with the page being
        // shown.
        mViewPager.addOnPageChangeListener(this);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.d(TAG, "mTitleDataList.size = " + titleList.size());
                // The null check lets the navigator ask for a count before the list exists; it
                // then gets 0 tabs.
                return titleList != null ? titleList.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView
                        (context);
                // Tabs show grey text when normal and the accent red when selected; the indicator
                // line below uses the same red.
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#575757"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#D95955"));
                scaleTransitionPagerTitleView.setText(titleList.get(index));
                scaleTransitionPagerTitleView.setPadding(25, 0, 25, 0);
                scaleTransitionPagerTitleView.setTextSize(18);
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap moves the pager with the default smooth scroll, and the
                        // indicator follows through the ViewPagerHelper binding.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(5);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards the pager's scroll and selection callbacks to the indicator, so tab
        // highlight and page stay in sync from here on.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Opens on the server's displayindex. The indicator is also told directly, so the
        // highlighted tab matches without waiting on a pager callback.
        mViewPager.setCurrentItem(displayIndex);
        magicIndicator.onPageSelected(displayIndex);
    }

    private void showChannelPopup(final Context mContext) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The popup lists the same titles as the tabs in a 4-column grid, so grid position equals
        // pager position.
        final View popupView = inflater.inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView rv_pop_listview = (RecyclerView) popupView.findViewById(R.id.rv_pop_listview);
        rv_pop_listview.setLayoutManager(new GridLayoutManager(mContext, 4));
        final PopupWindow popup = new PopupWindow(mContext);
        popup.setContentView(popupView);
        // Focusable with a background drawable, so an outside touch or back press dismisses the
        // popup, and that runs the dismiss listener below.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.colorWhite));
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        // Anchored directly under the tab strip with no offset.
        popup.showAsDropDown(magicIndicator, 0, 0);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Rotates the arrow from 180 to 0 degrees over 200 ms when the popup closes. The
                // click handler turned it from 0 to -180 when the popup opened.
                ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(channelArrow, "rotationX", 180f, 0f);
                arrowAnimator.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(arrowAnimator);
                animatorSet.start();
            }
        });

        // With no titles loaded the popup still shows an empty grid, and a toast reports the
        // failure.
        if (titleList != null && titleList.size() > 0) {
            TypeGridAdapter adapter = new TypeGridAdapter(mContext, titleList);
            rv_pop_listview.setAdapter(adapter);
            adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The popup is closed first, then the indicator is moved straight to the
                    // position with zero offset. The pager then jumps there with smoothScroll
                    // false, so no scroll animation plays between the two pages.
                    popup.dismiss();
                    magicIndicator.onPageScrolled(position, 0, 0);
                    magicIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position, false);
                }
            });
        } else {
            AppUtils.showToast("获取文章分类失败");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the selected page's own topFloatShown flag, so the shared bar shows only when the
        // page now in view has a top float. The cast holds because showArticleTypes puts only
        // ZQFragmentContent instances in the list.
        if (((ZQFragmentContent) fragmentList.get(position)).topFloatShown) {
            hoverView.setVisibility(View.VISIBLE);
        } else {
            hoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_toolbar_search) {
            // Logs the analytics event on every tap, even when search can't open yet.
            MobclickAgent.onEvent(mContext, "home_sosuo");//友盟自定义事件
            if (hotSearch != null) {
                Navigator.getInstance().openSearch(mActivity, hotSearch);
            }
        } else if (v.getId() == R.id.image_pop_select_art_channel) {
            // Turns the arrow from 0 to -180 degrees over 200 ms before the popup opens; dismissal
            // turns it back.
            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(channelArrow, "rotationX", 0f, -180f);
            arrowAnimator.setDuration(200);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(arrowAnimator);
            animatorSet.start();

            showChannelPopup(mContext);
        } else if (v.getId() == R.id.main_toolbar_lmzq) {
            MobclickAgent.onEvent(mContext, "home_huodnog");
            // Opens only with an attached activity and a non-empty URL. The empty default read in
            // onViewCreated keeps the icon inert.
            if (mActivity != null && activityUrl != null && !"".equals(activityUrl)) {
                Navigator.getInstance().openUrl(mActivity, activityUrl.toString());
            }
        } else if (v.getId() == R.id.zq_home_do) {
            if (floatView != null) {
                // A null link is treated as "", so both cases leave the button inert.
                String url = floatView.getLinkUrl() != null ? floatView.getLinkUrl() : "";
                if (!url.equals("")) {
                    Navigator.getInstance().openUrl(mActivity, url);
                }

            }
        }
    }

    @Subscribe
    public void onUserSign(UserSignEvent signEvent) {
        Logger.i(TAG, "??收到了");
        // Switches to the same image that a stored sign type of 1 selects at startup. The stored
        // preference itself is not written here.
        activityIcon.setImageResource(R.drawable.ico_fxzq_top_rw);
    }

    @Subscribe
    public void onHomeFloatView(HomeFloatEvent homeFloat) {
        if (homeFloat != null) {
            Log.i(TAG, "onHomeFloatView: 收到了RbFloat消息");
            // Keeps the event so that later taps on the button open its link URL, and shows the
            // button the first time an event arrives.
            floatView = homeFloat;
            if (homeFloatButton.getVisibility() != View.VISIBLE) {
                homeFloatButton.setVisibility(View.VISIBLE);
            }
            // Loads with the application context, so the image request is not bound to this
            // fragment's lifecycle.
            Glide.with(MyApplication.getAppContext()).load("" + floatView.getPicUrl()).into(homeFloatButton);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered once the fragment is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
