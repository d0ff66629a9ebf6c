/*
 * Shows the category 5 news list under a banner, paged with pull-to-refresh and load-more.
 * initView wires the adapter, row clicks and refresh callbacks; getData builds a query from the
 * page counter, runs it off the main thread and, back on it, appends the parsed rows and replaces
 * the banner images. The list, page counter and adapter are fields changed by both the refresh
 * callbacks and the response handler, so each path moves page before or after getData in a fixed
 * order.
 */
package com.torvatra.gcb.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.adapter.HeadAdapter;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.HeadData;
import com.torvatra.gcb.callback.ItemOnClick;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.fragment.MyBaseFragment;
import com.torvatra.gcb.utils.HttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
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

/*头条*/
public class HeadlinesFragment extends MyBaseFragment {
    private RecyclerView rv;
    private HeadAdapter headAdapter;
    /**
     * 1-based page number sent as pageindex. Refresh resets it to 1, load-more increments it
     * before fetching, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Rows handed to the adapter; responses append here, refresh empties it, and click positions
     * index into it.
     */
    private ArrayList<HeadData.DataBean.ListBean> listBeans = new ArrayList<>();
    private Banner ban;
    private SmartRefreshLayout sl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headlines, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ban = view.findViewById(R.id.ban);
        sl = view.findViewById(R.id.sl);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        headAdapter = new HeadAdapter(getActivity(), listBeans);
        rv.setAdapter(headAdapter);
        headAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position, boolean isCheck) {

            }

            // The position indexes listBeans, so position 0 opens the first row; its id goes to
            // DetailsActivity as the String extra "id".
            @Override
            public void click(int position) {
                String id = listBeans.get(position).getId();
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });
        sl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: with page 1 shown, this asks for pageindex "2"; if that fails, page
                // falls back to 1 and the next load-more asks for 2 again.
                page++;
                getData();
                // getData only starts the asynchronous request, so the load-more indicator closes
                // here before the new rows arrive in onNext.
                sl.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pending requests go first, then the rows, so an older page's reply is not meant
                // to land in the emptied list; notifying right after clearing keeps the
                // RecyclerView from holding positions for removed rows.
                cancelRequests();
                listBeans.clear();
                headAdapter.notifyDataSetChanged();
                page = 1;
                getData();
                sl.finishRefresh();
            }
        });

    }

    /**
     * Creates a HomeApi from HttpUtils' Retrofit on each call and queries get_list for category 5,
     * sending the page as text (page 3 becomes "3") with empty pagenum and keywords. The call runs
     * on the io scheduler and results arrive on the main thread, so onNext can touch the adapter
     * and banner directly.
     */
    private void getData() {
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("catid", 5);
        map.put("pageindex", page + "");
        map.put("pagenum", "");
        map.put("keywords", "");
        homeApi.getHomeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the inherited requests collection before any
                        // response is delivered.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Reads the whole body as text; a read failure jumps to the
                            // IOException branch below.
                            String string = value.string();
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            HeadData headData = gson.fromJson(string, HeadData.class);
                            // Only code 200 counts as success; any other code shows the server
                            // message and steps page back, so a refused page 4 leaves page at 3.
                            if (headData.getCode() == 200) {
                                List<HeadData.DataBean.ListBean> list = headData.getData().getList();
                                // Rows are appended, not replaced, so pages accumulate until a
                                // refresh clears them.
                                listBeans.addAll(list);
                                headAdapter.notifyDataSetChanged();
                                List<HeadData.DataBean.BannerBean> banner = headData.getData().getBanner();
                                // Each successful page, load-more pages included, replaces the
                                // banner images with that reply's banner list.
                                ban.setImages(banner);
                                ban.setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        // The banner hands each list element back as path, so it
                                        // is cast to BannerBean and its thumb URL is loaded with
                                        // Glide.
                                        String thumb = ((HeadData.DataBean.BannerBean) path).getThumb();
                                        Glide.with(context).load(thumb).into(imageView);
                                    }
                                }).start();
                            } else {
                                Toast.makeText(getActivity(), headData.getMsg(), Toast.LENGTH_SHORT).show();
                                page--;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Keeps page equal to the last page actually shown when the body
                            // cannot be read.
                            page--;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged, so the list keeps whatever it already
                        // had, and the next load-more asks for this page again.
                        Log.e("tag", "HeadlinesFragment--" + e.getMessage());
                        page--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Base-class hook for the lazy first load; it fetches whatever page holds, 1 on first use.
     */
    @Override
    protected void lazyLoadData() {
        getData();
    }
}
