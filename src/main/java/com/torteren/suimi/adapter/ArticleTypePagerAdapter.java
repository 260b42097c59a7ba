/*
 * Supplies the pages of a view pager, one per category entry in the list, and picks how each
 * page's fragment is made from the type given at construction: 0 hands out the prebuilt fragments,
 * 1 builds a VideoFragmentContent and any other value builds a ZQFragmentContent, each from the
 * entry's id and name. The page count and every page title come from the category list, so that
 * list drives the pager in all three modes.
 */
package com.torteren.suimi.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torteren.suimi.activity.fragment.VideoFragmentContent;
import com.torteren.suimi.activity.fragment.ZQFragmentContent;
import com.torteren.suimi.net.response.ZQArticalTypeResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read on every getItem call and set only by the constructors, so one adapter never mixes
     * fragment kinds.
     */
    private int type = 0;
    private List<ZQArticalTypeResponseEntity.DatasBean> list;
    private List<Fragment> fragments;

    public ArticleTypePagerAdapter(FragmentManager fm, List<ZQArticalTypeResponseEntity.DatasBean> list, int type) {
        super(fm);
        this.type  = type;
        // A null list becomes an empty one, so getCount returns 0 and the pager shows no pages
        // instead of failing.
        if (list != null){
            this.list = list;
        }else {
            this.list = new ArrayList<>();
        }
    }

    public ArticleTypePagerAdapter(FragmentManager fm, List<ZQArticalTypeResponseEntity.DatasBean> list, int type, List<Fragment> fragments) {
        super(fm);
        this.type = type;
        if (list != null){
            this.list = list;
        }else {
            this.list = new ArrayList<>();
        }
        // Only type 0 reads this list, where page i is fragments.get(i); the page count comes from
        // the category list, so it needs at least that many entries.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (type == 0){
            return fragments.get(position);
        }else if (type == 1){
            // Appending an empty string turns the id and name into strings; a null name becomes
            // the text "null".
            return VideoFragmentContent.newInstance(list.get(position).getArt_typeid()+"",list.get(position).getArt_typename()+"");
        }else{
            return ZQFragmentContent.newInstance(list.get(position).getArt_typeid()+"",list.get(position).getArt_typename()+"");
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getArt_typename();
    }


}
