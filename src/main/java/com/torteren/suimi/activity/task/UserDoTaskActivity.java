/*
 * Shows the user's task list and opens a task when its row is tapped. onCreate reads the list
 * endpoint from the intent, wires the RecyclerView to an adapter that shares the taskList field,
 * and captures the WebView user agent. Each onResume then posts an encoded list request, and the
 * decoded reply fills the header views and the list. A row click posts a second request to that
 * task's own URL and, on an ok reply, hands the decoded task data to Navigator. Both requests
 * encode a Gson payload with a cipher keyed by the lazily fetched token, and both replies are
 * decoded with that same cipher.
 */
package com.torteren.suimi.activity.task;

import org.xutils.x;
import org.xutils.common.Callback;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torteren.suimi.R;
import com.torteren.suimi.adapter.FuliTaskAdapter;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestNew;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.BaseResponse;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.request.UserFuliTaskListClickUpRequest;
import com.torteren.suimi.net.request.UserFuliTastListRequest;
import com.torteren.suimi.net.response.UserFuliTaskClickUpResponse;
import com.torteren.suimi.net.response.UserFuliTaskListResponse;
import com.torteren.suimi.net.response.UserFuliTaskListResponse.TaskListBean;
import com.torteren.suimi.net.response.UserFuliTaskListResponse.TopBean;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.CryptoUtils;
import com.torteren.suimi.utils.DeviceUtils;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.widget.MyDividerItemDecoration;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xiangzi.xzlib.JniHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 用户的任务列表
 */
public final class UserDoTaskActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private final String TAG = "UserDoTaskActivity";

    /**
     * Endpoint for the list request, set in onCreate from the "reqUrl" intent extra; a task click
     * posts to the task's own taskurl instead.
     */
    private String requestUrl = "";

    /**
     * Computed through OpenIdProvider on the first getOpenId call and reused by both request
     * builders after that.
     */
    private final Lazy<String> openId = LazyKt.lazy(OpenIdProvider.INSTANCE);

    /**
     * Created in onCreate; showTaskList skips refreshing the list while it is still null.
     */
    private FuliTaskAdapter adapter;

    /**
     * This is the same list instance the adapter was given, so showTaskList changes it in place
     * instead of replacing it, and onItemClick indexes into it by adapter position.
     */
    private List<TaskListBean> taskList = new ArrayList<>();

    /**
     * Header data from the last list reply; onItemClick reads its listtime and falls back to an
     * empty string before any reply has arrived.
     */
    private TopBean topBean;

    /**
     * Fetched once through the native helper on the first getToken call; it keys the cipher for
     * every encode and decode in this class.
     */
    private final Lazy<String> token = LazyKt.lazy(new TokenProvider());

    /**
     * Filled in onCreate from a short-lived WebView and sent in both request payloads.
     */
    private String userAgent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_do_task);
        // The endpoint is read here, before onResume sends the first list request.
        this.requestUrl = this.getIntent().getStringExtra("reqUrl");

        TextView titleView = (TextView)this.findViewCached(R.id.tool_bar_title);
        if (titleView != null) {
            titleView.setText("福利任务");
        }

        LinearLayout backLayout = (LinearLayout)this.findViewCached(R.id.tool_bar_back_layout);
        if (backLayout != null) {
            backLayout.setVisibility(View.VISIBLE);
        }

        // Repeated lookups of the same id are served from viewCache, so findViewById runs only
        // once per id.
        backLayout = (LinearLayout)this.findViewCached(R.id.tool_bar_back_layout);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
        }

        RecyclerView listView = (RecyclerView)this.findViewCached(R.id.fuli_task_today_listview);
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(this));
        }

        listView = (RecyclerView)this.findViewCached(R.id.fuli_task_today_listview);
        if (listView != null) {
            listView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }

        // The adapter receives the taskList reference itself, which is why later updates clear and
        // refill that list rather than assign a new one.
        this.adapter = new FuliTaskAdapter(this, this.taskList);

        this.adapter.setListener(this);
        listView = (RecyclerView)this.findViewCached(R.id.fuli_task_today_listview);
        if (listView != null) {
            listView.setAdapter(this.adapter);
        }

        // Reads the default user agent of the X5 WebView for the requests
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        this.userAgent = settings.getUserAgentString();
        // The WebView is needed only to read the user agent, so it is destroyed right away.
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate reloads the list each time the screen returns to
        // the foreground, for example after coming back from an opened task.
        this.requestTaskList();
    }

    private final void requestTaskList() {
        // The login and real-name flags are sent as the strings "1" or "0".
        String login = AppUtils.isLogin(MyApplication.getAppContext()) ? "1" : "0";

        String realname = AppUtils.isRealName() ? "1" : "0";
        String devid = DeviceUtils.getDeviceId(MyApplication.getAppContext());
        UserFuliTastListRequest taskListRequest = new UserFuliTastListRequest(this.getOpenId(), login, realname, this.userAgent, devid);
        // The payload is layered: the request object becomes JSON, that JSON is encoded with the
        // token-keyed cipher, and the result is wrapped in BaseRequestNew and serialized again as
        // the POST body.
        String json = (new Gson()).toJson(taskListRequest);
        String body = CryptoUtils.getCipher(getToken()).encode(json);
        BaseRequestNew<String> request = new BaseRequestNew<>(body);
        String data = (new Gson()).toJson(request);
        RequestParams params = new RequestParams(this.requestUrl);
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(data);
        // The post runs asynchronously and reports back through this callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.parseResponse(result);
            }

            public void parseResponse(String result) {
                // Each step stops silently on a null value or a retCode other than "ok", so such a
                // reply leaves the current list unchanged and shows no message.
                if (result != null) {
                    BaseResponse response = (new Gson()).fromJson(result, BaseResponse.class);
                    if (response != null && "ok".equals(response.getRetCode())) {
                        String encrypted = response.getBody();
                        if (encrypted != null) {
                            // The body is decoded with the same token-keyed cipher that encoded
                            // the request.
                            String body = CryptoUtils.getCipher(getToken()).decode(encrypted);
                            if (body != null) {
                                UserFuliTaskListResponse mBodyData = (new Gson()).fromJson(body, UserFuliTaskListResponse.class);
                                showTaskList(mBodyData);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String message;
                if (ex != null) {
                    message = ex.getMessage();
                } else {
                    message = null;
                }
                // When ex is null, the concatenation appends the text null after the prefix.
                AppUtils.showToast("请求福利任务列表失败:" + message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The header views update only when the reply has a top section; the list is replaced as a
     * whole and the adapter is notified once.
     */
    private final void showTaskList(UserFuliTaskListResponse data) {
        this.topBean = data.getTop();
        if (this.topBean != null) {
            TextView incomeView = (TextView) this.findViewCached(R.id.fuli_task_today_income);
            if (incomeView != null) {
                StringBuilder builder = new StringBuilder();
                // Shows today's amount followed by the coin suffix, so an amount of 120 is shown
                // as 120 followed by that suffix.
                incomeView.setText(builder.append(this.topBean.getTodayAcount()).append("金币").toString());
            }

            TextView msgView = (TextView)this.findViewCached(R.id.fuli_task_today_msg);
            if (msgView != null) {
                // String.valueOf turns a null description into the text null instead of failing.
                msgView.setText(String.valueOf(this.topBean.getTopDesc()));
            }
        }
        FuliTaskAdapter taskAdapter = this.adapter;

        if (taskAdapter != null) {
            // Clearing and refilling keeps the adapter's list reference valid; addAll needs the
            // reply's task list to be non-null.
            this.taskList.clear();
            this.taskList.addAll(data.getTaskList());
            taskAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // listTime stays empty until a list reply has set topBean.
        String listTime = "";
        if (this.topBean != null) {
            listTime = this.topBean.getListtime();
        }

        // position indexes the same list the adapter renders, so it matches the tapped row.
        TaskListBean task = this.taskList.get(position);
        if (task != null) {
            this.clickTask(listTime, task);
        }
    }

    /**
     * listTime is final because the callback below copies it into the reply data.
     */
    private final void clickTask(final String listTime, TaskListBean task) {
        String devid = DeviceUtils.getDeviceId(MyApplication.getAppContext());
        // The current epoch milliseconds are sent as a string timestamp; pid and taskurl go
        // through String.valueOf, so a null value becomes the text null.
        UserFuliTaskListClickUpRequest clickUpRequest = new UserFuliTaskListClickUpRequest(String.valueOf(task.getPid()), listTime, String.valueOf(System.currentTimeMillis()), this.getOpenId(), this.userAgent, devid);
        String json = (new Gson()).toJson(clickUpRequest);
        String body = CryptoUtils.getCipher(getToken()).encode(json);
        BaseRequestNew<String> request = new BaseRequestNew<>(body);
        String data = (new Gson()).toJson(request);
        RequestParams params = new RequestParams(String.valueOf(task.getTaskurl()));
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.parseResponse(result);
            }

            public void parseResponse(String result) {
                BaseResponse json = (new Gson()).fromJson(result, BaseResponse.class);
                // There are three outcomes: an ok reply with decodable data opens the task, an ok
                // reply that decodes to null shows a refresh toast, and any other retCode shows
                // the server's body text.
                if (json != null && "ok".equals(json.getRetCode())) {
                    String encrypted = json.getBody();
                    if (encrypted != null) {
                        String body = CryptoUtils.getCipher(getToken()).decode(encrypted);
                        UserFuliTaskClickUpResponse data = (new Gson()).fromJson(body, UserFuliTaskClickUpResponse.class);
                        if (data != null) {
                            // The reply is stamped with the listtime from the list header, so the
                            // opened task carries it.
                            data.setListtime(listTime);
                            // Returning here skips the failure toast below.
                            Navigator.getInstance().openTask(UserDoTaskActivity.this, data);
                            return;
                        }
                        AppUtils.showToast("获取任务数据失败.请刷新页面");
                    }
                } else if (json != null) {
                    // For a non-ok retCode, the body text is shown as it is, unless it is null or
                    // empty; an empty reply shows nothing.
                    String errorBody = json.getBody();
                    if (errorBody != null) {
                        if (!"".equals(errorBody)) {
                            AppUtils.showToast(String.valueOf(errorBody));
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String message;
                if (ex != null) {
                    message = ex.getMessage();
                } else {
                    message = null;
                }

                AppUtils.showToast("获取任务2数据失败::" + message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onClickView(View view) {
        // Boxing the id lets a null view fall through with no action; the back layout is the only
        // view this method handles.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null) {
            if (viewId.intValue() == R.id.tool_bar_back_layout) {
                this.finish();
            }
        }
    }

    /**
     * These overrides only delegate to the base class and add no extra work.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first call triggers the OpenIdProvider lookup; later calls return the stored value.
     */
    private final String getOpenId() {
        return this.openId.getValue();
    }

    private final String getToken() {
        return this.token.getValue();
    }

    /**
     * Created on the first findViewCached call and keyed by view id.
     */
    private HashMap<Integer, View> viewCache;

    // Looks up a view by id once and keeps it for later calls
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        // A null from findViewById is stored too, but a stored null reads back as null, so that id
        // is looked up again on the next call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * This is an inner class so invoke can pass the enclosing activity to the native helper; each
     * activity instance gets its own, unlike the shared OpenIdProvider.
     */
    final class TokenProvider extends Lambda<String> implements Function0<String> {

        @Override
        public final String invoke() {
            return new JniHelper().getUserToken(UserDoTaskActivity.this);
        }

        TokenProvider() {
            super(0);
        }
    }
}
