/*
 * Shows a daily-task screen with a header of user details, balance and task count, plus a per-user
 * task list loaded from the server. Tapping a task of type 0 shows a preloaded full-screen video
 * ad. Tapping type 1, 2 or 3 opens CostomAdActivity. The ad callbacks and the no-ad fallback pass
 * a start Date and a state code to timedifference, which posts a task record through addrenwu.
 * Shared state ties this together: renwuBean holds the last tapped task, mttFullVideoAd holds the
 * cached ad until it is shown, and onResume reloads the list, user info and count.
 */
package com.alrozo.villager.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alrozo.villager.R;
import com.alrozo.villager.activity.XieyiActivity;
import com.alrozo.villager.activity.renwu.CostomAdActivity;
import com.alrozo.villager.adapter.RenwuAdapter;
import com.alrozo.villager.client.Application;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.OptionBanner;
import com.alrozo.villager.model.RenwuBean;
import com.alrozo.villager.model.User;
import com.alrozo.villager.util.ImgUtil;
import com.alrozo.villager.util.TTAdManagerHolder;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class RenwuFragment extends BaseFragment {

    @ViewInject(R.id.lvRenwulist)
    ListView bottomlist;

    @ViewInject(R.id.tvRenwu)
    TextView tvRenwu;
    @ViewInject(R.id.tvRenwuCount)
    TextView tvRenwuCount;

    @ViewInject(R.id.llTop)
    LinearLayout llTop;
    @ViewInject(R.id.tvWodecunzhuang)
    TextView tvWodecunzhuang;
    @ViewInject(R.id.touxiang)
    ImageView touxiang;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.tvYue)
    TextView tvYue;
    @ViewInject(R.id.tvMIfen)
    TextView tvMIfen;
    @ViewInject(R.id.tvMIfen2)
    TextView tvMIfen2;


    private RenwuAdapter adapter;
    private List<Fragment> fragmentList;
    private List<RenwuBean> rwlist;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private boolean mIsLoaded = false;
    private RenwuBean renwuBean;
    private final int REQUEST_COSTOM = 17;
    private Date starttime1 = new Date();
    private int statatype;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renwu;
    }

    private String[] array = new String[]{"全部", "未完成"};

    @Override
    protected void initView(View view) {
        // The header is 50dp plus the status-bar height, and the matching top padding keeps its
        // content below the status bar.
        llTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50) + BarUtils.getStatusBarHeight()));
        llTop.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        tvRenwu.setText("每日任务");
        tvMIfen.setOnClickListener(this);
        tvMIfen2.setOnClickListener(this);
        // This first balance comes from the cached user; setUser later overwrites it with the
        // server value and adds the "米分" suffix.
        tvYue.setText("余额："+UserManager.INSTANCE.getUser().getMoney());

        findrenwuCount();

        //CSJ广告载入
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
        mTTAdNative = ttAdManager.createAdNative(getContext());
        // Loading at startup means an ad can already be cached by the first tap, since loading is
        // asynchronous and completes in the listener below.
        loadAd("YOUR_AD_CODE_ID",1,null,0);   //预先载入，点击任务时播放
        rwlistData();
        TTAdManagerHolder.get().requestPermissionIfNecessary(Application.getContext());

        bottomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped task is kept in renwuBean because addrenwu reads its title, id and
                // money later, from inside asynchronous ad callbacks.
                renwuBean = rwlist.get(i);
                switch (renwuBean.getType()){
                    case 0:

                        // A fresh load is requested before showing. The ad already cached is shown
                        // now, and the new one replaces mttFullVideoAd only when its load callback
                        // fires.
                        loadAd("YOUR_AD_CODE_ID",1,view,i);
                        if (mttFullVideoAd != null){
                            mttFullVideoAd.showFullScreenVideoAd(RenwuFragment.this.getActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            // Clearing the reference means each loaded ad is shown at most once;
                            // later taps depend on a load that has completed.
                            mttFullVideoAd = null;
                        }else {
                            toast( "任务更新中，请稍后再试！"+i);
                            // Without a cached ad, a record with state -1 is still posted, timed
                            // from starttime1.
                            timedifference(starttime1,-1);
                        }

                        break;
                    case 1:
                        // Types 1 to 3 differ only in the type extra. Both id and type are sent as
                        // strings, with request code 17.
                        gotoCustomAd(renwuBean.getId(),1);
                        break;
                    case 2:
                        gotoCustomAd(renwuBean.getId(),2);
                        break;
                    case 3:
                        gotoCustomAd(renwuBean.getId(),3);
                        break;
                }

            }
        });
    }

    private void gotoCustomAd(int taskid,int taskType) {
        Log.e("rw_tag",starttime1.toString()+ "--");
        // Resetting starttime1 here means a later no-ad fallback is timed from this activity
        // launch rather than from fragment creation.
        starttime1 = new Date();
        Log.e("rw_tag",starttime1.toString()+ "--2");
        startActivityForResult(
                new Intent(getContext(), CostomAdActivity.class)
                        .putExtra("position", String.valueOf(taskid))
                        .putExtra("type", String.valueOf(taskType)), REQUEST_COSTOM
        );
    }


    private void loadAd(String codeId, final int orientation,View listitem,int i) {
        // Both callers pass orientation 1. The slot asks for preloaded full-screen video with an
        // ad count of 3.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setNativeAdType(2).setAdLoadType(TTAdLoadType.PRELOAD).setOrientation(orientation).setAdCount(3)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TAG", "cuowu: "+code+", "+message);
                System.out.println("失败");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                System.out.println("onFullScreenVideoAdLoad");
                // Each loaded ad gets its own start time, captured by the listener below, so
                // durations count from load completion, not from when the ad is shown.
                Date starttime = new Date();
                toast("广告播放期间，点击屏幕下载");
                mttFullVideoAd = ad;//缓存广告
                mIsLoaded = false;

                mttFullVideoAd.setShowDownLoadBar(false);
                // The callbacks post state 2 on close, 1 on bar click, 3 on completion and 4 on
                // skip. A video watched to the end and then closed therefore posts state 3 and
                // then state 2.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        toast("播放完成有奖励哦！");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("tage", "onAdClose==>");
                        statatype = 1;
                        timedifference(starttime,2);
                    }

                    @Override
                    public void onAdVideoBarClick() {//视频点击

                        timedifference(starttime,1);
                    }

                    @Override
                    public void onVideoComplete() {
                        statatype = 1;
                        timedifference(starttime,3);
                        toast("播放完成");
                    }

                    @Override
                    public void onSkippedVideo() {
                        toast("跳过视频播放,没有奖励哦");
                        timedifference(starttime,4);
                    }
                });
            }

        });
    }

    private void rwlistData() {
        // The list is replaced before the request, and the adapter is rebuilt only on success, so
        // the rows on screen still match rwlist when a tap arrives.
        rwlist = new ArrayList<>();
        String userid = UserManager.INSTANCE.getUser().getId();

        Map<String,Object> param = new HashMap<>();
        param.put("userid",userid);

        client.getAllTaskByuserid(param, new CommonCallback<Rsp<List<RenwuBean>>>() {
            @Override
            public void onSuccess(Rsp<List<RenwuBean>> result) {
                System.out.println("rwlistData");
                System.out.println(result.getData());
                // Serialising the data and parsing it back with fastjson yields a List<RenwuBean>
                // regardless of how the response data was deserialised.
                String s = JSON.toJSONString(result.getData());
                rwlist = JSON.parseArray(s, RenwuBean.class);
                adapter = new RenwuAdapter(getContext(), rwlist);
                bottomlist.setAdapter(adapter);
            }
        });
    }



    private void onRefresh() {
        rwlistData();
    }

    private void getBanner() {
        client.getOptionBanner(UserManager.INSTANCE.getUser().getHamletid(), new CommonCallback<Rsp<List<OptionBanner>>>() {
            @Override
            public void onSuccess(Rsp<List<OptionBanner>> result) {

            }
        });
    }

    private void findrenwuCount() {
        String userid = UserManager.INSTANCE.getUser().getId();

        Map<String,Object> param = new HashMap<>();
        param.put("userid",userid);
        client.getUserTaskCount(param, new CommonCallback<Rsp<Integer>>() {
            @Override
            public void onSuccess(Rsp<Integer> result) {
                // Flag 20000 is the success code; any other flag shows the server message instead
                // of the count.
                if (result.getFlag() == 20000){
                    System.out.println("resultString");
                    tvRenwuCount.setText("次数："+String.valueOf(result.getData())+"次");
                }else {
                    toast(result.getMessage());
                }

            }
        });
    }


    private void getUnreadInformCount() {
        client.getUnreadInformCount(UserManager.INSTANCE.getUser().getId(), UserManager.INSTANCE.getUser().getHamletid(), new CommonCallback<Rsp<Integer>>() {
            @Override
            public void onSuccess(Rsp<Integer> result) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both points text views open the same XieyiActivity page with type 3.
        switch (v.getId()) {
            case R.id.tvMIfen:
            case R.id.tvMIfen2:
                startActivity(new Intent(getContext(), XieyiActivity.class)
                        .putExtra("type", 3));
                break;

            default:
                break;
        }
    }


    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner items must be OptionBanner objects, because the cast fails for any other
            // path type.
            Glide.with(context).load(((OptionBanner) path).getPicsrc()).apply(new RequestOptions().centerCrop()).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // Each banner image gets rounded corners with a 10dp radius.
            QMUIRadiusImageView imageView = new QMUIRadiusImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setCornerRadius(ConvertUtils.dp2px(10));
            return imageView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume also refreshes the list, balance and count after returning from
        // CostomAdActivity or an ad.
        onRefresh();
        setUser();
        findrenwuCount();
    }

    private void setUser() {
        User user = UserManager.INSTANCE.getUser();
        // 设置用户头像、昵称
        ImgUtil.imgCir(touxiang, user.getTitle());
        name.setText(""+user.getName());
        tvWodecunzhuang.setText(user.getHamletname());

        String phone = UserManager.INSTANCE.getUser().getPhone();
        Map<String,Object> param = new HashMap<>();
        param.put("phone" , phone);
        param.put("userid",user.getId());
        param.put("code",user.getCode());
        client.findUserBycode(param, new CommonCallback<Rsp<User>>(true) {
            @Override
            public void onSuccess(Rsp<User> result) {
                if (result.getFlag()==20000){
                    System.out.println("findUserBycode"+ "code" + result.getCode()+"flag"+result.getFlag());
                    User user =  result.getData();
                    // Updating the cached money makes the next initView show the fresh balance
                    // straight away.
                    UserManager.INSTANCE.updateMoney(user.getMoney());
                    tvYue.setText("余额："+user.getMoney()+"米分");

                }else {
                    toast(result.getMessage());
                }
            }
        });
    }

    /**
     * 根据2个时间, 计算其时间差
     */
    public void timedifference(Date startTime, int state) {
        Date endTime = new Date();
        Long d = endTime.getTime() - startTime.getTime();

        Long day = d / (1000 * 60 * 60 * 24);
        Long hour = (d / (60 * 60 * 1000) - day * 24);
        Long min = ((d / (60 * 1000)) - day * 24 * 60 - hour * 60);
        Long s = (d / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        Log.e("rw_tag", "day =" + day);
        Log.e("rw_tag", "hour =" + hour);
        Log.e("rw_tag", "min =" + min);
        Log.e("rw_tag", "second =" + s);
        Log.e("rw_tag", state+ "--state");
        String duration = min.toString() + "分" + s + "秒";
        Log.e("rw_tag", "duration" + duration);

        addrenwu(startTime,endTime,duration,state);

        }


        private void addrenwu (Date startTime, Date endTime,String duration, int state){
            // This relies on renwuBean having been set by a list tap before any ad callback or
            // fallback reaches here.
            String tasktitle = renwuBean.getTitle();
            int taskId = renwuBean.getId();
            String userId = UserManager.INSTANCE.getUser().getId();
            String money = renwuBean.getMoney();
            Log.e("tage", "addrenwu==>" + tasktitle+taskId+userId);

            Map<String,Object> param = new HashMap<>();
            param.put( "title",tasktitle);
            param.put( "taskId" ,taskId);
            param.put("userId",userId);
            param.put("jine" , money);
            param.put("starttime" , startTime);
            param.put("endtime",endTime);
            param.put("duration",duration);
            param.put("state",state);

            client.addrenwujilu(param, new Callback.CommonCallback<Rsp>() {
                @Override
                public void onSuccess(Rsp suc) {
                    System.out.println(suc);
                    // Success here is judged by getCode rather than getFlag, and the toast shows
                    // the money of the tapped task.
                    if (suc.getCode() == 20000){
                        toast("恭喜你,得到"+money+"米分");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a network error, the error view of the base helper is shown.
                    base.showError();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
    }
}
