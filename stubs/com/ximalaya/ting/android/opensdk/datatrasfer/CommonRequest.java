// Stand-in for the Ximalaya open SDK (outside code, not served): the content requests. The catalogue that
// the content server would hold is read from assets/ximalaya/content.json: categories with their albums;
// an album's tracks are its numbered episodes. Pages follow the "page" (1-based) and "count" params; a page
// past the end is an empty list. Results reach the callback on the main thread after the call returns.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    public static final String ASSET = "ximalaya/content.json";
    public static final int ERROR_DATA = 1001;
    public static final int ERROR_PARAM = 1002;
    public static final int ERROR_NOT_FOUND = 1003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JSONArray catalogue;

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        try {
            JSONArray categories = catalogue();
            List<Category> list = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                list.add(new Category(c.getLong("id"), c.getString("name")));
            }
            success(callBack, new CategoryList(list));
        } catch (Exception e) {
            error(callBack, ERROR_DATA, String.valueOf(e.getMessage()));
        }
    }

    /** Params: category_id; calc_dimension 1 orders by play count, others keep the catalogue order; page, count. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        try {
            long categoryId = Long.parseLong(params.get("category_id"));
            int page = intParam(params, "page", 1), count = intParam(params, "count", 20);
            JSONObject category = find(catalogue(), categoryId);
            if (category == null) {
                error(callBack, ERROR_NOT_FOUND, "no category " + categoryId);
                return;
            }
            List<Album> albums = new ArrayList<>();
            JSONArray array = category.getJSONArray("albums");
            for (int i = 0; i < array.length(); i++) albums.add(album(array.getJSONObject(i)));
            if ("1".equals(params.get("calc_dimension"))) {
                Collections.sort(albums, new Comparator<Album>() {
                    @Override
                    public int compare(Album a, Album b) {
                        return Long.compare(b.getPlayCount(), a.getPlayCount());
                    }
                });
            }
            success(callBack, new AlbumList(page(albums, page, count)));
        } catch (NumberFormatException e) {
            error(callBack, ERROR_PARAM, "bad param: " + e.getMessage());
        } catch (Exception e) {
            error(callBack, ERROR_DATA, String.valueOf(e.getMessage()));
        }
    }

    /** Params: album_id, page, count. Track n of an album is titled "<album> 第n集". */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        try {
            long albumId = Long.parseLong(params.get("album_id"));
            int page = intParam(params, "page", 1), count = intParam(params, "count", 20);
            JSONObject album = null;
            JSONArray categories = catalogue();
            for (int i = 0; i < categories.length() && album == null; i++) {
                album = find(categories.getJSONObject(i).getJSONArray("albums"), albumId);
            }
            if (album == null) {
                error(callBack, ERROR_NOT_FOUND, "no album " + albumId);
                return;
            }
            String title = album.getString("title"), cover = album.optString("cover", null);
            List<Track> tracks = new ArrayList<>();
            // Unlike the Ximalaya open SDK, whose tracks come from its server with their own
            // lengths and play counts, this stub builds every track from album fields: each gets
            // the album's "seconds" as its length, and the album's plays divided by its episode
            // number as its count, so plays 900 gives episode 3 a count of 300.
            for (int n = 1; n <= album.getInt("tracks"); n++) {
                tracks.add(new Track(title + " 第" + n + "集", album.getInt("seconds") * 1000,
                        album.getLong("plays") / n, cover));
            }
            success(callBack, new TrackList(page(tracks, page, count), title, cover));
        } catch (NumberFormatException e) {
            error(callBack, ERROR_PARAM, "bad param: " + e.getMessage());
        } catch (Exception e) {
            error(callBack, ERROR_DATA, String.valueOf(e.getMessage()));
        }
    }

    /** Drops the catalogue read so far. */
    public static void release() {
        catalogue = null;
    }

    private static synchronized JSONArray catalogue() throws Exception {
        if (catalogue == null) {
            // No init call hands the SDK a context, so the running application's is taken.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            try (InputStream in = context.getAssets().open(ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                catalogue = new JSONObject(out.toString("UTF-8")).getJSONArray("categories");
            }
        }
        return catalogue;
    }

    private static JSONObject find(JSONArray array, long id) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getLong("id") == id) return array.getJSONObject(i);
        }
        return null;
    }

    private static Album album(JSONObject a) throws Exception {
        return new Album(a.getLong("id"), a.getString("title"), a.optString("reason"), a.getLong("plays"),
                a.optString("cover", null));
    }

    private static int intParam(Map<String, String> params, String key, int defaultValue) {
        String value = params.get(key);
        int n = value == null ? defaultValue : Integer.parseInt(value);
        if (n < 1) throw new NumberFormatException(key + "=" + value);
        return n;
    }

    private static <T> List<T> page(List<T> all, int page, int count) {
        long from = (long) (page - 1) * count;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
    }

    private static <T> void success(final IDataCallBack<T> callBack, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    private static void error(final IDataCallBack<?> callBack, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, message);
            }
        });
    }
}
