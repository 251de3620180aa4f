/*
 * Supplies task rows to a ListView from a list of beans. Each row shows the title, its reward in
 * 米分 and a button whose text and background follow the completion flag. The adapter caches one
 * inflated view per position instead of reusing the convertView it receives. It also keeps a
 * boolean check flag per position, sized from the list given to the two-argument constructor.
 */
package com.alrozo.villager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.model.RenwuBean;

import java.util.HashMap;
import java.util.List;

public class RenwuAdapter extends BaseAdapter {

    /**
     * Maps position to its inflated row view; entries are never removed, so every position shown
     * keeps its own view for the adapter's lifetime.
     */
    HashMap convertViewList = new HashMap();
    private Context context;
    List<RenwuBean> mDatas;
    /**
     * Allocated only by the two-argument constructor, with one slot per initial item.
     */
    private boolean[] checkFlagList;

    /**
     * Leaves mDatas and checkFlagList unset, so data must be in place before the list calls
     * getCount or the check-flag methods.
     */
    public RenwuAdapter(Context context) {
        this.context = context;
    }

    public RenwuAdapter(Context context, List<RenwuBean> data) {
        this.context = context;
        this.mDatas = data;
        checkFlagList = new boolean[data.size()];
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        RenwuBean renwu = mDatas.get(position);
        ViewHolder viewHolder;
        // one view is kept per position instead of recycling convertView
        if (convertViewList.get(position) == null) {

            itemView = LayoutInflater.from(context).inflate(R.layout.item_renwu_lv, null);
            viewHolder = new ViewHolder(itemView);
            convertViewList.put(position, itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = (View) convertViewList.get(position);
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // Title and reward are concatenated; for example title "签到" and money 5 show "签到5米分".
        viewHolder.contv.setText(renwu.getTitle()+renwu.getMoney()+"米分");
        int iscom=renwu.getIscom();
        System.out.println("iscomnnnn"+iscom);

        // The raw completion value is stored on the button under R.id.adapteriscom, so code
        // holding the button can read it.
        viewHolder.tvbtn.setTag(R.id.adapteriscom,renwu.getIscom());
        viewHolder.iv.setImageResource(R.mipmap.qianbao_yellow);
        // The button text is reset on every bind; only iscom equal to 1 switches it to 已完成 with
        // the gray background.
        viewHolder.tvbtn.setText("未完成");
        if (iscom==1){
            viewHolder.tvbtn.setBackgroundResource(R.drawable.renwu_gray_daojiao);
            viewHolder.tvbtn.setText("已完成");

        }
        return itemView;
    }

    /**
     * Positions outside the array allocated at construction throw ArrayIndexOutOfBoundsException;
     * a list grown after construction has no flags for its new items.
     */
    public void setCheckFlag(int position, boolean flag) {
        checkFlagList[position] = flag;
    }

    public boolean getCheckFlag(int position) {
        return checkFlagList[position];
    }

    public boolean[] getCheckFlags() {
        return checkFlagList;
    }

    class ViewHolder {
        ImageView iv;
        TextView contv,tvbtn;

        public ViewHolder(View itemView) {
            iv = itemView.findViewById(R.id.renwu_item_iv);
            contv = itemView.findViewById(R.id.renwu_item_text);

            tvbtn= itemView.findViewById(R.id.renwu_item_tv);
        }
    }
}
