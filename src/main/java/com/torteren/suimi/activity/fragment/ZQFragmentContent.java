/*
 * Shows one category's article list in a pull-to-refresh container and fetches its pages from the
 * app's request endpoint. Pull-down, pull-up, the delayed first load and a tab-tap event all reach
 * loadArtList, either through SpringView's listener or by calling it directly. On success the
 * callback advances page, startId and lastTime, merges rows into the shared articles list and
 * updates the adapter. A top-float entry from the response goes to the head of the list and to the
 * scroll listener, which is then told when the list scrolls past or back to its first row, and a
 * short banner animates open and closed to report counts and errors.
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
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.adapter.video.ArticleListAdapter;
import com.torteren.suimi.base.BaseFragment;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.RefreshTypeEntity;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.listener.ResultListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.ArtListRequestEntity;
import com.torteren.suimi.net.response.ArtListResponseEntity;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.NetworkUtils;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.widget.MyDividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * SpringView calls onRefresh and onLoadmore on this fragment, and the adapter calls onItemClick on
 * it.
 */
public class ZQFragmentContent extends BaseFragment
        implements SpringView.OnFreshListener,
        ItemClickListener {

    private final String TAG = "ZQFragmentContent";

    private Context mContext; // 上下文
    private String artTypeId; // 记录类型id
    private String artTypeTitle; // 记录类别名称
    private MainActivity mActivity;
    private RecyclerView mRecyclerView;
    private SpringView springView;
    private int page = 1; // 当前页
    private String startId = "0"; // 上次查询的最后一文章ID号,简单就是每页第一个元素的id
    private String lastTime = "0"; // 当前已查看的最后一文章时间
    /**
     * Holds article rows and, after a refresh that brings one, a top-float entry, so it is typed
     * Object and readers check instanceof before casting.
     */
    private List<Object> articles = null; // 文章列表
    private int previousCount = 0; // 上拉刷新之前文章列表长度
    private ArticleListAdapter adapter = null;
    private TextView engineToast;
    /**
     * Receives the top-float object through onSuccess, onStart when the first row scrolls out of
     * view and onFinish when it comes back.
     */
    private ResultListener scrollListener;

    // 加载对应的fragment
    public static ZQFragmentContent newInstance(String artTypeId, String artTypeTitle) {
        // The type id and title travel in the arguments bundle so a recreated fragment still has
        // them; onCreate reads them back.
        ZQFragmentContent fragment = new ZQFragmentContent();
        Bundle bundle = new Bundle();
        bundle.putString("artTypeId", artTypeId);
        bundle.putString("artTypeTitle", artTypeTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the host to be MainActivity; attaching to any other activity throws
        // ClassCastException.
        this.mActivity = (MainActivity) mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is created once per fragment instance, so the adapter built in onViewCreated
        // shares it, and onDestroyView empties it rather than replacing it.
        articles = new ArrayList<>();

        Bundle args = getArguments();
        if (args != null) {
            this.artTypeId = args.getString("artTypeId");
            this.artTypeTitle = args.getString("artTypeTitle");
        }

        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Set when onStart has been sent to the scroll listener, and cleared again when onFinish is
     * sent.
     */
    protected boolean topFloatShown = false;
    /**
     * Stays false until a response brings a top float, so scroll notifications begin only after
     * that.
     */
    protected boolean topFloatReady = false;

    public void setScrollListener(ResultListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 加载此Fragment的布局
        return inflater.inflate(R.layout.fragment_zq_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        engineToast = (TextView) view.findViewById(R.id.zq_content_engine_toast);
        springView = (SpringView) view.findViewById(R.id.zq_content_springview);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.zq_content_listview);

        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTH);

        if (getContext() != null) {
            springView.setFooter(new DefaultFooter(getContext()));
            springView.setHeader(new DefaultHeader(getContext()));
        }

        springView.setListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        if (getContext() != null) {
            adapter = new ArticleListAdapter(getContext(), articles);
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

                // The cast holds because a LinearLayoutManager is set in this method before the
                // listener is added.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // 滑过首项或回到首项时通知监听器
                if (topFloatReady && !topFloatShown && firstVisibleItem > 0) {
                    // Scrolling until position 1 is first visible sends onStart once, and further
                    // scrolling sends nothing until position 0 is visible again, which sends
                    // onFinish.
                    topFloatShown = true;
                    if (scrollListener != null) {
                        scrollListener.onStart();
                    }
                } else if (topFloatShown && firstVisibleItem <= 0) {
                    topFloatShown = false;
                    if (scrollListener != null) {
                        scrollListener.onFinish();
                    }
                }
            }
        });
    }

    private void loadArtList(boolean isRefresh) {
        // Falls back to an empty openid when no user name is stored.
        String openId = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        ArtListRequestEntity requestEntity = new ArtListRequestEntity();
        requestEntity.setArt_type(artTypeId);
        requestEntity.setBefore_hour("0");
        requestEntity.setOpenid(openId);
        requestEntity.setOrderby("DESC");
        // The page number is sent as text, for example page 3 becomes "3".
        requestEntity.setPage(page + "");
        requestEntity.setStart_id(startId);
        requestEntity.setLast_time(lastTime);
        requestEntity.setPagesize(10 + "");
        // Pull-down sends "down" and load-more sends "up", alongside the startId and lastTime
        // cursors from the previous response.
        requestEntity.setTouch_action(isRefresh ? "down" : "up");

        BaseRequestEntity<ArtListRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        baseRequestEntity.setPars(requestEntity);
        // 发送请求
        Gson gson = new Gson();
        // The parameters are wrapped with the app version, serialized to JSON and posted as the
        // jdata form field, with opttype ART_LIST naming the operation.
        String json = gson.toJson(baseRequestEntity);
        RequestParams requestParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        requestParams.setHeader("appsign", "YOUR_APP_SIGN");
        requestParams.addBodyParameter("opttype", "ART_LIST");
        requestParams.addBodyParameter("jdata", json);
        Logger.d(TAG, "请求文章列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_LIST&jdata=" + json);
        // Both onSuccess and onError end with onFinishFreshAndLoad, which closes the header or
        // footer; onFinished does nothing.
        HttpClient.getInstance().request(requestParams, new HttpClient.HttpCallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // 成功 - 访问APP项目接口返回的数据
                Logger.d(TAG, "获取文章列表成功 result = " + result);
                Gson gson = new Gson();
                ArtListResponseEntity responseEntity = gson.fromJson(result, ArtListResponseEntity.class);

                if (responseEntity != null) {
                    String ret = responseEntity.getRet();
                    if (ret.equals("ok")) {
                        // Incremented on every "ok" reply, refreshes included: onRefresh sets page
                        // to 1, so after a refresh the next load-more asks for page 2.
                        page++;
                        if (responseEntity.getNext() != null) {
                            // When the reply has no next block, the old cursors stay and the next
                            // request repeats them.
                            startId = responseEntity.getNext().getStart_id();
                            lastTime = responseEntity.getNext().getLast_time();
                        }
                        // 添加新加载的文章到列表
                        addArticles(isRefresh, responseEntity);

                        // 添加浮动广告
                        if (responseEntity.getTopFloat() != null) {
                            Log.i(TAG, "onSuccess: 有浮动");
                            showTopFloat(isRefresh, responseEntity.getTopFloat());
                        } else {
                            Log.i(TAG, "onSuccess: 没有浮动");
                        }
                    } else {
                        // A reply other than "ok" opens the banner, and the posted runnable closes
                        // it after 1000 ms.
                        showTip(false, "刷新太快了，请等会在刷新吧");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTip(true, "");
                            }
                        }, 1000);
                    }
                } else {
                    // 请求数据失败
                    showTip(false, "刷新太快了，请等会在刷新吧");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTip(true, "");
                        }
                    }, 1000);
                }
                // 关闭刷新
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the same open-then-close banner as a rejected reply.
                Logger.d(TAG, "获取文章列表失败 ex = " + ex.getMessage());
                ex.printStackTrace();

                showTip(false, "获取数据失败,请重试");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTip(true, "");
                    }
                }, 1000);
                // 失败
                springView.onFinishFreshAndLoad();
            }
        });
    }

    /**
     * Called after addArticles, so on a refresh the new float ends up above the rows just inserted
     * at the head.
     */
    private void showTopFloat(boolean isRefresh, ArtListResponseEntity.TopFloatBean topFloat) {
        // Arms the scroll tracking in onScrolled.
        topFloatReady = true;
        if (isRefresh) {
            if (topFloat != null) {
                for (Object article : articles) {
                    if (article instanceof ArtListResponseEntity.TopFloatBean) {
                        // Only the first float found is removed, and the loop breaks at once
                        // because removing during a for-each and then iterating on would throw
                        // ConcurrentModificationException.
                        articles.remove(article);
                        break;
                    }
                }
            }
            // Example: the list [F, A, B] gets new rows [C, D], giving [C, D, F, A, B]; F is then
            // removed and F2 inserted, giving [F2, C, D, A, B].
            articles.add(0, topFloat);
            adapter.notifyDataSetChanged();
        }
        // On a load-more the list is left unchanged, but the listener still receives the float.
        scrollListener.onSuccess(topFloat);
    }

    /**
     * 添加文章列表到队列,如果是下拉刷新就将获取到的数据添加到第一个
     *
     * @param isRefresh        是否是下拉刷新
     * @param articleListEntry 新获取到的列表
     */
    private void addArticles(boolean isRefresh, ArtListResponseEntity articleListEntry) {
        previousCount = articles.size();
        // A null or empty data list leaves the list untouched and shows no banner.
        if (articleListEntry.getDatas() != null && articleListEntry.getDatas().size() > 0) {
            if (isRefresh) {
                // 列表添加文章控件
                showTip(false, "系统推荐了" + articleListEntry.getDatas().size() + "条更新");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTip(true, "");
                    }
                }, 1000);

                // Inserting at index 0 keeps the reply's order on top: [A, B] plus [C, D] gives
                // [C, D, A, B].
                articles.addAll(0, articleListEntry.getDatas());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Load-more rows are appended after the existing ones.
                articles.addAll(articleListEntry.getDatas());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The flag is defined in BaseFragment; onDestroyView sets it back to false.
        isFirstLoadData = true;
        Log.i(TAG, "lazyLoad: 懒加载数据 - "
                + "id = " + artTypeId + ","
                + "title = " + artTypeTitle);
        // 加载添加的数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable()) {
                    // Starts the refresh from code, as the tab-tap handler also does; when offline
                    // only a toast is shown and nothing is requested.
                    springView.callFresh();
                } else {
                    AppUtils.showToast("请检查网络链接...");
                }
            }
        }, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "删除了fragment-" + artTypeTitle);

        // Paging state goes back to its start values and the rows are dropped, so a recreated view
        // begins from page 1 and cursor "0" with an empty list.
        isFirstLoadData = false;
        page = 1;
        startId = "0";
        lastTime = "0";
        articles.clear();
        // Drops Glide's in-memory image cache along with the rows.
        Glide.get(mContext).clearMemory();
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
        // Pairs with the register in onCreate, so a closed page no longer refreshes on a tab tap.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory -- ");
        if (mContext != null) {
            // 清理内存
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bounds and type checks skip the top-float entry and any position beyond the current
        // list.
        if (position < articles.size() && articles.get(position) instanceof ArtListResponseEntity.DatasBean) {
            // 标记文章已读,同时刷新
            ArtListResponseEntity.DatasBean artEntity = (ArtListResponseEntity.DatasBean) articles.get(position);
            // Marks the article read and redraws only that row, so the list keeps its scroll
            // position.
            artEntity.setReadOver(true);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }

            // String concatenation turns a null field into the text "null" instead of throwing.
            String realUrl = artEntity.getArt_url() + "";
            String artId = artEntity.getArt_id() + "";
            String readDesc = artEntity.getRead_desc() + "";
            String readPrice = artEntity.getRead_price() + "";
            String readUnit = artEntity.getRead_unit() + "";
            String articlevideo = artEntity.getArticlevideo() + "";
            String videoTopAd = artEntity.getVideo_top_ad() + "";
            int allowcomment = artEntity.getAllowcomment();

            if (getActivity() != null) {
                // An allowcomment of 0 opens the article screen with its read and price details,
                // and any other value opens the bare URL.
                if (allowcomment == 0) {
                    Navigator.getInstance().openArticle(getActivity(), realUrl, artId, readDesc, readPrice, readUnit, articlevideo, videoTopAd);
                } else {
                    Navigator.getInstance().openUrl(getActivity(), realUrl);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Only page is reset; startId and lastTime keep the values from the last reply and are
            // sent with the refresh.
            page = 1;
            loadArtList(true);

            Map<String, String> map = new HashMap<>();
            map.put("action", "down");
            map.put("art_type_id", artTypeId + "");
            // Logs an analytics event with the pull direction and the category id.
            MobclickAgent.onEvent(mContext, "list_down_home", map);
        } else {
            // When offline, closing the header keeps it from staying open with nothing loading.
            AppUtils.showNetworkError();
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
        }
    }

    @Override
    public void onLoadmore() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Load-more keeps the current page, which the previous successful reply has already
            // advanced.
            loadArtList(false);

            Map<String, String> map = new HashMap<>();
            map.put("action", "up");
            map.put("art_type_id", artTypeId + "");
            MobclickAgent.onEvent(mContext, "list_up_home", map);
        } else {
            AppUtils.showNetworkError();
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
        }
    }

    @Subscribe
    public void onTabClickRefreash(RefreshTypeEntity entity) {
        // 来自导航的刷新
        if (entity.getRefreashType().equals("zq") && getUserVisibleHint()) {
            // 当前显示的fragment才有执行刷新的权限
            page = 1;
            if (springView != null && mRecyclerView != null) {
                // Returns the list to its first row before the programmatic refresh starts.
                mRecyclerView.scrollToPosition(0);
                springView.callFresh();// 程序主动触发刷新
            }
        }
    }

    /**
     * 显示提示框
     *
     * @param isDismiss 显示或隐藏
     * @param title     显示文字
     */
    private void showTip(boolean isDismiss, final String title) {
        // 显示提示
        engineToast.setText(title);
        // The text is set before animating, so a close called with "" also clears the banner's
        // text.
        ValueAnimator toastAnim;
        // Opening plays the scale animation and grows the height from 0 to 35dp in 100 ms, while
        // closing shrinks it back to 0 in 500 ms.
        if (!isDismiss) {
            Animation scaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.view_scale_anim);
            engineToast.startAnimation(scaleAnim);
            toastAnim = ValueAnimator.ofInt(0, AppUtils.dp2px(35.0F));
            toastAnim.setDuration(100);
        } else {
            toastAnim = ValueAnimator.ofInt(AppUtils.dp2px(35.0F), 0);
            toastAnim.setDuration(500);
        }
        toastAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is used as the banner's height in pixels, despite the
                // variable's name.
                int margin = (Integer) animation.getAnimatedValue();
                engineToast.getLayoutParams().height = margin;
                // Changing the layout params in place has no effect until requestLayout schedules
                // a new layout pass.
                engineToast.requestLayout();
            }
        });
        toastAnim.start();
    }
}
