/*
 * Binds rows of home-page campaigns, where each HomeCampaign row shows its title and up to three
 * campaign slots, one TextView per slot. onBindViewHolder fills the title and passes cpOne, cpTwo
 * and cpThree to bindCampaign. bindCampaign either hides a slot or shows the campaign title and
 * installs a click handler that reports that campaign to the listener from
 * setOnCampaignClickListener. The constructor keeps a reference to the list it is given rather
 * than a copy.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.Campaign;
import com.tellebex.aishoujiapp.bean.HomeCampaign;

import java.util.List;

/**
 * 首页活动分类：每行一个 HomeCampaign（标题 + cpOne / cpTwo / cpThree 三个活动），
 * 点击某个活动回调 OnCampaignClickListener.onClick(view, 该活动)。
 */
public class HomeCatgoryAdapter extends RecyclerView.Adapter<HomeCatgoryAdapter.ViewHolder> {

    private final List<HomeCampaign> mDatas;
    private final LayoutInflater mInflater;
    private OnCampaignClickListener mListener;

    public HomeCatgoryAdapter(List<HomeCampaign> datas, Context context) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnCampaignClickListener(OnCampaignClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_home_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeCampaign homeCampaign = mDatas.get(position);
        holder.title.setText(homeCampaign.getTitle());
        bindCampaign(holder.one, homeCampaign.getCpOne());
        bindCampaign(holder.two, homeCampaign.getCpTwo());
        bindCampaign(holder.three, homeCampaign.getCpThree());
    }

    private void bindCampaign(TextView view, final Campaign campaign) {
        if (campaign == null) {
            // INVISIBLE keeps the slot's space, so the remaining campaigns stay in their columns;
            // the listener is cleared because a recycled holder would otherwise still report the
            // campaign of an earlier row.
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(campaign.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read when the click happens, so a listener set after binding still
                // receives clicks.
                if (mListener != null) {
                    mListener.onClick(v, campaign);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView one;
        final TextView two;
        final TextView three;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused each time the holder is rebound.
            title = itemView.findViewById(R.id.home_campaign_title);
            one = itemView.findViewById(R.id.home_campaign_one);
            two = itemView.findViewById(R.id.home_campaign_two);
            three = itemView.findViewById(R.id.home_campaign_three);
        }
    }

    public interface OnCampaignClickListener {
        void onClick(View view, Campaign campaign);
    }
}
