/*
 * Shows a paged server list in a RecyclerView wrapped in a SmartRefreshLayout, and opens
 * DetailsActivity with a row's newid when the row is tapped. The adapter, the click handler and
 * the network callback all work on list: each successful page is appended to it, and a refresh
 * empties it. page moves forward on load-more, returns to 1 on refresh, and moves back by one when
 * a request fails, so the next load-more asks for the same page again. In-flight requests are kept
 * in compositeDisposable so that a refresh or the end of the screen can cancel them.
 */
package com.torvatra.gcb.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.adapter.HotAdapter;
import com.torvatra.gcb.api.hot.HotApi;
import com.torvatra.gcb.bean.hot.HotBean;
import com.torvatra.gcb.callback.ItemOnClick;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class HotFragment extends Fragment {
    /**
     * The rows on screen. onNext appends each successful page, a refresh empties it, and the click
     * handler indexes into it by adapter position.
     */
    private ArrayList<HotBean.DataBean> list = new ArrayList<>();

    private ImageView ivBack;
    private TextView tvTool;
    private SmartRefreshLayout sl;
    private RecyclerView rv;
    private HotAdapter hotAdapter;
    /**
     * The page sent with the next request; it starts at 1, is reset to 1 on refresh and steps
     * back when a request fails.
     */
    private int page = 1;
    /**
     * The requests on their way; a refresh cancels them, and so does the end of this screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        tvTool = view.findViewById(R.id.tv_tool);
        ivBack.setVisibility(View.GONE);
        tvTool.setText("热榜");
        sl = view.findViewById(R.id.sl);
        rv = view.findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        hotAdapter = new HotAdapter(getActivity(), list);
        rv.setAdapter(hotAdapter);
        hotAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                // The position comes from the adapter and indexes this same list, so it picks the
                // newid of the row that was tapped.
                String newid = list.get(position).getNewid();
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", newid);
                startActivity(intent);
            }

            @Override
            public void click(int position, boolean isShow) {

            }
        });

        // The first page, with page equal to 1, is requested once when the view is built.
        getHotData();


        sl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, once page 1 has loaded, load-more sets page to 2 and asks for it.
                // If that request fails, page goes back to 1, so the next load-more asks for 2
                // again.
                page++;
                getHotData();
                // finishLoadMore runs as soon as the request is started rather than when the data
                // arrives; the new rows appear later, when onNext runs.
                sl.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pending requests are cancelled before the list is emptied, so an older page
                // cannot be appended to the restarted list. After that, page returns to 1, the
                // rows are cleared and the first page is requested again.
                compositeDisposable.clear();
                page = 1;
                list.clear();
                // The adapter is notified right after the list is emptied, so the RecyclerView
                // stops showing rows that no longer exist while the new request is pending.
                hotAdapter.notifyDataSetChanged();
                getHotData();
                sl.finishRefresh();
            }
        });
    }

    private void getHotData() {
        HotApi hotApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HotApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("catid", "");
        // page is sent as the current value, so this call has to come after any change made by
        // load-more or refresh.
        map.put("page", page);
        map.put("added", "");
        hotApi.getHotData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            HotBean hotBean = gson.fromJson(string, HotBean.class);
                            // On a code of 200, the new page is appended to the end of the list
                            // and the whole adapter is redrawn.
                            if (hotBean.getCode() == 200) {
                                List<HotBean.DataBean> data = hotBean.getData();
                                list.addAll(data);
                                hotAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), hotBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // On any other code, the server message is shown and page steps
                                // back, so the page that failed is asked for again next time.
                                page--;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure while reading the body also steps page back, as the other
                            // failure paths do.
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "HotFragment--" + e.getMessage());
                        // A network or parsing error is logged and steps page back by one;
                        // requests cancelled by a refresh are disposed and do not reach this
                        // point.
                        page--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes any request still in flight, so no page is appended after the fragment
        // is destroyed.
        compositeDisposable.clear();
    }
}
