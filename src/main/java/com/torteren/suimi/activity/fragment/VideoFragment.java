/*
 * Shows video categories as swipeable tabs, each page holding a category's content fragment. Once
 * the view exists, requestArticleTypes posts the request to the server. On an ok, non-empty reply
 * it hands the category list and start index to bindTypes. bindTypes fills typeTitles, sets the
 * pager adapter, builds the title navigator bound to the ViewPager and jumps to the server's start
 * tab. The arrow image opens a popup grid built from the same typeTitles, so the grid only has
 * entries after bindTypes has run. Picking a grid entry moves both the indicator and the pager to
 * that position.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.R;
import com.torteren.suimi.adapter.ArticleTypePagerAdapter;
import com.torteren.suimi.adapter.TypeGridAdapter;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.base.BaseFragment;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.ZQArticalTypeRequest;
import com.torteren.suimi.net.response.ZQArticalTypeResponseEntity;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.widget.ScaleTransitionPagerTitleView;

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

/**
 * Hosts the category tab strip, the pager and the popup picker; the host activity must be a
 * MainActivity.
 */
public class VideoFragment extends BaseFragment {

    public static final String TAG = VideoFragment.class.getCanonicalName();
    private Context mContext;
    private ImageView moreTypeImage;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    private MainActivity mActivity;
    /**
     * Tab titles in server order, so index i names both tab i and pager page i; created empty in
     * onViewCreated, refilled by bindTypes, and read by the navigator and the popup grid.
     */
    private List<String> typeTitles = null;
    private List<Fragment> fragments = null;
    private ArticleTypePagerAdapter pagerAdapter = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fresh lists each time the view is built, so titles from an earlier view never leak into
        // the new tabs.
        typeTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        moreTypeImage = (ImageView) view.findViewById(R.id.video_more_type_image);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_video);
        mViewPager= (ViewPager) view.findViewById(R.id.view_pager_video);

        moreTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the arrow about its horizontal axis over 200 ms; the popup's dismiss
                // listener runs the reverse flip, so every open is paired with a close animation.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(moreTypeImage, "rotationX", 0, -180);
                animator1.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator1);
                animatorSet.start();

                // A new popup is built on every click; nothing is reused between openings.
                showTypePopup(mContext);
            }
        });

        //请求标题数据
        requestArticleTypes();
    }

    private void showTypePopup(Context context) {

        // Inflated with a null parent, so the root's layout params are not applied; the popup sets
        // its own width and height below.
        View moreTypeView = LayoutInflater.from(context).inflate (R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView gridView = moreTypeView.findViewById(R.id.rv_pop_listview);
        // Four columns, so for example 10 categories fill 3 rows, with the last row holding 2
        // items.
        gridView.setLayoutManager(new GridLayoutManager(context, 4));

        final PopupWindow  mPopupWindow = new PopupWindow(context);
        mPopupWindow.setContentView(moreTypeView);
        // Focusable lets the popup take key focus, so a back press closes it and fires the dismiss
        // listener.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorWhite));
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);

        // 显示在magicIndicator下方
        mPopupWindow.showAsDropDown(magicIndicator, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(moreTypeImage, "rotationX", 180, 0);
                animator.setDuration(200);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(animator);
                animSet.start();
            }
        });
        // The popup is already on screen at this point, so with no titles loaded the user sees an
        // empty grid plus the failure toast.
        if (typeTitles != null && typeTitles.size() > 0) {
            TypeGridAdapter gridAdapter = new TypeGridAdapter(context, typeTitles);
            gridView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    mPopupWindow.dismiss();

                    // The indicator is told about the chosen position first. The pager then jumps
                    // there with smooth scrolling off, so it lands on the page without animating
                    // through every page in between.
                    magicIndicator.onPageScrolled(position, 0, 0);
                    magicIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position, false);
                }
            });
        } else {
            AppUtils.showToast("获取文章分类失败");
        }
    }


    /**
     * 请求文章标题
     */
    private void requestArticleTypes() {
        // The user id is read from preferences; it falls back to an empty string when no value is
        // stored.
        String openid = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        ZQArticalTypeRequest request = new ZQArticalTypeRequest(openid);
        request.setVideo("video");

        BaseRequestEntity<ZQArticalTypeRequest> requestEntity = new BaseRequestEntity<>();
        requestEntity.setVersion(AppUtils.getVersionName());
        requestEntity.setPars(request);
        // The version and request fields are wrapped in one envelope and serialized to JSON. It is
        // sent as the jdata form field next to the opttype ART_TYPE field.
        String jdata = new Gson().toJson(requestEntity);

        RequestParams httpRequest = new RequestParams(AppUrl.APP_REQUEST_URL);
        httpRequest.setHeader("appsign", "your-app-sign");
        httpRequest.addBodyParameter("opttype", "ART_TYPE");
        httpRequest.addBodyParameter("jdata", jdata);

        HttpClient.getInstance().request(httpRequest, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                Logger.i(TAG, "获取视频标题 - result = " + result);
                ZQArticalTypeResponseEntity responseEntity = new Gson().fromJson(result, new TypeToken<ZQArticalTypeResponseEntity>(){}.getType());

                // Gson returns null for an empty body, which is ignored here with no toast.
                if (responseEntity != null) {
                    if (responseEntity.getRet().equals("ok")) {
                        // An ok response with an empty list, or one that arrives after the page
                        // has left, leaves the tabs unset and shows no toast.
                        if (responseEntity.getDatas() != null && responseEntity.getDatas().size() > 0 && isAdded()) {

                            //绑定标题
                            bindTypes(responseEntity.getDisplayindex(), responseEntity.getDatas());
                        }
                    } else {
                        // A reply that is not "ok" shows the server's return_msg to the user.
                        AppUtils.showToast("获取文章标题数据失败: " + responseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors are only logged; the tabs stay empty, and opening the popup
                // then shows the failure toast.
                Logger.i(TAG, "获取视频标题失败 ex=" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * 绑定分类标题数据
     */
    private void bindTypes(int startIndex, final List<ZQArticalTypeResponseEntity.DatasBean> list) {

        // Cleared first so a repeated response replaces the titles instead of duplicating them.
        typeTitles.clear();
        for (ZQArticalTypeResponseEntity.DatasBean bean : list) {
            typeTitles.add(bean.getArt_typename());
        }
        Logger.i(TAG, "获取文章标题 - " + typeTitles.size());
        for (int i = 0; i < typeTitles.size(); i++) {

            // Concatenating with "" turns the id and name into strings, so a null field becomes
            // the text "null".
            VideoFragmentContent fragment = VideoFragmentContent.newInstance(list.get(i).getArt_typeid() + "", list.get(i).getArt_typename() + "");
            fragments.add(fragment);
        }
        // The pager adapter is built from the response list itself, which keeps its page order
        // aligned with typeTitles.
        pagerAdapter = new ArticleTypePagerAdapter(getChildFragmentManager(), list, 1);
        mViewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                Logger.d(TAG, "mTitleDataList.size = " + typeTitles.size());
                // Returns zero when typeTitles is null, so the navigator then draws no tabs.
                return typeTitles != null ? typeTitles.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FDCECC"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // Position indexes straight into typeTitles, which has the same length and order
                // as the pager's list.
                simplePagerTitleView.setText(typeTitles.get(position));
                simplePagerTitleView.setPadding(25, 0, 25, 0);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the page at that position; the bound
                        // helper then carries the change back to the indicator.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //Indicator 的模式共三种，分别是WRAP_CONTENT：根据标题的宽高与文本宽高一致；MATCH_EDGE：与容器的宽度一致；EXACTLY：固定宽度值。
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5.0f);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so swiping moves
        // the underline and title scaling.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // The start index comes from the response's displayindex. The indicator is told explicitly
        // as well, so it shows the right tab even if the pager's selection does not change.
        mViewPager.setCurrentItem(startIndex);
        magicIndicator.onPageSelected(startIndex);
    }

}
