/*
 * Collects a feedback text of at least 10 characters after trimming, plus optional pictures, and
 * submits them. When pictures are present, uploadPic first sends each one as its own multipart
 * request, all run as one group. Only when every upload returns a path are the paths joined with
 * ';' and passed to fankui together with the text. With no pictures, fankui receives an empty
 * picture string. The action text in the title bar opens the list of earlier feedback.
 */
package com.alrozo.villager.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.Client;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.widget.imagepicker.SelectImageBaseActivity;
import com.blankj.utilcode.util.SpanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WentifankuiActivity extends SelectImageBaseActivity {

    @ViewInject(R.id.etContent)
    EditText etContent;
    @ViewInject(R.id.rvPic)
    RecyclerView rvPic;
    @ViewInject(R.id.ok)
    TextView ok;
    @ViewInject(R.id.tvLength)
    TextView tvLength;

    @ViewInject(R.id.txt_action)
    TextView txt_action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_wentifankui);
        super.onCreate(savedInstanceState);
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        setTitle("问题反馈");
        txt_action.setText("反馈记录");
        txt_action.setOnClickListener(this);
        txt_action.setVisibility(View.VISIBLE);
        // Keeps the length counter current; a non-zero count is drawn in the blue color, for
        // example 12 typed characters show 12 in blue followed by /100. The 100 only appears in
        // the label, and this watcher does not cut the input at that length.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tvLength.setText("0/100");
                } else {
                    tvLength.setText(new SpanUtils()
                            .append(s.length() + "")
                            .setForegroundColor(getResources().getColor(R.color.blue))
                            .append("/100").create());
                }

            }
        });
        initPicRecy(3, false);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Both checks use the trimmed text: blank input and text shorter than 10
                // characters each stop with a toast before any request is sent.
                if (etContent.getText().toString().trim().equals("")) {
                    toast("请输入反馈的内容！");
                    return;
                }
                if (etContent.getText().toString().trim().length()<10) {
                    toast("反馈的内容至少10个字！");
                    return;
                }
                // picAdapter holds the pictures chosen in the grid prepared by initPicRecy; its
                // size decides whether uploads come first.
                if (picAdapter.getData().size() > 0) {
                    uploadPic();
                } else {
                    fankui(etContent.getText().toString().trim(),"");
                }
                break;
            case R.id.txt_action:
                startActivity(new Intent(this, WentifankuiListActivity.class));
                break;
        }
    }

    private void uploadPic() {
        // Collects the server paths of successful uploads from the group callback; it is final so
        // the anonymous callback can add to it.
        final List<String> stringList = new ArrayList<>();
        List<HttpTask<Rsp<String>>> taskList = new ArrayList<>();
        for (int i = 0; i < picAdapter.getData().size(); i++) {
            // Each picture gets its own request to file/uploadFile with type 0, the user's id, the
            // file as multipartFile and the token header.
            RequestParams params = new RequestParams(Client.BASE_URL + "file/uploadFile");
            params.addParameter("type", 0);
            params.addParameter("id", UserManager.INSTANCE.getUser().getId());
            params.addBodyParameter("multipartFile", new File(picAdapter.getData().get(i).getCompressPath()));  //图片
            params.setMultipart(true);
            params.addHeader("token", UserManager.INSTANCE.getToken());
            params.setMethod(HttpMethod.POST);
            // The per-task callback does nothing; results are read in the group callback below
            // through task.getResult().
            taskList.add(new HttpTask<Rsp<String>>(params, null, new CommonCallback<Rsp<String>>() {
                @Override
                public void onSuccess(Rsp<String> result) {

                }
            }));
        }

        x.task().startTasks(new Callback.GroupCallback<HttpTask<Rsp<String>>>() {
            @Override
            public void onSuccess(HttpTask<Rsp<String>> task) {
                // Only a result with flag 20000 adds its path; any other flag, an error or a
                // cancellation adds nothing, so the count check in onAllFinished fails.
                if (task.getResult().getFlag() == 20000) {
                    stringList.add(task.getResult().getData());
                }
            }

            @Override
            public void onCancelled(HttpTask<Rsp<String>> task, Callback.CancelledException cex) {
            }

            @Override
            public void onError(HttpTask<Rsp<String>> task, Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished(HttpTask<Rsp<String>> task) {
            }

            @Override
            public void onAllFinished() {
                // submit only when every picture was uploaded; paths are joined with ';'
                if (stringList.size() == picAdapter.getData().size()) {
                    // For two paths a and b the builder holds a;b; and the substring drops the
                    // trailing ';' to give a;b. The list is never empty here, because this branch
                    // needs one path per picture and uploadPic runs only when there is at least
                    // one picture.
                    StringBuilder sb = new StringBuilder();
                    for (String s : stringList) {
                        sb.append(s).append(";");
                    }
                    fankui(etContent.getText().toString().trim(), sb.substring(0, sb.length() - 1));
                } else {
                    toast("图片上传失败");
                }
            }
        }, taskList.toArray(new HttpTask[taskList.size()]));
    }

    private void fankui(String content, String pics){
        // Sends the user's id and phone with the text and the joined paths; on success the screen
        // closes, otherwise the server's message is shown and the input stays for another try.
        client.problemFeedback(UserManager.INSTANCE.getUser().getId(), UserManager.INSTANCE.getUser().getPhone(), content, pics, new CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                if (result.getFlag() == 20000) {
                    toast("反馈成功");
                    finish();
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void updateInfo() {

    }
}
