/*
 * Base for the app's fragments: it builds a DownloadManager from the context passed to onAttach
 * and keeps the host activity in mContext from onCreate on. Lazy loading is driven by
 * setUserVisibleHint, which schedules lazyLoad 100 ms after the fragment is reported visible.
 * isFirstLoadData is never set here, so unless a subclass sets it to true, lazyLoad runs again
 * each time the fragment becomes visible.
 */
package com.torteren.suimi.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.suimi.utils.DownloadManager;
import com.torteren.suimi.utils.Logger;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected DownloadManager mDownloadManager = null;
    //是否可以被懒加载，如果可以被懒加载值为true
    private boolean isFragmentVisUser = false;
    /**
     * 是否第一次加载数据
     */
    protected boolean isFirstLoadData = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDownloadManager = new DownloadManager(context);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isFirstLoadData) {
            isFragmentVisUser = true;
            // 延时100毫秒执行懒加载
            Logger.d("BaseFragment","可以懒加载");
            // Handler() binds to the calling thread's looper. The posted runnable is not cancelled
            // if the fragment is hidden again within those 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lazyLoad();
                }
            }, 100);
        } else {
            isFragmentVisUser = false;
            Logger.d("BaseFragment","不可以懒加载");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Empty hook for subclasses; it is the only work setUserVisibleHint schedules.
     */
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
