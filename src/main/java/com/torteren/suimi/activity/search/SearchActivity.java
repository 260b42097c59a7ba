/*
 * Search screen with two panels: searchLayout (hot words and saved history) and resultLayout (a
 * paged article list inside a SpringView). Hot words come from a serialized DatasBean in the
 * launching intent; history is read from DbManager in onStart and again when the input is cleared.
 * Every new query (keyboard search, button, history tap, hot-word tap) resets startId to "0",
 * pageNumber to 1 and clears resultItems before calling search(). onLoadmore calls search()
 * without that reset, so the next page is appended. search() stores the text in history, switches
 * to the result panel, and posts an ART_SEARCHTEXT request whose successful response advances the
 * page cursor. Tapping an article marks it read and opens either a native detail screen or a web
 * page, depending on allowcomment.
 */
package com.torteren.suimi.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.torteren.suimi.R;
import com.torteren.suimi.adapter.SearchHistoryAdapter;
import com.torteren.suimi.adapter.SearchHotAdapter;
import com.torteren.suimi.adapter.video.ArticleListAdapter;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.db.entity.SearchHistory;
import com.torteren.suimi.db.manager.DbManager;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.SearchDataRequest;
import com.torteren.suimi.net.response.ArtListResponseEntity;
import com.torteren.suimi.net.response.SearchHotResponseEntity;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.widget.ClearEditText;
import com.torteren.suimi.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SearchActivity extends BaseActivity implements SpringView.OnFreshListener, ItemClickListener, ClearEditText.OnRightDrawavleClickListener {

    private final String TAG = "SearchActivity";

    private LinearLayout toolbarMenuLayout;
    private ClearEditText searchInput;
    private TextView searchButton;

    private NestedScrollView searchLayout;
    private LinearLayout hotLayout;
    private RecyclerView hotList;
    private LinearLayout historyLayout;
    private RecyclerView historyList;
    private TextView clearHistoryButton;

    private LinearLayout resultLayout;
    private SpringView resultRefresher;
    private RecyclerView resultList;
    private LinearLayout emptyDataLayout;

    /**
     * resultItems is passed to ArticleListAdapter and only ever changed in place, each change
     * followed by a notify call, so the adapter and this list must stay the same object.
     */
    private List<Object> resultItems = null;
    private ArticleListAdapter articleAdapter = null;
    private SearchHotResponseEntity.DatasBean hotwordBean = null;
    /**
     * historyWords is handed to SearchHistoryAdapter in the same way; refreshHistory refills it
     * rather than replacing it.
     */
    private List<String> historyWords = null;
    private SearchHotAdapter hotAdapter = null;
    private SearchHistoryAdapter historyAdapter = null;

    /**
     * pageNumber and startId form the paging cursor sent with each request. For example, a first
     * search sends page 1 with start_id 0; if the reply's next.start_id is 57, the load-more call
     * sends page 2 with start_id 57.
     */
    private int pageNumber = 1;
    /**
     * openid is read once in initViews from sp_login1_user_name, the key both login screens write.
     * It is an empty string when that key is absent.
     */
    private String openid;
    private String startId = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshHistory();
    }

    private void initViews() {
        openid = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        historyWords = new ArrayList<>();
        resultItems = new ArrayList<>();

        // hotwordBean is null when the intent carries no such extra. In that case no hot-word
        // adapter is attached and the hint keeps its layout value.
        hotwordBean = (SearchHotResponseEntity.DatasBean) getIntent().getSerializableExtra("hotwordBean");

        searchLayout = (NestedScrollView) findViewById(R.id.nsv_search_layout);
        toolbarMenuLayout = (LinearLayout) findViewById(R.id.ll_tool_bar_menu1_layout);
        searchInput = (ClearEditText) findViewById(R.id.et_search_ak);
        searchButton = (TextView) findViewById(R.id.tv_search_btn);
        hotLayout = (LinearLayout) findViewById(R.id.ll_search_hot_layout);
        hotList = (RecyclerView) findViewById(R.id.rv_search_hot);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history_layout);
        historyList = (RecyclerView) findViewById(R.id.rv_search_history);
        clearHistoryButton = (TextView) findViewById(R.id.tv_search_clear_history_data);
        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result_layout);
        resultRefresher = (SpringView) findViewById(R.id.sv_search_result_refreash);
        resultList = (RecyclerView) findViewById(R.id.search_result_listview);
        emptyDataLayout = (LinearLayout) findViewById(R.id.ll_search_empty_data_layout);

        // Only a footer is set and onRefresh is empty. Loading more pages goes through onLoadmore().
        resultRefresher.setFooter(new DefaultFooter(this));
        resultRefresher.setType(SpringView.Type.FOLLOW);
        resultRefresher.setGive(SpringView.Give.BOTTOM);
        resultRefresher.setListener(this);

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        toolbarMenuLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchInput.setOnRightDrawavleClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query, and returning false leaves the
                // event to default handling. Unlike the button, this path does not fall back to
                // the hint, so empty input searches for "".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startId = "0";
                    pageNumber = 1;
                    resultItems.clear();

                    search(searchInput.getText().toString() + "");
                }
                return false;
            }
        });

        // Hot words are laid out in a two-column grid, and history entries in a single column.
        hotList.setLayoutManager(new GridLayoutManager(this, 2));
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(this, historyWords);
        historyAdapter.setListener(this);
        historyList.setAdapter(historyAdapter);

        articleAdapter = new ArticleListAdapter(this, resultItems);
        articleAdapter.setListener(this);
        resultList.setAdapter(articleAdapter);

        if (null != hotwordBean) {
            if (null != hotwordBean.getHotword() && hotwordBean.getHotword().size() > 0) {
                // The first hot word becomes the hint, which the search button and onLoadmore() use as the
                // query when the input is empty.
                String keys = hotwordBean.getHotword().get(0).getHot_word().toString();
                searchInput.setHint(keys + "");
            }

            // The hot-word adapter is attached whenever hotwordBean exists, even when its list is
            // null or empty; the hint is set only when there is at least one word.
            hotAdapter = new SearchHotAdapter(this, hotwordBean.getHotword());
            hotAdapter.setListener(this);
            hotList.setAdapter(hotAdapter);
        }
    }

    /**
     * History is reloaded only if the table exists and returns at least one entry. An empty or
     * null result leaves historyWords as it already was.
     */
    private void refreshHistory() {
        if (DbManager.getInstance().hasTable(SearchHistory.class)) {
            List<String> historys = DbManager.getInstance().getAllSearchHistory();
            if (null != historys && historys.size() > 0) {
                historyWords.clear();
                historyWords.addAll(historys);

                if (null != historyAdapter)
                    historyAdapter.notifyDataSetChanged();
            }
        }

        // The label under the history list doubles as the clear button. Its text reflects whether
        // any entries remain.
        if (historyWords.size() > 0) {
            clearHistoryButton.setText("清空历史记录");
        } else {
            clearHistoryButton.setText("暂无历史搜索记录");
        }
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_tool_bar_menu1_layout://返回
                // The keyboard is hidden before finish() so the soft input does not stay up over
                // the previous screen.
                hideKeyboard(this);
                finish();
                break;
            case R.id.tv_search_btn://搜索
                String searchKeyText = searchInput.getText().toString();
                // Falls back to the hint when nothing is typed. A new query starts at its first
                // page, as the keyboard action does.
                if (searchKeyText.equals("")) {
                    searchKeyText = searchInput.getHint().toString() + "";
                }

                startId = "0";
                pageNumber = 1;
                resultItems.clear();

                search(searchKeyText);
                break;
            case R.id.tv_search_clear_history_data://清除历史记录
                // The in-memory list is cleared only when it has entries, but the database delete
                // below runs on every tap. It passes null, while the single-item delete in
                // onItemClick passes one word.
                if (historyWords.size() > 0) {
                    historyWords.clear();
                    historyAdapter.notifyDataSetChanged();
                    clearHistoryButton.setText("暂无历史搜索记录");
                }

                DbManager.getInstance().deleteSearchHistory(null);

                break;
        }
    }

    private void search(String searchKeyText) {
        hideKeyboard(this);

        // The text is saved on every call, including each load-more page and empty queries, so the
        // same text reaches saveSearchText once per page.
        DbManager.getInstance().saveSearchText(searchKeyText);

        // The result panel is shown before the response arrives, with the empty-data view hidden,
        // so a fresh query starts from a blank list.
        searchLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultRefresher.setVisibility(View.VISIBLE);

        SearchDataRequest searchDataRequest = new SearchDataRequest();
        // Each request asks for direction down and a fixed page size of 10, using the current
        // pageNumber and startId.
        searchDataRequest.setOpaction("down");//获取数据方向
        searchDataRequest.setOpenid(openid);//用户标识
        searchDataRequest.setPage(pageNumber + "");//当前页码
        searchDataRequest.setPagesize("10");//每页条数
        searchDataRequest.setSearchText(searchKeyText);//搜索的内容
        searchDataRequest.setStart_id(startId);//起始ID

        BaseRequestEntity<SearchDataRequest> searchRequestPars = new BaseRequestEntity<SearchDataRequest>();
        searchRequestPars.setVersion(AppUtils.getVersionName());
        searchRequestPars.setPars(searchDataRequest);

        Logger.i(TAG, "搜索的内容 = " + searchKeyText);

        String jsonObj = new Gson().toJson(searchRequestPars);
        Logger.i(TAG, "对象 = " + jsonObj);
        // The serialized JSON goes through AppUtil.encode twice before sending. The URL logged
        // below therefore shows the encoded form, not the readable JSON logged above.
        jsonObj = AppUtil.encode(jsonObj);
        jsonObj = AppUtil.encode(jsonObj);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);

        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "ART_SEARCHTEXT");
        params.addBodyParameter("jdata", jsonObj);

        Logger.d(TAG, "搜索 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_SEARCHTEXT&jdata=" + jsonObj);
        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "搜索的结果 result = " + result);
                ArtListResponseEntity bean = new Gson().fromJson(result, new TypeToken<ArtListResponseEntity>() {
                }.getType());
                if (null != bean) {
                    if (bean.getRet().equals("ok")) {
                        // The cursor moves only on an "ok" reply. After a non-ok reply or an
                        // error, the next load-more asks for the same page again.
                        pageNumber++;

                        // When the reply has no next block, startId keeps its previous value while
                        // pageNumber still advances.
                        if (null != bean.getNext()) {
                            startId = bean.getNext().getStart_id();
                        }

                        showResults(bean.getDatas());
                    } else {
                        // The empty-data view replaces the list only when nothing has been shown
                        // yet. For example, if two pages already list 20 items, a non-ok third
                        // page leaves them visible.
                        if (null != resultItems && resultItems.size() == 0) {
                            searchLayout.setVisibility(View.GONE);
                            resultRefresher.setVisibility(View.GONE);
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The footer is released after every reply, including a null bean, so the
                // load-more animation does not hang.
                resultRefresher.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(TAG, "搜索失败 ex = " + ex.getMessage());

                // Unlike a non-ok reply, an error always hides the list and shows the empty-data
                // view, even when earlier pages were displayed.
                searchLayout.setVisibility(View.GONE);
                resultRefresher.setVisibility(View.GONE);
                emptyDataLayout.setVisibility(View.VISIBLE);

                resultRefresher.onFinishFreshAndLoad();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showResults(List<ArtListResponseEntity.DatasBean> datas) {
        // New items are appended after existing ones. A null or empty page changes nothing and
        // skips the notify.
        if (null != datas && datas.size() > 0) {
            resultItems.addAll(datas);

            if (null != articleAdapter)
                articleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // One listener serves all three adapters, so the clicked view's id decides which list the
        // position refers to.
        switch (view.getId()) {
            case R.id.item_article_big_parent_layout:
            case R.id.item_article_left_parent_layout:
            case R.id.item_article_one_parent_layout:
            case R.id.item_article_right_parent_layout:
            case R.id.item_article_three_parent_layout://item点击进详情
                // The position is bounds-checked and the item type-checked before the cast,
                // because resultItems is typed as Object.
                if (position < resultItems.size()) {
                    if (resultItems.get(position) instanceof ArtListResponseEntity.DatasBean) {
                        ArtListResponseEntity.DatasBean contentBean = (ArtListResponseEntity.DatasBean) resultItems.get(position);
                        // The item is marked read and only its row is redrawn, so the read state
                        // shows immediately without rebinding the list.
                        contentBean.setReadOver(true);
                        if (null != articleAdapter) {
                            articleAdapter.notifyItemChanged(position);
                        }

                        // Prefixing with "" turns null fields into the text "null" before they are
                        // passed to Navigator.
                        String artUrl = "" + contentBean.getArt_url();
                        String artId = "" + contentBean.getArt_id();
                        String readDec = "" + contentBean.getRead_desc();
                        String readPrice = "" + contentBean.getRead_price();
                        String readUnit = "" + contentBean.getRead_unit();
                        String articlevideo = "" + contentBean.getArticlevideo();
                        String videoTopAdUrl = "" + contentBean.getVideo_top_ad();

                        // allowcomment 0 opens the native detail screen with all seven values; any
                        // other value opens art_url as a web page.
                        if (contentBean.getAllowcomment() == 0) {
                            //详情
                            Navigator.getInstance().openArticle(SearchActivity.this, artUrl, artId, readDec, readPrice, readUnit, articlevideo, videoTopAdUrl);
                        } else {
                            //跳转的页面H5
                            String articleUrl = artUrl;
                            Navigator.getInstance().openUrl(SearchActivity.this, articleUrl);
                        }
                    }
                }

                break;
            case R.id.item_ll_search_history_layout://搜索历史
                if (historyWords.size() > position) {
                    // The chosen word is put into the input so that a later onLoadmore keeps
                    // paging the same query.
                    searchInput.setText(historyWords.get(position));
                    startId = "0";
                    pageNumber = 1;
                    resultItems.clear();

                    search(historyWords.get(position));
                }
                break;
            case R.id.item_search_history_delete_image://删除历史
                if (historyWords.size() > position) {
                    // The entry is deleted from the database by its text and from the list by
                    // position. The label switches to the empty text once no entries remain.
                    DbManager.getInstance().deleteSearchHistory(historyWords.get(position));

                    historyWords.remove(position);
                    historyAdapter.notifyDataSetChanged();
                }

                if (historyWords.size() == 0) {
                    clearHistoryButton.setText("暂无历史搜索记录");
                }

                break;
            case R.id.item_search_hot_text://热门搜索点击输入
                if (null != hotwordBean) {
                    if (null != hotwordBean.getHotword() && hotwordBean.getHotword().size() > 0) {
                        String hotword = hotwordBean.getHotword().get(position).getHot_word();

                        // A hot-word tap performs the same reset as other new queries, with the
                        // tapped word also placed in the input.
                        searchInput.setText(hotword);
                        startId = "0";
                        pageNumber = 1;
                        resultItems.clear();

                        search(hotword);
                    }
                }
                break;
        }
    }

    @Override
    public void onDeleteInputTextClick() {
        // Tapping the input's clear icon returns to the hot and history panel and empties the
        // results. It does not reset pageNumber or startId, but every path that starts a new query
        // does.
        Logger.i(TAG, "可以关闭搜索列表页面了");
        searchButton.setText("搜索");
        searchLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.GONE);
        resultItems.clear();

        if (null != articleAdapter)
            articleAdapter.notifyDataSetChanged();

        // History is reloaded here so that queries saved by search() appear when the panel
        // returns.
        refreshHistory();
    }

    @Override
    public void onRefresh() {

    }

    // 上拉加载下一页
    @Override
    public void onLoadmore() {
        // Load-more reads the current input, or the hint when the input is empty, and does not
        // reset the cursor. If the text was edited without searching, the next page is requested
        // for the new text.
        String searchKeyText = searchInput.getText().toString();
        if (searchKeyText.equals("")) {
            searchKeyText = searchInput.getHint().toString() + "";
        }

        search(searchKeyText);
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    private void hideKeyboard(Activity activity) {
        try {
            // The keyboard is hidden only when a view has focus, using that view's window token.
            // Any exception is printed and ignored.
            if (activity.getCurrentFocus() != null) {
                ((InputMethodManager) activity
                        .getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }
}
