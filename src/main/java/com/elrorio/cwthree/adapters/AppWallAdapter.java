package com.elrorio.cwthree.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.data.Campaign;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.winx.wings.free.android.girls.R;

import java.util.List;

/**
 * List adapter for campaigns. coinAmount picks the download badge shown on every row.
 */
public class AppWallAdapter extends BaseAdapter implements BannerCallback{

    private Context context;
    private List<Campaign> items;
    private int coinAmount;

    public AppWallAdapter(Context context, List<Campaign> items, int coinAmount) {
        super();
        this.items = items;
        this.context = context;
        this.coinAmount = coinAmount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled: only a null convertView inflates a new one, so every field below is
        // rebound on each call.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is looked up by name. getIdentifier returns 0 if appwall_item is absent,
            // and inflating 0 throws.
            convertView = inflater.inflate(context.getResources().getIdentifier("appwall_item", "layout", context.getPackageName()), null);}

        // Set on every bind so a recycled row's tag names its current campaign.
        convertView.setTag(items.get(position));
        TextView title = (TextView) convertView.findViewById(context.getResources()
                .getIdentifier("textview_title", "id", context.getPackageName()));
        TextView description = (TextView) convertView.findViewById(context.getResources()
                .getIdentifier("textview_description", "id", context.getPackageName()));
        ImageView icon = (ImageView) convertView.findViewById(context.getResources()
                .getIdentifier("icon", "id", context.getPackageName()));

        title.setText(items.get(position).getTitle());
        description.setText(items.get(position).getDescription());

        ImageLoader.getInstance().displayImage(items.get(position).getIcon(), icon, DISPLAY_OPTIONS);

        ImageView icon_download = (ImageView) convertView.findViewById(R.id.icon_download);
        // Amounts 3 and 5 both use icon_download_5. Any other amount leaves the badge as inflated,
        // or as the recycled row last set it.
        if(coinAmount == 3){
            icon_download.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_5));
        } else if (coinAmount==5){
            icon_download.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_5));
        } else if (coinAmount==10){
            icon_download.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_10));
        } else if (coinAmount==15){
            icon_download.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_15));
        } else if (coinAmount==20){
            icon_download.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_20));
        }

        return convertView;
    }

}
