/*
 * Shows the signed-in user's profile page and routes its menu taps to other screens. initView pads
 * the scroll view below the status bar, makes the fragment the click listener for the menu views,
 * and fills the join-date and phone labels from the user held by UserManager. onResume calls
 * setUser, so the avatar, name, phone, village name and certification prompt are reread from
 * UserManager each time the page comes back into view. onClick maps each tapped view's id to the
 * activity it opens.
 */
package com.alrozo.villager.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.mine.ChangjianwentiActivity;
import com.alrozo.villager.activity.mine.KefuActivity;
import com.alrozo.villager.activity.mine.ShezhiActivity;
import com.alrozo.villager.activity.mine.UserInfoActivity;
import com.alrozo.villager.activity.mine.WentifankuiActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.activity.mine.XiazaierweimaActivity;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.alrozo.villager.util.ImgUtil;
import com.blankj.utilcode.util.BarUtils;

import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment {


    @ViewInject(R.id.llWodecunzhuang)
    LinearLayout llWodecunzhuang;
    @ViewInject(R.id.changjianwenti)
    TextView changjianwenti;


    @ViewInject(R.id.llUser)
    LinearLayout llUser;
    @ViewInject(R.id.touxiang)
    ImageView touxiang;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.tvWodecunzhuang)
    TextView tvWodecunzhuang;
    @ViewInject(R.id.tvCreatetime)
    TextView tvCreatetime;
    @ViewInject(R.id.cunzhuangrenzheng)
    TextView cunzhuangrenzheng;
    @ViewInject(R.id.wentifankui)
    TextView wentifankui;
    @ViewInject(R.id.xiazaierweima)
    TextView xiazaierweima;
    @ViewInject(R.id.caozuozhinan)
    TextView caozuozhinan;
    @ViewInject(R.id.kefu)
    TextView kefu;
    @ViewInject(R.id.shezhi)
    TextView shezhi;
    @ViewInject(R.id.nsvTop)
    NestedScrollView nsvTop;

    private User user;

    @Override
    protected void initView(View rootView) {
        // Top padding equals the status bar height, so the scrolling content starts below the
        // status bar instead of under it.
        nsvTop.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // Each registered view sends its tap to onClick below, which picks the target screen by
        // the view's id.
        llUser.setOnClickListener(this);
        llWodecunzhuang.setOnClickListener(this);
        wentifankui.setOnClickListener(this);
        changjianwenti.setOnClickListener(this);
        xiazaierweima.setOnClickListener(this);
        caozuozhinan.setOnClickListener(this);
        kefu.setOnClickListener(this);
        shezhi.setOnClickListener(this);

        // Read once here; setUser reads the user again on every resume, so values shown here can
        // be replaced there.
        user = UserManager.INSTANCE.getUser();
        System.out.println("加入时间");
        System.out.println(user.getIndate());
        tvCreatetime.setText("入网：" + user.getIndate());
        // setUser later writes the bare number into this same label, replacing this prefixed text
        // once onResume runs.
        phone.setText("手机：" + user.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llUser: {
                startActivity(new Intent(base, UserInfoActivity.class));
            }
            break;

            case R.id.kefu: {
                startActivity(new Intent(base, KefuActivity.class));
            }
            break;
            case R.id.llWodecunzhuang: {
                // Only this entry passes an extra to the screen it opens: the key type with the
                // value 1.
                startActivity(new Intent(base, WodecunzhuangActivity.class)
                        .putExtra("type", 1));
            }
            break;
            case R.id.wentifankui: {
                startActivity(new Intent(base, WentifankuiActivity.class));
            }
            break;
            case R.id.changjianwenti:
                startActivity(new Intent(base, ChangjianwentiActivity.class));
                break;
            case R.id.xiazaierweima:
                startActivity(new Intent(base, XiazaierweimaActivity.class));
                break;
            case R.id.shezhi:
                startActivity(new Intent(base, ShezhiActivity.class));
                break;
        }
    }


    /**
     * Runs from onResume, after the views are bound, so the labels show the stored user as it is
     * at each resume.
     */
    private void setUser() {
        user = UserManager.INSTANCE.getUser();
        ImgUtil.imgCir(touxiang, user.getTitle());
        // Concatenating with an empty string makes a null name display as the text null rather
        // than passing null to setText.
        name.setText("" + user.getName());
        phone.setText(user.getPhone());
        tvWodecunzhuang.setText(user.getHamletname());
        // A village state of 0 shows the certification entry; any other value hides it with GONE,
        // so it takes no layout space.
        if (user.getVillagestate() == 0) {
            cunzhuangrenzheng.setVisibility(View.VISIBLE);
        } else {
            cunzhuangrenzheng.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void updateInfo() {
    }
}
