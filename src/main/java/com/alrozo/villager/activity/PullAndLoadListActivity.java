/*
 * Base for list screens that load pages from a server into a BaseQuickAdapter, with
 * pull-to-refresh from SmartRefreshLayout and load-more at the end of the list. Subclasses
 * implement updateInfo(pageId) to request a page; onSuccess, onError and onFinished handle a
 * request's outcome. pageId is the shared cursor: refresh resets it to 1, load-more raises it
 * before the request, and a failed later page steps it back so the next attempt asks for the same
 * page again. With hasLoad false, each response is treated as the whole list.
 */
package com.alrozo.villager.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.Rsp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class PullAndLoadListActivity<T> extends BaseActivity implements
        OnRefreshListener {
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected View notDataView, errorView;
    /**
     * Layout resources inflated in initView; change them through the setters before initView runs,
     * because views that are already inflated do not follow later changes.
     */
    protected int notDataViewId = R.layout.view_empty,
            errorViewId = R.layout.view_error;

    /**
     * 是否分页
     */
    protected boolean hasLoad = true;
    /**
     * 开始页id，默认为1
     */
    protected int pageStart = 1, pageId = pageStart;
    /**
     * 请求条数，默认20
     */
    protected int row = 20;

    protected boolean isProgress = true;

    /**
     * Requires initView to have run, because mRecyclerView must exist. Load-more is not triggered
     * when the first page does not fill the screen.
     */
    protected void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.mAdapter = adapter;
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        this.mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number rises before the request; for example, after page 2 the next
                // scroll asks for page 3.
                updateInfo(++pageId);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // Inflated against the RecyclerView's parent only for its layout parameters, without being
        // attached; the adapter shows it later as its empty view.
        notDataView = getLayoutInflater().inflate(
                notDataViewId,
                (ViewGroup) mRecyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view or the error view reloads from the first page.
                onRefresh();
            }
        });

        errorView = getLayoutInflater().inflate(
                errorViewId,
                (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * 重新加载
     */
    public void onRefresh() {
        // Resets the cursor to page 1; with the default pageStart of 1, the response then takes
        // the first-page branch of onSuccess and replaces the list.
        pageId = 1;
        updateInfo(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    /**
     * 请求更新
     *
     * @param pageId 页码
     */
    protected abstract void updateInfo(int pageId);

    protected void setRow(int row) {
        this.row = row;
    }

    protected void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

    protected void setNotDataViewId(int notDataViewId) {
        this.notDataViewId = notDataViewId;
    }

    protected void setErrorViewId(int errorViewId) {
        this.errorViewId = errorViewId;
    }

    protected void setProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }

    /**
     * Takes a color resource id; call it after initView, since both views are created there.
     */
    protected void setEmptyAndErrorBackground(int resId) {
        notDataView.setBackgroundColor(getResources().getColor(resId));
        errorView.setBackgroundColor(getResources().getColor(resId));
    }

    protected void onSuccess(Rsp<List<T>> rsp) {
        if (rsp.getFlag() == 20000) {
            List<T> datas = rsp.getData();
            // 如果有分页的情况
            if (hasLoad) {
                if (pageId == pageStart) {
                    if (datas == null || datas.isEmpty()) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                        // A view can have only one parent, and it may still be attached from an
                        // earlier empty state, so it is detached before being set again.
                        if (notDataView.getParent() != null)
                            ((ViewGroup) notDataView.getParent()).removeView(notDataView);
                        mAdapter.setEmptyView(notDataView);
                        // Clearing the data is what makes the adapter display the empty view.
                        mAdapter.setNewInstance(null);
                    } else {
                        mAdapter.setNewInstance(datas);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else if (pageId > pageStart) {
                    if (datas == null || datas.isEmpty()) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.addData(datas);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            } else {//不带分页的情况
                if (datas == null || datas.isEmpty()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    if (notDataView.getParent() != null)
                        ((ViewGroup) notDataView.getParent()).removeView(notDataView);
                    mAdapter.setEmptyView(notDataView);
                    mAdapter.setNewInstance(null);
                } else {
                    mAdapter.setNewInstance(datas);
                    // Without paging the whole list arrives at once, so load-more is ended even
                    // when data is present.
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        } else {
            // 如果有分页的情况
            if (hasLoad) {
                if (pageId == pageStart) {//第一次加载
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    if (errorView.getParent() != null)
                        ((ViewGroup) errorView.getParent()).removeView(errorView);
                    mAdapter.setEmptyView(errorView);
                    mAdapter.setNewInstance(null);
                } else {
                    // Steps back so the failed page is requested again; for example, a failure on
                    // page 3 returns pageId to 2, and the next load-more asks for 3 once more.
                    pageId--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
                if (errorView.getParent() != null)
                    ((ViewGroup) errorView.getParent()).removeView(errorView);
                mAdapter.setEmptyView(errorView);
                mAdapter.setNewInstance(null);
            }
        }
    }

    protected void onError() {
        // Handles a failure without a usable response the same way as a response whose flag is not
        // 20000.
        if (hasLoad) {
            if (pageId == pageStart) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
                if (errorView.getParent() != null)
                    ((ViewGroup) errorView.getParent()).removeView(errorView);
                mAdapter.setEmptyView(errorView);
                mAdapter.setNewInstance(null);
            } else {
                pageId--;
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            if (errorView.getParent() != null)
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            mAdapter.setEmptyView(errorView);
            mAdapter.setNewInstance(null);
        }
    }

    protected void onFinished() {
        // Ends the pull-to-refresh animation only while it is running; onSuccess and onError
        // settle the load-more footer instead.
        if (mSmartRefreshLayout != null)
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing)
                mSmartRefreshLayout.finishRefresh();
    }
}
