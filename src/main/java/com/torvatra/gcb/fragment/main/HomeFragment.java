/*
 * Builds the home screen's tab strip from a column list that is requested again every time the
 * fragment resumes, and shows one page per column in a ViewPager. The first column gets a
 * HeadlinesFragment, the second an HourFragment and every later column a StockFragment. The same
 * list gives the adapter its page count and tab titles. The request carries the token saved in the
 * "gcb" preferences. Pending requests are gathered in compositeDisposable and cleared in
 * onDestroy. The search and add buttons open SeachActivity and ChannelActivity.
 */
package com.torvatra.gcb.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.activity.SeachActivity;
import com.torvatra.gcb.activity.my.ChannelActivity;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.Tab;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.fragment.home.HeadlinesFragment;
import com.torvatra.gcb.fragment.home.HourFragment;
import com.torvatra.gcb.fragment.home.StockFragment;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private TextView tvSearch;
    private TextView tvAdd;
    private TabLayout tab;
    private ViewPager vp;
    /**
     * Columns from the last reply whose code was 200. TabAdapter reads its page count and titles
     * from this list, so it must line up one-to-one with the fragment list built alongside it.
     */
    private ArrayList<Tab.DataBean.MyColumnBean> my_column;
    /**
     * The requests on their way, cancelled when this screen ends.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvSearch = view.findViewById(R.id.tv_search);
        tvAdd = view.findViewById(R.id.tv_add);
        tab = view.findViewById(R.id.tab);
        vp = view.findViewById(R.id.vp);

        tvAdd.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the request runs on every resume, coming back from another activity such as
        // ChannelActivity builds a new adapter and new page fragments from a fresh column list.
        getTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the requests still in flight, so their onNext cannot touch the views
        // after the fragment is destroyed; the container also stays usable.
        compositeDisposable.clear();
    }

    //获取栏目
    private void getTab() {
        // getActivity() is called during onResume, while the fragment is attached. When no token
        // has been saved, an empty string is sent in the "token" field.
        SharedPreferences preferences = getActivity().getSharedPreferences("gcb", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");

        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("token", token);
        map.put("catid", "");

        homeApi.getTab(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription is registered here so that onDestroy can cancel it.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Tab tab1 = gson.fromJson(string, Tab.class);
                            int code = tab1.getCode();
                            // Only a code of 200 replaces the pages; any other code shows the
                            // server message and leaves the current adapter in place.
                            if (code == 200) {
                                my_column = (ArrayList<Tab.DataBean.MyColumnBean>) tab1.getData().getMy_column();
                                ArrayList<Fragment> fragments = new ArrayList<>();
                                // One fragment is made per column, so both lists have the same
                                // size. For example, four columns give Headlines, Hour, Stock and
                                // Stock, and one column gives only Headlines.
                                for (int i = 0; i < my_column.size(); i++) {
                                    if (i == 0) {
                                        fragments.add(new HeadlinesFragment());
                                    } else if (i == 1) {
                                        fragments.add(new HourFragment());
                                    } else {
                                        fragments.add(new StockFragment());
                                    }
                                }
                                // getChildFragmentManager is used because the pages are nested
                                // inside this fragment. setupWithViewPager then creates one tab
                                // per page and takes its text from getPageTitle.
                                TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), my_column, fragments);
                                vp.setAdapter(tabAdapter);
                                tab.setupWithViewPager(vp);
                            } else {
                                Toast.makeText(getActivity(), tab1.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error is only logged, and the tabs from any earlier
                        // successful reply stay as they are.
                        Log.e("tag", "HomeFragment--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
            case R.id.tv_add:
                startActivity(new Intent(getActivity(), ChannelActivity.class));
                break;
        }
    }

    /**
     * Serves pages from the fragment list and takes the count and titles from the column list.
     * getCount reads arrayList, so the adapter needs the lists passed to the three-argument
     * constructor.
     */
    class TabAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private ArrayList<Tab.DataBean.MyColumnBean> arrayList;

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabAdapter(FragmentManager fm, ArrayList<Tab.DataBean.MyColumnBean> arrayList, ArrayList<Fragment> fragments) {
            super(fm);
            this.arrayList = arrayList;
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions range from 0 to getCount() minus 1, which stays within fragments because
            // the two lists are built with equal sizes.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab title is the catname of the column at the same position.
            return arrayList.get(position).getCatname();
        }
    }
}
