package app.brabelio.editor.api;

import app.brabelio.editor.adsutil.AppListResponse;
import app.brabelio.editor.catmodel.cat_list;
import app.brabelio.editor.model.PosterInfo;
import app.brabelio.editor.model.RecyclerData;

import m.a0.d;
import m.a0.t;

public interface ApiInterface {

    @d("api/package/24/choice")
    m.d<RecyclerData> getADS();
    @d("android_stuff/poster_maker/template/get_thumb_poster.json")
    m.d<cat_list> getPosterlist();
    /**
     * Unlike the other methods, this annotation takes no path string; the url parameter is the
     * only address input.
     */
    @d
    m.d<PosterInfo> getPosterDetails1(@t String url);
    @d("android_ads/sample_studio/applist.json")
    m.d<AppListResponse> getAppList();

}
