/*
 * Shows three area rows whose labels come from a category list fetched from the server when the
 * view is built, and turns a tap on a row into an AreaActivity launch carrying that entry's catid
 * and catname. The rows map to list positions out of order: ll_henan to 0, ll_hebei to 2 and
 * ll_hunan to 1. The labels tv2, tv4 and tv6 follow the same mapping. The network callback writes
 * data and onClick reads it, so data is the only state the two share. The VIP icon does not depend
 * on the list; it opens VIPActivity or LoginActivity depending on a saved token.
 */
package com.torvatra.gcb.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.activity.AreaActivity;
import com.torvatra.gcb.activity.VIPActivity;
import com.torvatra.gcb.activity.login.LoginActivity;
import com.torvatra.gcb.api.area.AreaApi;
import com.torvatra.gcb.bean.arae.AreaData;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class AreaFragment extends Fragment implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool;
    private ImageView ivVip;
    private RelativeLayout llHenan;
    private RelativeLayout llHebei;
    private RelativeLayout llHunan;
    private TextView tv2;
    private TextView tv4;
    private TextView tv6;
    /**
     * Category list from the last reply whose code was 200, and null before one arrives. Both the
     * label setting and the row clicks read positions 0, 1 and 2, so a reply must carry at least
     * three entries.
     */
    private List<AreaData.DataBean> data;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        tvTool = view.findViewById(R.id.tv_tool);
        // The toolbar's back icon is hidden, and the title is set to this screen's label.
        ivBack.setVisibility(View.GONE);
        tvTool.setText("专区");
        ivVip = view.findViewById(R.id.iv_vip);

        llHenan = view.findViewById(R.id.ll_henan);
        llHebei = view.findViewById(R.id.ll_hebei);
        llHunan = view.findViewById(R.id.ll_hunan);
        tv2 = view.findViewById(R.id.tv2);
        tv4 = view.findViewById(R.id.tv4);
        tv6 = view.findViewById(R.id.tv6);

        llHenan.setOnClickListener(this);
        llHebei.setOnClickListener(this);
        llHunan.setOnClickListener(this);
        ivVip.setOnClickListener(this);

        // The request is sent from initView, so a new one goes out each time this fragment's view
        // is created.
        getArea();
    }

    /**
     * Fetches the area categories on the io scheduler and handles the reply on the main thread,
     * which is what lets onNext set the TextViews directly.
     */
    private void getArea() {
        HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(AreaApi.class).getAreaData(2, 25)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            AreaData areaData = gson.fromJson(string, AreaData.class);
                            // Only a code of 200 replaces data and the labels. Any other code
                            // leaves the earlier state, so if no earlier reply succeeded, the area
                            // rows stay inactive.
                            if (areaData.getCode() == 200) {
                                data = areaData.getData();
                                // Entry 0 goes to tv2, entry 2 to tv4 and entry 1 to tv6, matching
                                // the positions that onClick uses for ll_henan, ll_hebei and
                                // ll_hunan.
                                tv2.setText(data.get(0).getCatname());
                                tv4.setText(data.get(2).getCatname());
                                tv6.setText(data.get(1).getCatname());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The area rows open nothing until their columns have arrived.
        if (data == null && v.getId() != R.id.iv_vip) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_vip:
                // The token is read from the "gcb" preferences and defaults to an empty string. A
                // non-empty token opens VIPActivity; otherwise LoginActivity opens. This branch
                // works before the list has arrived.
                SharedPreferences preferences = getActivity().getSharedPreferences("gcb", Context.MODE_PRIVATE);
                String token = preferences.getString("token", "");
                if (token != null && !token.isEmpty()) {
                    startActivity(new Intent(getActivity(), VIPActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Each area row sends the catid and catname of its list entry to AreaActivity under
            // the extras "catid" and "catname".
            case R.id.ll_henan:
                String catid1 = data.get(0).getCatid();
                String catname1 = data.get(0).getCatname();
                Intent intent1 = new Intent(getActivity(), AreaActivity.class);
                intent1.putExtra("catid", catid1);
                intent1.putExtra("catname", catname1);
                startActivity(intent1);
                break;
            case R.id.ll_hebei:
                String catid2 = data.get(2).getCatid();
                String catname2 = data.get(2).getCatname();
                Intent intent2 = new Intent(getActivity(), AreaActivity.class);
                intent2.putExtra("catid", catid2);
                intent2.putExtra("catname", catname2);
                startActivity(intent2);
                break;
            case R.id.ll_hunan:
                String catid3 = data.get(1).getCatid();
                String catname3 = data.get(1).getCatname();
                Intent intent3 = new Intent(getActivity(), AreaActivity.class);
                intent3.putExtra("catid", catid3);
                intent3.putExtra("catname", catname3);
                startActivity(intent3);
                break;
        }
    }
}
