/*
 * Lets the user choose a village. Tapping the region row opens XuanzediquActivity for a result.
 * The four units returned (sheng, shi, qu, zhen) fill the region label, and the code of zhen loads
 * its villages into a two-column grid. Tapping a cell selects it. Saving asks for confirmation and
 * sends the chosen unit code to the server. On success the village is stored in UserManager, and
 * then either the main screen opens or the screen closes, depending on the type extra.
 */
package com.alrozo.villager.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.XuanzediquActivity;
import com.alrozo.villager.adapter.UnitGridAdapter;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.Unit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class WodecunzhuangActivity extends BaseActivity {

    /**
     * Request code that matches the XuanzediquActivity result in onActivityResult.
     */
    private final int REQUEST_DIQU = 16;
    @ViewInject(R.id.llXuandiqu)
    LinearLayout llXuandiqu;
    @ViewInject(R.id.tvSave)
    TextView tvSave;
    @ViewInject(R.id.rvCunzhuang)
    RecyclerView rvCunzhuang;
    @ViewInject(R.id.tvDiqu)
    TextView tvDiqu;
    private UnitGridAdapter mAdapter;
    private int fromType = 0;   // 0: open the main screen after saving, otherwise just close

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_wodecunzhuang);
        super.onCreate(savedInstanceState);
        // Read before initView; when the extra is missing the value is 0, which leads to startMain
        // after a successful save.
        fromType = getIntent().getIntExtra("type", 0);
        initView();
        updateInfo();
    }


    @Override
    protected void initView() {
        setTitle("选择村庄");
        rvCunzhuang.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new UnitGridAdapter();
        rvCunzhuang.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter keeps the selected position; tvSave reads it back.
                mAdapter.setSelectPosition(position);
            }
        });
        llXuandiqu.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void updateInfo() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llXuandiqu:
                startActivityForResult(new Intent(WodecunzhuangActivity.this, XuanzediquActivity.class), REQUEST_DIQU);
                break;
            case R.id.tvSave:
                // A negative position means no cell has been selected yet, so nothing is sent.
                if (mAdapter.getSelectPosition() < 0) {
                    toast("请选择一个村庄");
                    return;
                }
                // Declared final so the dialog callback and the network callback can still use the
                // unit after onClick returns.
                final Unit cun = mAdapter.getItem(mAdapter.getSelectPosition());
                showDialog(String.format("确认选择%s吗？", cun.getName()), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        client.updateVillagerHamletid(UserManager.INSTANCE.getUser().getId(), cun.getUnitcode(), new CommonCallback<Rsp>() {
                            @Override
                            public void onSuccess(Rsp result) {
                                if (result.getFlag() == 20000) {
                                    // The local copy changes only after the server accepts the new
                                    // code, so a failed request leaves the stored village
                                    // unchanged.
                                    UserManager.INSTANCE.updateHamlet(cun.getUnitcode(), cun.getName());
                                    if (fromType == 0) {
                                        startMain();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    toast(result.getMessage());
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that does not end with RESULT_OK leaves the label and the grid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DIQU:
                    final Unit sheng = (Unit) data.getSerializableExtra("sheng");
                    Unit shi = (Unit) data.getSerializableExtra("shi");
                    Unit qu = (Unit) data.getSerializableExtra("qu");
                    Unit zhen = (Unit) data.getSerializableExtra("zhen");
                    // Expects all four units in the result; their names are joined with two spaces
                    // each, and only the code of zhen is used for the village lookup.
                    tvDiqu.setText(String.format("%s  %s  %s  %s", sheng.getName(), shi.getName(), qu.getName(), zhen.getName()));
                    client.findUnitInformListByUnitcode(zhen.getUnitcode(), new CommonCallback<Rsp<List<Unit>>>() {
                        @Override
                        public void onSuccess(Rsp<List<Unit>> result) {
                            if (result.getFlag() == 20000) {
                                // setNewInstance replaces the whole grid with the new town's
                                // villages; a response with any other flag leaves the previous
                                // list in place without a message.
                                mAdapter.setNewInstance(result.getData());
                            }
                        }
                    });
                    break;
            }
        }
    }
}
