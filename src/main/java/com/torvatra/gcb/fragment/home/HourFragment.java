/*
 * Shows the category 6 banner above a tabbed pager of four child list fragments. initView finds
 * the views and builds the pager at once; each time the fragment is reported visible, getData
 * requests the category and, when the response code is 200, fills the banner. The list content
 * comes from the child fragments, not from this response, and there is no refresh, load-more or
 * request tracking here.
 */
package com.torvatra.gcb.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.HourData;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.fragment.home.hour.AllFragment;
import com.torvatra.gcb.fragment.home.hour.InternationalFragment;
import com.torvatra.gcb.fragment.home.hour.MacroFragment;
import com.torvatra.gcb.fragment.home.hour.StockMarketFragment;
import com.torvatra.gcb.utils.HttpUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/*小时*/
public class HourFragment extends Fragment {
    private TabLayout tab;
    private ViewPager vp;
    /**
     * Never changed in this class, so every request sends pageindex "1".
     */
    private int page = 1;
    private Banner ban;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches each time the hint is set to true, not only the first time, so the banner is
        // reloaded on every return to this tab.
        if (getUserVisibleHint()) {
            getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hour, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ban = view.findViewById(R.id.ban);
        vp = view.findViewById(R.id.vp);
        tab = view.findViewById(R.id.tab);
        // The pager is built at view creation, independent of the network request.
        fragmentData();

    }

    /**
     * Titles and fragments are added in matching order, so tab i shows fragments[i]: tab 0 is
     * AllFragment, tab 3 InternationalFragment.
     */
    private void fragmentData() {
        ArrayList<String> strings = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        strings.add("全部");
        strings.add("宏观");
        strings.add("股市");
        strings.add("国际");
        AllFragment allFragment = new AllFragment();
        MacroFragment macroFragment = new MacroFragment();
        StockMarketFragment stockMarketFragment = new StockMarketFragment();
        InternationalFragment internationalFragment = new InternationalFragment();
        fragments.add(allFragment);
        fragments.add(macroFragment);
        fragments.add(stockMarketFragment);
        fragments.add(internationalFragment);
        // The child fragment manager nests the four pages inside this fragment rather than in the
        // activity.
        TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), strings, fragments);
        vp.setAdapter(tabAdapter);
        // Builds one tab per page from getPageTitle and keeps tab selection and swipes in step.
        tab.setupWithViewPager(vp);

    }

    /**
     * Pager adapter over two parallel lists; getCount reads the titles while getItem reads the
     * fragments, so both lists need the same length.
     */
    class TabAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> strings;
        private ArrayList<Fragment> fragments;

        public TabAdapter(FragmentManager fm, ArrayList<String> strings, ArrayList<Fragment> fragments) {
            super(fm);
            this.strings = strings;
            this.fragments = fragments;

        }

        public TabAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position rather than creating one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);

        }
    }

    /**
     * Same get_list query as the other home tabs but for catid 6, run on the io scheduler with
     * results delivered on the main thread; only the banner part of the response is used.
     */
    private void getData() {
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("catid", 6);
        map.put("pageindex", page + "");
        map.put("pagenum", "");
        map.put("keywords", "");
        homeApi.getHomeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not stored, unlike in the fragments that extend
                    // MyBaseFragment.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String string = value.string();
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            HourData hourData = gson.fromJson(string, HourData.class);
                            // Only code 200 fills the banner; any other code shows the server
                            // message, and page is left as it is.
                            if (hourData.getCode() == 200) {
                                List<HourData.DataBean.BannerBean> banner = hourData.getData().getBanner();
                                // The response's banner list replaces any images set by an earlier
                                // visit.
                                ban.setImages(banner);
                                ban.setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        // Each element arrives as path and is cast back to
                                        // BannerBean to load its thumb URL with Glide.
                                        String thumb = ((HourData.DataBean.BannerBean) path).getThumb();
                                        Glide.with(context).load(thumb).into(imageView);
                                    }
                                }).start();
                            } else {
                                Toast.makeText(getActivity(), hourData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // A body read failure is only printed; the banner keeps what it had.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged; nothing on screen changes.
                        Log.e("tag", "HourFragment--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
