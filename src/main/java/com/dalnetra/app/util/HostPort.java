/*
 * Acts as a facade that looks up the host class com.dalnetra.app.port.HostPort by reflection,
 * casts it to HostInterface and forwards each call to it unchanged. getHostPort creates the single
 * instance on first use and calls initUtil on every call, so a failed load is tried again later.
 * When loading has not succeeded, hostPort stays null and each forwarding method does nothing;
 * goGetMesageCount returns "0" instead. The reflected class shares this class's simple name but
 * lives in the port package.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.webkit.WebView;

import java.util.List;

public class HostPort {
	/**
	 * Created on the first getHostPort call and reused after that.
	 */
	private static HostPort mUtil;
	/**
	 * The loaded host implementation; null until a load succeeds, and every forwarding method
	 * checks it first.
	 */
	private HostInterface hostPort;

	public static HostPort getHostPort() {
		if (mUtil == null) {
			mUtil = new HostPort();
		}
		// Runs on every call, not only the first. Once hostPort is set it is only a null check;
		// until then each call retries the reflection.
		mUtil.initUtil();
		return mUtil;
	}

	/** 通过反射加载宿主的实现类 */
	private void initUtil() {
		if (hostPort == null) {
			try {
				// Needs the fully qualified name to be present in the running app; if it is
				// absent, ClassNotFoundException goes to the catch.
				Class<?> clazz = Class.forName("com.dalnetra.app.port.HostPort");
				// newInstance needs an accessible no-argument constructor; a class that doesn't
				// implement HostInterface throws ClassCastException, which is also caught.
				hostPort = (HostInterface) clazz.newInstance();
			} catch (Exception e) {
				// Every load failure is only logged and leaves hostPort null, so the calls below
				// become no-ops.
				e.printStackTrace();
			}
		}
	}

	/**
	 * H5web页跳转原生web
	 * @param context
	 * @param url
	 */
	public void goWebview(Context context,String url){
		if(hostPort != null){
			// Forwards url as given, with no check for null or empty.
			hostPort.goWebview(context, url);
		}
	}
	
	/**
	 * H5webjs
	 * @param context
	 * @param webView
	 */
	public void setWebViewJs(Context context,WebView webView){
		if(hostPort != null){
			hostPort.setWebViewJs(context, webView);
		}
	}
	
	/**
	 * H5商品图片原生展示
	 * @param context
	 * @param picArray
	 * @param which
	 */
	public void goShowPics(Context context,List<String> picArray,int which){
		if(hostPort != null){
			// which goes through as the interface's index argument.
			hostPort.goShowPics(context, picArray,which);
		}
	}

	/**
	 * 活动页跳转到购物车
	 * @param context
	 */
	public void goCart(Context context){
		if(hostPort != null){
			hostPort.goCart(context);
		}
	}

	/**
	 * 活动页跳转到聊天界面(售前)
	 * @param context
	 */
	public void goChatShouqian(Context context) {
		if(hostPort != null){
            // Each forwarding method follows the same pattern: a call made before a successful
            // load is dropped, not queued.
            hostPort.goChatShouqian(context);
        }
	}

	public void goChatShouqian(Context context, String data) {
		if(hostPort != null){
			hostPort.goChatShouqian(context, data);
		}
	}

	/**
	 * 活动页跳转到聊天界面(售后)
	 * @param context
	 */
	public void goChatShouhou(Context context){
		if(hostPort != null){
			hostPort.goChatShouhou(context);
		}
	}

	public void goChatShouhou(Context context, String data){
		if(hostPort != null){
			hostPort.goChatShouhou(context, data);
		}
	}

	public void goChat(Context context, String first, String second, String third, String fourth){
		if(hostPort != null){
			hostPort.goChat(context, first, second, third, fourth);
		}
	}

	public void goChat(Context context, String first, String second, String third, String fourth, String fifth){
		if(hostPort != null){
			hostPort.goChat(context, first, second, third, fourth, fifth);
		}
	}

	/**
	 * 活动页跳转到首页
	 * @param context
	 */
	public void goHome(Context context){
		if(hostPort != null){
			hostPort.goHome(context);
		}
	}

	/**
	 * 活动页跳转到登录
	 * @param context
	 */
	public void goLogin(Context context){
		if(hostPort != null){
			hostPort.goLogin(context);
		}
	}

	/*
    * 跳转到聊天中心
    * @param context
    */
	public void goChatCenter(Context context){
		if(hostPort != null){
			hostPort.goChatCenter(context);
		}
	}

	/**
	 * 分享
	 * @param context
	 */
	public void goShares(Context context, String subject, String body, String imageUrl, String link){
		if(hostPort != null){
			// The four share fields pass through in order: subject, body, imageUrl, link.
			hostPort.goShares(context, subject, body, imageUrl, link);
		}
	}

	public void registerShares(Context context){
		if(hostPort != null){
			hostPort.registerShares(context);
		}
	}

	public void unregisterShares(Context context){
		if(hostPort != null){
			hostPort.unregisterShares(context);
		}
	}

    /**
     * 通知
     */
    public void goNotifyActivity(Context context){
        if(hostPort!=null){
            hostPort.goNotifyActivity(context);
        }
    }

    /**
     * 个性化定制
     */
    public void goPersonalCustomActivity(Context context){
        if(hostPort!=null){
            hostPort.goPersonalCustomActivity(context);
        }
    }

	/**
	 * 健康小屋
	 */
	public void goMyTinyHealthActivity(Context context){
		if(hostPort!=null){
			hostPort.goMyTinyHealthActivity(context);
		}
	}

	public void goOrderList(Context context,int which){
		if(hostPort!=null){
			// which becomes the interface's index argument.
			hostPort.goOrderList(context,which);
		}
	}

	public void goOrderCancel(Context context, String orderId){
		if(hostPort!=null){
			hostPort.goOrderCancel(context, orderId);
		}
	}

	/**
	 * 消息中心
	 */
	public void goMessageCenter(Context context){
		if(hostPort!=null){
			hostPort.goMessageCenter(context);
		}
	}

	public void goUpgrade(Context context){
		if(hostPort!=null){
			hostPort.goUpgrade(context);
		}
	}
	/**
	 * 订单概览
	 */
	public void goOrderOverViewActivity(Context context, String orderId, String bisId){
		if(hostPort!=null){
			// Calls the interface method gotoOrderOverViewActivity under a different public name.
			hostPort.gotoOrderOverViewActivity(context, orderId, bisId);
		}
	}

	/**
	 * 二维码
	 */
	public void goScan(Context context){
		if(hostPort!=null){
			hostPort.goScan(context);
		}
	}

	/**健康科普*/
	public void goHealthScienceActivity(Context context){
		if(hostPort!=null){
			hostPort.goHealthScienceActivity(context);
		}
	}
	/**用药提醒列表*/
	public void goTakeMedicRemindActivity(Context context){
		if(hostPort!=null){
			hostPort.goTakeMedicRemindActivity(context);
		}
	}
	/**新建用药提醒*/
	public void goAddMedicRemindActivity(Context context,String medicId){
		if(hostPort!=null){
			hostPort.goAddMedicRemindActivity(context,medicId);
		}
	}
	public void goComfirmOrder(Context context,String type){
		if(hostPort!=null){
			hostPort.goComfirmOrder(context,type);
		}
	}
/*收藏夹、足迹和历史纪录*/
	public void goCollectionDirectory(Context context){
		if(hostPort!=null){
			hostPort.goCollectionDirectory(context);
		}
	}
	/*秒杀页面*/
	public void goSeckillActivity(Context context){
		if(hostPort!=null){
			hostPort.goSeckillActivity(context);
		}
	}

	/**足迹*/
	public void goMyFoot(Context context){
		if(hostPort!=null){
			hostPort.goMyFoot(context);
		}
	}

	/**商品促销页面*/
	public void goSalesPromotion(Context context){
		if(hostPort!=null){
			hostPort.goSalesPromotion(context);
		}
	}

	/**商品详情*/
	public void goProductDetail(Context context, String contentId, String productId){
		if(hostPort!=null){
			// Passes contentId and productId by position into the interface's productId and
			// buyType parameters.
			hostPort.goProductDetail(context, contentId, productId);
		}
	}

	/** 优惠券 */
	public void goMyCoupon(Context context){
		if(hostPort!=null){
			hostPort.goMyCoupon(context);
		}
	}
	public void goProductListActivity(Context context,String clickName,String title){
		if(hostPort!=null){
			// clickName and title fill the interface's productType and keyword parameters.
			hostPort.goProductListActivity(context,clickName,title);
		}
	}

	/**
	 * 支付状态
	 * @param code
	 * @param orderId
	 */
	public void goPayResult(Context context,boolean isSuccess,String code, String orderId){
		if(hostPort!=null){
			// isSuccess, code and orderId go through in this order.
			hostPort.goPayResult(context,isSuccess,code, orderId);
		}
	}

	public void goChoosePay(Context context, String data){
		if(hostPort!=null){
			hostPort.goChoosePay(context, data);
		}
	}

	/**
	 * 物流
	 * @param deliveryCompanyCode
	 */
	public void goTransport(Context context,String deliveryCompanyCode){
		if(hostPort!=null){
			hostPort.goTransport(context,deliveryCompanyCode);
		}
	}

	/**
	 * 系统到货通知
	 * @param goodId
	 */
	public void goGoodsNotify(Context context, String goodId){
		if(hostPort!=null){
			hostPort.goGoodsNotify(context,goodId);
		}
	}

	/**
	 * 消息中心 未读信息的条数
	 * @param context
	 */
	public String goGetMesageCount(Context context){
		if(hostPort!=null){
			return hostPort.goGetMesageCount(context);
		}
		// Default when no implementation is loaded, so callers always get a non-null count string.
		return "0";
	}

	/**
	 * 加载自定义插件
	 * @param context
	 * @param url
	 */

	public void goLoadingCustomPlugin(Context context, String url){
		if(hostPort!=null){
			hostPort.goLoadingCustomPlugin(context,url);
		}
	}

	public void goSearch(Context context){
		if(hostPort!=null){
			hostPort.goSearch(context);
		}
	}
	public void goSearchResult(Context context, String keyword){
		if(hostPort!=null){
			hostPort.goSearchResult(context, keyword);
		}
	}

	public void goPomotionActivity(Context context){
		if(hostPort!=null){
			hostPort.goPomotionActivity(context);
		}
	}
	public void goInsertProductId(Context context,String productId ){
		if(hostPort!=null){
			hostPort.goInsertProductId(context, productId);
		}
	}

	public void goCustomPlugin(Context context,String url){
		if(hostPort!=null){
			hostPort.goCustomPlugin(context, url);
		}
	}

	public void goChoosePickupOrder(Context context,String orderId){
		if(hostPort!=null){
			hostPort.goChoosePickupOrder(context,orderId);
		}
	}
	public void goDemand(Context context, String first, String second, String third, String fourth, int firstNumber, int secondNumber, double value){
		if(hostPort!=null){
			// Every argument is passed unchanged and in order.
			hostPort.goDemand(context, first, second, third, fourth, firstNumber, secondNumber, value);
		}
	}
	public void goSignActivity(Context context){
		if(hostPort!=null){
			hostPort.goSignActivity(context);
		}
	}

	public void goScoreStore(Context context){
		if(hostPort!=null){
			hostPort.goScoreStore(context);
		}
	}

	public void goPercenCenter(Context context){
		if(hostPort!=null){
			hostPort.goPercenCenter(context);
		}
	}
}
