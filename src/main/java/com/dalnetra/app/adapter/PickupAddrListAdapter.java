/*
 * Lists pickup stores with their name, address, bus and subway stops, an optional distance, and a
 * check mark on the selected store. The selected row is found by matching selectedShopCode against
 * each store's shop code. Distances arrive later through setDistances, which refreshes the list.
 * Tapping a row's distance area opens a map for that store.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.PickupAddressEntity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.view.ClickIcon;
import com.dalnetra.app.view.JustifyTextView;

import java.text.DecimalFormat;
import java.util.List;

public class PickupAddrListAdapter extends BaseAdapter {

    private Context context;

    List<PickupAddressEntity> addresses;

    /**
     * Runs parallel to addresses: index i holds the distance in meters for store i. It is null
     * until setDistances is called, and until then rows show no distance.
     */
    List<Double> distances;

    String selectedShopCode;

    public PickupAddrListAdapter(Context context, List<PickupAddressEntity> addresses, String
        code) {
        super();
        this.context = context;
        this.addresses = addresses;
        this.selectedShopCode = code;
    }

    /**
     * Linear scan that returns the first index whose shop code equals selectedShopCode; with no
     * match or an empty list it returns 0, so the first store is shown as checked.
     * selectedShopCode must be non-null whenever addresses has entries, since equals is called on
     * it.
     */
    private int findCheckedStore() {
        int position = 0;
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                PickupAddressEntity address = addresses.get(i);
                if (selectedShopCode.equals(address.getShopCode())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        if (addresses == null || addresses.size() == 0)
            return 0;
        else
            return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, boxed, not the store entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (null == convertView) {

            convertView = View.inflate(context, R.layout.pickup_addritem, null);

            viewHolder = new ViewHolder();
            viewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.storeAddress = (JustifyTextView) convertView.findViewById(R.id
                .store_addr);
            viewHolder.busStop = (JustifyTextView) convertView.findViewById(R.id.store_bus);
            viewHolder.subwayStop = (JustifyTextView) convertView.findViewById(R.id
                .store_subway);
            viewHolder.checkbox_icon = (ImageView) convertView.findViewById(R.id
                .checkbox_icon);

            viewHolder.llDistance = (ClickIcon) convertView.findViewById(R.id.llDistance);

            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PickupAddressEntity address = addresses.get(position);
        // getShopName, getAddress, getBusStop and getMetroStop must return non-null values because
        // trim is called on each.
        viewHolder.storeName.setText(address.getShopName().trim());
        viewHolder.storeAddress.setText("地址:  " + address.getProvinceName() + address
            .getCityName() + address.getDistrictName() + address.getAddress().trim());

        viewHolder.busStop.setText("公交站:  " + address.getBusStop().trim());
        viewHolder.subwayStop.setText("地铁站:  " + address.getMetroStop().trim());

        ///设置 门店距离
        if (distances != null) {
            // distances must have an entry for every position shown.
            double distance = distances.get(position);
            DecimalFormat df = new DecimalFormat("#.0");
            // At or above 1000 meters the value is shown in kilometers with one decimal, e.g. 2500
            // → "2.5km"; below that the raw double is appended, e.g. 350.0 → "350.0m".
            if (distance >= 1000.0d) {
                viewHolder.tvDistance.setText(df.format(distance / 1000.0d) + "km");
            } else if (distance < 1000.0d) {
                viewHolder.tvDistance.setText(distance + "m");
            }
        }

        // findCheckedStore rescans the whole list for every row bound.
        if (position == findCheckedStore()) {
            viewHolder.checkbox_icon.setVisibility(View.VISIBLE);
            viewHolder.checkbox_icon.setBackgroundResource(R.drawable.circle_checked_true);
        } else {
            viewHolder.checkbox_icon.setVisibility(View.GONE);
            viewHolder.checkbox_icon.setBackgroundResource(R.drawable.circle_checked_false);
        }

        // Each bind replaces the listener so a recycled row opens the map for the store it now
        // shows.
        viewHolder.llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toCheckMap(context, address);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public JustifyTextView storeAddress;

        public JustifyTextView busStop;

        public JustifyTextView subwayStop;

        public TextView storeName;

        public ImageView checkbox_icon;

        public ClickIcon checkbox_icon_ll;

        public ClickIcon llDistance;

        public TextView tvDistance;

    }


    public void setDistances(List<Double> distances) {
        this.distances = distances;
        notifyDataSetChanged();
    }

    public void setMyLocation(double my_lat, double my_lng) {
        notifyDataSetChanged();
    }

}
