/*
 * Loads and shows a paged video list for one category, whose id and title arrive through the
 * fragment arguments. lazyLoad triggers the spring view's refresh; its header and footer
 * callbacks, onRefresh and onLoadmore, both call requestArticles. A successful reply advances
 * pageIndex, stores the server's next-page cursor in startId and lastTime, and passes the items to
 * appendArticles. appendArticles puts them at the front on pull-down and at the end on pull-up, in
 * the dataList the adapter shares. showEngineToast grows and shrinks a banner to report the
 * result. An EventBus tab event refreshes the visible page, and onDestroyView resets the paging
 * state for the next view.
 */
package com.torteren.suimi.activity.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.torteren.suimi.R;
import com.torteren.suimi.adapter.video.VideoListAdapter;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.base.BaseFragment;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.RefreshTypeEntity;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.ArtListRequestEntity;
import com.torteren.suimi.net.response.ArtListResponseEntity;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.NetworkUtils;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own refresh listener for the spring view and its own item-click listener for the
 * adapter.
 */
public class VideoFragmentContent extends BaseFragment implements SpringView.OnFreshListener, ItemClickListener {

    private Context mContext;
    private MainActivity mActivity;
    private RecyclerView mRecyclerView;
    private SpringView springView;
    private VideoListAdapter adapter;
    private TextView engineToast;

    private final String TAG = "VideoFragmentContent";

    private String artTypeId;
    private String artTypeTitle;
    /**
     * Starts at 1, increases by one after each "ok" reply, and goes back to 1 on pull-down, on the
     * tab event and in onDestroyView.
     */
    private int pageIndex = 1;
    private String startId = "0";   //起始文章id，默认为0
    private String lastTime = "0";  //起始文章插入时间
    /**
     * The same list object is given to the adapter, so changes made here show up after a notify
     * call.
     */
    private List<Object> dataList = null;

    /**
     * The category id and title go into the arguments bundle, so they survive fragment recreation
     * and are read back in onCreate.
     */
    public static VideoFragmentContent newInstance (String artTypeId, String artTypeTitle) {
        VideoFragmentContent fragment = new VideoFragmentContent();

        Bundle bundle = new Bundle();
        bundle.putString("artTypeId", artTypeId);
        bundle.putString("artTypeTitle", artTypeTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host activity is not a MainActivity.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list lives as long as the fragment, not the view; onDestroyView empties it, so a
        // rebuilt view loads its first page afresh.
        dataList = new ArrayList<>();

        Bundle bundle = getArguments();
        // With no arguments, artTypeId stays null and is sent that way as the video type.
        if (bundle != null) {
            artTypeId = bundle.getString("artTypeId");
            artTypeTitle = bundle.getString("artTypeTitle");
        }

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        engineToast = view.findViewById(R.id.video_content_engine_toast);

        springView = view.findViewById(R.id.video_content_springview);
        mRecyclerView = view.findViewById(R.id.video_content_listview);
        springView.setType(SpringView.Type.FOLLOW);
        // Give.BOTH turns on both the header pull (refresh) and the footer pull (load more).
        springView.setGive(SpringView.Give.BOTH);

        //初始化 headerView&footerView
        if (getContext() != null) {
            springView.setFooter(new DefaultFooter(getContext()));
            springView.setHeader(new DefaultHeader(getContext()));
        }
        springView.setListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        if (getContext() != null) {
            // The adapter is only created when a context exists; otherwise it stays null, which is
            // why appendArticles checks it before notifying.
            adapter = new VideoListAdapter(getContext(), dataList);
            adapter.setListener(this);
            mRecyclerView.setAdapter(adapter);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Log.i(TAG, "lazyLoad: 视频懒加载数据 - id = " + artTypeId + ",title = " + artTypeTitle);
        // Sets the inherited first-load flag; onDestroyView clears it again.
        isFirstLoadData = true;

        // Runs 100 ms later on the main looper. callFresh shows the header and reaches onRefresh;
        // with no network only a toast appears and the list stays empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (NetworkUtils.isNetworkAvailable()) {
                    springView.callFresh();
                } else {
                    AppUtils.showToast("请检查网络链接...");
                }
            }
        }, 100);
    }

    /**
     * 请求界面视频列表数据
     */
    private void requestArticles(final boolean isTopRefresh) {
        String openid = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        ArtListRequestEntity requestEntity = new ArtListRequestEntity();
        requestEntity.setVideo_type(artTypeId);
        // The request asks for 10 items in descending order and sends the page number together
        // with the server cursor (startId, lastTime).
        requestEntity.setBefore_hour("0");
        requestEntity.setOpenid(openid);
        requestEntity.setOrderby("DESC");
        requestEntity.setPage(pageIndex + "");
        requestEntity.setStart_id(startId);
        requestEntity.setLast_time(lastTime);
        requestEntity.setPagesize("10");

        // touch_action "down" marks a pull-to-refresh and "up" marks a load-more, matching where
        // appendArticles puts the results.
        if (isTopRefresh) {
            requestEntity.setTouch_action("down");
        } else {
            requestEntity.setTouch_action("up");
        }

        BaseRequestEntity<ArtListRequestEntity> pars = new BaseRequestEntity<>();
        pars.setVersion(AppUtils.getVersionName());
        pars.setPars(requestEntity);

        String jdata = new Gson().toJson(pars);
        RequestParams request = new RequestParams(AppUrl.APP_REQUEST_URL);
        request.setHeader("appsign", "your-app-sign");
        request.addBodyParameter("opttype", "VIDEO_LIST");
        request.addBodyParameter("jdata", jdata);
        Logger.i(TAG, "请求视频列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=VIDEO_LIST&jdata=" + jdata);
        HttpClient.getInstance().request(request, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                Logger.i(TAG, "获取视频列表成功 result = " + result);
                ArtListResponseEntity responseEntity = new Gson().fromJson(result, ArtListResponseEntity.class);

                if (responseEntity != null) {
                    if (responseEntity.getRet().equals("ok")) {
                        // The page counter advances on any "ok" reply, even one that carries no
                        // items.
                        pageIndex++;

                        //后续起始文章id
                        if (responseEntity.getNext() != null) {
                            startId = responseEntity.getNext().getStart_id();
                            lastTime = responseEntity.getNext().getLast_time();
                        }
                        appendArticles(isTopRefresh, responseEntity);
                    } else {

                        // A reply that is not "ok" pops the banner open, then collapses it 1000 ms
                        // later.
                        showEngineToast(false, "刷新太快了，请等会在刷新吧");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showEngineToast(true, "");
                            }
                        }, 1000);
                    }
                } else {

                    showEngineToast(false, "刷新太快了，请等会在刷新吧");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEngineToast(true, "");
                        }
                    }, 1000);
                }
                // Runs on every success path so the header or footer always springs back; onError
                // does the same.
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取视频列表失败 ex = " + ex.getMessage());

                showEngineToast(false, "刷新太快了，请等会在刷新吧");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEngineToast(true, "");
                    }
                }, 1000);
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 如果是下拉刷新，则将新获取的数据插入列表最前面；否则直接将新获取的数据插入列表最后面
     */
    private void appendArticles(boolean isTopRefresh, ArtListResponseEntity responseEntity) {

        // An empty or missing item list changes nothing and shows no banner.
        if (responseEntity.getDatas() != null && responseEntity.getDatas().size() > 0) {

            if (isTopRefresh) {

                // A reply with 10 items shows a banner reporting 10 updates, which collapses after
                // one second.
                showEngineToast(false, "系统推荐了" + responseEntity.getDatas().size() + "条更新");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEngineToast(true, "");
                    }
                }, 1000);

                // Inserting at index 0 keeps the reply's order ahead of the old items; for example
                // [a,b] plus [x,y] becomes [x,y,a,b]. The list is never cleared on refresh.
                dataList.addAll(0, responseEntity.getDatas());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Load-more results go after the existing items.
                dataList.addAll(responseEntity.getDatas());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "删除了fragment-" + artTypeTitle);

        //更新加载数据标识
        isFirstLoadData = false;

        //更新页码
        pageIndex = 1;
        startId = "0";
        lastTime = "0";
        dataList.clear();
        // Clears Glide's in-memory image cache, which must happen on the main thread; this
        // lifecycle callback runs there.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory --");
        // Clears the image memory cache only when a context was attached.
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //销毁 EventBus
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // dataList holds plain Objects, so both the bounds check and the type check are needed
        // before casting; other items are ignored.
        if (position < dataList.size() && dataList.get(position) instanceof ArtListResponseEntity.DatasBean) {
            ArtListResponseEntity.DatasBean bean = (ArtListResponseEntity.DatasBean) dataList.get(position);

            int allowcomment = bean.getAllowcomment();
            // Prefixing with "" turns null fields into the text "null" instead of throwing.
            String artUrl = "" + bean.getArt_url();
            String readId = "" + bean.getArt_id();
            String readDesc = "" + bean.getRead_desc();
            String readPrice = "" + bean.getRead_price();
            String readUnit = "" + bean.getRead_unit();
            // Does nothing if the activity is missing or already finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                // allowcomment 0 opens the article screen with its reading, price and video
                // extras; any other value opens only the URL.
                if (allowcomment == 0) {
                    Navigator.getInstance().openArticle(mActivity, artUrl + "", readId + "",
                            readDesc + "", readPrice + "", readUnit + "",
                            bean.getArticlevideo() + "", bean.getVideo_top_ad() + "");
                } else {
                    Navigator.getInstance().openUrl(mActivity, artUrl + "");
                }
            }
        }
    }

    @Override
    public void onRefresh() {

        if (NetworkUtils.isNetworkAvailable()) {
            // Pull-down resets the page number but keeps startId and lastTime.
            pageIndex = 1;
            requestArticles(true);
        } else {
            // Without a network the error is shown and the spring view is finished, so the header
            // does not stay stuck open.
            AppUtils.showNetworkError();
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onLoadmore() {

        if (NetworkUtils.isNetworkAvailable()) {
            requestArticles(false);
        } else {
            AppUtils.showNetworkError();
            springView.onFinishFreshAndLoad();
        }
    }

    @Subscribe
    public void onTabClickRefreash(RefreshTypeEntity typeEntity) {

        // Only events of type "video" act here, and only the fragment whose user-visible hint is
        // set responds among the pager's pages.
        if (typeEntity.getRefreashType().equals("video") && getUserVisibleHint()) {

            pageIndex = 1;
            if (springView != null && mRecyclerView != null) {
                // Scrolls to the top before callFresh so the refresh header is visible; callFresh
                // then leads to onRefresh.
                mRecyclerView.scrollToPosition(0);
                springView.callFresh();
            }
        }
    }


    /**
     * 更新刷新引擎状态
     * @param toDown: 收起--true，弹出--false
     */
    private void showEngineToast(boolean toDown, String toastContent) {

        // The text is set first. Passing false expands the banner from 0 to 35 dp in 100 ms with a
        // scale animation, and passing true collapses it back to 0 over 500 ms.
        engineToast.setText(toastContent);

        ValueAnimator downAnimator = null;
        if (!toDown) {
            Animation startAnim = AnimationUtils.loadAnimation(mContext, R.anim.view_scale_anim);
            engineToast.startAnimation(startAnim);

            downAnimator = ValueAnimator.ofInt(0, AppUtils.dp2px(35));
            downAnimator.setDuration(100);
        } else {
            downAnimator = ValueAnimator.ofInt(AppUtils.dp2px(35), 0);
            downAnimator.setDuration(500);
        }

        downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast is safe. Each frame writes the height
                // and requests layout, which is how the banner grows and shrinks.
                int currentValue = (int) animation.getAnimatedValue();
                engineToast.getLayoutParams().height = currentValue;
                engineToast.requestLayout();
            }
        });
        downAnimator.start();
    }
}
