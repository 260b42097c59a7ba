package com.torteren.suimi.activity.task;

import org.xutils.x;
import org.xutils.common.Callback;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 用户的任务列表
 */
public final class UserDoTaskActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Tag string for this screen.
     */
    private final String TAG = "UserDoTaskActivity";

    /**
     * Set from the "reqUrl" extra in onCreate; it stays null if the extra is missing, and it is
     * the address the task list is posted to.
     */
    private String requestUrl = "";

    /**
     * The open id is read through getOpenId and sent with both the list request and the click
     * request.
     */
    private final Lazy openId = LazyKt.lazy((Function0) OpenIdProvider.INSTANCE);

    private FuliTaskAdapter adapter;

    /**
     * This same list object is handed to the adapter in onCreate and is never reassigned, so
     * showTaskList clears and refills it in place before notifying the adapter.
     */
    private List<TaskListBean> taskList = (List)(new ArrayList());

    /**
     * Header of the last list response; while it is null, onItemClick sends an empty listtime.
     */
    private TopBean topBean;

    private final Lazy token = LazyKt.lazy((Function0)(new TokenProvider()));

    /**
     * Stays empty until onCreate reads the WebView user agent; both requests send it.
     */
    private String userAgent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_do_task);
        this.requestUrl = this.getIntent().getStringExtra("reqUrl");

        TextView titleView = (TextView)this.findViewCached(R.id.tool_bar_title);
        if (titleView != null) {
            titleView.setText((CharSequence)"福利任务");
        }

        LinearLayout backLayout = (LinearLayout)this.findViewCached(R.id.tool_bar_back_layout);
        if (backLayout != null) {
            backLayout.setVisibility(View.VISIBLE);
        }

        // Repeated lookups of the same id come from the view cache.
        backLayout = (LinearLayout)this.findViewCached(R.id.tool_bar_back_layout);
        if (backLayout != null) {
            backLayout.setOnClickListener((View.OnClickListener)this);
        }

        RecyclerView listView = (RecyclerView)this.findViewCached(R.id.fuli_task_today_listview);
        if (listView != null) {
            listView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this)));
        }

        listView = (RecyclerView)this.findViewCached(R.id.fuli_task_today_listview);
        if (listView != null) {
            listView.addItemDecoration((RecyclerView.ItemDecoration)(new MyDividerItemDecoration((Context)this, 1)));
        }

        // The adapter starts on an empty list, so nothing shows until the request from onResume
        // returns.
        this.adapter = new FuliTaskAdapter((Context)this, this.taskList);
        FuliTaskAdapter taskAdapter = this.adapter;

        taskAdapter.setListener((ItemClickListener)this);
        listView = (RecyclerView)this.findViewCached(R.id.fuli_task_today_listview);
        if (listView != null) {
            FuliTaskAdapter listAdapter = this.adapter;

            listView.setAdapter((RecyclerView.Adapter) listAdapter);
        }

        // Reads the default user agent of the X5 WebView for the requests
        WebView webView = new WebView((Context)this);
        WebSettings settings = webView.getSettings();
        String user_agent = settings.getUserAgentString();
        this.userAgent = user_agent;
        // The WebView is only needed to read the user agent string, so it is destroyed at once.
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, such as coming back from a task opened by
        // clickTask, so the income and list are reloaded each time.
        this.requestTaskList();
    }

    private final void requestTaskList() {
        final String _requestUrl = this.requestUrl;
        String login = AppUtils.isLogin(MyApplication.getAppContext()) ? "1" : "0";

        String realname = AppUtils.isRealName() ? "1" : "0";
        String devid = DeviceUtils.getDeviceId(MyApplication.getAppContext());
        UserFuliTastListRequest taskListRequest = new UserFuliTastListRequest(this.getOpenId(), login, realname, this.userAgent, devid);
        String json = (new Gson()).toJson(taskListRequest);
        // Payload order: request to JSON, encoded with the token cipher, wrapped in
        // BaseRequestNew, then to JSON again. The reply body is decoded with the same token.
        String body = CryptoUtils.getCipher(getToken()).encode(json);
        BaseRequestNew<String> request = new BaseRequestNew<>(body);
        String data = (new Gson()).toJson(request);
        RequestParams params = (new RequestParams(_requestUrl));
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(data);
        x.http().post(params, (Callback.CommonCallback<String>)(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.parseResponse(result);
            }

            public void parseResponse(String result) {
                // Anything other than retCode "ok" with a decodable body is dropped with no toast,
                // and the list keeps its previous contents.
                if (result != null) {
                    BaseResponse response = (new Gson()).fromJson(result, BaseResponse.class);
                    if (response != null && "ok".equals(response.getRetCode())) {
                        String encrypted = response.getBody();
                        if (encrypted != null) {
                            String body = CryptoUtils.getCipher(UserDoTaskActivity.tokenOf(UserDoTaskActivity.this)).decode(encrypted);
                            if (body != null) {
                                UserFuliTaskListResponse mBodyData = (new Gson()).fromJson(body, UserFuliTaskListResponse.class);
                                // Goes through the static bridge to reach the private showTaskList
                                // from this callback.
                                UserDoTaskActivity.showTaskListFor(UserDoTaskActivity.this, mBodyData);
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
                // When ex or its message is null, the toast ends with the text "null".
                AppUtils.showToast("请求福利任务列表失败:" + message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        }));
    }

    /**
     * Header views change only when the response has a top section, so an old header stays
     * otherwise. The list is always replaced as a whole.
     */
    private final void showTaskList(UserFuliTaskListResponse data) {
        this.topBean = data.getTop();
        if (this.topBean != null) {
            TextView incomeView = (TextView)this.findViewCached(R.id.fuli_task_today_income);
            if (incomeView != null) {
                StringBuilder builder = new StringBuilder();
                TopBean top = this.topBean;

                CharSequence incomeText;
                // For example, a todayAcount of 120 shows "120金币".
                incomeText = (CharSequence) builder.append(top.getTodayAcount()).append("金币").toString();

                incomeView.setText(incomeText);
            }

            TextView msgView = (TextView)this.findViewCached(R.id.fuli_task_today_msg);
            if (msgView != null) {
                TopBean top = this.topBean;

                // String.valueOf turns a missing description into the text "null".
                msgView.setText((CharSequence)String.valueOf(top.getTopDesc()));
            }
        }
        FuliTaskAdapter taskAdapter = this.adapter;

        if (taskAdapter != null) {
            this.taskList.clear();
            List<TaskListBean> tasks = this.taskList;
            List<TaskListBean> newTasks = data.getTaskList();
            tasks.addAll((Collection) newTasks);
            taskAdapter = this.adapter;

            taskAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Stays empty when no header has loaded yet.
        String listTime = "";
        if (this.topBean != null) {
            TopBean top = this.topBean;

            listTime = top.getListtime();
        }

        // position must be within taskList, or get throws.
        TaskListBean task = (TaskListBean)this.taskList.get(position);
        if (task != null) {
            this.clickTask(listTime, task);
        }
    }

    private final void clickTask(final String listTime, TaskListBean task) {
        String devid = DeviceUtils.getDeviceId(MyApplication.getAppContext());
        // A null pid becomes "null". The time is sent as epoch milliseconds in string form.
        UserFuliTaskListClickUpRequest clickUpRequest = new UserFuliTaskListClickUpRequest(String.valueOf(task.getPid()), listTime, String.valueOf(System.currentTimeMillis()), this.getOpenId(), this.userAgent, devid);
        String json = (new Gson()).toJson(clickUpRequest);
        String body = CryptoUtils.getCipher(getToken()).encode(json);
        BaseRequestNew<String> request = new BaseRequestNew<>(body);
        String data = (new Gson()).toJson(request);
        // The click is posted to the task's own URL, not to requestUrl.
        RequestParams params = (new RequestParams(String.valueOf(task.getTaskurl())));
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(data);
        x.http().post(params, (Callback.CommonCallback<String>)(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.parseResponse(result);
            }

            public void parseResponse(String result) {
                BaseResponse json = (new Gson()).fromJson(result, BaseResponse.class);
                if (json != null && "ok".equals(json.getRetCode())) {
                    String encrypted = json.getBody();
                    if (encrypted != null) {
                        String body = CryptoUtils.getCipher(UserDoTaskActivity.tokenOf(UserDoTaskActivity.this)).decode(encrypted);
                        UserFuliTaskClickUpResponse data = (new Gson()).fromJson(body, UserFuliTaskClickUpResponse.class);
                        if (data != null) {
                            // Carries the header listtime from the moment of the click into the
                            // task being opened.
                            data.setListtime(listTime);
                            Navigator.getInstance().openTask((Activity)UserDoTaskActivity.this, data);
                            // Returning here skips the failure toast below.
                            return;
                        }
                        // Shown when the decoded body parses to null.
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
        }));
    }

    @Override
    protected void onClickView(View view) {
        // A null view is ignored.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null) {
            if (viewId.intValue() == R.id.tool_bar_back_layout) {
                this.finish();
            }
        }
    }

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

    private final String getOpenId() {
        Lazy lazyOpenId = this.openId;
        KProperty property = properties[0];
        return (String)lazyOpenId.getValue();
    }

    private final String getToken() {
        Lazy lazyToken = this.token;
        KProperty property = properties[1];
        return (String)lazyToken.getValue();
    }

    /**
     * Static bridges that let the anonymous callbacks reach the private token getter and
     * showTaskList.
     */
    public static final String tokenOf(UserDoTaskActivity $this) {
        return $this.getToken();
    }

    public static final void showTaskListFor(UserDoTaskActivity $this, UserFuliTaskListResponse data) {
        $this.showTaskList(data);
    }

    private HashMap _$_findViewCache;

    // Looks up a view by id once and keeps it for later calls
    public View findViewCached(int viewId) {
        // The cache map is created on first use.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        // A missing id caches null, so it is looked up again on every call. Cached views are only
        // valid after setContentView.
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    // Property descriptors of the lazily loaded open id and token
    static final KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserDoTaskActivity.class), "mOpenId", "getMOpenId()Ljava/lang/String;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserDoTaskActivity.class), "mToken", "getMToken()Ljava/lang/String;"))};

    /**
     * An inner class because the native token lookup needs this activity as its Context.
     */
    final class TokenProvider extends Lambda<String> implements Function0<String> {

        @Override
        public final String invoke() {
            return new JniHelper().getUserToken((Context) UserDoTaskActivity.this);
        }

        TokenProvider() {
            super(0);
        }
    }
}
