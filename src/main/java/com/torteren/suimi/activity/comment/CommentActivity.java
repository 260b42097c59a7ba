/*
 * Shows the comments of one article as a paged list of top-level comments, with a sliding drawer
 * that opens on one comment to show its replies, and lets the user post comments, post replies and
 * like either level. Pulling up at the end of either list raises that list's page counter and
 * calls loadCommentOneList or loadCommentTwoList, whose callbacks append the rows or roll the
 * counter back. showCommentDetail fills the drawer state (selectedPosition, currentCommentId,
 * replyUserName), and the drawer's close listener resets it. showReplyDialog, submitComment and
 * the drawer's like button read that state. A successful post can trigger showRewardDialog, which
 * plays a sound and shows a dialog that closes itself; a sticky EventBus event can request the
 * same dialog.
 */
package com.torteren.suimi.activity.comment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.torteren.suimi.R;
import com.torteren.suimi.adapter.CommentOneAdapter;
import com.torteren.suimi.adapter.CommentTwoAdapter;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.RewardDialogEvent;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.AddCommentRequest;
import com.torteren.suimi.net.request.CommentListRequest;
import com.torteren.suimi.net.request.DianZanCommentRequest;
import com.torteren.suimi.net.response.ArticalCommentOneResponse;
import com.torteren.suimi.net.response.ArticalCommentTwoResponse;
import com.torteren.suimi.net.response.CommentListOneResponse;
import com.torteren.suimi.net.response.CommentListTwoResponse;
import com.torteren.suimi.net.response.DianZanCommentResponseEntity;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.NetworkUtils;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.widget.CommentDialog;
import com.torteren.suimi.widget.MyDividerItemDecoration;
import com.torteren.suimi.widget.ReadRewardDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 评论列表界面
 */

public class CommentActivity extends BaseActivity implements ItemClickListener {

    /**
     * Tag passed to every Logger call in this class, and also to the Log call in onDestroy.
     */
    private final String TAG = "CommentActivity";

    private final int commentLevelOne = 1;
    private final int commentLevelTwo = 2;

    /**
     * Read from the "artId" intent extra in initViews. If the extra is absent this is null, and
     * the articleId + "" concatenations used when building requests turn that into the text
     * "null".
     */
    private String articleId;

    private LinearLayout toolBarBackLayout;
    private TextView toolBarTitle;

    private SpringView commentOneSpringView;
    private RecyclerView commentOneListView;
    /**
     * One-based page number of the top-level list. Load-more raises it before the request is sent.
     * The callbacks lower it again when a page brings nothing or fails, so it stays on the last
     * page that returned rows, and it never drops below 1.
     */
    private int commentOnePage = 1;

    private LinearLayout emptyCommentOneLayout;
    private LinearLayout writeCommentLayout;

    /**
     * Holds the reply panel. The close listener locks it and sets it to GONE. showCommentDetail
     * makes it visible again, and the open listener then unlocks it.
     */
    private SlidingDrawer commentDrawer;
    private ImageView closeDialogButton;

    private SpringView commentTwoSpringView;
    private ImageView userHeaderImage;
    private TextView userNickText;
    private TextView userContentText;
    private TextView replyTimeText;
    private ImageView dianzanImage;
    private TextView dianzanNumText;
    private RecyclerView commentTwoListView;
    private LinearLayout emptyCommentTwoLayout;
    private LinearLayout commentTwoListLayout;
    private LinearLayout writeReplyLayout;

    /**
     * Page counter for replies, kept the same way as commentOnePage. The drawer's close listener
     * puts it back to 1, so each newly opened comment starts from the first page of its replies.
     */
    private int commentTwoPage = 1;
    /**
     * cid of the comment open in the drawer; 0 while no comment is open. Three places read it: the
     * reply load-more sends it, showReplyDialog passes it to submitComment as topId, and the
     * drawer's like button passes it to praiseComment as the comment id.
     */
    private int currentCommentId = 0;

    /**
     * Nickname of the comment open in the drawer. showReplyDialog puts it into the reply dialog's
     * hint, and the close listener empties it again.
     */
    private String replyUserName = "";

    /**
     * Index in commentOneList of the comment open in the drawer. After a reply succeeds, its row's
     * reply count is raised. The drawer's like button also uses this index to update the same row.
     */
    private int selectedPosition = 0;

    /**
     * Created in initViews before it is handed to CommentOneAdapter. From then on this class
     * changes the list in place and then calls the adapter's notify methods so the rows redraw.
     */
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> commentOneList = null;
    private CommentOneAdapter commentOneAdapter = null;

    /**
     * Replies of the comment open in the drawer, handed to CommentTwoAdapter in initViews. It is
     * cleared whenever the drawer closes, so replies from two different comments are never mixed.
     */
    private List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> commentTwoList = null;
    private CommentTwoAdapter commentTwoAdapter = null;

    //播放掉落音效的MediaPlayer
    private MediaPlayer mediaPlayer = null;

    /**
     * setContentView must run before initViews, because every findViewById there looks up views in
     * this layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initStatusBar(R.color.colorWhite);
        initViews();
    }

    /**
     * Both lists are created first because the adapters built further down receive them. The
     * method ends by requesting page 1 of the top-level comments.
     */
    private void initViews() {
        commentOneList = new ArrayList<>();
        commentTwoList = new ArrayList<>();
        articleId = getIntent().getStringExtra("artId");
        //Toolbar
        toolBarBackLayout = (LinearLayout) findViewById(R.id.tool_bar_back_w_layout);
        toolBarTitle = (TextView) findViewById(R.id.tool_bar_title_w);
        commentOneSpringView = (SpringView) findViewById(R.id.comment_one_springview);
        commentOneListView = (RecyclerView) findViewById(R.id.comment_one_listview);
        emptyCommentOneLayout = (LinearLayout) findViewById(R.id.ll_comment_list_data_empty);
        writeCommentLayout = (LinearLayout) findViewById(R.id.web_art_detail_write);
        commentDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer_comment_list);
        closeDialogButton = (ImageView) findViewById(R.id.comment_two_top_close_dialog);
        commentTwoSpringView = (SpringView) findViewById(R.id.comment_two_user_refreash_layout);
        userHeaderImage = (ImageView) findViewById(R.id.comment_two_user_header);
        userNickText = (TextView) findViewById(R.id.comment_two_user_nick);
        userContentText = (TextView) findViewById(R.id.comment_two_user_content);
        replyTimeText = (TextView) findViewById(R.id.comment_two_user_comment_replay_time);
        dianzanImage = (ImageView) findViewById(R.id.comment_two_user_comment_dianzan_img);
        dianzanNumText = (TextView) findViewById(R.id.comment_two_user_comment_dianzan_num);
        commentTwoListView = (RecyclerView) findViewById(R.id.comment_two_user_comment_listview);
        emptyCommentTwoLayout = (LinearLayout) findViewById(R.id.ll_comment_two_list_data_empty);
        commentTwoListLayout = (LinearLayout) findViewById(R.id.comment_two_user_comment_list_layout);
        writeReplyLayout = (LinearLayout) findViewById(R.id.web_art_detail_write_two);
        //标題
        toolBarTitle.setText("评论列表");
        //返回鍵
        toolBarBackLayout.setVisibility(View.VISIBLE);
        // The activity itself handles these clicks; onClickView below switches on exactly these
        // view ids.
        toolBarBackLayout.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);
        writeReplyLayout.setOnClickListener(this);
        dianzanImage.setOnClickListener(this);
        dianzanNumText.setOnClickListener(this);

        //评论列表
        commentOneListView.setLayoutManager(new LinearLayoutManager(this));
        commentOneListView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        commentOneAdapter = new CommentOneAdapter(CommentActivity.this, commentOneList);
        // Row clicks from this adapter go to onItemClick. There the clicked view's id tells a row
        // tap apart from a tap on the row's like area.
        commentOneAdapter.setOnItemClickListener(this);
        commentOneListView.setAdapter(commentOneAdapter);
        // Only the bottom pull is enabled, paired with a footer, so the list loads more when
        // pulled up at its end and has no pull-to-refresh.
        commentOneSpringView.setGive(SpringView.Give.BOTTOM);
        commentOneSpringView.setType(SpringView.Type.FOLLOW);
        commentOneSpringView.setFooter(new DefaultFooter(CommentActivity.this));
        commentOneSpringView.setListener(new SpringView.OnFreshListener() {
            // Pull-down is left empty. Only the load-more callback onLoadmore() fetches data.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadmore() {
                // The network is checked before the page is raised, so a pull made while offline
                // does not move the counter forward.
                if (NetworkUtils.isNetworkAvailable()) {
                    // The page is raised before the request goes out. For example, a pull on page
                    // 2 asks for page 3; if the server then reports a total of 0, the callback
                    // sets the counter back to 2.
                    commentOnePage++;
                    loadCommentOneList();
                } else {
                    AppUtils.showNetworkError();
                }
            }
        });
        //回复的对话框中的listview
        commentTwoListView.setLayoutManager(new LinearLayoutManager(CommentActivity.this));
        commentTwoListView.addItemDecoration(new MyDividerItemDecoration(CommentActivity.this, LinearLayoutManager.VERTICAL));
        commentTwoAdapter = new CommentTwoAdapter(CommentActivity.this, commentTwoList);
        // The reply adapter shares this listener. Its like clicks arrive in onItemClick with the
        // id item_two_comment_user_comment_dianzan_layout.
        commentTwoAdapter.setOnItemClickListener(this);
        commentTwoListView.setAdapter(commentTwoAdapter);
        commentTwoSpringView.setGive(SpringView.Give.BOTTOM);
        commentTwoSpringView.setType(SpringView.Type.FOLLOW);
        commentTwoSpringView.setFooter(new DefaultFooter(CommentActivity.this));
        commentTwoSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadmore() {
                if (NetworkUtils.isNetworkAvailable()) {
                    commentTwoPage++;
                    // Loads the next page of replies for whichever comment showCommentDetail
                    // stored in currentCommentId.
                    loadCommentTwoList(currentCommentId);
                } else {
                    AppUtils.showNetworkError();
                }
            }
        });

        commentDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Unlocking lets the user drag the drawer shut again. The half-black background
                // dims the comment list behind the panel.
                commentDrawer.unlock();
                commentDrawer.setVisibility(View.VISIBLE);
                commentDrawer.setBackgroundColor(getResources().getColor(R.color.half_black));
            }
        });
        //关闭时清空二级评论并重置状态
        commentDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                commentDrawer.lock();
                commentDrawer.setVisibility(View.GONE);
                // Clearing the replies here, and resetting the page to 1, means the next comment
                // opened starts from an empty list and from its first page.
                commentTwoList.clear();
                commentTwoAdapter.notifyDataSetChanged();
                currentCommentId = 0;
                commentTwoPage = 1;
                selectedPosition = 0;
                replyUserName = "";
            }
        });

        //默认加载第一页数据
        loadCommentOneList();
    }


    /****************************************************
     * 说明：显示发表评论的对话框
     ****************************************************/
    private void showCommentDialog() {
        // The dialog reports an inputType, which submitComment uses as the comment level. topId is
        // passed empty because a top-level comment has no parent.
        final CommentDialog dialog = new CommentDialog(1, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
            @Override
            public void sendComment(int inputType, String inputContent) {
                submitComment(articleId + "", inputType, inputContent + "", "");
            }
        });
        // The dialog is only added while the activity is not finishing. commitAllowingStateLoss
        // does not throw when the activity's state has already been saved, but the transaction may
        // then be lost.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /****************************************************
     * 说明：提交评论
     ****************************************************/
    private void submitComment(String articleId, final int commentLevel, String content, String topId) {
        // The user's openid is read from preferences and defaults to an empty string when the key
        // is missing.
        final String openId = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        AddCommentRequest addCommentRequest = new AddCommentRequest();
        addCommentRequest.setArticleid(articleId + "");
        addCommentRequest.setContent(content + "");
        addCommentRequest.setOpenid(openId);
        // Only a reply (level 2) carries topId, which is the cid of the comment being answered.
        if (commentLevel == 2) {
            addCommentRequest.setTopid(topId);
        }
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        baseRequestEntity.setPars(addCommentRequest);
        String jdataParams = new Gson().toJson(baseRequestEntity);
        // For this request the JSON is passed through AppUtil.encode twice. The list requests and
        // the like request send jdata as plain JSON.
        String encoderJdata = AppUtil.encode(AppUtil.encode(jdataParams));
        // The logged URL shows the JSON before encoding, not the jdata value that is actually
        // sent.
        if (commentLevel == 1) {
            Logger.d(TAG, "增加1级评论URL = " + AppUrl.APP_REQUEST_URL + "?opttype=addZqCommentOne&jdata=" + jdataParams);
        } else {
            Logger.d(TAG, "增加2级评论URL = " + AppUrl.APP_REQUEST_URL + "?opttype=addZqCommentTwo&jdata=" + jdataParams);
        }
        RequestParams addCommentParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        addCommentParams.setHeader("appsign", "xzwlsign");
        // The operation is chosen by level. Level 1 adds a top-level comment; any other level is
        // sent as a reply.
        if (commentLevel == 1) {
            addCommentParams.addBodyParameter("opttype", "addZqCommentOne");
        } else {
            addCommentParams.addBodyParameter("opttype", "addZqCommentTwo");
        }
        addCommentParams.addBodyParameter("jdata", encoderJdata);
        HttpClient.getInstance().request(addCommentParams, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "添加" + commentLevel + "级评论成功 result = " + result);
                // Each level's reply is parsed into its own response class. A level other than 1
                // or 2 is posted but its result is ignored.
                if (commentLevel == 1) {
                    CommentListOneResponse addCommentResponse = new Gson().fromJson(result, new TypeToken<CommentListOneResponse>() {
                    }.getType());
                    if (addCommentResponse != null) {
                        if (addCommentResponse.getRet().equals("ok")) {
                            // On "ok" the empty placeholder is hidden at once. A first comment on
                            // an article with no comments therefore switches from the empty view
                            // to the list.
                            emptyCommentOneLayout.setVisibility(View.GONE);
                            commentOneSpringView.setVisibility(View.VISIBLE);
                            if (addCommentResponse.getDatas() != null && addCommentResponse.getDatas().getCommentOne() != null) {
                                //评论后的奖励显示
                                if (addCommentResponse.getDatas().getCommentOne().getIsProfit() == 1) {
                                    showRewardDialog(addCommentResponse.getDatas().getCommentOne().getProfitStrnew() + "");
                                }


                                //评论列表的更新或者添加
                                ArticalCommentOneResponse.DatasBean.CommentOnesArrBean addCommentOneData = new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();
                                //是否点过赞：0没赞 1赞过了
                                addCommentOneData.setIsCommentUp(addCommentResponse.getDatas().getCommentOne().getIsCommentUp());
                                //点赞的数量
                                addCommentOneData.setAllup(addCommentResponse.getDatas().getCommentOne().getAllup());
                                //用户昵称
                                addCommentOneData.setUname(addCommentResponse.getDatas().getCommentOne().getUname());
                                //用户头像地址
                                addCommentOneData.setUpic(addCommentResponse.getDatas().getCommentOne().getUpic());
                                //内容ID
                                addCommentOneData.setCid(addCommentResponse.getDatas().getCommentOne().getCid());
                                //回复内容
                                addCommentOneData.setContent(addCommentResponse.getDatas().getCommentOne().getContent());
                                //评论时间
                                addCommentOneData.setIntime(addCommentResponse.getDatas().getCommentOne().getIntime());
                                //二级回复数
                                addCommentOneData.setAllcomment(addCommentResponse.getDatas().getCommentOne().getAllcomment());
                                Logger.i(TAG, " 插入之前size = " + commentOneList.size());
                                // Inserting at index 0 puts the newest comment on top and moves
                                // every existing row down by one index.
                                commentOneList.add(0, addCommentOneData);
                                Logger.i(TAG, " 插入之后size = " + commentOneList.size());
                                if (commentOneAdapter != null) {
                                    commentOneAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            AppUtils.showToast("添加评论失败: " + addCommentResponse.getReturn_msg());
                        }
                    }
                } else if (commentLevel == 2) {
                    CommentListTwoResponse addCommentResponse = new Gson().fromJson(result, new TypeToken<CommentListTwoResponse>() {
                    }.getType());
                    if (addCommentResponse != null) {
                        if (addCommentResponse.getRet().equals("ok")) {
                            // A successful reply hides the drawer's "no replies" view and shows
                            // its list.
                            emptyCommentTwoLayout.setVisibility(View.GONE);
                            commentTwoListLayout.setVisibility(View.VISIBLE);
                            if (addCommentResponse.getDatas() != null && addCommentResponse.getDatas().getCommentTwo() != null) {
                                //评论后的奖励显示
                                if (addCommentResponse.getDatas().getCommentTwo().getIsProfit() == 1) {
                                    showRewardDialog(addCommentResponse.getDatas().getCommentTwo().getProfitStrnew() + "");
                                }
                                //评论列表的更新或者添加
                                ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean addCommentTwoData = new ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean();
                                //内容
                                addCommentTwoData.setContent(addCommentResponse.getDatas().getCommentTwo().getContent());
                                //点赞的数量
                                addCommentTwoData.setAllup(addCommentResponse.getDatas().getCommentTwo().getAllup());
                                //评论ID
                                addCommentTwoData.setCid(addCommentResponse.getDatas().getCommentTwo().getCid());
                                //intime
                                addCommentTwoData.setIntime(addCommentResponse.getDatas().getCommentTwo().getIntime());
                                //用户名称
                                addCommentTwoData.setUname(addCommentResponse.getDatas().getCommentTwo().getUname());
                                //是否点赞过了
                                addCommentTwoData.setIsCommentUp(addCommentResponse.getDatas().getCommentTwo().getIsCommentUp());
                                //用户头像地址
                                addCommentTwoData.setUpic(addCommentResponse.getDatas().getCommentTwo().getUpic());
                                //执行插入操作
                                commentTwoList.add(0, addCommentTwoData);
                                //更新适配器，刷新数据展示
                                if (commentTwoAdapter != null) {
                                    commentTwoAdapter.notifyDataSetChanged();
                                }
                                //更新一级评论中的二级回复数
                                if (selectedPosition < commentOneList.size()) {
                                    int old = commentOneList.get(selectedPosition).getAllcomment();
                                    commentOneList.get(selectedPosition).setAllcomment(old + 1);
                                    Logger.d(TAG, "old = " + old + ",new = " + commentOneList.get(selectedPosition).getAllcomment());
                                    if (commentOneAdapter != null) {
                                        commentOneAdapter.notifyItemChanged(selectedPosition);
                                    }
                                }
                            }
                        } else {
                            AppUtils.showToast("回复评论失败: " + addCommentResponse.getReturn_msg());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() can be null, in which case the log line and the toast show the
                // text "null".
                Logger.d(TAG, "添加" + commentLevel + "级评论失败 ex = " + ex.getMessage());
                AppUtils.showToast("添加" + commentLevel + "级评论失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /****************************************************
     * 说明：加载一级评论列表
     ****************************************************/
    private void loadCommentOneList() {
        // Requests page commentOnePage with 10 comments per page, with jdata sent as plain JSON.
        final String openId = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        CommentListRequest getCommentListRequest = new CommentListRequest();
        getCommentListRequest.setArticleid(articleId + "");
        getCommentListRequest.setOpenid(openId);
        getCommentListRequest.setPage("" + commentOnePage);
        getCommentListRequest.setPagesize("10");
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(getCommentListRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        String jdataParams = new Gson().toJson(baseRequestEntity);
        RequestParams addCommentParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        addCommentParams.setHeader("appsign", "xzwlsign");
        addCommentParams.addBodyParameter("opttype", "zqCommentOneAll");
        addCommentParams.addBodyParameter("jdata", jdataParams);
        HttpClient.getInstance().request(addCommentParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "获取1级评论列表成功 result = " + result);
                // The footer's loading animation is stopped before parsing, so it ends whatever
                // the outcome.
                commentOneSpringView.onFinishFreshAndLoad();
                ArticalCommentOneResponse commentOneResponse = new Gson().fromJson(result, new TypeToken<ArticalCommentOneResponse>() {
                }.getType());
                if (commentOneResponse != null && commentOneResponse.getRet().equals("ok")) {
                    // A total of 0 is treated as "no more data". For example, page 2 requested
                    // while 10 rows are shown with a total of 0: the server message is shown as a
                    // toast and the page returns to 1.
                    if (commentOneResponse.getDatas().getTotal() != 0) {
                        emptyCommentOneLayout.setVisibility(View.GONE);
                        commentOneSpringView.setVisibility(View.VISIBLE);
                        appendCommentOnes(commentOneResponse.getDatas().getCommentOnesArr());
                    } else {
                        // If rows are already shown, the server's message is shown as a toast.
                        // With no rows at all, the list is swapped for the empty placeholder.
                        if (commentOneList.size() != 0) {
                            AppUtils.showToast("" + commentOneResponse.getReturn_msg());
                        } else {
                            commentOneSpringView.setVisibility(View.GONE);
                            emptyCommentOneLayout.setVisibility(View.VISIBLE);
                        }
                        // Going back one page undoes the raise made by onLoadmore. The else branch
                        // keeps the first page at 1.
                        if (commentOnePage > 1) {
                            commentOnePage--;
                        } else {
                            commentOnePage = 1;
                        }
                    }
                } else if (commentOnePage > 1) {
                    // A reply that is missing or not ok rolls the page back too.
                    commentOnePage--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(TAG, "获取1级评论列表失败 ex = " + ex.getMessage());
                AppUtils.showToast("获取1级评论列表失败 ex = " + ex.getMessage());
                // On a network failure the animation is stopped and the page is rolled back, the
                // same way as for an empty page.
                commentOneSpringView.onFinishFreshAndLoad();
                if (commentOnePage > 1) {
                    commentOnePage--;
                } else {
                    commentOnePage = 1;
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /***************************************************
     * 说明：追加评论数据
     ****************************************************/
    private void appendCommentOnes(List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> addCommentOneList) {
        // A null or empty page changes nothing. Otherwise the rows are added at the end, keeping
        // the server's page order.
        if (addCommentOneList != null && addCommentOneList.size() > 0) {
            commentOneList.addAll(addCommentOneList);
            if (commentOneAdapter != null) {
                commentOneAdapter.notifyDataSetChanged();
            }
        }
    }

    /****************************************************
     * 说明：显示评论回复详情
     ****************************************************/
    private void showCommentDetail(int position) {
        // An index past the end returns without opening the drawer or changing any state.
        if (position >= commentOneList.size()) return;
        selectedPosition = position;
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOneData = commentOneList.get(position);
        if (commentOneData != null) {
            currentCommentId = commentOneData.getCid();
            // Replies are only requested when the comment's count says it has some. Otherwise the
            // empty view is shown without making a network call.
            if (commentOneData.getAllcomment() > 0) {//有回复
                emptyCommentTwoLayout.setVisibility(View.GONE);
                commentTwoListLayout.setVisibility(View.VISIBLE);
                Logger.d(TAG, "该ID:" + commentOneData.getCid() + "的评论有二级回复....");
                loadCommentTwoList(currentCommentId);
            } else {
                Logger.d(TAG, "该ID:" + commentOneData.getCid() + "的评论没有二级回复....");
                emptyCommentTwoLayout.setVisibility(View.VISIBLE);
                commentTwoListLayout.setVisibility(View.GONE);
            }
            //圆形头像
            Glide.with(CommentActivity.this)
                    .load(commentOneData.getUpic())
                    .asBitmap()
                    .placeholder(R.drawable.ico_user_header_default)
                    .error(R.drawable.ico_user_header_default)
                    .into(new BitmapImageViewTarget(userHeaderImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            userHeaderImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // Appending "" turns a null nickname into the text "null" instead of leaving it null.
            replyUserName = commentOneData.getUname() + "";
            userNickText.setText(replyUserName);
            String content = commentOneData.getContent() + "";
            userContentText.setText(content);
            //时间数据类型处理
            Date addDate = null;
            try {
                // intime is taken as seconds and converted to milliseconds. The 1000L literal
                // makes the multiplication use long: 1500000000 × 1000 would overflow an int, but
                // as a long it gives 1500000000000 ms.
                addDate = new Date(commentOneData.getIntime() * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
                // If the conversion throws, the current time is shown instead.
                addDate = new Date();
            }
            replyTimeText.setText(AppUtil.formatDate(addDate));
            //点赞总数
            dianzanNumText.setText("" + commentOneData.getAllup());
            // A flag of 0 shows the grey icon and 1 the red one. Any other value keeps the icon
            // and color left from the previous comment shown.
            if (commentOneData.getIsCommentUp() == 0) {//未点赞
                dianzanImage.setImageResource(R.drawable.ico_default_dianzan);
                dianzanNumText.setTextColor(Color.parseColor("#949494"));
            } else if (commentOneData.getIsCommentUp() == 1) {//已经点赞
                dianzanImage.setImageResource(R.drawable.ico_dianzan);
                dianzanNumText.setTextColor(Color.parseColor("#DC4B29"));
            }
        }

        // The drawer is made visible first and its open animation is posted 100 ms later. The
        // Handler is created on the calling thread, so the animation runs on that thread's looper.
        commentDrawer.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentDrawer.animateOpen();
            }
        }, 100);
    }

    /****************************************************
     * 说明：加载二级评论列表
     ****************************************************/
    private void loadCommentTwoList(int topId) {
        // Same request shape as the top-level list, plus topid, which picks the parent comment
        // whose replies are paged here.
        String openId = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        CommentListRequest getCommentListRequest = new CommentListRequest();
        getCommentListRequest.setArticleid(articleId);
        getCommentListRequest.setPage(commentTwoPage + "");
        getCommentListRequest.setPagesize("10");
        getCommentListRequest.setTopid(topId);
        getCommentListRequest.setOpenid(openId);

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        baseRequestEntity.setPars(getCommentListRequest);
        String jdataParams = new Gson().toJson(baseRequestEntity);
        RequestParams addCommentParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        addCommentParams.setHeader("appsign", "xzwlsign");
        addCommentParams.addBodyParameter("opttype", "zqCommentTwoAll");
        addCommentParams.addBodyParameter("jdata", jdataParams);
        HttpClient.getInstance().request(addCommentParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "获取二级评论成功 result = " + result);
                ArticalCommentTwoResponse getCommentTwoResponse = new Gson().fromJson(result, new TypeToken<ArticalCommentTwoResponse>() {
                }.getType());
                if (getCommentTwoResponse != null) {
                    // On "ok" the replies are appended. A non-ok reply shows the server message
                    // and undoes the page raise.
                    if (getCommentTwoResponse.getRet().equals("ok")) {
                        appendCommentTwos(getCommentTwoResponse.getDatas().getCommentTwosArr());
                    } else {
                        AppUtils.showToast("回复二级评论失败: " + getCommentTwoResponse.getReturn_msg());
                        if (commentTwoPage > 1) {
                            commentTwoPage--;
                        } else {
                            commentTwoPage = 1;
                        }
                    }
                } else if (commentTwoPage > 1) {
                    commentTwoPage--;
                }
                // The footer animation is stopped only after the result has been handled.
                commentTwoSpringView.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(TAG, "获取二级评论失败 ex = " + ex.getMessage());
                AppUtils.showToast("获取二级评论失败 ex = " + ex.getMessage());
                if (commentTwoPage > 1) {
                    commentTwoPage--;
                } else {
                    commentTwoPage = 1;
                }
                commentTwoSpringView.onFinishFreshAndLoad();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /****************************************************
     * 说明：追加评论数据
     ****************************************************/
    private void appendCommentTwos(List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> addCommentTwoList) {
        // Null or empty pages are ignored. Otherwise replies are appended after those already
        // loaded.
        if (addCommentTwoList != null && addCommentTwoList.size() > 0) {
            commentTwoList.addAll(addCommentTwoList);
            if (commentTwoAdapter != null) {
                commentTwoAdapter.notifyDataSetChanged();
            }
        }
    }

    /****************************************************
     * 说明：展示评论回复的对话框
     ****************************************************/
    private void showReplyDialog() {
        // Level 2 marks this as a reply. currentCommentId, turned into a string, becomes the topId
        // of the new reply.
        CommentDialog dialog = new CommentDialog(2, "回复:" + replyUserName, new CommentDialog.SendListener() {
            @Override
            public void sendComment(int inputType, String inputContent) {
                submitComment(articleId + "", inputType, inputContent + "", currentCommentId + "");
            }
        });
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /****************************************************
     * 说明：点赞评论
     ****************************************************/
    private void praiseComment(final int commentLevel, String commentId, final int position) {
        // Both levels use the same operation, and commentlevel tells the server which kind of
        // comment the commentid refers to.
        final String openId = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        DianZanCommentRequest dianZanCommentRequest = new DianZanCommentRequest();
        dianZanCommentRequest.setArticleid(articleId);
        dianZanCommentRequest.setCommentid(commentId);
        dianZanCommentRequest.setCommentlevel(commentLevel + "");
        dianZanCommentRequest.setOpenid(openId);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(dianZanCommentRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        String jdataParams = new Gson().toJson(baseRequestEntity);
        RequestParams addCommentParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        addCommentParams.setHeader("appsign", "xzwlsign");
        addCommentParams.addBodyParameter("opttype", "zqCommentPraise");
        addCommentParams.addBodyParameter("jdata", jdataParams);
        HttpClient.getInstance().request(addCommentParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "点赞级别:" + commentLevel + " 结果 result = " + result);
                DianZanCommentResponseEntity dianZanCommentResponseEntity = new Gson().fromJson(result, new TypeToken<DianZanCommentResponseEntity>() {
                }.getType());
                if (dianZanCommentResponseEntity != null) {
                    if (dianZanCommentResponseEntity.getRet().equals("ok")) {
                        // The row is only updated after the server returns "ok", so the local
                        // count follows the server's decision.
                        if (commentLevel == 1) {//一级评论点赞
                            //更新对应的item，和目前正在显示的item
                            commentOneList.get(position).setIsCommentUp(1);
                            // newAllcomment holds the like count, allup + 1; for example 7 becomes
                            // 8. The drawer header's icon and count are set to this value even
                            // when the like came from a list row.
                            int newAllcomment = commentOneList.get(position).getAllup() + 1;
                            commentOneList.get(position).setAllup(newAllcomment);
                            if (commentOneAdapter != null) {
                                commentOneAdapter.notifyItemChanged(position);
                            }
                            dianzanImage.setImageResource(R.drawable.ico_dianzan);
                            dianzanNumText.setTextColor(Color.parseColor("#DC4B29"));
                            dianzanNumText.setText("" + newAllcomment);
                        } else if (commentLevel == 2) {//二级评论点赞
                            // A reply like changes only that reply's row. The drawer header is
                            // left as it is.
                            commentTwoList.get(position).setIsCommentUp(1);
                            int newAllup = commentTwoList.get(position).getAllup() + 1;
                            commentTwoList.get(position).setAllup(newAllup);
                            if (commentTwoAdapter != null) {
                                commentTwoAdapter.notifyItemChanged(position);
                            }
                        }
                    } else {
                        // A non-ok reply shows the server's message as a toast.
                        AppUtils.showToast("" + dianZanCommentResponseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed like is only logged; the user sees no message.
                Logger.d(TAG, "点赞级别:" + commentLevel + " 结果失败:ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tool_bar_back_w_layout://后退
                this.finish();
                break;
            case R.id.web_art_detail_write://首层评论
                showCommentDialog();
                break;
            case R.id.web_art_detail_write_two://回复评论
                showReplyDialog();
                break;
            // Both the icon and the number in the drawer header like the open comment, using
            // currentCommentId and selectedPosition.
            case R.id.comment_two_user_comment_dianzan_img://点赞
            case R.id.comment_two_user_comment_dianzan_num://点赞
                praiseComment(1, currentCommentId + "", selectedPosition);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Both adapters report clicks here, and the clicked view's id decides which action runs.
        switch (view.getId()) {
            case R.id.item_user_comment_parent://item点击
                showCommentDetail(position);
                break;
            case R.id.ll_item_user_comment_dianzan://点赞
                // Positions past the end of the top-level list are ignored.
                if (position >= commentOneList.size()) return;
                praiseComment(1, commentOneList.get(position).getCid() + "", position);
                break;
            case R.id.item_two_comment_user_comment_dianzan_layout://二级回复item点赞
                // Positions past the end of the reply list are ignored.
                if (position >= commentTwoList.size()) return;
                praiseComment(2, commentTwoList.get(position).getCid() + "", position);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first and only finishes the activity when it is already
        // closed. Returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentDrawer.isOpened()) {
                commentDrawer.animateClose();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isRegEventBus() {
        // Returns true; the @Subscribe method at the end of this class relies on the activity
        // being registered with EventBus.
        return true;
    }

    /****************************************************
     * 说明：播放音效并显示奖励金币的动画dialog
     ****************************************************/
    public void showRewardDialog(final String rewardText) {
        // The player is created once and reused. MediaPlayer.create returns null on failure, and
        // the start() call that follows then throws; the catch logs the error and the dialog is
        // still shown.
        try {
            if (mediaPlayer == null) {
                Logger.i("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.i("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "获取音效失败 == " + e.getMessage());
        }
        try {
            // showType 2 and the reward text are passed to the dialog through its arguments
            // Bundle.
            final ReadRewardDialog rewardDialog = new ReadRewardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("rewardTxt", rewardText);
            bundle.putInt("showType", 2);
            rewardDialog.setArguments(bundle);
            // The dialog is only added while the activity is not finishing. A Runnable is posted
            // to dismiss it 2000 ms later.
            if (!isFinishing()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(rewardDialog, "readRewardDialog");
                transaction.commitAllowingStateLoss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissal is skipped if the fragment is hidden. dismissAllowingStateLoss
                        // avoids an exception when the activity's state has already been saved.
                        if (!rewardDialog.isHidden()) {
                            rewardDialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player that is currently playing is paused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped when the activity is no longer visible; the player object itself is
        // kept.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // The player is released and set to null, so a later showRewardDialog call would create a
        // new one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered once it registers.
     */
    @Subscribe(sticky = true)
    public void showRewardDialogEvent(RewardDialogEvent rewardEvent) {
        Logger.d(TAG, "收到了显示奖励到动画消息");
        // Only events whose showTag equals this class's simple name show the dialog; any other tag
        // is ignored.
        if (rewardEvent.getShowTag().equals(CommentActivity.class.getSimpleName())) {
            showRewardDialog(rewardEvent.getShowText() + "");
        }
    }
}
