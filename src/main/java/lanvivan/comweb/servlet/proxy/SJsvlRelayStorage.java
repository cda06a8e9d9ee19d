/*
 * Decides whether a request under /dev/storage/<dkcId>/ may be relayed to that storage's own
 * Jetty, and builds the URLs for the relay. checkProxy takes the storage ID from the first path
 * segment and looks it up among the registered storages from getDKCInfos. It then tests the
 * storage's status and looks up its Jetty port. Only when every check passes does it leave the ID,
 * port and source URL on the request as attributes. getSourceURL gives the path prefix the relay
 * replaces, and getProxyURL gives the loopback address that replaces it.
 */
package lanvivan.comweb.servlet.proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.comweb.com.utility.SJcComWebUty;
import lanvivan.manage.server.data.ManagedDKCInfo;

/*===================================================================================================*/
/**
 * ストレージ毎のJettyへリクエストを中継するサーブレット(/dev/storage/&lt;dkcId&gt;/...)。
 * Relays a storage's requests (/dev/storage/&lt;dkcId&gt;/...) to that storage's own Jetty.
 */
public class SJsvlRelayStorage extends SJsvlRelayCom
{
    private static final long serialVersionUID = 1L;

/*===================================================================================================*/
/**
 * プロキシ（リクエストのチェック
 * @param req リクエスト
 * @param resp レスポンス
 * @return URLにストレージIDが無い場合-1、未登録又はポート無しは404、準備中は503、プロキシ可能なら200
 */
    int checkProxy(HttpServletRequest req, HttpServletResponse resp)
    {
        String pathInfo = req.getPathInfo();
        // For pathInfo "/A/a/b" the split gives ["", "A", "a", "b"], so the ID is at index 1; a
        // null pathInfo, or "/" (split drops trailing empty strings, leaving none), fails the
        // length test.
        String[] paths = (pathInfo == null) ? new String[0] : pathInfo.split("/");
        // A path such as "//x" splits to ["", "", "x"]; the empty ID gives -1 as well.
        if (paths.length < 2 || paths[1].isEmpty()) {
            return -1;
        }
        String dkcId = paths[1];

        ManagedDKCInfo dkcInfo = null;
        ManagedDKCInfo[] dkcInfos = getDKCInfos();
        // A null array, as getDkcInfo returns before start or while the file is missing, skips the
        // loop and ends in 404. The scan runs to the end, so with a duplicated ID the last entry
        // wins.
        for (int i = 0; dkcInfos != null && i < dkcInfos.length; i++) {
            if (dkcId.equals(dkcInfos[i].getDkcId())) {
                dkcInfo = dkcInfos[i];
            }
        }
        if (dkcInfo == null) {
            return HttpServletResponse.SC_NOT_FOUND;
        }
        // Status is tested before the port, so a registered storage that is not ready answers 503
        // even when it has no port.
        if (!isReady(dkcInfo.getStatus())) {
            return HttpServletResponse.SC_SERVICE_UNAVAILABLE;
        }

        // A missing port answers 404, the same as an unregistered ID.
        String port = SJcComWebUty.getDkcJettyPort(dkcId);
        if (port == null) {
            return HttpServletResponse.SC_NOT_FOUND;
        }

        // These attributes are set only on the 200 path.
        req.setAttribute(SJcComDefine.HTTP_ATTR_KEY_DKCID, dkcId);
        req.setAttribute(SJcComDefine.HTTP_ATTR_KEY_PORT, port);
        req.setAttribute(SJcComDefine.HTTP_ATTR_KEY_ATTACH, getSourceURL(dkcId));
        return HttpServletResponse.SC_OK;
    }

/*===================================================================================================*/
/**
 * 置換元となるURLを取得します。(/dev/storage/&lt;dkcId&gt;)
 */
    String getSourceURL(String dkcId)
    {
        // For ID "A" this gives the storage's prefix ending in "/A"; checkProxy stores it as the
        // attach attribute.
        return SJcComDefine.URL_DEV + SJcComDefine.URL_STORAGE + "/" + dkcId;
    }

/*===================================================================================================*/
/**
 * 置換先となるプロキシURLを取得します。(http://localhost:&lt;port&gt;&lt;attach&gt;)
 */
    String getProxyURL(String port, String attach)
    {
        // The port is joined with ":" and attach is appended unchanged; for port "8081" the result
        // is scheme, host, ":8081", then attach.
        return SJcComDefine.URL_SCHEME + SJcComDefine.URL_HOST + ":" + port + attach;
    }
}
/*===================================================================================================*/
