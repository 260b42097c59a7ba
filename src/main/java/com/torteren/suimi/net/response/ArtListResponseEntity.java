/*
 * Models the reply to a list request as nested read-only beans: status fields, the rows in
 * DatasBean, the cursor in NextBean and an optional banner in TopFloatBean. The banner nests
 * further. TopFloatBean holds income, collapse and expand groups built from ColorValueEntity
 * values, and the price is a PriceBean that adds a bold flag. The reply fields have no setters, so
 * they are filled only by whatever reads the reply into these classes; readOver in DatasBean is
 * the one field the app sets itself.
 */
package com.torteren.suimi.net.response;

import com.torteren.suimi.event.ColorValueEntity;

import java.util.List;

/**
 * A page of articles or videos: the rows, the cursor of the next page and, for some channels, the
 * activity banner on top.
 */
public class ArtListResponseEntity {
    /**
     * The reply's status, as a String; return_msg carries the accompanying message.
     */
    private String ret;
    private String return_msg;
    private NextBean next;
    private List<DatasBean> datas;
    /**
     * Stays null when the reply carries no banner.
     */
    private TopFloatBean topFloat;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public NextBean getNext() {
        return next;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public TopFloatBean getTopFloat() {
        return topFloat;
    }

    public static class DatasBean {
        private String art_id;
        private String art_url;
        private String art_title;
        private String art_typename;
        private String art_picmode;
        /**
         * An array, so a row may carry any number of pictures, or null when they are absent.
         */
        private String[] art_pic;
        private String art_ad;
        /**
         * Counts come as ints, while vistts and the read_ texts come as strings ready to show.
         */
        private int allcomment;
        private String vistts;
        private String read_desc;
        private String read_price;
        private String read_unit;
        /**
         * bold and allowcomment are int flags; unlike PriceBean's bold, they are compared with
         * numbers.
         */
        private int bold;
        private int allowcomment;
        private String articlevideo;
        private String video_top_ad;

        public String getArt_id() {
            return art_id;
        }

        public String getArt_url() {
            return art_url;
        }

        public String getArt_title() {
            return art_title;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public String[] getArt_pic() {
            return art_pic;
        }

        public String getArt_ad() {
            return art_ad;
        }

        public int getAllcomment() {
            return allcomment;
        }

        public String getVistts() {
            return vistts;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public String getRead_price() {
            return read_price;
        }

        public String getRead_unit() {
            return read_unit;
        }

        public int getBold() {
            return bold;
        }

        public int getAllowcomment() {
            return allowcomment;
        }

        public String getArticlevideo() {
            return articlevideo;
        }

        public String getVideo_top_ad() {
            return video_top_ad;
        }

        /** Set on this device when the row is opened; not part of the reply. */
        private transient boolean readOver;

        /**
         * transient keeps readOver out of Java serialization and out of parsers that honour the
         * modifier, so each new row starts as false.
         */
        public boolean isReadOver() {
            return readOver;
        }

        public void setReadOver(boolean readOver) {
            this.readOver = readOver;
        }
    }

    /**
     * Cursor for the next page; all three values are strings, matching the String page and
     * start_id of SearchDataRequest, so they pass on unchanged.
     */
    public static class NextBean {
        private String start_id;
        private String last_time;
        private String page;

        public String getStart_id() {
            return start_id;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getPage() {
            return page;
        }
    }

    /**
     * picUrl and linkUrl have the same shape as HomeFloatEvent's two fields; the three groups hold
     * the banner's styled texts.
     */
    public static class TopFloatBean {
        private String picUrl;
        private String linkUrl;
        private IncomeBean income;
        private CollapseBean collapse;
        private ExpandBean expand;

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public IncomeBean getIncome() {
            return income;
        }

        public CollapseBean getCollapse() {
            return collapse;
        }

        public ExpandBean getExpand() {
            return expand;
        }
    }

    /**
     * The price keeps its own type for the bold flag; the unit is a plain ColorValueEntity.
     */
    public static class IncomeBean {
        private PriceBean price;
        private ColorValueEntity unit;

        public PriceBean getPrice() {
            return price;
        }

        public ColorValueEntity getUnit() {
            return unit;
        }
    }

    /**
     * Three styled texts; any the reply leaves out stay null.
     */
    public static class CollapseBean {
        private ColorValueEntity today;
        private ColorValueEntity go;
        private ColorValueEntity desc;

        public ColorValueEntity getToday() {
            return today;
        }

        public ColorValueEntity getGo() {
            return go;
        }

        public ColorValueEntity getDesc() {
            return desc;
        }
    }

    /**
     * Four styled texts for the other group: title, time, article name and visits.
     */
    public static class ExpandBean {
        private ColorValueEntity title;
        private ColorValueEntity time;
        private ColorValueEntity artName;
        private ColorValueEntity visits;

        public ColorValueEntity getTitle() {
            return title;
        }

        public ColorValueEntity getTime() {
            return time;
        }

        public ColorValueEntity getArtName() {
            return artName;
        }

        public ColorValueEntity getVisits() {
            return visits;
        }
    }

    /** The price, with bold "1" when it is shown in bold. */
    public static class PriceBean extends ColorValueEntity {
        /**
         * A String, so test it with "1".equals(bold), which also copes with null.
         */
        private String bold;

        public String getBold() {
            return bold;
        }
    }
}
