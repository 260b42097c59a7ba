/*
 * Feeds a RecyclerView from one mixed list that holds article beans and top banner beans.
 * getItemViewType maps each entry to one of six view types, using the article's picture-mode
 * string or the banner class. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends each row to the bind method for that type. Each bind method casts the
 * list entry back to its bean, fills title, category, read count, pictures, flags and the reward
 * line, then sets a click handler. Article clicks go to the ItemClickListener given to
 * setListener, while banner clicks open the banner's link through Navigator.
 */
package com.torteren.suimi.adapter.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torteren.suimi.R;
import com.torteren.suimi.feed.ArticleBigViewHolder;
import com.torteren.suimi.feed.ArticleLeftViewHolder;
import com.torteren.suimi.feed.ArticleOneViewHolder;
import com.torteren.suimi.feed.ArticleRightViewHolder;
import com.torteren.suimi.feed.ArticleThreeViewHolder;
import com.torteren.suimi.feed.TopFloatViewHolder;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.ArtListResponseEntity;
import com.torteren.suimi.utils.Navigator;

import java.util.List;

/**
 * The same view type number has to come out of getItemViewType, onCreateViewHolder and
 * onBindViewHolder, so a new layout needs a constant, a case in all three, and a bind method.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only as the tag of the log entry written each time a holder is created.
     */
    private final String TAG = "";

    /**
     * Also used for the banner's Glide request and, cast to Activity, for opening the banner link.
     */
    private Context context;
    /**
     * Entries are expected to be ArtListResponseEntity.DatasBean or TopFloatBean. The adapter
     * keeps the caller's list itself, so the caller changes rows by editing this same list and
     * then notifying the adapter.
     */
    private List<Object> list;
    private LayoutInflater inflater;

    /**
     * TYPE_LEFT is 0, which is also what RecyclerView.Adapter's default getItemViewType returns,
     * so any entry that matches no other case is built and bound as a left-picture row.
     */
    private final int TYPE_LEFT = 0;
    private final int TYPE_RIGHT = 1;
    private final int TYPE_THREE = 2;
    private final int TYPE_BIG = 3;
    private final int TYPE_ONE = 4;
    private final int TYPE_TOP_AD = 5;

    /**
     * Stays null until setListener is called; article clicks are then ignored, because every
     * handler checks it first.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The inflater is taken from this context once and reused for every holder this adapter
     * creates.
     */
    public ArticleListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Article rows are told apart only by the picture-mode string; the five strings map one to
        // one onto TYPE_LEFT, TYPE_RIGHT, TYPE_THREE, TYPE_BIG and TYPE_ONE.
        if (list.get(position) instanceof ArtListResponseEntity.DatasBean) {// 普通新闻Item
            switch (((ArtListResponseEntity.DatasBean) list.get(position)).getArt_picmode()) {
                case "M_TL_PR":
                    return TYPE_LEFT;

                case "M_PL_TR":
                    return TYPE_RIGHT;

                case "M_TT_PB3":
                    return TYPE_THREE;

                case "M_TT_PBG":
                    return TYPE_BIG;

                case "M_TT_PF":
                    return TYPE_ONE;
            }
        } else if (list.get(position) instanceof ArtListResponseEntity.TopFloatBean) {// 热度活动浮层
            // The banner needs no further test; its class alone picks its layout.
            return TYPE_TOP_AD;
        }
        // Reached by an article whose picture mode matches none of the five strings, or by an
        // entry of any other class. The default here is 0, so for example a mode of "X" gives
        // TYPE_LEFT.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Logs the type number, e.g. "onCreateViewHolder: viewType -->2" when a three-picture row
        // is built.
        Log.i(TAG, "onCreateViewHolder: viewType -->" + viewType);
        switch (viewType) {
            case TYPE_LEFT:
                // Each layout is inflated with attachToRoot false, because RecyclerView attaches
                // the row view itself.
                return new ArticleLeftViewHolder(inflater.inflate(R.layout.v2_item_articel_list_left_layout, parent, false));

            case TYPE_RIGHT:
                return new ArticleRightViewHolder(inflater.inflate(R.layout.v2_item_articel_list_right_layout, parent, false));

            case TYPE_THREE:
                return new ArticleThreeViewHolder(inflater.inflate(R.layout.v2_item_articel_list_three_layout, parent, false));

            case TYPE_BIG:
                return new ArticleBigViewHolder(inflater.inflate(R.layout.v2_item_articel_list_big_layout, parent, false));

            case TYPE_ONE:
                return new ArticleOneViewHolder(inflater.inflate(R.layout.v2_item_articel_list_one_layout, parent, false));

            case TYPE_TOP_AD:
                return new TopFloatViewHolder(inflater.inflate(R.layout.item_top_show_ad_list_layout, parent, false));

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again from the list entry rather than read from the holder, so it
        // picks the bind method for the data now at this position.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_LEFT:
                bindLeftHolder(holder, position);
                break;

            case TYPE_RIGHT:
                bindRightHolder(holder, position);
                break;

            case TYPE_THREE:
                bindThreeImageHolder(holder, position);
                break;

            case TYPE_BIG:
                bindBigHolder(holder, position);
                break;

            case TYPE_ONE:
                bindOneHolder(holder, position);
                break;

            case TYPE_TOP_AD:
                bindTopAdHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks getItemViewType or a bind
        // method for a position in it.
        return list == null ? 0 : list.size();
    }

    // M_TL_PR
    private void bindLeftHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads every display value from the bean before touching the holder. The same steps then
        // fill the left-picture row: text, first picture, ad flag, hot flag, reward line, title
        // colour and click handler.
        ArtListResponseEntity.DatasBean datasBean = (ArtListResponseEntity.DatasBean) list.get(position);

        // Each value is turned into a String by prefixing it with an empty string, and a missing
        // reward text becomes "". The visit count gets the 阅读 suffix, so 1200 visits shows as "1200阅读".
        String title = "" + datasBean.getArt_title();
        String artTypeName = "" + datasBean.getArt_typename();
        String readCount = datasBean.getVistts() + "阅读";
        String readDesc = datasBean.getRead_desc() != null ? datasBean.getRead_desc() : "";
        String readPrice = datasBean.getRead_price() != null ? datasBean.getRead_price() : "";
        String readUnit = datasBean.getRead_unit() != null ? datasBean.getRead_unit() : "";
        String imagePath = "";
        // Only the first picture is used; with a null or empty array the path stays "" and that
        // empty path is what Glide is asked to load.
        if (datasBean.getArt_pic() != null && datasBean.getArt_pic().length > 0) {
            imagePath = "" + datasBean.getArt_pic()[0];
        }

        // A holder of another class is left as it is; this guard keeps the cast below from
        // failing.
        if (holder instanceof ArticleLeftViewHolder) {
            ArticleLeftViewHolder articleHolder = (ArticleLeftViewHolder) holder;
            // 标题
            articleHolder.title.setText(title);
            articleHolder.artTypeName.setText(artTypeName);
            // 阅读量统计
            articleHolder.readCount.setText(readCount);
            // 新闻图片
            Glide.with(MyApplication.getAppContext()).load(imagePath).asBitmap().into(articleHolder.image);
            // 高价logo
            if (datasBean.getArt_ad().equals("0")) {
                // Only the exact string "0" hides the high-price flag; any other value shows it.
                articleHolder.gaojiaFlag.setVisibility(View.GONE);
            } else {
                articleHolder.gaojiaFlag.setVisibility(View.VISIBLE);
            }
            // 热视频标志
            if (datasBean.getAllcomment() > 0) {
                // The hot flag depends only on the comment count: 1 or more shows it, 0 or less
                // hides it.
                articleHolder.hot.setVisibility(View.VISIBLE);
            } else {
                articleHolder.hot.setVisibility(View.GONE);
            }
            // 阅读收益
            if (!readDesc.equals("") && !readPrice.equals("") && !readUnit.equals("")) {
                // The reward line is built only when desc, price and unit are all non-empty, and
                // bold == 1 is the only value that selects the highlighted form.
                if (datasBean.getBold() == 1) {
                    // The price is bold and red while desc and unit stay orange; e.g. desc "Read
                    // ", price "5" and unit " coins" show "Read 5 coins" with only "5" in bold
                    // red.
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><b><font color='#ff0000'>" + datasBean.getRead_price() + "</font></b><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                } else {
                    // Same three parts, but all in the same orange and none in bold.
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><font color='#fc852d'>" + datasBean.getRead_price() + "</font><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                }
            } else {
                // The text is cleared because the holder may be recycled from a row that showed a
                // reward.
                articleHolder.readPrice.setText("");
            }

            // ----------设置标题颜色 未阅读：#272727  已阅读：#9F9F9F----------
            if (datasBean.isReadOver()) {
                // Both colours are set on every bind, so a recycled holder cannot keep the grey of
                // an article read earlier.
                articleHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
            } else {
                articleHolder.title.setTextColor(Color.parseColor("#272727"));
            }

            // A new listener replaces the old one on each bind. It reports the position passed to
            // this bind call, not one looked up at click time.
            articleHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    // M_PL_TR
    private void bindRightHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same steps and rules as the left-picture row, applied to the right-picture layout and
        // its ArticleRightViewHolder.
        ArtListResponseEntity.DatasBean datasBean = (ArtListResponseEntity.DatasBean) list.get(position);
        String title = "" + datasBean.getArt_title();
        String artTypeName = "" + datasBean.getArt_typename();
        String readCount = datasBean.getVistts() + "阅读";
        String readDesc = datasBean.getRead_desc() != null ? datasBean.getRead_desc() : "";
        String readPrice = datasBean.getRead_price() != null ? datasBean.getRead_price() : "";
        String readUnit = datasBean.getRead_unit() != null ? datasBean.getRead_unit() : "";
        String imagePath = "";
        if (datasBean.getArt_pic() != null && datasBean.getArt_pic().length > 0) {
            imagePath = "" + datasBean.getArt_pic()[0];
        }

        if (holder instanceof ArticleRightViewHolder) {
            ArticleRightViewHolder articleHolder = (ArticleRightViewHolder) holder;
            // 标题
            articleHolder.title.setText(title);
            articleHolder.artTypeName.setText(artTypeName);
            // 阅读量统计
            articleHolder.readCount.setText(readCount);
            // 新闻图片
            Glide.with(MyApplication.getAppContext()).load(imagePath).asBitmap().into(articleHolder.image);
            // 高价logo
            if (datasBean.getArt_ad().equals("0")) {
                articleHolder.gaojiaFlag.setVisibility(View.GONE);
            } else {
                articleHolder.gaojiaFlag.setVisibility(View.VISIBLE);
            }
            // 热视频标志
            if (datasBean.getAllcomment() > 0) {
                articleHolder.hot.setVisibility(View.VISIBLE);
            } else {
                articleHolder.hot.setVisibility(View.GONE);
            }
            // 阅读收益
            if (!readDesc.equals("") && !readPrice.equals("") && !readUnit.equals("")) {
                // Same rule as the other rows: bold == 1 shows the price in bold red, any other
                // value keeps it orange.
                if (datasBean.getBold() == 1) {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><b><font color='#ff0000'>" + datasBean.getRead_price() + "</font></b><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                } else {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><font color='#fc852d'>" + datasBean.getRead_price() + "</font><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                }
            } else {
                articleHolder.readPrice.setText("");
            }

            // ----------设置标题颜色 未阅读：#272727  已阅读：#9F9F9F----------
            if (datasBean.isReadOver()) {
                articleHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
            } else {
                articleHolder.title.setTextColor(Color.parseColor("#272727"));
            }

            // Reports the position given to this bind call to the listener, if one is set.
            articleHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    // M_TT_PB3
    private void bindThreeImageHolder(RecyclerView.ViewHolder holder, final int position) {

        // Like the other article rows, except that no single image path is built: up to three
        // pictures are loaded straight from the array into three separate slots.
        ArtListResponseEntity.DatasBean datasBean = (ArtListResponseEntity.DatasBean) list.get(position);

        String title = "" + datasBean.getArt_title();
        String artTypeName = "" + datasBean.getArt_typename();
        String readCount = datasBean.getVistts() + "阅读";
        String readDesc = datasBean.getRead_desc() != null ? datasBean.getRead_desc() : "";
        String readPrice = datasBean.getRead_price() != null ? datasBean.getRead_price() : "";
        String readUnit = datasBean.getRead_unit() != null ? datasBean.getRead_unit() : "";

        if (holder instanceof ArticleThreeViewHolder) {
            ArticleThreeViewHolder threeHolder = (ArticleThreeViewHolder) holder;
            // 标题
            threeHolder.title.setText(title);
            threeHolder.artTypeName.setText(artTypeName);
            // 阅读量统计
            threeHolder.readCount.setText(readCount);
            // 新闻图片
            Glide.clear(threeHolder.image1);
            // With image1 cleared on the line above, all three slots are emptied first, so a
            // recycled holder keeps no picture from its previous item in a slot this item leaves
            // empty.
            Glide.clear(threeHolder.image2);
            Glide.clear(threeHolder.image3);
            // With a null or empty array nothing is loaded, and all three slots stay cleared.
            if (datasBean.getArt_pic() != null && datasBean.getArt_pic().length > 0) {
                // Pictures go into image1, image2 and image3 by their index in the array. One
                // picture fills only image1 and two fill image1 and image2; the others stay empty.
                switch (datasBean.getArt_pic().length) {
                    case 1:
                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[0])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image1);
                        break;

                    case 2:
                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[0])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image1);

                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[1])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image2);
                        break;

                    case 3:
                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[0])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image1);

                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[1])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image2);

                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[2])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image3);
                        break;

                    // Only arrays of four or more pictures reach here, since empty arrays never
                    // enter the switch. For example, five pictures show just the first, in image1,
                    // and image2 and image3 stay empty.
                    default:
                        Glide.with(MyApplication.getAppContext())
                                .load("" + datasBean.getArt_pic()[0])
                                .asBitmap()
                                .into(((ArticleThreeViewHolder) holder).image1);
                }
            }
            // 高价logo
            if (datasBean.getArt_ad().equals("0")) {
                // Same flag rule as the other rows: only "0" hides it.
                threeHolder.gaojiaFlag.setVisibility(View.GONE);
            } else {
                threeHolder.gaojiaFlag.setVisibility(View.VISIBLE);
            }
            // 热视频标志
            if (datasBean.getAllcomment() > 0) {
                threeHolder.hot.setVisibility(View.VISIBLE);
            } else {
                threeHolder.hot.setVisibility(View.GONE);
            }
            // 阅读收益
            if (!readDesc.equals("") && !readPrice.equals("") && !readUnit.equals("")) {
                // The reward line needs all three parts non-empty, and bold == 1 selects red bold
                // for the price.
                if (datasBean.getBold() == 1) {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><b><font color='#ff0000'>" + datasBean.getRead_price() + "</font></b><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    threeHolder.readPrice.setText(Html.fromHtml(temp));
                } else {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><font color='#fc852d'>" + datasBean.getRead_price() + "</font><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    threeHolder.readPrice.setText(Html.fromHtml(temp));
                }
            } else {
                threeHolder.readPrice.setText("");
            }

            // ----------设置标题颜色 未阅读：#272727  已阅读：#9F9F9F----------
            if (datasBean.isReadOver()) {
                // Set on every bind so recycled holders always match this item's read state.
                threeHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
            } else {
                threeHolder.title.setTextColor(Color.parseColor("#272727"));
            }

            // The captured position is the one given to this bind call.
            threeHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    // M_TT_PBG
    private void bindBigHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same steps and rules as the left-picture row, filling the big-picture layout with the
        // first picture.
        ArtListResponseEntity.DatasBean datasBean = (ArtListResponseEntity.DatasBean) list.get(position);

        String title = "" + datasBean.getArt_title();
        String artTypeName = "" + datasBean.getArt_typename();
        String readCount = datasBean.getVistts() + "阅读";
        String readDesc = datasBean.getRead_desc() != null ? datasBean.getRead_desc() : "";
        String readPrice = datasBean.getRead_price() != null ? datasBean.getRead_price() : "";
        String readUnit = datasBean.getRead_unit() != null ? datasBean.getRead_unit() : "";
        String imagePath = "";
        if (datasBean.getArt_pic() != null && datasBean.getArt_pic().length > 0) {
            imagePath = "" + datasBean.getArt_pic()[0];
        }

        // Any holder that is not an ArticleBigViewHolder is skipped without change.
        if (holder instanceof ArticleBigViewHolder) {
            ArticleBigViewHolder articleHolder = (ArticleBigViewHolder) holder;
            // 标题
            articleHolder.title.setText(title);
            articleHolder.artTypeName.setText(artTypeName);
            // 阅读量统计
            articleHolder.readCount.setText(readCount);
            // 新闻图片
            Glide.with(MyApplication.getAppContext()).load(imagePath).asBitmap().into(articleHolder.image);
            // 高价logo
            if (datasBean.getArt_ad().equals("0")) {
                articleHolder.gaojiaFlag.setVisibility(View.GONE);
            } else {
                articleHolder.gaojiaFlag.setVisibility(View.VISIBLE);
            }
            // 热视频标志
            if (datasBean.getAllcomment() > 0) {
                articleHolder.hot.setVisibility(View.VISIBLE);
            } else {
                articleHolder.hot.setVisibility(View.GONE);
            }
            // 阅读收益
            if (!readDesc.equals("") && !readPrice.equals("") && !readUnit.equals("")) {
                // bold == 1 is the only value that puts the price in red bold.
                if (datasBean.getBold() == 1) {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><b><font color='#ff0000'>" + datasBean.getRead_price() + "</font></b><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                } else {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><font color='#fc852d'>" + datasBean.getRead_price() + "</font><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                }
            } else {
                articleHolder.readPrice.setText("");
            }

            // ----------设置标题颜色 未阅读：#272727  已阅读：#9F9F9F----------
            if (datasBean.isReadOver()) {
                articleHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
            } else {
                articleHolder.title.setTextColor(Color.parseColor("#272727"));
            }

            articleHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    // M_TT_PF
    private void bindOneHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same steps and rules as the left-picture row, filling the one-picture layout with the
        // first picture.
        ArtListResponseEntity.DatasBean datasBean = (ArtListResponseEntity.DatasBean) list.get(position);

        String title = "" + datasBean.getArt_title();
        String artTypeName = "" + datasBean.getArt_typename();
        String readCount = datasBean.getVistts() + "阅读";
        String readDesc = datasBean.getRead_desc() != null ? datasBean.getRead_desc() : "";
        String readPrice = datasBean.getRead_price() != null ? datasBean.getRead_price() : "";
        String readUnit = datasBean.getRead_unit() != null ? datasBean.getRead_unit() : "";
        String imagePath = "";
        if (datasBean.getArt_pic() != null && datasBean.getArt_pic().length > 0) {
            imagePath = "" + datasBean.getArt_pic()[0];
        }

        // Any holder that is not an ArticleOneViewHolder is skipped without change.
        if (holder instanceof ArticleOneViewHolder) {
            ArticleOneViewHolder articleHolder = (ArticleOneViewHolder) holder;
            // 标题
            articleHolder.title.setText(title);
            articleHolder.artTypeName.setText(artTypeName);
            // 阅读量统计
            articleHolder.readCount.setText(readCount);
            // 新闻图片
            Glide.with(MyApplication.getAppContext()).load(imagePath).asBitmap().into(articleHolder.image);
            // 高价logo
            if (datasBean.getArt_ad().equals("0")) {
                articleHolder.gaojiaFlag.setVisibility(View.GONE);
            } else {
                articleHolder.gaojiaFlag.setVisibility(View.VISIBLE);
            }
            // 热视频标志
            if (datasBean.getAllcomment() > 0) {
                articleHolder.hot.setVisibility(View.VISIBLE);
            } else {
                articleHolder.hot.setVisibility(View.GONE);
            }
            // 阅读收益
            if (!readDesc.equals("") && !readPrice.equals("") && !readUnit.equals("")) {
                // bold == 1 is the only value that puts the price in red bold.
                if (datasBean.getBold() == 1) {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><b><font color='#ff0000'>" + datasBean.getRead_price() + "</font></b><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                } else {
                    String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                            "</font><font color='#fc852d'>" + datasBean.getRead_price() + "</font><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                    articleHolder.readPrice.setText(Html.fromHtml(temp));
                }
            } else {
                articleHolder.readPrice.setText("");
            }

            // ----------设置标题颜色 未阅读：#272727  已阅读：#9F9F9F----------
            if (datasBean.isReadOver()) {
                articleHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
            } else {
                articleHolder.title.setTextColor(Color.parseColor("#272727"));
            }

            // Reports this bind call's position to the listener, if one is set.
            articleHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    // TYPE_TOP_AD
    private void bindTopAdHolder(RecyclerView.ViewHolder holder, final int position) {
        // Unlike article rows, every colour here is read from the banner bean instead of being
        // fixed in code.
        final ArtListResponseEntity.TopFloatBean topFloatBean = (ArtListResponseEntity.TopFloatBean) list.get(position);
        // A null entry reaches here only if its view type came out as TYPE_TOP_AD, so this check
        // skips binding while the row still uses the banner layout.
        if (topFloatBean != null) {// 当热度活动不为空时
            // Any holder of another class is skipped without change.
            if (holder instanceof TopFloatViewHolder) {
                TopFloatViewHolder topHolder = (TopFloatViewHolder) holder;
                // 活动图标
                Glide.with(context).load("" + topFloatBean.getPicUrl()).asBitmap().into(topHolder.faceImage);

                // These chained getters need the bean to carry its expand and income parts, with
                // title, price and unit inside them.
                String htmlTitle = "" + topFloatBean.getExpand().getTitle().getValue();
                String subPrice = "" + topFloatBean.getIncome().getPrice().getValue();
                String unitValue = "" + topFloatBean.getIncome().getUnit().getValue();
                String temp = "";
                // 对收益部分进行加粗
                if (topFloatBean.getIncome().getPrice().getBold().equals("1")) {// 收益加粗
                    // Here the bold switch is the string "1", while article rows compare an int
                    // with 1. When it is set, only the price is wrapped in bold, each part in its
                    // own colour from the bean.
                    temp = "<font color='" + topFloatBean.getExpand().getTitle().getColor() + "'>" + htmlTitle +
                            "</font><b><font color = '" + topFloatBean.getIncome().getPrice().getColor() + "'>" + subPrice + "</font></b><font color='" + topFloatBean.getIncome().getUnit().getColor() + "'>" + unitValue + "</font>";
                } else {// 收益不加粗
                    // The same three coloured parts, with no bold.
                    temp = "<font color='" + topFloatBean.getExpand().getTitle().getColor() + "'>" + htmlTitle +
                            "</font><font color = '" + topFloatBean.getIncome().getPrice().getColor() + "'>" + subPrice + "</font><font color='" + topFloatBean.getIncome().getUnit().getColor() + "'>" + unitValue + "</font>";
                }
                // 设置活动标题
                topHolder.title.setText(Html.fromHtml(temp));
                // 设置活动时间
                String time = "<font color='" + topFloatBean.getExpand().getTime().getColor() + "'>" + topFloatBean.getExpand().getTime().getValue() + "</font>";
                // The time text is shown in the colour the bean gives for it.
                topHolder.time.setText(Html.fromHtml(time));
                // 设置活动新闻标题、文章阅读量
                String artNameTemp = "<font color='" + topFloatBean.getExpand().getArtName().getColor() + "'>" + topFloatBean.getExpand().getArtName().getValue() + "    " + topFloatBean.getExpand().getVisits().getValue() + "</font>";
                // Name and visit count share one colour and are joined by four spaces; e.g. name
                // "Daily news" and visits "300" show as "Daily news    300".
                topHolder.smallTitle.setText(Html.fromHtml(artNameTemp));

                // 活动点击跳转
                topHolder.actLayout.setOnClickListener(new View.OnClickListener() {
                    // The context given to the constructor must be an Activity, or this cast fails
                    // when the banner is clicked.
                    @Override
                    public void onClick(View v) {
                        // Opens the banner's link URL through the Navigator singleton; no position
                        // or ItemClickListener is involved.
                        Navigator.getInstance().openUrl((Activity) context, topFloatBean.getLinkUrl());
                    }
                });
            }
        }
    }
}
