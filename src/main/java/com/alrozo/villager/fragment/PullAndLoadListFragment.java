/*
 * Base for pull-to-refresh lists that load data page by page into a BaseQuickAdapter. A subclass
 * supplies a layout containing smartRefreshLayout and recyclerView, calls super.initView and then
 * setAdapter, fetches a page in updateInfo, and passes the response to onSuccess or onError and
 * then to onFinished. Pull-down and taps on the empty or error view reset pageId and fetch again,
 * while reaching the list end pre-increments it. The result handlers use pageId to choose between
 * replacing the list and appending to it, and step it back after a failed later page so a retry
 * requests the same page.
 */
package com.alrozo.villager.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.client.Rsp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class PullAndLoadListFragment<T> extends BaseFragment
        implements OnRefreshListener {
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View notDataView;
    protected View errorView;

    /**
     * Both layout ids are read when initView inflates the views, so their setters only take effect
     * if called before that.
     */
    protected int notDataViewId = R.layout.view_empty;
    protected int errorViewId = R.layout.view_error;
    protected boolean hasLoad = true;   //已经加载了数据

    /**
     * pageStart marks the first page; pageId is the page most recently requested, and the result
     * handlers compare the two.
     */
    protected int pageStart = 1;
    protected int pageId = 1;

    /**
     * Page size, handed by subclasses to their requests.
     */
    protected int row = 20;

    protected boolean isProgress = true;

    /**
     * Needs initView to have run first, because mRecyclerView is assigned there.
     */
    protected void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        mAdapter = adapter;
        // With this off, load-more is not triggered when the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment: after pages 1 and 2 have loaded, scrolling to the end requests
                // page 3.
                updateInfo(++pageId);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initView(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(base));
        mRecyclerView.setNestedScrollingEnabled(true);

        // Inflated against the list's parent so its layout params resolve, but not attached; the
        // adapter shows it later as its empty view.
        notDataView = base.getLayoutInflater().inflate(notDataViewId, (ViewGroup) mRecyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorView = base.getLayoutInflater().inflate(errorViewId, (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    public void onRefresh() {
        pageId = 1;
        updateInfo(pageId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
    }

    protected abstract void updateInfo(int pageIndex);


    protected void setRow(int row) {
        this.row = row;
    }

    protected void setNotDataViewId(int notDataViewId) {
        this.notDataViewId = notDataViewId;
    }


    /**
     * 设置错误布局的id
     */
    protected void setErrorViewId(int id) {
        errorViewId = id;
    }


    protected void setProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }

    /**
     * @noinspection deprecation
     */
    protected void setEmptyAndErrorBackground(int colorId) {
        // Needs initView first, since both views are inflated there.
        notDataView.setBackgroundColor(getResources().getColor(colorId));
        errorView.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 成功回来数据
     */
    protected void onSuccess(final Rsp<List<T>> result) {

        // Only flag 20000 is taken as success; any other flag is handled the same way as a failed
        // request.
        if (result.getFlag() == 20000) {
            List<T> list = result.getData();
            if (pageId == pageStart) {  //首次加载
                if (list == null || list.isEmpty()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    // A View can have only one parent, so it is detached from any earlier one
                    // before the adapter adds it.
                    if (notDataView.getParent() != null) {
                        ((ViewGroup) notDataView.getParent()).removeView(notDataView);
                    }
                    mAdapter.setEmptyView(notDataView);
                    // Clearing the data makes the adapter display the empty view just set.
                    mAdapter.setNewInstance(null);
                } else {
                    mAdapter.setNewInstance(list);
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
            } else if (pageId > pageStart) {
                if (list == null || list.isEmpty()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mAdapter.addData(list);
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

        } else {
            if (pageId == pageStart) {  //首次加载
                mAdapter.getLoadMoreModule().loadMoreEnd();
                if (errorView.getParent() != null) {
                    ((ViewGroup) errorView.getParent()).removeView(errorView);
                }
                mAdapter.setEmptyView(errorView);
                mAdapter.setNewInstance(null);
            } else {
                // Example: pageId went from 2 to 3 for this request; it returns to 2, and the
                // retry offered by loadMoreFail raises it to 3 again.
                pageId--;   //重试时再请求这一页
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    /**
     * Used for a failed request; same outcome as a non-success flag in onSuccess: the error view
     * on the first page, page rollback and load-more failure on later ones.
     */
    protected void onError() {
        if (pageId == pageStart) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            if (errorView.getParent() != null) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
            mAdapter.setEmptyView(errorView);
            mAdapter.setNewInstance(null);
        } else {
            pageId--;   //重试时再请求这一页
            mAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    protected void onFinished() {
        if (mSmartRefreshLayout != null) {
            // Only finishes the header while a pull-down is in progress, so refreshes started in
            // code with the layout idle leave it untouched.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing)
                mSmartRefreshLayout.finishRefresh();
        }
    }
}
