/*
 * Lists six partner SDK offers in a ListView and opens a detail screen for the tapped one, loading
 * lazily once the fragment is first visible. On the first load a worker thread builds the entries
 * and sends them in a Message to a Handler, which swaps the list field and refreshes the adapter
 * on the Handler's thread. Meanwhile the adapter is attached and the six partner SDKs are
 * initialised. Later calls to onCreateView repeat the adapter binding and SDK setup, but the
 * worker thread runs at most once. Until the message arrives the list shows no rows.
 */
package com.xh.earn.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.bean.TaskUnionBean;
import com.xh.earn.bean.union.BDuo;
import com.xh.earn.bean.union.DCai;
import com.xh.earn.bean.union.DRu;
import com.xh.earn.bean.union.QMi;
import com.xh.earn.bean.union.YouMi;
import com.xh.earn.bean.union.ZYi;
import com.xh.earn.ui.ToThirdActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskUnionFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View layout;
    /**
     * Records the visibility hint seen while the first load is pending and is not updated after
     * it.
     */
    protected boolean isVisible;
    @ViewInject(R.id.task_union_lv)
    private ListView task_union_lv;
    /**
     * Starts empty and is replaced, not filled, when the worker's message is handled.
     */
    private List<TaskUnionBean> mUnionDataList;
    private boolean isFirstLoad = true;

    public static final TaskUnionFragment newInstance() {
        return new TaskUnionFragment();
    }

    public TaskUnionFragment() {
        mUnionDataList = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints after the first load are ignored, so later page switches do not repeat the setup
        // through this path.
        if (isFirstLoad) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                isVisible = true;
                lazyLoadData();
            } else {
                isVisible = false;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and injected only once, so a recreated view reuses the same layout and list
        // view.
        if (layout == null) {
            layout = inflater.inflate(R.layout.task_hall_union_fragment, null);
            ViewUtils.inject(this, layout);
        }

        // After the first load, each new view creation binds the adapter and initialises the SDKs
        // again.
        if (!isFirstLoad) {
            lazyLoadData();
        }

        return layout;
    }


    /**
     * Called from lazyLoadData with the fragment's context, once per load.
     */
    private void initSDK() {
        //有米sdk初始化
        YouMi.init(getContext());
        //点财sdk初始化
        DCai.initDianCai(getContext());
        //贝多sdk初始化
        BDuo.initSDK(getContext());
        //点入sdk 初始化
        DRu.initSDK(getContext());
        //中亿sdk 初始化
        ZYi.initSDK(getContext());
        //趣米 sdk 初始化
        QMi.initsdk(getContext());

    }


    /**
     * Anonymous adapter that reads the mUnionDataList field on every call, so assigning a new list
     * and notifying is enough to show it.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The list field is swapped by the handler on the main thread, so the count is read
            // from whichever list is current.
            return mUnionDataList == null ? 0 : mUnionDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUnionDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated on every call. When convertView is given, it replaces
            // that new view and its tagged holder is reused.
            View view = View.inflate(getContext(), R.layout.task_union_list_item, null);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                viewHolder.item_name = (TextView) view.findViewById(R.id.item_name);
                viewHolder.item_des = (TextView) view.findViewById(R.id.item_des);
                viewHolder.item_reward_total = (TextView) view.findViewById(R.id.item_reward_total);
                viewHolder.item_cover = (ImageView) view.findViewById(R.id.item_cover);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.item_name.setText(mUnionDataList.get(position).getName());
            viewHolder.item_des.setText(mUnionDataList.get(position).getDes());
            // The reward text gets a trailing marker, so for example 3000元 becomes 3000元>>.
            String rwd_total = mUnionDataList.get(position).getTotalReward().concat(">>");
            viewHolder.item_reward_total.setText(rwd_total);
            // getImages returns a drawable resource id, which is set directly as the row icon.
            viewHolder.item_cover.setImageResource(mUnionDataList.get(position).getImages());
            return view;
        }
    };

    /**
     * =============================================
     * 去第三方交互页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mUnionDataList, which matches the rows because the adapter reads
        // the same field.
        String name = mUnionDataList.get(position).getName();
        String des = mUnionDataList.get(position).getDes();
        String totalReward = mUnionDataList.get(position).getTotalReward();
        // The row's icon resource is decoded into a Bitmap and passed as a Parcelable extra
        // alongside the three strings.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), mUnionDataList.get(position).getImages());
        Intent mIntent = new Intent(getContext(), ToThirdActivity.class);
        mIntent.putExtra("name", name);
        mIntent.putExtra("des", des);
        mIntent.putExtra("totalReward", totalReward);
        mIntent.putExtra("bitmap", mBitmap);
        // Started through getContext() rather than the fragment, so no result is delivered back
        // here.
        getContext().startActivity(mIntent);
    }

    /**
     * A Thread can be started only once; lazyLoadData starts it only while it is new.
     */
    Thread getDataThread = new Thread(new Runnable() {
        @Override
        public void run() {
            initObject();
        }
    });

    /**
     * Runs on the worker thread and fills a new list; the handler assigns it to the field on the
     * main thread, and the adapter picks it up because it reads the field on every call.
     */
    private void initObject() {
        List<TaskUnionBean> unionDataList = new ArrayList<>();
        // Each entry holds a name, a description, a total reward text and a mipmap id, and the id
        // serves both as the row icon and as the bitmap sent on click. The order of the add calls
        // below is the row order.
        TaskUnionBean youMi = new TaskUnionBean("有米", "手机玩一玩，就能赚一赚", "6000元", R.mipmap.youmi);
        TaskUnionBean diancai = new TaskUnionBean("点财", "单价高，更新快，产品新颖", "3000元", R.mipmap.diancai);
        TaskUnionBean beiduo = new TaskUnionBean("贝多", "应用体积小，省流量赚钱快", "3000元", R.mipmap.beiduo);
        TaskUnionBean dianru = new TaskUnionBean("点入", "产品多多，玩的更爽", "5000元", R.mipmap.dianru);
        TaskUnionBean zhongyi = new TaskUnionBean("中亿", "产品更新快，价格给点高", "3000元", R.mipmap.zhongyi);
        TaskUnionBean qumi = new TaskUnionBean("趣米", "每日多任务，现金疯狂赚", "3000元", R.mipmap.qumi);


        unionDataList.add(youMi);
        unionDataList.add(diancai);
        unionDataList.add(beiduo);
        unionDataList.add(dianru);
        unionDataList.add(zhongyi);
        unionDataList.add(qumi);

        // what = 1 and obj = the filled list are exactly what the handler checks before
        // refreshing the adapter.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = unionDataList;
        handler.sendMessage(message);
    }

    private void initAdapter() {
        task_union_lv.setAdapter(adapter);
        task_union_lv.setOnItemClickListener(this);
    }

    private void lazyLoadData() {
        // Checking for NEW keeps a second load from starting the thread again, which would throw
        // IllegalThreadStateException.
        if (getDataThread.getState() == Thread.State.NEW) {
            getDataThread.start();
        }
        // Binding does not wait for the worker, so the list shows zero rows until the handler
        // delivers the entries.
        initAdapter();
        initSDK();
        isFirstLoad = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a thread that is still running is interrupted. A finished or never-started one is
        // left alone.
        if (getDataThread.isAlive()) {
            getDataThread.interrupt();
        }
    }

    /**
     * Built as a field initialiser, so it delivers messages on the Looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Other message kinds or payloads are ignored, and the cast is unchecked, taking
                // the list to hold TaskUnionBean items.
                if (msg.obj instanceof List){
                    mUnionDataList = (List<TaskUnionBean>) msg.obj;
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Holds the four child views of a row and is stored as the row's tag, so they are not looked
     * up again.
     */
    static class ViewHolder {
        TextView item_name;
        TextView item_des;
        TextView item_reward_total;
        ImageView item_cover;
    }

}
