/*
 * Abstract HTTP response handler for song lists; a subclass must accept a parsed PagedList and may
 * override the list and empty hooks, which do nothing by default.
 */
package cn.garrevia.xiaoku.manager;

import java.util.List;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cn.garrevia.xiaoku.bean.PagedList;

public abstract class SongLoadCallback extends AsyncHttpResponseHandler {

    public abstract void onSuccess(PagedList result);

    public void onResults(List results) {

    }


    public void onEmpty() {

    }


}
