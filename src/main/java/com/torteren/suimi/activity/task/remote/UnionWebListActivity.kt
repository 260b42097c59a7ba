/*
 * Runs a web-reading task: it reads a task record from the launching intent, loads its start page
 * in a Tencent X5 WebView, and drives the jfView billing timer from the pages the user visits and
 * taps. onPageUrl sorts each URL into taskState (-1 for the start page or listed pages, 0 for
 * detail pages, 1 otherwise), and taps while taskState is 1 start the timer. When the timer
 * completes, submitJifei posts an encrypted report and broadcasts progress over EventBus, which
 * refreshTaskTurnNum receives to update the tips. Resume and pause add up foreground time, and
 * onDestroy reports the activity's lifetime through submitClose, may clear cookies, and
 * unregisters.
 */
package com.torteren.suimi.activity.task.remote

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.torteren.suimi.R
import com.torteren.suimi.base.BaseRequestNew
import com.torteren.suimi.base.MyApplication
import com.torteren.suimi.event.BaseResponse
import com.torteren.suimi.event.CountPairEntity
import com.torteren.suimi.net.request.UserFuliTaskCloseRequest
import com.torteren.suimi.net.request.UserFuliTaskJFRequest
import com.torteren.suimi.net.response.UserFuliTaskClickUpResponse
import com.torteren.suimi.net.response.UserFuliTaskJFResponse
import com.torteren.suimi.utils.AppUtil
import com.torteren.suimi.utils.AppUtils
import com.torteren.suimi.utils.CryptoUtils
import com.torteren.suimi.utils.Navigator
import com.torteren.suimi.widget.remote.CustomJfLayout
import com.torteren.suimi.widget.remote.CustomJifeiView
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.xiangzi.xzlib.JniHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import java.util.HashMap

/**
 * 远程工会任务生成的列表链接新的页面
 */
class UnionWebListActivity : UnionBaseActivity(), View.OnClickListener {

    /**
     * Id-to-view cache filled lazily by findCachedView; a cached null is looked up again on the
     * next call.
     */
    private var viewCache: MutableMap<Int, View?>? = null
    /**
     * Reset on every onResume, so it marks the start of the current foreground interval.
     */
    private var startTime = 0L
    private var endTime = 0L
    private lateinit var webView: WebView
    private lateinit var jfView: CustomJfLayout
    private lateinit var bottomText: TextView
    private var taskBean: UserFuliTaskClickUpResponse? = null
    private var urlList: List<String>? = null
    private var createTime = 0L
    private var destroyTime = 0L
    /**
     * Sum of finished foreground intervals, added to in onPause; submitJifei adds the running
     * interval on top.
     */
    private var totalReadTime = 0L

    private var maxWaitTime = 0
    /**
     * Stays 0 in this class; it is only the starting value handed to jfView.
     */
    private var curTimerValue = 0

    //计费用
    private var timerValue = 0
    /**
     * -1 on the start page or listed pages, 0 on detail pages, 1 elsewhere; only 1 lets taps and
     * onRestart run the timer.
     */
    private var taskState = 0
    /**
     * True once the required count equals the read count; it hides the timer views and blocks
     * startTimer.
     */
    private var finishTask = false
    private val TAG = "UnionWebListActivity"
    private var advUrl = ""

    //具体任务链接
    private var exportUrl = ""

    //token
    private val token: String by lazy {
        // Read once on first use and used as the CryptoUtils key by both submitJifei and
        // submitClose.
        JniHelper().getUserToken(MyApplication.getAppContext())
    }
    
    /**
     * Last URL classified by onPageUrl; the touch handler compares against it so the same page is
     * not classified twice.
     */
    private var currentUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_web_list)
        // Must follow setContentView because initTask looks up views from this layout.
        initTask()
    }

    /**
     * 初始化任务
     */
    private fun initTask() {
        createTime = System.currentTimeMillis()
        // The cast allows null, but the !! on the next line throws without the extra, so the
        // activity requires a taskBean extra.
        taskBean = intent.getSerializableExtra("taskBean") as UserFuliTaskClickUpResponse?
        advUrl = taskBean!!.advurl
        exportUrl = taskBean!!.exporturl//具体任务的链接
        var tipsMsg = ""
        maxWaitTime = taskBean!!.waittimemax
        // For example, successnum 5 with turnindex 5 gives true; turnindex 3 gives false.
        finishTask = taskBean!!.successnum == taskBean!!.turnindex
        Log.i(TAG, "isFinishTask = $finishTask")
        if (exportUrl != null) {
            // A comma list such as "a,b" becomes [a, b]; a single URL becomes a one-element list
            // that onPageUrl checks with AppUtil.isUrlInList.
            urlList = if (exportUrl.contains(","))
                exportUrl.split(",")
            else
                listOf(exportUrl)
        }
        // tipsMsg starts with fixed text and is never empty here, so bottomText is shown whenever
        // the task is not finished.
        tipsMsg += "阅读" + taskBean!!.successnum + "篇即可获得" + taskBean!!.reward + "金币奖励，" +
                "已阅读" + taskBean!!.turnindex + "篇"
        (findCachedView(R.id.tool_bar_back_layout) as LinearLayout?)?.visibility = View.VISIBLE
        (findCachedView(R.id.tool_bar_back_layout) as LinearLayout?)?.setOnClickListener(this)
        webView = findViewById<View>(R.id.union_user_task_webview_list) as WebView
        jfView = findViewById<View>(R.id.union_user_task_jfview_list) as CustomJfLayout
        bottomText = findViewById<View>(R.id.union_user_task_bottom_text) as TextView
        if (finishTask) {
            jfView.visibility = View.GONE
            bottomText.visibility = View.GONE
        } else {
            jfView.visibility = View.VISIBLE
            if (tipsMsg != "") {
                bottomText.visibility = View.VISIBLE
                bottomText.text = tipsMsg
            } else
                bottomText.visibility = View.GONE
        }
        // Timer type, maximum and starting value are set before any tap can start the timer.
        jfView.setJfTimerType(1)
        jfView.setMaxTimerValue(maxWaitTime)
        jfView.setCurTimerValue(curTimerValue)
        taskBean?.let {
            jfView.setShowToastText(it.tipmsg1)
        }
        // Only a completed billing (jfComp true) marks the view finished and sends the report;
        // other timer endings do nothing here.
        jfView.setOnTimerOverListener(object : CustomJifeiView.IOnTimerOverListener {
            override fun onTimerOver(maxJfType: Int, jfComp: Boolean) {
                if (jfComp) {
                    jfView.setFinishJfStatus(true)
                    submitJifei()
                }
            }
        })
        // Replaces the tip set above with the same task text, or a default prompt when there is no
        // task record.
        if (taskBean != null) {
            jfView.setShowToastText("${taskBean!!.tipmsg1}")
        } else {
            jfView.setShowToastText("点击喜欢的可以获得收益")
        }
        setupWebView()
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Starts jfView's timer after a 1000 ms delay, but only on a billable page and only while the
     * task is unfinished.
     */
    private fun startTimer(valueTimer: Int) {
        if (taskState == 1 && !finishTask) {
            this.timerValue = valueTimer
            jfView.onStartDelayedTimerHandler(1000L, this.timerValue)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWebView() {
        val webSettings = webView.settings
        // The user agent is replaced only when replaceua is 1 and uavalue is non-empty.
        if (taskBean != null && taskBean!!.replaceua == 1 && taskBean!!.uavalue != null && "" != taskBean!!.uavalue) {
            webSettings.setUserAgent("${taskBean!!.uavalue}")
        }
        webSettings.allowFileAccess = true
        //不支持屏幕缩放
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(false)
        //不显示webview缩放按钮WebView
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true; //将图片调整到适合webView大小
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true); // 启用应用缓存
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API功能
        webSettings.javaScriptEnabled = true //支持js
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE);
        // Cache, database and geolocation stores live in app-private directories from getDir.
        var dir: String = this.getDir("appcache", Context.MODE_PRIVATE).path;
        webSettings.setAppCachePath(dir);
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).path);
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
            .path);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The listener returns false, so the WebView still handles every touch normally.
        webView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (taskState == 1) {
                    Log.i(
                        TAG, "setOnTouchListener::" +
                                "是否完成了任务：[${!finishTask}]," +
                                "是否显示view：[${jfView.visibility == View.VISIBLE}]," +
                                "是否完成了单次任务：[${!jfView.getJfFinishFlag()}]," +
                                "是否正在计费：[${!jfView.isJfIng()}]," +
                                "是否是搜索：[${!jfView.isSearchPage()}]"
                    )
                    if (!finishTask) {
                        // The timer is started only when it is shown, not finished for this round,
                        // not already running, and not in search-page mode.
                        if (jfView.visibility == View.VISIBLE && !jfView.getJfFinishFlag() && !jfView.isJfIng() && !jfView.isSearchPage()) {
                            Log.i(TAG, "setOnTouchListener没有在计费，需要累加::计费状态::" + jfView.getJfFinishFlag())
                            // Each qualifying tap adds 1 with a cap of 3: starting from 0, taps
                            // give 1, 2, 3, 3.
                            timerValue += 1
                            if (timerValue > 3) {
                                timerValue = 3
                            }
                            startTimer(timerValue)
                        } else {
                            Log.i(TAG, "setOnTouchListener正在计费，不需要累加::状态::[是否完成:${jfView.getJfFinishFlag()}][是否正在计费${jfView.isJfIng()}]")
                        }
                    } else {
                        Log.i(
                            TAG,
                            "已经完成了该任务，不需要.."
                        )
                    }
                } else {
                    // On non-billable pages a tap rereads webView.url, and a URL different from
                    // the last classified one is run through onPageUrl again.
                    var url = webView.url
                    if (url != currentUrl)
                    {
                        Log.i(TAG, "不是相同的链接==去检测")
                        onPageUrl(url)
                    }
                    else
                    {
                        Log.i(TAG, "相同的链接==不管")
                    }
                    Log.i(
                        TAG,
                        "不是广告计费，不需要.."
                    )
                }
            }
            false
        }
        // Downloads are handed to Navigator after a 500 ms delay rather than handled by the
        // WebView.
        webView.setDownloadListener { url, _, _, _, _ ->
            Handler().postDelayed(Runnable {
                Navigator.getInstance().download(this@UnionWebListActivity, url)
                return@Runnable
            }, 500)
        }

        webView.webChromeClient = object : WebChromeClient() {

            // The page title is copied into the toolbar title.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                (findCachedView(R.id.tool_bar_title) as TextView?)?.setText("$title")
            }
        }


        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every page start is classified, which sets taskState and the timer view before
                // the user can tap.
                onPageUrl("$url");
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Handler().postDelayed({
                    CookieManager.getInstance().getCookie("baidu.com")
                }, 2000)
            }
        }
        // Loading advUrl triggers onPageStarted, so the start page is classified like any other
        // URL.
        webView.loadUrl(advUrl)

    }

    /**
     * Sets taskState and the timer view from a URL; setSearchPage(true) blocks the tap-started
     * timer because the touch handler requires isSearchPage to be false.
     */
    private fun onPageUrl(url: String) {
        currentUrl = url
        if (url != advUrl) {
            if (AppUtil.isUrlInList(url, urlList)) {
                taskState = -1
                jfView.visibility = View.VISIBLE
                jfView.setSearchPage(true)
                jfView.setShowToastText("${if (taskBean == null) null else taskBean!!.tipmsg1}")
            } else {
                // Detail pages hide both the timer and the bottom tip and stop billing.
                if (url.contains("/detail/")) {
                    //详情页
                    jfView.visibility = View.GONE
                    bottomText.visibility = View.GONE
                    taskState = 0
                } else {
                    taskState = 1
                    if (!finishTask && taskBean != null && taskState == 1) {
                        if (!jfView.getJfFinishFlag()) {
                            if (taskBean!!.interceptdomain != null) {
                                // Only a comma-separated interceptdomain is checked; a single
                                // domain leaves the page billable with no tip change. Example
                                // "a.com,b.com" with a URL containing b.com: the a.com item shows
                                // tipmsg2 with a line break after each comma, then b.com shows
                                // intercepttip, turns search mode on and returns.
                                if (taskBean!!.interceptdomain.contains(",")) {
                                    var interceptList = taskBean!!.interceptdomain.split(",")
                                    for (item in interceptList) {
                                        if (url.contains(item)) {
                                            if (taskBean != null) {
                                                jfView.visibility = View.VISIBLE
                                                jfView.setSearchPage(true)
                                                jfView.setShowToastText("${taskBean!!.intercepttip}")
                                                return
                                            }
                                        } else {
                                            if (taskBean != null) {
                                                jfView.visibility = View.VISIBLE
                                                jfView.setSearchPage(false)
                                                jfView.setShowToastText(
                                                    "${taskBean!!.tipmsg2.replace(
                                                        ",",
                                                        ",\n"
                                                    )}"
                                                )
                                            }
                                        }
                                    }
                                    // Reached when no item matched; the tipmsg2 text set by the
                                    // last non-matching item stays shown.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Returning to the start page pauses billing until the user navigates on, unless the
            // task is already finished.
            if (!finishTask) {
                taskState = -1
                jfView.visibility = View.VISIBLE
                jfView.setSearchPage(true)
                jfView.setShowToastText("${if (taskBean == null) null else taskBean!!.tipmsg1}")
            } else {
                jfView.visibility = View.GONE
                bottomText.visibility = View.GONE
            }
        }
    }

    /**
     * Reports reading time: totalTime is the running interval plus totalReadTime, so 30000 ms
     * stored plus 12000 ms since resume sends "42000".
     */
    private fun submitJifei() {
        var jfBean = taskBean
        endTime = System.currentTimeMillis()
        //端内时长：endtime-starttime +累加时间
        var totalTime = (endTime - startTime) + totalReadTime
        var jifeiUrl = jfBean!!.jifeiurl
        val request = UserFuliTaskJFRequest(
            "${jfBean!!.pid}",
            AppUtil.getOpenId(),
            "$totalTime",
            "${jfBean!!.listtime}",
            "${System.currentTimeMillis()}"
        )
        val gson = Gson()
        val json = gson.toJson(request)
        // The request JSON is encrypted with the token cipher, wrapped in BaseRequestNew,
        // serialized again and posted as a JSON body.
        val cryptoUtils = CryptoUtils.getCipher(token)
        val content = cryptoUtils.encode(json)
        val baseRequest = BaseRequestNew<Any>(content)
        val postBody = Gson().toJson(baseRequest)
        val params = RequestParams(jifeiUrl)
        params.setHeader("Content-Type", "application/json")
        params.setHeader("Accept", "application/json")
        params.setAsJsonContent(true)
        params.setBodyContent(postBody)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                val responseBody = Gson().fromJson(result, BaseResponse::class.java)
                // Only a reply with retCode "ok" and a body counts; the body is JSON that is
                // parsed a second time into UserFuliTaskJFResponse.
                if (responseBody != null && responseBody.retCode == "ok") {
                    val theBody = responseBody.body ?: return
                    val jifeiResponse =
                        Gson().fromJson(theBody, UserFuliTaskJFResponse::class.java) ?: return
                    // Equal counts show the reward view; otherwise the tip shows progress, such as
                    // 2 of 5 articles read.
                    if (jifeiResponse.successnum == jifeiResponse.turnindex) {
                        jfView.visibility = View.GONE
                        addJifeiView("获得奖励:${jifeiResponse.reward}金币")
                    } else {
                        jfView.setShowToastText("已完成${jifeiResponse.turnindex}/${jifeiResponse.successnum}篇，加油！")
                    }
                    //更新当前任务的完成情况
                    if (taskBean != null) {
                        // Every registered subscriber, including this activity's
                        // refreshTaskTurnNum, receives the new counts.
                        EventBus.getDefault().post(
                            CountPairEntity(
                                jifeiResponse.successnum.toInt(),
                                jifeiResponse.turnindex.toInt()
                            )
                        )
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // A failure only shows a toast; the report is not retried and jfView stays in its
                // finished state.
                AppUtils.showToast("计费失败::${ex?.message}");
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }
        })
    }


    /**
     * Handles the toolbar back layout, whose click listener is set in initTask.
     */
    override fun onClickView(view: View?) {
        when (view?.id) {
            R.id.tool_bar_back_layout -> {
                finish()
            }
        }
    }

    /**
     * Reports how long the activity lived, in milliseconds, using the same encrypted envelope as
     * submitJifei; the server reply is ignored.
     */
    private fun submitClose(stayTime: Long) {
        var closeBean = taskBean!!
        var closeUrl = closeBean.closeurl
        val request = UserFuliTaskCloseRequest(
            "${closeBean!!.pid}",
            AppUtil.getOpenId(),
            "${closeBean!!.listtime}",
            "${stayTime}"
        )
        val gson = Gson()
        val json = gson.toJson(request)
        val cryptoUtils = CryptoUtils.getCipher(token)
        val content = cryptoUtils.encode(json)
        val baseRequest = BaseRequestNew<Any>(content)
        val postBody = Gson().toJson(baseRequest)
        val params = RequestParams(closeUrl)
        params.setHeader("Content-Type", "application/json")
        params.setHeader("Accept", "application/json")
        params.setAsJsonContent(true)
        params.setBodyContent(postBody)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }
        })
    }


    /**
     * Stores the received read count on the task; a count equal to sucNum marks the task finished
     * and hides the tips, otherwise the tip text is rebuilt with the new count.
     */
    @Subscribe
    fun refreshTaskTurnNum(entity: CountPairEntity?) {
        var currentTurnNum = 0
        if (entity != null) {
            currentTurnNum = entity!!.trunNum
            if (taskBean != null) {
                taskBean!!.turnindex = currentTurnNum
                if (currentTurnNum == entity.sucNum) {
                    finishTask = true
                    //隐藏提示
                    jfView.visibility = View.GONE
                    bottomText.visibility = View.GONE
                } else {
                    //显示toast
                    jfView.visibility = View.VISIBLE
                    var tipsMsg = ""
                    tipsMsg += "阅读" + taskBean!!.successnum + "篇即可获得" + taskBean!!.reward + "金币奖励，" +
                            "已阅读" + taskBean!!.turnindex + "篇"

                    bottomText.text = tipsMsg
                }
            }
        }
    }

    /**
     * Restarts the timer that onPause stopped, under the same conditions the touch handler uses
     * for billing pages.
     */
    override fun onRestart() {
        super.onRestart()
        if (jfView.visibility == View.VISIBLE) {
            if (!jfView.getJfFinishFlag() && taskState == 1) {
                jfView.onStartDelayedTimerHandler(1000L, timerValue)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    /**
     * Stops the timer and adds the interval since the last onResume, so resuming at 1000 and
     * pausing at 6000 adds 5000 ms.
     */
    override fun onPause() {
        super.onPause()
        jfView.onStopTimerHandler()
        var currentTime = System.currentTimeMillis()

        totalReadTime = totalReadTime + (currentTime - startTime)
    }

    /**
     * The WebView is detached and destroyed before the close report, which sends the time since
     * initTask ran.
     */
    override fun onDestroy() {
        try {
            var parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }
            webView.removeAllViews()
            webView.destroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        destroyTime = System.currentTimeMillis()
        submitClose(destroyTime - createTime)
        super.onDestroy()
        //清除cookie
        if (taskBean!!.clearcookie == 1) {
            try {
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().removeSessionCookies(null)
                CookieManager.getInstance().flush()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns a view by id, calling findViewById only when the cache holds no view for that id.
     */
    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }

}
