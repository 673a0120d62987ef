package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's input tips: the places of the stand-in's place list whose name contains the
 * keyword, those in the query's city first (only those with the city limit on). The answer reaches
 * the listener on the main thread.
 */
public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        if (query.keyword != null && !query.keyword.isEmpty()) {
            for (PoiItem item : PlaceList.all()) {
                if (item.getTitle().contains(query.keyword)) {
                    Tip tip = new Tip(item.getTitle(), item.getProvinceName() + item.getCityName()
                            + item.getAdName(), item.getLatLonPoint());
                    (item.getCityName().equals(query.city) ? inCity : elsewhere).add(tip);
                }
            }
        }
        if (!query.cityLimit) {
            inCity.addAll(elsewhere);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetInputtips(inCity, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
