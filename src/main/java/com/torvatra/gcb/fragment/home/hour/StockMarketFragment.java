/*
 * Fills a RecyclerView with one paged list of HourData rows. The first load, pull-to-refresh and
 * load-more all call getData. getData sends page as pageindex, parses the reply on the main thread
 * and appends the rows to listBeans, the list HourAdapter was built on. tv shows the date of the
 * first row held. A refresh calls the inherited cancelRequests, empties the list, returns page to
 * 1 and loads again.
 */
package com.torvatra.gcb.fragment.home.hour;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.adapter.HourAdapter;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.HourData;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.fragment.MyBaseFragment;
import com.torvatra.gcb.utils.HttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class StockMarketFragment extends MyBaseFragment {


    private SmartRefreshLayout sl;
    private RecyclerView rv;
    private TextView tv;
    private HourAdapter hourAdapter;
    /**
     * One-based page number, sent as "pageindex". The refresh and load-more listeners change it,
     * and a failed request steps it back.
     */
    private int page = 1;
    /**
     * HourAdapter receives this instance in initView. The list is only cleared or extended in
     * place, always followed by notifyDataSetChanged.
     */
    private ArrayList<HourData.DataBean.ListBean> listBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_stock_market, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void lazyLoadData() {
        // The first load sends the current page, 1 unless a listener has already changed it.
        getData();
    }

    private void initView(View view) {
        sl = view.findViewById(R.id.sl);
        rv = view.findViewById(R.id.rv);
        tv = view.findViewById(R.id.tv);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        hourAdapter = new HourAdapter(getActivity(), listBeans);
        rv.setAdapter(hourAdapter);


        sl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moved before getData, because getData reads page for pageindex. For example,
                // page 3 becomes 4 and "4" is requested. On failure page goes back to 3, so the
                // next load-more asks for 4 again.
                page++;
                getData();
                // getData only starts the call, so the footer stops before any rows come back.
                sl.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Runs first, so any request it stops cannot add rows from an older page once the
                // list is emptied.
                cancelRequests();
                listBeans.clear();
                hourAdapter.notifyDataSetChanged();
                // Reset after the clear and before getData reads it. For example, after five pages
                // have loaded, page goes from 5 to 1 and "1" is sent.
                page = 1;
                getData();
                // The header stops as soon as the request has started.
                sl.finishRefresh();
            }
        });

    }


    /**
     * Sends one request for page and decrements page on each failure. If page 1 fails, page
     * becomes 0 and the next load-more sends "1".
     */
    private void getData() {
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map map = new HashMap<>();
        Log.i("tag", "catid--" + Constant.catid);
        map.put("catid", Constant.catid);
        // The raw Map holds strings, so page + "" turns 5 into "5". pagenum and keywords are left
        // empty.
        map.put("pageindex", page + "");
        map.put("pagenum", "");
        map.put("keywords", "");
        // The call runs on the io scheduler. Results come back on the main thread, where onNext
        // updates the adapter and tv.
        homeApi.getHomeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds this subscription to the inherited requests, so the base class
                        // holds each started request.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // string() consumes the body. An IOException is only printed, the list
                        // is not changed and the page steps back.
                        try {
                            String string = responseBody.string();
                            HourData hourData = new GsonBuilder().serializeNulls().create().fromJson(string, HourData.class);
                            // Rows are added only for code 200. Otherwise msg is shown, page steps
                            // back and the list stays as it was.
                            if (hourData.getCode() == 200) {

                                List<HourData.DataBean.ListBean> list = hourData.getData().getList();
                                // The new page is appended after the existing rows, so the list
                                // grows with each successful load.
                                listBeans.addAll(list);
                                // Index 0 is the start of the whole list, so the date remains that
                                // of the first page's top row after load-more. The check skips an
                                // empty list.
                                if (!listBeans.isEmpty()) {
                                    // inputtime is in seconds; append "000" to get milliseconds
                                    Long lo = Long.valueOf(listBeans.get(0).getInputtime() + "000");
                                    // For example, inputtime "9" becomes "9000", which Date reads
                                    // as milliseconds. The default time zone and locale are used.
                                    String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lo));
                                    tv.setText(format);
                                }
                                hourAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), hourData.getMsg(), Toast.LENGTH_SHORT).show();
                                page--;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Errors are only logged, and the page steps back for the next load-more.
                        Log.e("tag", "HourFragment--" + e.getMessage());
                        page--;
                    }

                    // Retrofit emits a single body per call, so completion needs no handling.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
