/*
 * Base class for proxy servlets that forward requests through Jetty's ProxyServlet. service asks
 * the subclass's checkProxy for a status. -1 means return without sending anything, 200 means
 * forward through executeProxy, and any other code is sent as an error. During forwarding, Jetty
 * asks rewriteTarget for the target URL, which it builds from request attributes and the subclass
 * hooks getSourceURL and getProxyURL. getDKCInfos and isReady are helpers for subclasses judging
 * whether a DKC can be reached.
 */
package lanvivan.comweb.servlet.proxy;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.proxy.ProxyServlet;

import lanvivan.comweb.com.SJcComDefine;
import lanvivan.comweb.com.dkcman.SJcDKCManager;
import lanvivan.comweb.com.utility.SJcComWebUty;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;

/*===================================================================================================*/
abstract class SJsvlRelayCom extends ProxyServlet
{
	private static final long serialVersionUID = 1L;

    private static final String LOG_FUNCTION = SJcComDefine.LOG_FUNCTION;     // for Logger
    /**
     * Uses getClass, so log lines carry the concrete subclass's name.
     */
    private final String LOG_TITLE = this.getClass().getSimpleName(); // ログ識別文字   // for Log
    final SJcLoggerInterface logger = SJcComWebUty.getLogger();    // ログ取得

/*===================================================================================================*/
/**
 * サービス処理です。
 *                                                                          <br>
 * リクエストに対してプロキシ可能かどうかをチェックして、プロキシが可能ならば転送先のWebサーバへのアクセス処理を行います。
 * プロキシが不可能ならば、チェック結果のステータスを返却します。処理中のエラー時はstatus=404を返却します。
 *                                                                          <br>
 * @param request リクエスト
 * @param response レスポンス
 * @throws IOException
 * @throws ServletException
 */
    public void service(ServletRequest request, ServletResponse response) throws IOException, ServletException
	{
		String LOG_SUBTITLE = "service";

		// 処理開始ログ
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Start.");

		// 要求をHttpServletRequestへキャスト
        HttpServletRequest req = (HttpServletRequest)request;

		// 応答をHttpServletResponseへキャスト
		HttpServletResponse resp = (HttpServletResponse)response;

        try {

            // プロキシ（ステータスコードが返る）
        	int httpCode = checkProxy(req, resp);

            //プロキシ範囲外のURLは何もしない
            if(httpCode == -1) {
                // With -1 nothing is sent here, so the response holds only what checkProxy wrote.
                logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"End. STATUS = " + httpCode);
                return;
            }

            // プロキシ不能
            if(httpCode != HttpServletResponse.SC_OK){
                // Any status other than 200 from checkProxy, e.g. 503, is returned as an error
                // response with that code.
                resp.sendError(httpCode);
                
            // プロキシ可能
            } else {

                executeProxy(req, resp);

            }

        } catch(Throwable th){
            // Any Throwable, including runtime errors from the subclass, is logged and answered
            // with 404.
            logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Error.", th);
        	resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        }

		// 処理終了ログ
        logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"End. STATUS = " + resp.getStatus());
	}

/*===================================================================================================*/
/**
 * プロキシ（リクエストのチェック
 * @param req リクエスト
 * @param resp レスポンス
 * @return HTTPのコード
 * @throws ServletException
 * @throws IOException
 */
	abstract int checkProxy(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

/*===================================================================================================*/
/**
 * プロキシに対するサーブレットの代表処理を実行します。
 * 
 * @param req リクエスト
 * @param resp レスポンス
 * @throws ServletException
 * @throws IOException
 */
    protected void executeProxy(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
            // Hands the request to Jetty's ProxyServlet, which calls rewriteTarget to pick the
            // target URL.
            super.service(req,resp);
    }

/*===================================================================================================*/
/**
 * プロキシ可能なアドレスに対して、リクエストのURLを取得します。
 * 
 * @param request リクエスト
 * @return プロキシ先のURL
 */
	protected String rewriteTarget(HttpServletRequest request)
	{
		String LOG_SUBTITLE = "rewriteTarget";
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// These attributes must already be on the request; they are removed below once read.
		String dkcId = (String)request.getAttribute(SJcComDefine.HTTP_ATTR_KEY_DKCID);
		String port = (String)request.getAttribute(SJcComDefine.HTTP_ATTR_KEY_PORT);
		String attach = (String)request.getAttribute(SJcComDefine.HTTP_ATTR_KEY_ATTACH);

		String source_url = getSourceURL(dkcId);
		String proxy_url = getProxyURL(port, attach);
		
		String uri = request.getRequestURI();
		if (request.getQueryString() != null) 
		{
			uri += "?" + request.getQueryString();
		}
		
		// URLの入れ替え(URLに埋め込まれているパスの入れ替えが必要が場合)
		String newUri = uri.replace(source_url,proxy_url);

		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, uri + " -> " + newUri);

		// リクエストに設定した情報を削除
		request.removeAttribute(SJcComDefine.HTTP_ATTR_KEY_DKCID);
		request.removeAttribute(SJcComDefine.HTTP_ATTR_KEY_PORT);
		request.removeAttribute(SJcComDefine.HTTP_ATTR_KEY_ATTACH);

		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		
		return newUri;
	}
	
/*=================================================================================================*/
/**
 * 置換元となるURLを取得します。
 */
	abstract String getSourceURL(String dkcId);

/*=================================================================================================*/
/**
 * 置換先となるプロキシURLを取得します。
 */
	abstract String getProxyURL(String port, String attach);

/*=================================================================================================*/
/**
 * DKC情報を取得します。取得できない場合はnullを返却します。
 */
    public ManagedDKCInfo[] getDKCInfos()
    {
        ManagedDKCInfo[] dkcInfos = null;
    	SJcDKCManager dkcMan = (SJcDKCManager)SJcSingletonManagerUty.getInstance(SJcDKCManager.class);

        if(dkcMan == null){
            return null;
        }

        dkcInfos = dkcMan.getDkcInfo();
        // A missing manager, a null array and an empty array all give null, so callers need only a
        // null check.
        if(dkcInfos == null || dkcInfos.length == 0){
            return null;
        }
        return dkcInfos;
    }

/*=================================================================================================*/
/**
 * DKCがアクセス可能な状態かどうかを判定します。
 * @param status DKCステータス
 * @return ステータスが1,2,3,5のいずれかならtrue
 */
    public boolean isReady(int status)
    {
    	boolean readyDKC = false;

    	// Only statuses 1, 2, 3 and 5 give true; 4, 0 and every other value give false.
    	switch(status){

    		case 1:
    		case 2:
    		case 3:
    		case 5:
    			readyDKC = true;
    			break;
    		default:
    			break;
    	}

		return readyDKC;
    }

}
/*===================================================================================================*/
