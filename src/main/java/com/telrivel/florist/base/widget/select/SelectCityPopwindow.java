package com.telrivel.florist.base.widget.select;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.select.model.CityInfo;
import com.telrivel.florist.base.widget.select.model.DistrictInfo;
import com.telrivel.florist.base.widget.select.model.StreetInfo;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

/**
 * A list of cities over the lower half of the screen, the chosen one marked; a tap hands the city
 * to the listener. The cities and their coordinates are R.array.select_cities ("name,lat,lon").
 */
public class SelectCityPopwindow {

    public interface ISelectCityListener {

        void onCitySelected(CityInfo city, DistrictInfo district, StreetInfo street);

        void onLocationChanged(String district, double lat, double lon);
    }

    private final BaseActivity activity;
    private final PopupWindow popup;

    /**
     * The picker holds cities only: it marks the city of that name, and the district and street
     * names and the switches of the three levels have nothing more to choose from.
     */
    public SelectCityPopwindow(BaseActivity activity, final ISelectCityListener listener, String city, String district,
                               String street, boolean cityLevel, boolean districtLevel, boolean streetLevel) {
        this.activity = activity;
        final ArrayList<CityInfo> cities = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String entry : activity.getResources().getStringArray(R.array.select_cities)) {
            String[] fields = entry.split(",");
            CityInfo info = new CityInfo();
            info.name = fields[0];
            info.lat = Double.parseDouble(fields[1]);
            info.lon = Double.parseDouble(fields[2]);
            cities.add(info);
            names.add(info.name);
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        if (names.contains(city)) {
            list.setItemChecked(names.indexOf(city), true);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight() / 2, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            listener.onCitySelected(cities.get(position), null, null);
        });
    }

    public void show() {
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
