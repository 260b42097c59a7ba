/*
 * Builds the "mine" tab: once the view exists it binds the widgets, wires the click handlers and
 * the bottom menu adapter, then posts an INF_ME request whose JSON reply fills the header, the
 * invite row, four share slots, the banner and the bottom menu. The first accepted reply, while
 * userInfo is still null, goes through setUserFullInfo; later replies come each time
 * onHiddenChanged shows the fragment again and only refresh the two amounts through
 * setUserPartInfo. The click handlers read the fields saved from a reply (userInfo, inviteInfo,
 * shareList, bottomMenuItems), so header, invite and share taps made before a reply arrives do
 * nothing. A share slot without a link posts an INF_SHARE_ST request and passes the reply to
 * startShare.
 */
package com.torteren.suimi.activity.fragment;

import org.xutils.common.Callback;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.adapter.MineMenuAdapter;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseFragment;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.db.manager.DbManager;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.MineInfoRequest;
import com.torteren.suimi.net.request.MineSTRequest;
import com.torteren.suimi.net.response.MineInfoResponseEntity;
import com.torteren.suimi.net.response.MineSTResponse;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.DownloadManager;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.WebShareJsBridge;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 我的主界面
 */
public class MineFragmentNew extends BaseFragment implements View.OnClickListener, ItemClickListener {
    /**
     * Tag written in front of every log line from this screen.
     */
    public static final String TAG = MineFragmentNew.class.getName();
    /**
     * Both are set in onAttach; the cast there means attaching this fragment to an activity that
     * is not a MainActivity throws ClassCastException.
     */
    private Context mContext;
    private MainActivity mActivity;

    /**
     * Read once in onCreate from preferences, with an empty-string default, and sent as the
     * account in every INF_ME request.
     */
    private String userName = "";
    /**
     * Stays null until the first accepted INF_ME reply; loadMineInfo uses it as the flag that
     * picks a full or a partial refresh, and onClick needs it for the header and gold links.
     */
    private MineInfoResponseEntity.DatasBean.UserInfoBean userInfo = null;//个人信息
    /**
     * Set only by a full refresh whose reply has an invite entry; the invite row click opens its
     * link.
     */
    private MineInfoResponseEntity.DatasBean.MenuBean.InvtBean inviteInfo = null;//邀请好友信息

    /**
     * Assigned only when the reply has exactly four share entries; indexes 0 to 3 belong to the
     * wx, pyq, qq and qr slots in that order.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.ShareBean> shareList = null;//分享菜单信息
    /**
     * Banner entries from the last full refresh; the banner click handler uses copies built from
     * it.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.BannerBean> bannerList = null;//Banner图标信息
    /**
     * The same list object is handed to menuAdapter, so it is changed in place and then
     * notifyDataSetChanged is called instead of swapping lists.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> bottomMenuItems = null;//底部菜单数据
    private MineMenuAdapter menuAdapter = null;//底部菜单适配器

    /**
     * Gives the day key (yyyy-MM-dd for the current date) used to ask the database for today's
     * reading total.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//年月日时间格式转换器

    //头部：个人信息相关控件
    private LinearLayout userInfoLayout;//个人信息布局
    private ImageView userHeaderView;//个人头像
    private TextView nickText;//昵称
    private TextView todayReadText;//今日阅读
    private LinearLayout inviteFriendLayout;//邀请好友布局
    private TextView inviteCodeText;//邀请码显示
    private TextView goldText;//我的金额
    private TextView balanceText;//我的余额
    private LinearLayout goldLayout;//我的金额布局
    private LinearLayout balanceLayout;//我的余额布局

    //主菜单容器
    private LinearLayout menuLayout;//主菜单布局
    private ImageView menuIconView;//图标
    private TextView menuTitleText;//标题
    private TextView menuSubText;//副标题

    //分享界面相关控件
    private LinearLayout shareWxLayout;//微信分享
    private TextView shareWxText;//微信文本
    private ImageView shareWxImage;//微信图标

    private LinearLayout sharePyqLayout;//朋友圈分享
    private TextView sharePyqText;//朋友圈文本
    private ImageView sharePyqImage;//朋友圈图标

    private LinearLayout shareQqLayout;//QQ分享
    private TextView shareQqText;//QQ文本
    private ImageView shareQqImage;//QQ图标

    private LinearLayout shareQrLayout;//扫二维码分享
    private TextView shareQrText;//扫二维码文本
    private ImageView shareQrImage;//扫二维码图标

    private BGABanner bannerView;//Banner栏控件 - 广告

    private RecyclerView bottomMenuView;//底部菜单列表

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取用户的账号信息
        userName = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new empty list is made before the adapter is built, so the bottom menu fill step in
        // setUserFullInfo sees size 0.
        bottomMenuItems = new ArrayList<>();

        userInfoLayout = view.findViewById(R.id.mine_user_info_parent);
        userHeaderView = view.findViewById(R.id.mine_user_header);
        nickText = view.findViewById(R.id.mine_user_nick);
        todayReadText = view.findViewById(R.id.mine_user_today_read_times);
        inviteFriendLayout = view.findViewById(R.id.ll_user_info_inv_friend_layout);
        inviteCodeText = view.findViewById(R.id.mine_user_invite_code);
        goldText = view.findViewById(R.id.mine_user_jinbi);
        balanceText = view.findViewById(R.id.mine_user_lingqian);
        goldLayout = view.findViewById(R.id.ll_mine_info_gold_layout);
        balanceLayout = view.findViewById(R.id.mine_user_lingqian_layout);

        menuLayout = view.findViewById(R.id.item_mine_menu_type3_parent);
        menuIconView = view.findViewById(R.id.item_mine_menu_type3_icon);
        menuTitleText = view.findViewById(R.id.item_mine_menu_type3_title_one);
        menuSubText = view.findViewById(R.id.item_mine_menu_type3_title_sub);

        shareWxLayout = view.findViewById(R.id.mine_center_menu_share_wx_layout);
        shareWxText = view.findViewById(R.id.mine_center_menu_share_wx_text);
        shareWxImage = view.findViewById(R.id.mine_center_menu_share_wx_image);

        sharePyqLayout = view.findViewById(R.id.mine_center_menu_share_pyq_layout);
        sharePyqText = view.findViewById(R.id.mine_center_menu_share_pyq_text);
        sharePyqImage = view.findViewById(R.id.mine_center_menu_share_pyq_image);

        shareQqLayout = view.findViewById(R.id.mine_center_menu_share_qq_layout);
        shareQqText = view.findViewById(R.id.mine_center_menu_share_qq_text);
        shareQqImage = view.findViewById(R.id.mine_center_menu_share_qq_image);

        shareQrLayout = view.findViewById(R.id.mine_center_menu_share_qr_layout);
        shareQrText = view.findViewById(R.id.mine_center_menu_share_qr_text);
        shareQrImage = view.findViewById(R.id.mine_center_menu_share_qr_image);

        bannerView = view.findViewById(R.id.mine_center_menu_banner_layout);
        bottomMenuView = view.findViewById(R.id.mine_bottom_menu_listview);

        //底部列表
        bottomMenuView.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = new MineMenuAdapter(mContext, bottomMenuItems);
        menuAdapter.setOnItemClickListener(this);
        bottomMenuView.setAdapter(menuAdapter);

        //设置禁止内嵌的RecyclerView滑动
        bottomMenuView.setNestedScrollingEnabled(false);

        // One listener serves every clickable area; onClick tells them apart by view id. The
        // balance area gets no listener.
        goldLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        shareWxLayout.setOnClickListener(this);
        sharePyqLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);
        shareQrLayout.setOnClickListener(this);

        // When income is hidden the gold area is removed from layout, which also makes its click
        // case unreachable.
        if (AppUtil.isIncomeHidden()) {
            goldLayout.setVisibility(View.GONE);
        } else {
            goldLayout.setVisibility(View.VISIBLE);
        }

        //加载头部内容
        loadMineInfo();
        Log.i(TAG, "MineFragment::onViewCreated");

        //金额引导层
        int isShowMoneyFxst = PreferenceUtils.getInt(MyApplication.getAppContext(), "sp_guide_money_fxst", -1);
        if (isShowMoneyFxst == 0) {
            showMoneyGuide();
        }
    }

    /**
     * Description: 展示我的页面中金额区域的引导层
     */
    private void showMoneyGuide() {
        Log.i(TAG, "引导层::showMoneyGuide");
        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        // fillAfter keeps the final alpha once the animation ends, so the layer stays fully
        // visible after fading in.
        enterAnimation.setFillAfter(true);

        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        HighlightOptions mController = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_guide_mine_fragment, Gravity.BOTTOM, 0))
                .build();

        GuidePage mMoneyGuide = GuidePage.newInstance()
                .addHighLightWithOptions(balanceLayout, mController)//设置高亮的控件
                .setBackgroundColor(Color.parseColor("#50000000"))//设置背景颜色
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
                .setEverywhereCancelable(true);//点击任意处消失

        NewbieGuide.with(this)
                .setLabel("mine_fragment_money_guide")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层");
                        // The guide may be closed after the fragment has detached, so navigation
                        // runs only while an activity reference exists.
                        if (mActivity != null) {
                            //跳转到任务页面
                            Navigator.getInstance().showGuide(mActivity, "fxst");
                        }
                    }
                })
                .addGuidePage(mMoneyGuide)
                .setShowCounts(1)//只显示一次
                .show();//显示引导层
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: " + hidden);
        if (!hidden) {
            //加载头部内容
            loadMineInfo();
        }
    }

    /**
     * Description: 首次进入加载全部数据，再次进入加载部分数据
     */
    private void loadMineInfo() {
        //1.组合请求数据
        MineInfoRequest requestInfo = new MineInfoRequest(userName);
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setPars(requestInfo);
        requestEntity.setVersion(AppUtils.getVersionName());
        Gson gson = new Gson();
        String jsonData = gson.toJson(requestEntity);

        //2.发送请求 类型INF_ME
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        // Fixed request header sent with this request; the share request in requestShareData does
        // not send it.
        params.setHeader("appsign", "xzwlsign");
        // The opttype body field tells the shared endpoint which operation to run;
        // requestShareData uses the same URL with INF_SHARE_ST.
        params.addBodyParameter("opttype", "INF_ME");
        params.addBodyParameter("jdata", jsonData);

        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取个人数据成功 result = " + result);
                Gson gson = new Gson();
                // Gson needs a TypeToken here to turn the JSON into the nested
                // MineInfoResponseEntity beans.
                Type dataType = new TypeToken<MineInfoResponseEntity>() {
                }.getType();
                MineInfoResponseEntity responseEntity = gson.fromJson(result, dataType);
                // Replies with any ret other than "ok" are dropped with no message to the user.
                if (responseEntity != null && responseEntity.getRet().equals("ok")) {
                    // isAdded blocks a reply that arrives after the fragment has detached, when
                    // its context and views may no longer be usable.
                    if (responseEntity.getDatas() != null && isAdded()) {
                        // A null userInfo means no full refresh has yet stored user data, so
                        // everything is drawn; otherwise only the two amounts change.
                        if (userInfo == null) {
                            setUserFullInfo(responseEntity.getDatas());
                        } else {
                            setUserPartInfo(responseEntity.getDatas());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the screen keeps whatever values it already shows.
                Logger.i(TAG, "获取个人数据失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Description: 加载部分信息 - 金币和余额
     */
    private void setUserPartInfo(MineInfoResponseEntity.DatasBean datas) {
        Log.i(TAG, "setUserPartInfo: 个人加载部分信息");
        if (datas.getUserInfo() != null) {
            this.userInfo = datas.getUserInfo();
            if (userInfo.getAccount() != null) {
                //设置内容
                goldText.setText(datas.getUserInfo().getAccount().getIncome() + "元");
                balanceText.setText(datas.getUserInfo().getAccount().getAccount() + "元");
            }
        }
    }

    /**
     * Description: 加载全部信息
     */
    private void setUserFullInfo(MineInfoResponseEntity.DatasBean datas) {
        Log.i(TAG, "setUserPartInfo: 个人加载全部信息");
        //设置今日阅读时间
        long readTime = DbManager.getInstance().getTodayReadTime(dateFormat.format(new Date()));
        todayReadText.setText("" + AppUtil.formatReadTime(readTime));

        if (datas.getUserInfo() != null) {
            this.userInfo = datas.getUserInfo();

            //设置头部 - 数据
            Glide.with(mContext).load(datas.getUserInfo().getHeadurl() + "")
                    .asBitmap()
                    .placeholder(R.drawable.ico_user_header_default)
                    .error(R.drawable.ico_user_header_default)
                    .into(new BitmapImageViewTarget(userHeaderView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(userHeaderView.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            userHeaderView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            //昵称
            nickText.setText(datas.getUserInfo().getUsername() + "");
            inviteCodeText.setText(datas.getUserInfo().getUsercode() + "");

            if (datas.getUserInfo().getAccount() != null) {
                //金币/余额
                goldText.setText(datas.getUserInfo().getAccount().getIncome() + "元");
                balanceText.setText(datas.getUserInfo().getAccount().getAccount() + "元");
            }
        }

        if (datas.getMenu().getInvt() != null) {
            this.inviteInfo = datas.getMenu().getInvt();

            //设置邀请好友相关内容
            String picUrl = inviteInfo.getPicUrl() + "";
            String title = inviteInfo.getTitle().getValue();
            String titleTip = inviteInfo.getTitleTip().getValue();
            String tipColor = inviteInfo.getTitleTip().getColor();

            Glide.with(MyApplication.getAppContext()).load(picUrl).into(menuIconView);
            menuTitleText.setText(title);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on any other text, so the server must send the tip color in
            // one of these forms.
            menuSubText.setTextColor(Color.parseColor(tipColor));
            menuSubText.setText(titleTip);
        }

        //设置分享列表相关内容 - 默认应该是4个
        if (datas.getMenu().getShare() != null && datas.getMenu().getShare().size() == 4) {
            shareList = datas.getMenu().getShare();

            //title - 赋值
            shareWxText.setText(shareList.get(0).getTitle() + "");
            sharePyqText.setText(shareList.get(1).getTitle() + "");
            shareQqText.setText(shareList.get(2).getTitle() + "");
            shareQrText.setText(shareList.get(3).getTitle() + "");

            //picture - 赋值
            String wxImgUrl = shareList.get(0).getPicUrl() + "";
            String pyqImgUrl = shareList.get(1).getPicUrl() + "";
            String qqImgUrl = shareList.get(2).getPicUrl() + "";
            String qrImgUrl = shareList.get(3).getPicUrl() + "";

            Glide.with(MyApplication.getAppContext()).load(wxImgUrl).asBitmap().into(shareWxImage);
            Glide.with(MyApplication.getAppContext()).load(pyqImgUrl).asBitmap().into(sharePyqImage);
            Glide.with(MyApplication.getAppContext()).load(qqImgUrl).asBitmap().into(shareQqImage);
            Glide.with(MyApplication.getAppContext()).load(qrImgUrl).asBitmap().into(shareQrImage);
        }

        //设置广告列表 - 相关内容 - 不定个数
        if (datas.getMenu().getBanner() != null && datas.getMenu().getBanner().size() > 0) {
            bannerList = datas.getMenu().getBanner();

            //设置广告
            List<String> mImageUrls = new ArrayList<>();
            // Final because the click delegate below reads these lists after this method returns.
            final List<String> mLinkUrls = new ArrayList<>();
            List<String> mTips = new ArrayList<>();
            final List<String> opTypes = new ArrayList<>();

            for (int i1 = 0; i1 < bannerList.size(); i1++) {
                mImageUrls.add(bannerList.get(i1).getPicUrl() + "");
                mLinkUrls.add(bannerList.get(i1).getLinkUrl() + "");
                mTips.add("");
                opTypes.add(bannerList.get(i1).getOpttype() + "");
            }

            // Autoplay only makes sense with at least two pages; a single banner stays still.
            if (bannerList.size() > 1) {
                bannerView.setAutoPlayAble(true);
            } else {
                bannerView.setAutoPlayAble(false);
            }

            bannerView.setTransitionEffect(TransitionEffect.Default);
            /**
             * 设置Adapter
             */
            bannerView.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                    Glide.with(MyApplication.getAppContext()).load(model).into(itemView);
                }
            });

            /**
             * 设置轮播图
             * models ="图片集合"
             * tips = "标题集合"
             */
            bannerView.setData(mImageUrls, mTips);
            bannerView.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                    // Checks that the position has an entry in both lists before either is read.
                    if (mLinkUrls.size() > position && opTypes.size() > position) {
                        String linkUrl = "" + mLinkUrls.get(position);
                        String opType = "" + opTypes.get(position);

                        // Known op types switch MainActivity tabs: "home" to "0", "video" to "1",
                        // "st" to "3", "me" to "4". Any other type opens the banner link when it
                        // is not empty.
                        switch (opType) {
                            case "home":
                                Navigator.getInstance().openMainTab(MineFragmentNew.this.getActivity(), "0", true);
                                break;
                            case "video":
                                Navigator.getInstance().openMainTab(MineFragmentNew.this.getActivity(), "1", true);
                                break;
                            case "st":
                                Navigator.getInstance().openMainTab(MineFragmentNew.this.getActivity(), "3", true);
                                break;
                            case "me":
                                Navigator.getInstance().openMainTab(MineFragmentNew.this.getActivity(), "4", true);
                                break;
                            default:
                                if (!"".equals(linkUrl)) {
                                    Navigator.getInstance().openUrl(MineFragmentNew.this.getActivity(), linkUrl);
                                }
                                break;
                        }
                    }
                }
            });
        }

        //设置底部菜单列表内容 - 只默认加载一次。
        if (datas.getMenu().getBottom() != null) {
            if (bottomMenuItems != null && bottomMenuItems.size() == 0) {
                bottomMenuItems.clear();
                bottomMenuItems.addAll(datas.getMenu().getBottom());
                if (menuAdapter != null) {
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Description: 设置底部菜单列表的 - 点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_mine_menu_parent:
                // getOpentype is compared with no null check, so every menu item needs an
                // opentype.
                if (bottomMenuItems.get(position).getOpentype().equals("store")) {
                    Navigator.getInstance().openStore(mActivity);
                } else if (bottomMenuItems.get(position).getOpentype().equals("readhistory")) {
                    Navigator.getInstance().openReadHistory(mActivity);
                } else if (bottomMenuItems.get(position).getOpentype().equals("download")) {
                    // A new DownloadManager is made for each tap; the "tg" argument is passed
                    // through as it stands.
                    DownloadManager mgr = new DownloadManager(mContext);
                    mgr.download(bottomMenuItems.get(position).getLinkUrl() + "", "tg");
                } else if (bottomMenuItems.get(position).getOpentype().equals("taobao")) {
                    //淘口令
                    Navigator.getInstance().openTaobao(mActivity, null, bottomMenuItems.get(position).getLinkUrl() + "");
                } else if (bottomMenuItems.get(position).getOpentype().equals("zhifubao")) {
                    Navigator.getInstance().openAlipay(mActivity, bottomMenuItems.get(position).getLinkUrl() + "");
                } else if (bottomMenuItems.get(position).getOpentype().equals("qq")) {
                    // The item's link is used as the group id handed to AppUtils.joinQQGroup once
                    // the user confirms.
                    showQqGroupDialog(bottomMenuItems.get(position).getLinkUrl() + "");
                } else {
                    Navigator.getInstance().openUrl(mActivity, bottomMenuItems.get(position).getLinkUrl() + "");
                }
                break;
            case R.id.item_mine_menu_type3_parent:
                if (bottomMenuItems.get(position).getOpentype().equals("store")) {
                    Navigator.getInstance().openStore(mActivity);
                } else if (bottomMenuItems.get(position).getOpentype().equals("readhistory")) {
                    Navigator.getInstance().openReadHistory(mActivity);
                } else if (bottomMenuItems.get(position).getOpentype().equals("download")) {
                    DownloadManager mgr = new DownloadManager(mContext);
                    mgr.download(bottomMenuItems.get(position).getLinkUrl() + "", "tg");
                } else if (bottomMenuItems.get(position).getOpentype().equals("taobao")) {
                    //淘口令
                    Navigator.getInstance().openTaobao(mActivity, null, bottomMenuItems.get(position).getLinkUrl() + "");
                } else if (bottomMenuItems.get(position).getOpentype().equals("zhifubao")) {
                    Navigator.getInstance().openAlipay(mActivity, bottomMenuItems.get(position).getLinkUrl() + "");
                } else if (bottomMenuItems.get(position).getOpentype().equals("qq")) {
                    showQqGroupDialog(bottomMenuItems.get(position).getLinkUrl() + "");
                } else {
                    Navigator.getInstance().openUrl(mActivity, bottomMenuItems.get(position).getLinkUrl() + "");
                }
                break;
            default:
                break;
        }
    }

    //展示QQ弹框
    private void showQqGroupDialog(final String targetId) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle("提示");
        mBuilder.setMessage("是否加入客服QQ群?");
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.joinQQGroup(mActivity, targetId);
                dialog.dismiss();
            }
        });
        if (mActivity != null && !mActivity.isFinishing()) {
            mBuilder.show();
        }
    }

    /**
     * Description: 我的页面的 - 点击事件(头部、中部)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user_info_parent:
                if (userInfo != null) {
                    // A null link is turned into "", so the empty check below also covers a link
                    // the server did not send.
                    String linkUrl = userInfo.getUserLinkUrl() != null ? userInfo.getUserLinkUrl() : "";
                    if (!linkUrl.equals("")) {
                        Navigator.getInstance().openUrl(mActivity, linkUrl + "");
                    }
                }
                break;
            case R.id.ll_mine_info_gold_layout:
                if (userInfo != null && userInfo.getAccount() != null) {
                    String jbLinkUrl = userInfo.getAccount().getLinkUrl() != null ? userInfo.getAccount().getLinkUrl() : "";
                    if (!jbLinkUrl.equals("")) {
                        Navigator.getInstance().openUrl(mActivity, jbLinkUrl + "");
                    }
                }
                break;
            case R.id.item_mine_menu_type3_parent:
                if (inviteInfo != null) {
                    String linkUrl = inviteInfo.getLinkUrl() != null ? inviteInfo.getLinkUrl() : "";
                    if (!"".equals(linkUrl)) {
                        Navigator.getInstance().openUrl(getActivity(), linkUrl);
                    }
                }
                break;
            case R.id.mine_center_menu_share_wx_layout://微信分享
                // size > 3 makes sure index 3 exists; shareList is only ever stored with exactly
                // four entries.
                if (shareList != null && shareList.size() > 3) {
                    String linkUrl = shareList.get(0).getLinkUrl() != null ? shareList.get(0).getLinkUrl() : "";
                    // An empty or missing link means the share content has to be fetched from
                    // the server first. Any other value is opened as a page.
                    if ("".equals(linkUrl)) {
                        requestShareData(shareList.get(0).getShareType() + "");//请求分享数据
                    } else {
                        Navigator.getInstance().openUrl(getActivity(), linkUrl);
                    }
                }
                break;
            case R.id.mine_center_menu_share_pyq_layout://朋友圈分享
                if (shareList != null && shareList.size() > 3) {
                    String linkUrl = shareList.get(1).getLinkUrl() != null ? shareList.get(1).getLinkUrl() : "";
                    if ("".equals(linkUrl)) {
                        requestShareData(shareList.get(1).getShareType() + "");//请求分享数据
                    } else {
                        Navigator.getInstance().openUrl(getActivity(), linkUrl);
                    }
                }
                break;
            case R.id.mine_center_menu_share_qq_layout://QQ分享
                if (shareList != null && shareList.size() > 3) {
                    String linkUrl = shareList.get(2).getLinkUrl() != null ? shareList.get(2).getLinkUrl() : "";
                    if ("".equals(linkUrl)) {
                        requestShareData(shareList.get(2).getShareType() + "");//请求分享数据
                    } else {
                        Navigator.getInstance().openUrl(getActivity(), linkUrl);
                    }
                }
                break;
            case R.id.mine_center_menu_share_qr_layout://扫描二维码图片分享
                if (shareList != null && shareList.size() > 3) {
                    String linkUrl = shareList.get(3).getLinkUrl() != null ? shareList.get(3).getLinkUrl() : "";
                    if ("".equals(linkUrl)) {
                        requestShareData(shareList.get(3).getShareType() + "");//请求分享数据
                    } else {
                        Navigator.getInstance().openUrl(getActivity(), linkUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Description: 请求分享数据
     */
    private void requestShareData(final String shareType) {
        MineSTRequest requestData = new MineSTRequest(AppUtil.getOpenId(), shareType);
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setPars(requestData);
        Gson gson = new Gson();
        String jsonData = gson.toJson(requestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.addBodyParameter("opttype", "INF_SHARE_ST");
        params.addBodyParameter("jdata", jsonData);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: 分享数据成功::" + "type = " + shareType + "," + "data = " + data);
                Gson gson = new Gson();
                MineSTResponse responseData = gson.fromJson(data, MineSTResponse.class);
                if (responseData != null) {
                    if ("ok".equals(responseData.getRet())) {
                        //成功
                        if (responseData.getDatas() != null) {
                            String shareUrl = responseData.getDatas().getUrl() + "";
                            // The toast depends on the type: "weixin", "qq" and "weixintmline" get
                            // the share-parameter failure text; any other type, such as "qrcode",
                            // gets the text saying the QR image is still being built.
                            if ("".equals(shareUrl)) {
                                if ("weixin".equals(shareType) ||
                                        "qq".equals(shareType) ||
                                        "weixintmline".equals(shareType)) {
                                    AppUtils.showToast("获取分享参数失败，请重新分享");
                                } else {
                                    AppUtils.showToast("正在生成收徒二维码，请稍后重新分享");
                                }
                            } else {
                                startShare(shareType, responseData.getDatas());
                            }
                        }
                    } else {
                        AppUtils.showToast("获取分享数据失败::" + responseData.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the user gets no toast, and the tap can simply
                // be repeated.
                Log.i(TAG, "onError: 分享数据失败: ex = " + ex.getMessage());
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
     * Description: 分享分支逻辑-相关数据
     */
    private void startShare(String shareType, MineSTResponse.DatasBean datas) {
        Log.i(TAG, "startMineShare: shareType = " + shareType);
        switch (shareType) {
            case "weixin":
                WebShareJsBridge bridge1 = new WebShareJsBridge(getContext(), (BaseActivity) getActivity(), true);
                bridge1.share(datas.getTitle() + "",
                        datas.getText() + "",
                        datas.getPic() + "",
                        datas.getUrl() + "",
                        datas.getUrl() + "",
                        "weixin");
                break;
            case "weixintmline":
                WebShareJsBridge bridge2 = new WebShareJsBridge(getContext(), (BaseActivity) getActivity(), true);
                bridge2.share(datas.getTitle() + "",
                        datas.getText() + "",
                        datas.getPic() + "",
                        datas.getUrl() + "",
                        datas.getUrl() + "",
                        "weixintmline");
                break;
            case "qq":
                WebShareJsBridge bridge3 = new WebShareJsBridge(getContext(), (BaseActivity) getActivity(), true);
                bridge3.share(datas.getTitle() + "",
                        datas.getText() + "",
                        datas.getPic() + "",
                        datas.getUrl() + "",
                        datas.getUrl() + "",
                        "qq");
                break;
            case "qrcode":
                //纯二维码分享
                WebShareJsBridge bridge4 = new WebShareJsBridge(getContext(), (BaseActivity) getActivity(), true);
                // For this type the returned url is the image to share, not a page link.
                bridge4.shareImageWX(datas.getUrl() + "");
                break;
            default:
                break;
        }

    }

}
