/*
 * Builds the account screen: it inflates the layout, binds the views and routes taps on the rows
 * to other activities or to a placeholder toast. On every resume it reads a saved token from the
 * "gcb" preferences. With a token it asks the server for the user profile on an IO thread, then on
 * the main thread saves some returned fields back into the same preferences and shows the name and
 * avatar; without a token it shows only the login entry. Each request is held in a
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.torvatra.gcb.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.activity.login.LoginActivity;
import com.torvatra.gcb.activity.my.AboutWeActivity;
import com.torvatra.gcb.activity.my.ChannelActivity;
import com.torvatra.gcb.activity.my.CustomerActivity;
import com.torvatra.gcb.activity.my.HelpActivity;
import com.torvatra.gcb.activity.my.MyCollectActivity;
import com.torvatra.gcb.activity.my.SettingActivity;
import com.torvatra.gcb.activity.my.UserInfoActivity;
import com.torvatra.gcb.api.login.LoginApi;
import com.torvatra.gcb.bean.login.UserInfo;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MyFragment extends Fragment implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvName2;
    private TextView tvInfo,tvLogin;
    private TextView rlChannel;
    private TextView rlCollect;
    private TextView rlInvoice;
    private TextView rlInvite;
    private TextView rlCard;
    private TextView rlGroup;
    private TextView rl1;
    private TextView rl2;
    private TextView rlMyAbout;
    private TextView rlMyFeedback;
    private TextView rlMyCustomer;
    private TextView rlMySetting;
    /**
     * Last value read from the "gcb" preferences in onResume; an empty string means no token is
     * stored.
     */
    private String token;
    /**
     * The requests on their way, cancelled when this screen ends.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MyFragment() {
        // Required empty public constructor
    }



    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_my, container, false);
        // initView must run here, before onResume, because onResume and the profile callback
        // change the visibility of these views.
        initView(view);


        return view;
    }

    private void initView(View view) {
        ivAvatar=view.findViewById(R.id.iv_avatar);
        tvName2=view.findViewById(R.id.tv_name2);
        tvInfo=view.findViewById(R.id.tv_info);
        tvLogin=view.findViewById(R.id.tv_login);
        rlChannel=view.findViewById(R.id.rl_channel);
        rlCollect=view.findViewById(R.id.rl_collect);
        rlInvoice=view.findViewById(R.id.rl_invoice);
        rlInvite=view.findViewById(R.id.rl_invite);
        rlCard=view.findViewById(R.id.rl_card);
        rlGroup=view.findViewById(R.id.rl_group);
        rl1=view.findViewById(R.id.rl_1);
        rl2=view.findViewById(R.id.rl_2);
        rlMyAbout=view.findViewById(R.id.rl_my_about);
        rlMyFeedback=view.findViewById(R.id.rl_my_feedback);
        rlMyCustomer=view.findViewById(R.id.rl_my_customer);
        rlMySetting=view.findViewById(R.id.rl_my_setting);
        // Every clickable row shares this fragment as its listener, so onClick tells them apart by
        // view id.
        tvLogin.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        rlChannel.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlInvoice.setOnClickListener(this);
        rlInvite.setOnClickListener(this);
        rlCard.setOnClickListener(this);
        rlGroup.setOnClickListener(this);
        rlMyAbout.setOnClickListener(this);
        rlMyFeedback.setOnClickListener(this);
        rlMyCustomer.setOnClickListener(this);
        rlMySetting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the login or user-info screens refreshes the
        // header with the current token.
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("gcb",Context.MODE_PRIVATE);
        token=sharedPreferences.getString("token","");
        // The token value itself is not logged, only "***" when one is present.
        Log.i("tag","token---"+(TextUtils.isEmpty(token)?"":"***"));
        if (!TextUtils.isEmpty(token)){
            getUserInfo(token);
        }else {
            tvLogin.setVisibility(View.VISIBLE);
            tvName2.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending requests keeps a late response from running onNext after the
        // fragment is gone, where getActivity() would no longer point to a live activity.
        compositeDisposable.clear();
    }

    private void getUserInfo(String token) {
        // A new Retrofit instance is built on every call.
        LoginApi loginApi=HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(LoginApi.class);
        Map<String, Object> map = new HashMap<>();
        // The request body carries the token plus a fixed app value.
        map.put("token",token);
        map.put("app","guancaibao");
        // The call runs on the IO scheduler, and results are delivered on the main thread so
        // onNext can update views directly.
        loginApi.userInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel the request.
                        compositeDisposable.add(d);
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onNext(ResponseBody responseBody) {

                            try {
                                // string() reads the whole body in one go; a read failure lands in
                                // the IOException catch below and leaves the screen unchanged.
                                String userInfo=responseBody.string();
                                Log.i("tag","用户信息--"+userInfo);
                                UserInfo presentInfo =new GsonBuilder().serializeNulls().create().fromJson(userInfo, UserInfo.class);

                                if (presentInfo != null) {
                                    // Only code 200 changes anything; any other code is logged and
                                    // the previous state stays on screen.
                                    if (presentInfo.getCode() == 200) {
                                        String name = presentInfo.getData().getNickname();
                                        String avatar=presentInfo.getData().getAvatar();
                                        // Writes into the same "gcb" file that onResume reads the
                                        // token from.
                                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("gcb",Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor=sharedPreferences.edit();
                                        String recommand_type=presentInfo.getData().getLasttype();
                                        String qq=presentInfo.getData().getQq();
                                        String wechat=presentInfo.getData().getWechat();
                                        String weibo=presentInfo.getData().getWeibo();
                                        editor.putString("lasttype",recommand_type);
                                        editor.putString("qq",qq);
                                        editor.putString("wechat",wechat);
                                        editor.putString("weibo",weibo);
                                        // commit() writes synchronously, on the main thread here,
                                        // and its boolean result is ignored.
                                        editor.commit();
                                        // A null or empty avatar falls back to the bundled default
                                        // image.
                                        if (!TextUtils.isEmpty(avatar)){
                                            // The avatar URL can arrive with HTML-escaped
                                            // ampersands. For example, "a.png?w=1&amp;h=2" becomes
                                            // "a.png?w=1&h=2" before loading.
                                            String avatar1=avatar.replace("&amp;","&");
                                            // Glide loads the image asynchronously and
                                            // circle-crops it into ivAvatar.
                                            Glide.with(getActivity())
                                                    .load(avatar1)
                                                    .apply(RequestOptions.circleCropTransform())
                                                    .into(ivAvatar);
                                        }else {
                                            ivAvatar.setImageResource(R.drawable.avatar);
                                        }

                                        // Switches from the logged-out layout to the logged-in
                                        // one, the reverse of the else branch in onResume.
                                        tvLogin.setVisibility(View.GONE);
                                        tvName2.setVisibility(View.VISIBLE);
                                        ivAvatar.setVisibility(View.VISIBLE);
                                        tvInfo.setVisibility(View.VISIBLE);

                                        tvName2.setText(name);


                                    } else {
                                        Log.e("MyFragment", "未获取到用户信息");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors are only logged; the views keep whatever they
                        // showed before.
                        Log.e("LoginActivity","获取token2"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case matches one view that initView registered; the invoice, invite, card and group
        // rows only show a placeholder toast instead of opening a screen.
        switch (v.getId()){
            case R.id.tv_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rl_channel:
                startActivity(new Intent(getActivity(), ChannelActivity.class));
                break;
            case R.id.rl_collect:
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.rl_invoice:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_invite:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_card:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_group:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_my_about:
                startActivity(new Intent(getActivity(), AboutWeActivity.class));
                break;
            case R.id.rl_my_feedback:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.rl_my_customer:
                startActivity(new Intent(getActivity(), CustomerActivity.class));
                break;
            case R.id.rl_my_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
