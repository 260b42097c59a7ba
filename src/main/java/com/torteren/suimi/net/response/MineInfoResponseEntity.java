/*
 * Describes the Mine page's reply as a read-only tree of beans. datas splits into userInfo, the
 * profile with a nested AccountBean, and menu, which holds an invite card and three lists: share
 * entries, banners and bottom rows. The getters return the very objects and lists held in the
 * fields, so changing a returned list changes the parsed reply. Fields left unset keep Java's
 * defaults: null for Strings, beans and lists, and 0 for the ints redDot and type. InvtBean's two
 * titles use ColorValueEntity from the event package instead of String.
 */
package com.torteren.suimi.net.response;

import com.torteren.suimi.event.ColorValueEntity;
import java.util.List;

public class MineInfoResponseEntity extends BaseResponseEntity<MineInfoResponseEntity.DatasBean> {

    public static class DatasBean {
        private UserInfoBean userInfo;
        private MenuBean menu;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public MenuBean getMenu() {
            return menu;
        }

        /**
         * The profile part: picture URL, name, usercode, a profile link and the AccountBean. All
         * text stays in String form.
         */
        public static class UserInfoBean {
            private String headurl;
            private String username;
            private String usercode;
            private String userLinkUrl;
            /**
             * Null unless the reply fills it, so code that reads income or account through
             * getAccount() has to allow for a missing object.
             */
            private AccountBean account;

            public String getHeadurl() {
                return headurl;
            }

            public String getUsername() {
                return username;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getUserLinkUrl() {
                return userLinkUrl;
            }

            public AccountBean getAccount() {
                return account;
            }

            /** Gold (income) and balance (account). */
            public static class AccountBean {
                /**
                 * Both figures stay as the server's Strings: no parsing, rounding or unit handling
                 * happens here.
                 */
                private String income;
                private String account;
                /**
                 * A link attached to the account figures, separate from the profile's own
                 * userLinkUrl.
                 */
                private String linkUrl;

                public String getIncome() {
                    return income;
                }

                public String getAccount() {
                    return account;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }

        /**
         * The page's configurable parts. invt is one object and the other three are lists, and any
         * of them can be absent or empty in a reply.
         */
        public static class MenuBean {
            private InvtBean invt;
            private List<ShareBean> share;
            private List<BannerBean> banner;
            private List<BottomBean> bottom;

            public InvtBean getInvt() {
                return invt;
            }

            public List<ShareBean> getShare() {
                return share;
            }

            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<BottomBean> getBottom() {
                return bottom;
            }

            /**
             * The invite card: a picture, a link, and two titles held as ColorValueEntity rather
             * than plain text.
             */
            public static class InvtBean {
                private String picUrl;
                private String linkUrl;
                /**
                 * ColorValueEntity, unlike the String fields around it, so it is read through that
                 * type's own getters.
                 */
                private ColorValueEntity title;
                private ColorValueEntity titleTip;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public ColorValueEntity getTitle() {
                    return title;
                }

                public ColorValueEntity getTitleTip() {
                    return titleTip;
                }
            }

            /**
             * A share entry: its title, picture and link, plus the shareType it was sent with.
             */
            public static class ShareBean {
                private String title;
                private String picUrl;
                private String linkUrl;
                /**
                 * A String, so any test against a share type has to be a string comparison, not a
                 * numeric one.
                 */
                private String shareType;

                public String getTitle() {
                    return title;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getShareType() {
                    return shareType;
                }
            }

            /**
             * A banner: a picture, the link it leads to, and an action type.
             */
            public static class BannerBean {
                private String picUrl;
                private String linkUrl;
                /**
                 * Spelled opttype here but opentype in BottomBean, so the two are separate fields
                 * and cannot be read by the same name.
                 */
                private String opttype;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpttype() {
                    return opttype;
                }
            }

            /** A menu row (type 3: a large row with a picture); opentype says what it opens. */
            public static class BottomBean {
                /**
                 * Besides its text fields, a row carries a picture URL, two ints and a link.
                 */
                private String title;
                private String subtitle;
                private String picUrl;
                /**
                 * redDot and type are ints that read 0 when the reply leaves them out, while the
                 * String fields read null.
                 */
                private int redDot;
                private int type;
                private String opentype;
                private String linkUrl;

                public String getTitle() {
                    return title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public int getRedDot() {
                    return redDot;
                }

                public int getType() {
                    return type;
                }

                public String getOpentype() {
                    return opentype;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }
    }
}
