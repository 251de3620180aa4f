/*
 * Shows the "mine" screen: the current user's avatar, name, village, join date and phone, plus a
 * grid of entries that each open another screen. initView pads the scroll view under the status
 * bar and registers this fragment as the click listener for every entry. onResume re-reads the
 * user from UserManager each time, so profile edits made in other screens appear on return.
 * onClick maps each view id to the activity it starts, passing an "id" extra for the list screens.
 */
package com.alrozo.villager.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.mine.AccountUserListActivity;
import com.alrozo.villager.activity.mine.ChangjianwentiActivity;
import com.alrozo.villager.activity.mine.KefuActivity;
import com.alrozo.villager.activity.mine.ShezhiActivity;
import com.alrozo.villager.activity.mine.UserInfoActivity;
import com.alrozo.villager.activity.mine.UserSpecialityActivity;
import com.alrozo.villager.activity.mine.WalletActivity;
import com.alrozo.villager.activity.mine.WentifankuiActivity;
import com.alrozo.villager.activity.mine.XiazaierweimaActivity;
import com.alrozo.villager.activity.renwu.InformActivity;
import com.alrozo.villager.activity.renwu.RenWuUserListActivity;
import com.alrozo.villager.activity.renwu.XinxiActivity;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.alrozo.villager.util.ImgUtil;
import com.blankj.utilcode.util.BarUtils;

import org.xutils.view.annotation.ViewInject;

public class WodeFragment extends BaseFragment {

    @ViewInject(R.id.nsvTop)
    NestedScrollView nsvTop;

    @ViewInject(R.id.llUser)
    LinearLayout llUser;
    @ViewInject(R.id.xiazaierweima)
    TextView xiazaierweima;//下载二维码
    @ViewInject(R.id.wentifankui)
    TextView wentifankui;//问题反馈
    @ViewInject(R.id.changjianwenti)
    TextView changjianwenti;//常见问题
    @ViewInject(R.id.kefu)
    TextView kefu;//在线客服
    @ViewInject(R.id.caozuozhinan)
    TextView caozuozhinan;//操作指南
    @ViewInject(R.id.shezhi)
    TextView shezhi;
    @ViewInject(R.id.techang)
    TextView techang;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.tvWallet)
    TextView tvWallet;
    @ViewInject(R.id.tvAccountList)
    TextView tvAccountList;
    @ViewInject(R.id.phone)
    TextView phone;

    @ViewInject(R.id.tvCreatetime)
    TextView tvCreatetime;

    @ViewInject(R.id.touxiang)
    ImageView touxiang;
    @ViewInject(R.id.tvTuiguangBtn)
    TextView tvTuiguangBtn;//农业推广按钮
    @ViewInject(R.id.tvZhongzhiBtn)
    TextView tvZhongzhiBtn;//种植业按钮
    @ViewInject(R.id.tvYangzhiBtn)
    TextView tvYangzhiBtn;//养殖业按钮

    @ViewInject(R.id.tvRenwu)
    TextView tvRenwu;//农业防疫任务按钮
    @ViewInject(R.id.tvWodecunzhuang)
    TextView tvWodecunzhuang;//村庄名

    /**
     * Filled in initView but not read afterwards; setUser loads its own copy of the user.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wode;
    }

    @Override
    protected void initView(View view) {

        // Top padding equal to the status bar height keeps the scrolling content below it.
        nsvTop.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        llUser.setOnClickListener(this);
        wentifankui.setOnClickListener(this);
        changjianwenti.setOnClickListener(this);
        xiazaierweima.setOnClickListener(this);
        caozuozhinan.setOnClickListener(this);
        kefu.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        tvRenwu.setOnClickListener(this);
        tvAccountList.setOnClickListener(this);
        techang.setOnClickListener(this);
        tvWallet.setOnClickListener(this);
        tvZhongzhiBtn.setOnClickListener(this);
        tvYangzhiBtn.setOnClickListener(this);
        tvTuiguangBtn.setOnClickListener(this);

        // Taken once at view creation.
        user = UserManager.INSTANCE.getUser();
    }

    @Override
    public void updateInfo() {
    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity from base; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.changjianwenti:
                startActivity(new Intent(base, ChangjianwentiActivity.class));
                break;
            case R.id.kefu:
                startActivity(new Intent(base, KefuActivity.class));
                break;
            case R.id.llUser:
                startActivity(new Intent(base, UserInfoActivity.class));
                break;
            case R.id.shezhi:
                startActivity(new Intent(base, ShezhiActivity.class));
                break;
            case R.id.techang:
                startActivity(new Intent(base, UserSpecialityActivity.class));
                break;
            case R.id.xiazaierweima:
                startActivity(new Intent(base, XiazaierweimaActivity.class));
                break;
            case R.id.wentifankui:
                startActivity(new Intent(base, WentifankuiActivity.class));
                break;
            case R.id.tvAccountList:
                startActivity(new Intent(base, AccountUserListActivity.class));
                break;
            case R.id.tvRenwu:
                startActivity(new Intent(base, RenWuUserListActivity.class));
                break;
            case R.id.tvWallet:
                startActivity(new Intent(base, WalletActivity.class));
                break;
            // These three extras match ServiceFragment's buttons: XinxiActivity gets 1 or 2 to
            // pick the planting or breeding list, and InformActivity gets 2.
            case R.id.tvZhongzhiBtn:
                startActivity(new Intent(base, XinxiActivity.class).putExtra("id", 1));
                break;
            case R.id.tvYangzhiBtn:
                startActivity(new Intent(base, XinxiActivity.class).putExtra("id", 2));
                break;
            case R.id.tvTuiguangBtn:
                startActivity(new Intent(base, InformActivity.class).putExtra("id", 2));
                break;
            default:
                break;
        }

    }

    private void setUser() {

        // Read fresh from UserManager rather than from the field, so changes saved elsewhere show
        // up here.
        User user = UserManager.INSTANCE.getUser();

        ImgUtil.imgCir(touxiang, user.getTitle());
        // String concatenation turns the name into text, so a null name appears as the word
        // "null".
        name.setText("" + user.getName());
        // Overwritten below by the prefixed "手机：" form, which is what stays on screen.
        phone.setText(user.getPhone());

        tvWodecunzhuang.setText(user.getHamletname());
        // The join date is prefixed with "入网：" exactly as the server sends it, with no formatting
        // applied.
        tvCreatetime.setText("入网：" + user.getIndate());
        phone.setText("手机：" + user.getPhone());

    }


    @Override
    public void onResume() {
        super.onResume();
        setUser();
    }


}
