/*
 * Shows the signed-in user's total assets and avatar above a paged, pull-to-refresh list of asset
 * records. mBeanList is shared with AssetDetailAdapter, and reqData fills it. Types 0 (first load)
 * and 1 (pull down) go back to page 1 and replace the list, while type 2 (pull up) fetches the
 * next page and appends it. Every callback ends the refresh indicator first.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.xh.earn.R;
import com.xh.earn.adapter.AssetDetailAdapter;
import com.xh.earn.bean.AsertDetailBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.AsertDetailParams;
import com.xh.earn.util.PriceUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的-- 资产  .
 *
 */
public class AssetDetailActivity extends BaseActivity {

    @ViewInject(R.id.asset_total_count)
    private TextView asset_total_count;
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;

    @ViewInject(R.id.account_photo_img)
    ImageView mAccountPhotoImg;

    private List<AsertDetailBean> mBeanList;
    private AssetDetailAdapter mAssetDetailAdapter;
    /**
     * Page last requested, counting from 1. Any reqType other than 2 sets it back to 1.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_asset_detail_activity);
        ViewUtils.inject(this);
        initView();
        initListener();
        reqData(0);
    }

    private void initView() {
        mBeanList = new ArrayList<>();
        // The current user is dereferenced with no login check, so this screen expects a signed-in
        // user.
        asset_total_count.setText(PriceUtil.getXHEarnPrice(GlobalApplication.getCurrentUser().getTotalassets()));
        String url = GlobalApplication.getCurrentUser().getProfileimageurl();
        if (!TextUtils.isEmpty(url)) {
            // The placeholder shows while the image loads. With an empty URL no load starts and
            // the layout's own image stays.
            Picasso.with(this).load(url).placeholder(R.drawable.test_photo).into(mAccountPhotoImg);
        }
        mAssetDetailAdapter = new AssetDetailAdapter(this, mBeanList);
        pull_listview.setAdapter(mAssetDetailAdapter);
    }

    private void initListener() {
        // BOTH enables both pull directions, which are wired below to reqData(1) and reqData(2).
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqData(2);
            }
        });
    }

    private void reqData(final int reqType) {
        if (reqType != 2) {
            pageNo = 1;
        } else {
            // Example: the first load requests page 1. Two pull-ups then request pages 2 and 3,
            // and a later pull-down requests page 1 again.
            pageNo++;
        }
        AsertDetailParams params = new AsertDetailParams();
        params.setPageNo(pageNo);

        ProtocolTool.reqAsertDetail(params, new HttpCallback<List<AsertDetailBean>>() {
            @Override
            public void onCancelled() {
                // Cancellation only ends the refresh indicator and leaves the list unchanged.
                pull_listview.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<AsertDetailBean> asertDetailBeen, int code, String msg) {
                pull_listview.onRefreshComplete();
                // reqType is captured as final, so the callback knows whether this reply replaces
                // the list or extends it.
                if (reqType != 2) {
                    mBeanList.clear();
                }
                mBeanList.addAll(asertDetailBeen);
                // The adapter holds the same mBeanList, so notifying it is enough to redraw the
                // new rows.
                mAssetDetailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                pull_listview.onRefreshComplete();
                // Failure leaves the list unchanged and shows the message from the callback.
                ToastUtil.showToast(msg);
            }
        });
    }

}
