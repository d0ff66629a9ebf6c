/*
 * Shows the category 207 list under a banner, paged by pull-to-refresh and load-more in the same
 * way as the headlines tab. The page counter, row list and adapter are fields shared by the
 * refresh listener and the response handler: refresh cancels and clears before resetting page,
 * load-more bumps page before fetching, and a failed response steps it back. Successful pages are
 * appended to the list and replace the banner; tapping a row opens DetailsActivity.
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
import com.torvatra.gcb.adapter.StockAdapter;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.StockData;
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

/*股市*/
public class StockFragment extends MyBaseFragment {

    private RecyclerView rv;
    private StockAdapter stockAdapter;
    /**
     * 1-based page number. Load-more increments it before fetching, refresh resets it to 1, and a
     * failed request steps it back.
     */
    private int  page = 1;
    /**
     * Rows shown by stockAdapter; appended per page, emptied by refresh, and indexed by click
     * position.
     */
    private ArrayList<StockData.DataBean.ListBean> listBeans=new ArrayList<>();
    private Banner ban;
    private SmartRefreshLayout sl;

    /**
     * Base-class hook; fetches the page the counter holds, 1 until load-more moves it.
     */
    @Override
    protected void lazyLoadData() {
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock, container, false);
        initView(view);
        return view;
    }
    private void initView(View view){
        ban = view.findViewById(R.id.ban);
        sl = view.findViewById(R.id.sl);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        stockAdapter = new StockAdapter(getActivity(), listBeans);
        rv.setAdapter(stockAdapter);
        stockAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position, boolean isCheck) {

            }

            @Override
            public void click(int position) {
                // Position 2, for example, sends the third row's id to DetailsActivity under the
                // extra "id".
                String   id = listBeans.get(position).getId();
                Intent  intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);

            }
        });
        sl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: with pages 1 and 2 shown, page becomes 3 and pageindex "3" is
                // requested; a non-200 reply puts it back to 2.
                page++;
                getData();
                // Closed at once because getData returns before the response; rows appear later in
                // onNext.
                sl.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cancelling before clearing is meant to keep an older page's reply out of the
                // emptied list; the adapter is told at once so it holds no positions past the new
                // end.
                cancelRequests();
                listBeans.clear();
                stockAdapter.notifyDataSetChanged();
                // Must precede getData, which reads page to build the query.
                page = 1;
                getData();
                sl.finishRefresh();
            }
        });
    }
    /**
     * Builds a HomeApi from HttpUtils each time and asks get_list for category 207, sending catid
     * as a number, the page as text (page 2 becomes "2") and empty pagenum and keywords. The
     * request runs on the io scheduler and callbacks come on the main thread, so they can update
     * the adapter and banner.
     */
    private void getData() {
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("catid", 207);
        map.put("pageindex", page + "");
        map.put("pagenum", "");
        map.put("keywords", "");
        homeApi.getHomeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the inherited requests collection as soon as the call is
                        // subscribed.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() reads the full body; an IOException here skips to the catch
                            // and undoes the page step.
                            String string = value.string();
                            Log.i("tag","名家评论数据--"+string);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            StockData stockData = gson.fromJson(string, StockData.class);
                            // A code other than 200 is treated as failure: the server's msg is
                            // shown and the page counter goes back one.
                            if (stockData.getCode() == 200) {
                                List<StockData.DataBean.ListBean> list = stockData.getData().getList();
                                List<StockData.DataBean.BannerBean> banner = stockData.getData().getBanner();
                                // Appends, so earlier pages stay until a refresh empties the list.
                                listBeans.addAll(list);
                                stockAdapter.notifyDataSetChanged();
                                // Every successful page, load-more included, resets the banner to
                                // that reply's banner list.
                                ban.setImages(banner);
                                ban.setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        // path is one element of the banner list, cast back to
                                        // BannerBean for its thumb URL.
                                        String thumb = ((StockData.DataBean.BannerBean) path).getThumb();
                                        Glide.with(context).load(thumb).into(imageView);
                                    }
                                }).start();
                            }else {
                                Toast.makeText(getActivity(), stockData.getMsg(), Toast.LENGTH_SHORT).show();
                                page--;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Keeps page equal to the last page actually shown.
                            page--;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged only, and the list and banner keep their previous
                        // content; the next load-more asks for this page again.
                        Log.e("tag","StockFragment--"+e.getMessage());
                        page--;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
