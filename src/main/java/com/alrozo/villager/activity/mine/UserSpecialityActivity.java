/*
 * Lets the signed-in user view and edit a speciality made of a content text and an introduction
 * text. initView caches the user's id and code from UserManager, and every request in this class
 * sends them. setUser fetches the user record, whose speciality type chooses between the edit form
 * and the saved summary. selectSpecialyByUser loads the saved texts into both the form and the
 * summary. tvAddbtn opens the form, tvBtn submits it through addSpecialy, and a picked image is
 * uploaded as the user's title before both lookups run again.
 */
package com.alrozo.villager.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.alrozo.villager.model.UserSpecialityBean;
import com.alrozo.villager.widget.imagepicker.SelectImageBaseActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class UserSpecialityActivity extends SelectImageBaseActivity {
    @ViewInject(R.id.tvAddbtn)
    TextView tvAddbtn;
    @ViewInject(R.id.tvBtn)
    TextView tvBtn;
    @ViewInject(R.id.tvContent)
    TextView tvContent;
    @ViewInject(R.id.tvIntroduce)
    TextView tvIntroduce;
    @ViewInject(R.id.llAddSpecialy)
    LinearLayout llAddSpecialy;
    @ViewInject(R.id.llSpecialy)
    LinearLayout llSpecialy;
    @ViewInject(R.id.tvGaiyao)
    TextView tvGaiyao;
    @ViewInject(R.id.tvJianjie)
    TextView tvJianjie;
    /**
     * Speciality type from the last user lookup; typerefresh acts only on 0 and 1, and any other
     * value leaves the visibility as it was.
     */
    private int type;
    private String id;
    private String code;
    private String occupationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place when the base class's
        // onCreate runs, and the injected views are then used by initView.
        setContentView(R.layout.activity_mine_speciality);
        super.onCreate(savedInstanceState);
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        setTitle("我的特长");
        // id and code must be read before setUser runs below, because every request here builds
        // its parameters from them.
        id = UserManager.INSTANCE.getUser().getId();
        code = UserManager.INSTANCE.getUser().getCode();
        tvAddbtn.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        System.out.println("specialytype");

        setUser();
        System.out.println(new Gson().toJson(UserManager.INSTANCE.getUser()));
    }

    /**
     * Switches between the form (llAddSpecialy) and the summary (llSpecialy); tvAddbtn is visible
     * only with the summary, so from the summary there is always a way back to the form.
     */
    private void typerefresh(int type) {
        switch (type) {// 0: show the add form, 1: show the saved speciality
            case 0:
                llSpecialy.setVisibility(View.GONE);
                llAddSpecialy.setVisibility(View.VISIBLE);
                tvAddbtn.setVisibility(View.GONE);
                break;
            case 1:
                llSpecialy.setVisibility(View.VISIBLE);
                llAddSpecialy.setVisibility(View.GONE);
                tvAddbtn.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    protected void updateInfo() {
        // The two lookups run independently, so typerefresh from the user lookup may run before or
        // after the speciality lookup switches to the summary; the final layout depends on which
        // response arrives last.
        setUser();
        selectSpecialyByUser();

    }

    private void selectSpecialyByUser() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", id);
        params.put("code", code);
        client.findUserSpeciality(params, new CommonCallback<Rsp<UserSpecialityBean>>(true) {
            @Override
            public void onSuccess(Rsp<UserSpecialityBean> result) {
                System.out.println("updateinfo");
                System.out.println("code" + result.getCode() + "flag" + result.getFlag());
                // On success the same texts go into the summary views and into the form fields, so
                // the form later opens with the saved values; any other flag shows the server's
                // message and leaves the layout as it was.
                if(result.getFlag()==20000){
                    UserSpecialityBean specialityBean =result.getData();
                    tvGaiyao.setText(specialityBean.getContent());
                    tvJianjie.setText(specialityBean.getIntroduce());
                    tvContent.setText(specialityBean.getContent());
                    tvIntroduce.setText(specialityBean.getIntroduce());
                    llAddSpecialy.setVisibility(View.GONE);
                    llSpecialy.setVisibility(View.VISIBLE);
                    tvAddbtn.setVisibility(View.VISIBLE);
                }
                else {
                    toast(result.getMessage());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddbtn:
                // The submit button is relabelled when the form is reopened and is not set back
                // afterwards, so every later submission shows this label.
                tvBtn.setText("修改特长");
                llAddSpecialy.setVisibility(View.VISIBLE);
                llSpecialy.setVisibility(View.GONE);
                tvAddbtn.setVisibility(View.GONE);
                break;
            case R.id.tvBtn:
               addSpecialy();
                break;

        }
    }

    private void addSpecialy() {
        // The form texts are sent as typed, with no trimming or empty check; note that the id and
        // code keys here are userId and userCode, unlike userid and code in the lookups.
        String content=tvContent.getText().toString();
        String introduce =tvIntroduce.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", id);
        params.put("occupationType", occupationType);
        params.put("content", content);
        params.put("introduce", introduce);
        params.put("userCode", code);
        client.addUserSpeciality(params, new CommonCallback<Rsp<UserSpecialityBean>>(true) {
            @Override
            public void onSuccess(Rsp<UserSpecialityBean> result) {
                // Only the summary views take the server's copy; the form fields keep what the
                // user typed.
                if(result.getFlag()==20000){
                    UserSpecialityBean userSpecialityBean=result.getData();
                    tvGaiyao.setText(userSpecialityBean.getContent());
                    tvJianjie.setText(userSpecialityBean.getIntroduce());
                    llAddSpecialy.setVisibility(View.GONE);
                    llSpecialy.setVisibility(View.VISIBLE);
                    tvAddbtn.setVisibility(View.VISIBLE);
                }else {
                    toast(result.getMessage());
                }

            }
        });
    }
    private void setUser(){
        String phone = UserManager.INSTANCE.getUser().getPhone();
        Map<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("userid",id);
        params.put("code",code);
        client.findUserBycode(params,new CommonCallback<Rsp<User>>(true) {
            @Override
            public void onSuccess(Rsp<User> result) {
                if(result.getFlag()==20000){
                    System.out.println("findUserBycodecode"+result.getCode()+"flag"+result.getFlag());
                    User user = result.getData();
                    // The layout follows the type stored on the user, not whether a speciality
                    // record was found.
                    type=user.getSpecialyType();
                    System.out.println(type);
                    typerefresh(type);

                }else {
                    toast(result.getMessage());
                }

            }
        });
    }
    @Override
    public void onSelectImageSuccessSingle(LocalMedia lm) {
        super.onSelectImageSuccessSingle(lm);
        // Uploads the compressed copy of the picked image; on success the returned title is stored
        // in UserManager and updateInfo repeats both lookups.
        client.uploadUserTitle(UserManager.INSTANCE.getUser().getId(), lm.getCompressPath(), new CommonCallback<Rsp<String>>(true) {
            @Override
            public void onSuccess(Rsp<String> result) {
                if (result.getFlag() == 20000) {
                    UserManager.INSTANCE.updateUserTitle(result.getData());
                    updateInfo();
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }
}
