/*
 * Shows a VIP subscription screen: when created it loads four price tiers from the server into the
 * tier labels, and tapping a tier stores its index in flag. Pressing pay, with the agreement box
 * checked, opens a bottom popup offering Alipay or WeChat Pay. Either choice needs a non-empty
 * token, which onResume reads from preferences; without one it opens the login screen. Both paths
 * post the same order map to payInfo with a different paytype. The WeChat path passes the returned
 * fields to the WeChat SDK through iwxapi. The Alipay path runs PayTask on a worker thread, and
 * mHandler turns its outcome into a toast on the main thread.
 */
package com.torvatra.gcb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.activity.login.LoginActivity;
import com.torvatra.gcb.activity.my.BuyActivity;
import com.torvatra.gcb.api.my.MyApi;
import com.torvatra.gcb.bean.my.PayResult;
import com.torvatra.gcb.bean.my.VipData;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;
import com.torvatra.gcb.utils.SelectPicPopupWindow;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Selected tier index, 1 to 4, starting at 1 to match tv1 being selected in initView;
     * itemOnClick uses it to pick the matching priceTier field and sends it as the secondary
     * parameter.
     */
    private int flag=1;

    /**
     * Created and registered in onCreate; startWechatPay sends its request through this instance.
     */
    private IWXAPI iwxapi;
    /**
     * Empty string means not logged in; reloaded in every onResume, so after returning from
     * LoginActivity the next payment attempt sees the new token.
     */
    private String token;
    private SelectPicPopupWindow menuWindow;//支付弹框

    private Button btPay;
    private TextView tv1,tv2,tv3,tv4,tv5,tvTool;
    private CheckBox rb;
    private ImageView ivBack;
    /**
     * Full prices parsed in getVipData and sent as the payment amount; they hold 0.0 until a
     * successful list response arrives.
     */
    private double  priceTier1,priceTier2,priceTier3,priceTier4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        //注册微信支付
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID,false);
        iwxapi.registerApp(Constant.WX_APPID);

        initView();
    }

    private void initView() {
        // On API 21 and up the window draws its own white status bar; the layout flags let content
        // sit under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            // On API 23 and up, LIGHT_STATUS_BAR makes the status bar icons dark so they stay
            // visible on white. It is OR'ed into the current visibility so the layout flags set
            // above are kept.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                View decorView = getWindow().getDecorView();
                if (decorView != null) {
                    int vis = decorView.getSystemUiVisibility();
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(vis);
                }
            }
        }
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv3=findViewById(R.id.tv3);
        tv4=findViewById(R.id.tv4);
        tv5=findViewById(R.id.tv5);
        btPay=findViewById(R.id.bt_pay);
        rb=findViewById(R.id.rb);
        ivBack=findViewById(R.id.iv_back);
        tvTool=findViewById(R.id.tv_tool);
        tvTool.setText("会员订阅");

        btPay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        // Starts with the first tier highlighted, consistent with the initial flag value of 1.
        tv1.setSelected(true);

        //获取vip数据
        getVipData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in onCreate picks up a token saved by the login screen when
        // this activity comes back to the foreground.
        SharedPreferences share=getSharedPreferences("gcb",MODE_PRIVATE);
        token=share.getString("token","");
    }


    /**
     * Requests the VIP list off the main thread and handles the result on the main thread. When
     * code is 200 it takes the first four entries as tiers 1 to 4, keeps each price as a double
     * for payment, and shows the price cut to an integer in tv1 to tv4. Only tv1 uses the server's
     * vname; the other labels use fixed suffixes. Errors reaching onError show nothing, and an
     * IOException while reading the body is only printed.
     */
    private void getVipData() {
        MyApi api = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(MyApi.class);
        api.vipList("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            Log.i("tag","vip列表---"+s);
                            Gson gson=new GsonBuilder().serializeNulls().create();
                            VipData vipData=gson.fromJson(s,VipData.class);
                            if (vipData.getCode()==200){
                                List<VipData.DataBean> data = vipData.getData();
                                String vname = data.get(0).getVname();
                                String price = data.get(0).getPrice();
                                priceTier1=Double.valueOf(price);
                                // Example: a price string of "199.90" becomes priceTier1 = 199.9
                                // and intPrice = 199, so tv1 shows "¥199/" plus vname. The label
                                // drops the fraction, but the payment sends the full 199.9.
                                int intPrice=new Double(priceTier1).intValue();
                                data.get(1).getVname();
                                String price1 = data.get(1).getPrice();
                                priceTier2=Double.valueOf(price1);
                                int intPrice1=new Double(priceTier2).intValue();
                                data.get(2).getVname();
                                String price2 = data.get(2).getPrice();
                                priceTier3=Double.valueOf(price2);
                                int intPrice2=new Double(priceTier3).intValue();
                                data.get(3).getVname();
                                String price3 = data.get(3).getPrice();
                                priceTier4=Double.valueOf(price3);
                                int intPrice3=new Double(priceTier4).intValue();

                                tv1.setText("¥"+intPrice+"/"+vname);
                                tv2.setText("¥"+intPrice1+"/月");
                                tv3.setText("¥"+intPrice2+"/半年");
                                tv4.setText("¥"+intPrice3+"/年");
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


    /**
     * The four tier cases each select their own label, deselect the other three, and set flag.
     * Together they keep exactly one tier highlighted, and that tier is the one paid for.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv1:
                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                tv4.setSelected(false);
                flag=1;
                break;
            case R.id.tv2:
                tv2.setSelected(true);
                tv1.setSelected(false);
                tv3.setSelected(false);
                tv4.setSelected(false);
                flag=2;
                break;
            case R.id.tv3:
                tv3.setSelected(true);
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv4.setSelected(false);
                flag=3;
                break;
            case R.id.tv4:
                tv4.setSelected(true);
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(false);
                flag=4;
                break;
            case R.id.bt_pay:
                // The payment popup opens only when the agreement checkbox is ticked; otherwise a
                // toast asks the user to agree.
                if (rb.isChecked()){
                    selectVip();
                }else {
                    Toast.makeText(this, "请同意vip购买协议", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv5:
                //购买协议
                Intent intent=new Intent(this,BuyActivity.class);
                startActivity(intent);
                break;


        }
    }

    /**
     * 选择vip对话框
     */
    private void selectVip() {
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow("","",VIPActivity.this, itemOnClick);
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.rl_a), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Dismisses the popup first, then handles the chosen payment item. Both items map flag to a
     * price the same way. Example: after tapping tv3, flag is 3, so the chosen method is called
     * with priceTier3 and secondary 3.
     */
    private View.OnClickListener itemOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_popupwindows_alipay:
                    // With no token, no order is requested and the login screen opens. After
                    // logging in, the user has to press pay again.
                    if (!TextUtils.isEmpty(token)){
                        switch (flag){
                            case 1:
                                //支付宝支付
                                alipay(priceTier1,flag);
                                break;
                            case 2:
                                alipay(priceTier2,flag);
                                break;
                            case 3:
                                alipay(priceTier3,flag);
                                break;
                            case 4:
                                alipay(priceTier4,flag);
                                break;
                        }
                    }else {
                        Intent intent=new Intent(VIPActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.item_popupwindows_wx:
                    // The install check comes before the token check, so a device without WeChat
                    // gets the install toast even when not logged in.
                    boolean wxAppInstalled = isWxAppInstalled(VIPActivity.this);
                    if (wxAppInstalled){
                        if (!TextUtils.isEmpty(token)) {
                            //调用微信支付
                            switch (flag){
                                case 1:
                                    wx(priceTier1,flag);
                                    break;
                                case 2:
                                    wx(priceTier2,flag);
                                    break;
                                case 3:
                                    wx(priceTier3,flag);
                                    break;
                                case 4:
                                    wx(priceTier4,flag);
                                    break;
                            }
                        }else {
                            Intent intent=new Intent(VIPActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Toast.makeText(VIPActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }

    };


    /**
     * 判断是否已经安装了微信
     */
    public static boolean isWxAppInstalled(Context context) {
        // Uses a separate API instance that is registered with the app id only to ask whether
        // WeChat is installed.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null); // 初始化一个WXAPI实例
        wxapi.registerApp(Constant.WX_APPID); // 将该app注册到微信
        return wxapi.isWXAppInstalled(); // 判断是否已经安装了微信
    }

    /**
     * 微信支付
     */
    private void wx( double money,int secondary) {

        // Builds the order request with paytype 1, the tier price as money, the token, and empty
        // orderid and code. Only a parsed response with code 1 goes on to startWechatPay; other
        // codes and network errors end silently.
        MyApi api = HttpUtils.getHttpUtils().getRetrofit(Constant.loginUrl).create(MyApi.class);
        Map<String,Object> map=new HashMap<>();
        map.put("wapname","观财报");
        map.put("pid",9);
        map.put("paytype",1);
        map.put("money",money);
        map.put("orderid","");
        map.put("token",token);
        map.put("code","");
        // Concatenation sends the tier index as a string, for example flag 2 becomes "2".
        map.put("secondary",secondary+"");

        api.payInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            Gson gson=new GsonBuilder().serializeNulls().create();
                            Log.i("tag","微信支付反的数据--"+s);
                            PayResult payResult = gson.fromJson(s, PayResult.class);
                            if (payResult!=null){
                                // Success here is code 1, while the VIP list response is checked
                                // for code 200.
                                if (payResult.getCode()==1){
                                    startWechatPay(payResult);
                                }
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

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * thread, where showing a Toast is allowed. A message with what 1 carries the result map from
     * Alipay's payV2.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> o = (Map<String, String>) msg.obj;
                    Log.i("tag","stringMap--"+o);
                    String result = o.get("result");
                    String resultStatus = o.get("resultStatus");
                    String memo = o.get("memo");
                    Log.i("tag", "resultInfo--" + result + "--" + "resultStatus--" + resultStatus+"--"+"memo--"+memo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VIPActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // Any status other than "9000" ends up here, so failures also show the
                        // cancel message.
                        Toast.makeText(VIPActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Sends the same order map as wx but with paytype 2. The response's "data" string is the order
     * info handed to PayTask.payV2. A missing "data" key or a non-JSON body throws JSONException,
     * which is only printed, so no payment starts.
     */
    private void alipay(double money,int secondary) {

        MyApi api = HttpUtils.getHttpUtils().getRetrofit(Constant.loginUrl).create(MyApi.class);
        Map<String,Object> map=new HashMap<>();
        map.put("wapname","观财报");
        map.put("pid",9);
        map.put("paytype",2);
        map.put("money",money);
        map.put("orderid","");
        map.put("token",token);
        map.put("code","");
        map.put("secondary",secondary+"");
        api.payInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            Log.i("tag", "数据-----" + s);

                            JSONObject jsonObject = new JSONObject(s);
                            String info = jsonObject.getString("data");

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow finishes, so it runs on
                                    // its own thread rather than the main thread, which would
                                    // otherwise freeze.
                                    PayTask alipay = new PayTask(VIPActivity.this);
                                    Map<String, String> result = alipay.payV2(info, true);
                                    Log.i("tag", "result--" + result);

                                    // The result goes back through mHandler because the toast that
                                    // reports it has to be shown on the main thread.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "错误信息--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 调起微信支付
     */
    private void startWechatPay(PayResult result) {
        // Copies the prepay fields from the payInfo response into a PayReq, with the timestamp
        // turned into a string for the PayReq field. The request is sent through iwxapi, which
        // onCreate registered with the same WX_APPID.
        PayReq payReq = new PayReq();
        payReq.appId = Constant.WX_APPID;
        payReq.partnerId = result.getData().getPartnerid();
        payReq.prepayId = result.getData().getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = result.getData().getNoncestr();
        payReq.timeStamp = String.valueOf(result.getData().getTimestamp());
        payReq.sign =  result.getData().getSign();
        iwxapi.sendReq(payReq);
    }


}
