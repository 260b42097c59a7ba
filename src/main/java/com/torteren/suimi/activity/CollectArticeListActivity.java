/*
 * Shows the user's collected articles page by page, with loading driven only by the list footer.
 * initViews builds the views and an ArticleListAdapter over dataList, then starts the first load.
 * loadCollectList posts a STORE_LIST request for the current page. On success it advances page and
 * hands the returned items to showArticles, which appends them or swaps in the empty layout. Both
 * the success and error callbacks end by closing the footer, and an item tap marks that row read
 * before opening it.
 */
package com.torteren.suimi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.torteren.suimi.R;
import com.torteren.suimi.adapter.video.ArticleListAdapter;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.CollectListRequest;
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

/**
 * 我的收藏页面
 */
public class CollectArticeListActivity extends BaseActivity implements ItemClickListener {

    private final String TAG = "CollectArticeListActivity";
    private TextView titleText;
    private LinearLayout backLayout;

    private SpringView refreshView;
    private RecyclerView recyclerView;
    /**
     * Both are strings because they go straight into CollectListRequest; page starts at "1" and
     * after each successful load holds the page the next load will ask for.
     */
    private String page = "1";
    private String pageSize = "10";

    private LinearLayout listLayout;
    private LinearLayout emptyLayout;

    /**
     * This same list object is handed to ArticleListAdapter in initViews; showArticles only
     * appends to it and then calls notifyDataSetChanged, and onItemClick indexes into it by
     * adapter position.
     */
    private List<Object> dataList = null;
    private ArticleListAdapter adapter = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);

        initStatusBar(R.color.colorPrimary);

        initViews();
    }

    private void initViews(){
        // Must exist before the adapter is built further down, since the adapter is constructed
        // over it.
        dataList = new ArrayList<>();
        listLayout = (LinearLayout) findViewById(R.id.collect_list_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.collect_data_empty_layout);
        backLayout = (LinearLayout) findViewById(R.id.base_back_image_btn_layout);
        titleText = (TextView) findViewById(R.id.base_title_text);
        refreshView = (SpringView) findViewById(R.id.collect_articel_springview);
        recyclerView = (RecyclerView) findViewById(R.id.collect_articel_listview);

        backLayout.setVisibility(View.VISIBLE);
        titleText.setText("我的收藏");

        // The activity itself is the listener; onClickView below matches the back row's id and
        // finishes.
        backLayout.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        refreshView.setType(SpringView.Type.FOLLOW);

        // Only a footer is set and onRefresh is left empty, so pulling the list acts solely as
        // load-more.
        refreshView.setGive(SpringView.Give.BOTTOM);
        refreshView.setFooter(new DefaultFooter(this));

        refreshView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadmore() {
                // Without a network only a toast is shown, the current list stays as it is and the
                // footer goes back.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadCollectList();
                } else {
                    AppUtils.showNetworkError();
                    refreshView.onFinishFreshAndLoad();
                }
            }
        });

        adapter = new ArticleListAdapter(this, dataList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // First page is requested during setup; without a network only the toast appears and the
        // list and empty layouts stay as the layout file defines them.
        if (NetworkUtils.isNetworkAvailable()) {
            loadCollectList();
        } else {
            AppUtils.showNetworkError();
        }
    }

    /**
     * 获取收藏列表
     */
    private void loadCollectList(){
        // An absent saved name falls back to "" and the request is still sent with it.
        String userName = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name","");

        CollectListRequest entity = new CollectListRequest(userName, page, pageSize);
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setVersion(AppUtils.getVersionName());
        requestEntity.setPars(entity);

        // The request body is the Gson JSON of version plus pars, sent as the form field jdata
        // next to opttype STORE_LIST and the appsign header.
        String jdata = new Gson().toJson(requestEntity);

        RequestParams mRequest = new RequestParams(AppUrl.APP_REQUEST_URL);
        mRequest.setHeader("appsign", "xzwlsign");
        mRequest.addBodyParameter("opttype", "STORE_LIST");
        mRequest.addBodyParameter("jdata", jdata);

        HttpClient.getInstance().request(mRequest, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "获取收藏列表 result = " + result);

                // Gson returns null for an empty body, so the check below skips parsing results
                // but still reaches the footer reset.
                ArtListResponseEntity mResult = new Gson().fromJson(result, ArtListResponseEntity.class);
                if(null != mResult){
                    // Any ret other than "ok" shows the toast and leaves page unchanged, so the
                    // next load-more repeats the same page.
                    if(mResult.getRet().equals("ok")){

                        // Without a next block this was the last page: the next load-more asks for
                        // the one after it.
                        if(null != mResult.getNext()){
                            // The server's next page wins, e.g. next.page 2 sets page to "2".
                            page = mResult.getNext().getPage()+"";
                        }else{
                            // Parsed and incremented by one, e.g. page "3" becomes "4".
                            page = Integer.parseInt(page) + 1 + "";
                        }

                        showArticles(mResult.getDatas());

                    }else{
                        AppUtils.showToast("暂时没有更新,快去文章里收藏吧");
                    }
                }

                // Reached for an ok reply, a non-ok reply and a null parse alike, so the footer
                // never stays stuck in its loading state on these paths.
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(TAG, "获取收藏列表失败 ex = " + ex.getMessage());
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 显示文章列表
     */
    private void showArticles(List<ArtListResponseEntity.DatasBean> list){
        // The empty layout appears only when nothing is shown yet and the server sent an empty
        // list. E.g. a first load returning [] shows it. A later load returning [] while 10 items
        // are shown keeps the list. A null list goes to the else branch and adds nothing.
        if(null != dataList && dataList.size() == 0
                && null != list && list.size() == 0){
            //没数据显示空页面
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }else{
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            if(null != list){
                dataList.addAll(list);
            }

            if(null != adapter){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onClickView(View v) {
        if(v.getId() == R.id.base_back_image_btn_layout){
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a position beyond the list, such as a footer row or a stale position.
        if(position < dataList.size()){
            Object data = dataList.get(position);
            if(data instanceof ArtListResponseEntity.DatasBean){
                String url = "";
                String artId = "";
                String read_desc = "";
                String read_price = "";
                String read_unit = "";
                String artvideo = "";
                String videourl = "";

                ArtListResponseEntity.DatasBean bean = (ArtListResponseEntity.DatasBean)data;
                // Marks the item read and redraws only that row, so the change is visible when the
                // user comes back.
                bean.setReadOver(true);

                if(null != adapter){
                    adapter.notifyItemChanged(position);
                }
                // Concatenating "" turns a null field into the text "null" rather than throwing.
                url = bean.getArt_url()+"";
                artId = bean.getArt_id()+"";
                read_desc = bean.getRead_desc()+"";
                read_price = bean.getRead_price()+"";
                read_unit = bean.getRead_unit()+"";
                artvideo = bean.getArticlevideo()+ "";
                videourl = bean.getVideo_top_ad() + "";

                // allowcomment 0 opens the article screen with all seven fields; any other value
                // opens the bare art_url instead.
                if(bean.getAllowcomment() == 0 ){
                    Navigator.getInstance().openArticle(this, url, artId, read_desc, read_price,read_unit, artvideo, videourl);
                }else{
                    Navigator.getInstance().openUrl(this, url);
                }
            }
        }
    }
}
