/*
 * Fetches one paged list of HourData rows for a RecyclerView. getData runs for the first load, a
 * pull-to-refresh and each load-more. It sends page as pageindex, parses the body on the main
 * thread and appends the rows to listBeans, which backs HourAdapter. tv shows the date of the
 * first row in the list. A refresh calls the inherited cancelRequests, clears the list, sets page
 * to 1 and fetches again.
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

public class MacroFragment extends MyBaseFragment {


    private SmartRefreshLayout sl;
    private RecyclerView rv;
    private TextView tv;
    /**
     * One-based page number, sent as "pageindex". The refresh and load-more listeners change it,
     * and a failed request steps it back.
     */
    private int page = 1;
    private HourAdapter hourAdapter;
    /**
     * HourAdapter gets this same list in initView. It is only cleared or appended to in place, and
     * notifyDataSetChanged is called after each change.
     */
    private ArrayList<HourData.DataBean.ListBean> listBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view on its own.
        View view = inflater.inflate(R.layout.fragment_macro, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void lazyLoadData() {
        // The first request uses page as it stands, 1 unless a listener has already changed it.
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
                // Raised before getData, which reads page when filling the map. For example, page
                // 1 becomes 2 and "2" is requested. A failure brings page back to 1, so the next
                // load-more requests 2 again.
                page++;
                getData();
                // getData is asynchronous, so the footer closes before the new rows arrive.
                sl.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Comes before the clear and the reset, so any request it stops cannot add an
                // older page to the cleared list.
                cancelRequests();
                listBeans.clear();
                hourAdapter.notifyDataSetChanged();
                // getData reads page, so it is reset after the clear and before the call. After
                // pages 1 and 2 have loaded, page goes from 2 to 1 and "1" is sent.
                page = 1;
                getData();
                // The refresh header closes as soon as the request starts, not when it returns.
                sl.finishRefresh();
            }
        });
    }


    /**
     * Starts one request for page, and page is decremented on every failure. A failed first page
     * leaves 0, so the next load-more requests "1".
     */
    private void getData() {
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map map = new HashMap<>();
        Log.i("tag", "catid--" + Constant.catid);
        map.put("catid", Constant.catid);
        // The raw Map takes strings, so page + "" turns 2 into "2". pagenum and keywords are empty
        // strings.
        map.put("pageindex", page + "");
        map.put("pagenum", "");
        map.put("keywords", "");
        // The network work runs on the io scheduler. The observer runs on the main thread, where
        // the adapter and tv may be updated.
        homeApi.getHomeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the inherited requests, so the base class holds
                        // each started call.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // string() reads the full body. An IOException is only printed, no
                        // rows are added and the page steps back.
                        try {
                            String string = responseBody.string();
                            HourData hourData = new GsonBuilder().serializeNulls().create().fromJson(string, HourData.class);
                            // Code 200 is the only case that adds rows. Any other code shows msg,
                            // steps page back and leaves the list unchanged.
                            if (hourData.getCode() == 200) {

                                List<HourData.DataBean.ListBean> list = hourData.getData().getList();
                                // Appends after the rows already held, so successive pages stack
                                // up in order.
                                listBeans.addAll(list);
                                // Index 0 refers to the whole list, so the date keeps coming from
                                // the first page's top row after load-more. The check skips an
                                // empty list.
                                if (!listBeans.isEmpty()) {
                                    // inputtime is in seconds; append "000" to get milliseconds
                                    Long lo = Long.valueOf(listBeans.get(0).getInputtime() + "000");
                                    // For example, inputtime "7" becomes "7000", which Date reads
                                    // as milliseconds. The device's default time zone and locale
                                    // apply.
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

                    // Retrofit emits one body per call, so there is nothing to finish here.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
