/*
 * Declares the Retrofit GET calls for an ads list, the poster category thumbnails, per-poster
 * details and an app list; each returns a Call whose JSON body is parsed into the given model.
 */
package app.brabelio.editor.api;

import app.brabelio.editor.adsutil.AppListResponse;
import app.brabelio.editor.catmodel.cat_list;
import app.brabelio.editor.model.PosterInfo;
import app.brabelio.editor.model.RecyclerData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET("api/package/24/choice")
    Call<RecyclerData> getAds();
    @GET("android_stuff/poster_maker/template/get_thumb_poster.json")
    Call<cat_list> getPosterList();
    @GET
    Call<PosterInfo> getPosterDetails(@Url String url);
    @GET("android_ads/sample_studio/applist.json")
    Call<AppListResponse> getAppList();

}
