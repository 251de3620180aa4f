/*
 * Searches notices by keyword for the current user and keeps a per-user search history in the
 * local database. One RecyclerView serves two modes: showHistory shows saved searches in a flow
 * layout, and showList swaps in the result adapter with a linear layout when the first page is
 * requested. Submitting text or tapping a history entry sets the keyword and calls onRefresh,
 * which leads to updateInfo(int) fetching results by user id, hamlet id and keyword. Clearing the
 * box returns to history mode.
 */
package com.alrozo.villager.activity.inform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.InformListAdapter;
import com.alrozo.villager.adapter.InformSearchAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.model.InformSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.flowlayout.FlowLayoutManager;

import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class InformSearchActivity extends PullAndLoadListActivity<InformList> {

    @ViewInject(R.id.etSearch)
    EditText etSearch;
    @ViewInject(R.id.ivClear)
    ImageView ivClear;
    @ViewInject(R.id.txt_action)
    TextView txt_action;


    /**
     * Keyword sent with every page request; null until the user submits text or picks a history
     * entry.
     */
    private String search;
    /**
     * Created once, on the first showHistory call, and reused afterwards, so its listeners are
     * attached only once.
     */
    private InformSearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inform_inform_search);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        // The base class installs the result adapter here, but showHistory below replaces the
        // RecyclerView's adapter, so the screen opens in history mode.
        setAdapter(new InformListAdapter());

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                startActivity(new Intent(InformSearchActivity.this, InformDetailActivity.class)
                        .putExtra("content", mAdapter.getItem(position)));
            }
        });

        txt_action.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        showHistory();

    }

    @Override
    protected void updateInfo(int page) {
        // Switching views only on the first page (pageStart) keeps loading later pages from
        // resetting the layout manager and adapter.
        if (page == pageStart) showList();
        client.findBroadInformList(UserManager.INSTANCE.getUser().getId(), UserManager.INSTANCE.getUser().getHamletid(), search, page, row, new CommonCallback<Rsp<List<InformList>>>() {
            @Override
            public void onSuccess(Rsp<List<InformList>> result) {
                InformSearchActivity.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                InformSearchActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                InformSearchActivity.this.onFinished();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                etSearch.setText("");
                showHistory();
                break;
            case R.id.txt_action:
                // Empty or whitespace-only input is ignored, leaving both the history and the list
                // unchanged.
                String text = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                InformSearch t = new InformSearch();
                t.setUserId(UserManager.INSTANCE.getUser().getId());
                t.setContent(text);
                // Stores the user id joined to the text, so user 7 searching "road" gives "7road".
                t.setUserIdContent(UserManager.INSTANCE.getUser().getId() + text);
                // A database failure only prints the stack trace; the search below still runs.
                try {
                    client.getDb().saveOrUpdate(t);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                search = text;
                onRefresh();
                break;
        }
    }

    private void showHistory() {
        if (searchAdapter == null) {
            searchAdapter = new InformSearchAdapter();
            searchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The picked entry sets both the keyword and the visible text before
                    // refreshing, keeping the box in step with the results.
                    search = searchAdapter.getItem(position).getContent();
                    etSearch.setText(search);
                    onRefresh();
                }
            });
            // Tapping an entry's delete view removes the record from the database first, and from
            // the adapter only if that succeeded.
            searchAdapter.addChildClickViewIds(R.id.delete);
            searchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    try {
                        client.getDb().delete(searchAdapter.getItem(position));
                        searchAdapter.removeAt(position);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The layout manager and adapter are set again on every call because showList may have
        // replaced them.
        mRecyclerView.setLayoutManager(new FlowLayoutManager());
        mRecyclerView.setAdapter(searchAdapter);
        try {
            // History is reloaded from the database on each call, filtered to the current user's
            // id; on failure the adapter keeps its previous items.
            searchAdapter.setNewInstance(client.getDb().selector(InformSearch.class)
                    .where("userId", "=", UserManager.INSTANCE.getUser().getId()).findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void showList() {
        // Results use a vertical linear layout instead of the flow layout used for history.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(InformSearchActivity.this));
        mRecyclerView.setAdapter(mAdapter);
    }
}
