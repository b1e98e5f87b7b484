/*
 * Flattens the confirm-order response tree into one ordered list of typed Items for row-by-row
 * display. tree2List walks each seller, then each of its cart entries with that entry's child
 * items, optional-gift promotions and system gift group. It ends with the order-level optional
 * gifts and system gifts, placed behind a single order title. Every header row is added before its
 * gift rows, and gift rows carry first and last flags that mark their place in their group. The
 * method is static, keeps no state and builds a fresh list on each call.
 */
package com.dalnetra.app.comfirmorder.util;

import com.dalnetra.app.comfirmorder.bean.CartListBean;
import com.dalnetra.app.comfirmorder.bean.ChildCartListBean;
import com.dalnetra.app.comfirmorder.bean.ComfirmOrderRootBean;
import com.dalnetra.app.comfirmorder.bean.DataBean;
import com.dalnetra.app.comfirmorder.bean.OptGiftPrmsBean;
import com.dalnetra.app.comfirmorder.bean.OptGiftWaresBean;
import com.dalnetra.app.comfirmorder.bean.SellerCartsBean;
import com.dalnetra.app.comfirmorder.bean.SysGiftGroupBean;
import com.dalnetra.app.comfirmorder.bean.SysGiftWaresBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形数据结构转化为列表的工具类 
 * @文件名称：Tree2ListUtil.java  
 */
public class Tree2ListUtil {
	
	/**
	 * 树形数据结构转换为列表的方法
	 * @param rootBean
	 * @return
	 */
	public static List<Item> tree2List(ComfirmOrderRootBean rootBean){
		// A null root or null data yields null rather than an empty list, so callers must check.
		// Once data is present a list is always returned, and it is empty when there are no
		// sellers and no order-level gifts.
		if(rootBean!=null){
			DataBean dataBean = rootBean.getData();
			if(dataBean!=null){
				// Display order is exactly the order of the add calls below: all seller blocks
				// first, then the order-level blocks.
				List<Item> list = new ArrayList<Item>();
				List<SellerCartsBean> sellerCarts = dataBean.getSellerCarts();
				//检查空数据
				if(sellerCarts!=null&&!sellerCarts.isEmpty()){
					for(int i=0;i<sellerCarts.size();i++){
						SellerCartsBean sellerCartsBean = sellerCarts.get(i);
						//构建抬头Item
						Item item = new Item();
						item.setType(Item.TYPE_CATALOG_TITLE);
						//构建抬头类实体
						CartListTitle cartListTitle = new CartListTitle();
						cartListTitle.setName(sellerCartsBean.getName());
						cartListTitle.setSelected(sellerCartsBean.getSelected());
						cartListTitle.setTotalProductPrice(sellerCartsBean.getTotalProductPrice());
						item.setSerializable(cartListTitle);
						list.add(item);
						//获取CartList
						List<CartListBean> cartList = sellerCartsBean.getCartList();
						// The seller title row has already been added, so a seller whose cart list
						// is null or empty still appears with no rows under it.
						if(cartList!=null){
							for(int j=0;j<cartList.size();j++){
								CartListBean cartListBean = cartList.get(j);
								//构建主商品
								Item itemMainProduct = new Item();
								// The main product row is added before its own child,
								// optional-gift and system-gift rows, so each entry's rows stay
								// contiguous after it.
								itemMainProduct.setType(Item.TYPE_MAIN_PRODUCT);
								//构建购物条目实体
								CartListItem cartListItem = new CartListItem();
								cartListItem.setSelected(cartListBean.getSelected());
								cartListItem.setCartId(cartListBean.getCartId());
								cartListItem.setPic(cartListBean.getPic());
								cartListItem.setPicTips(cartListBean.getPicTips());
								cartListItem.setPrice(cartListBean.getPrice());
								cartListItem.setQty(cartListBean.getQty());
								cartListItem.setSave(cartListBean.getSave());
								cartListItem.setWareName(cartListBean.getWareName());
								cartListItem.setWareSkuCode(cartListBean.getWareSkuCode());
								cartListItem.setCanExchange(cartListBean.isCanExchange());
								itemMainProduct.setSerializable(cartListItem);
								list.add(itemMainProduct);
								//构建附属商品
								List<ChildCartListBean> childCartList = cartListBean.getChildCartList();
								if(childCartList!=null){
									for(int k=0;k<childCartList.size();k++){
										ChildCartListBean ChildCartListBean = childCartList.get(k);
										Item itemSubProduct = new Item();
										itemSubProduct.setType(Item.TYPE_SUB_PRODUCT);
										// Child beans are stored as they are, not copied into a
										// wrapper, so TYPE_SUB_PRODUCT payloads are
										// ChildCartListBean instances.
										itemSubProduct.setSerializable(ChildCartListBean);
										list.add(itemSubProduct);
									}
								}
								//构建产品级别的可选赠品
								List<OptGiftPrmsBean> productOptGiftPrms = cartListBean.getOptGiftPrms();
								// Each promotion adds its title row even when its ware list is
								// null or empty; in that case only the ware rows are skipped.
								if(productOptGiftPrms!=null){
									for(int idx=0;idx<productOptGiftPrms.size();idx++){
										OptGiftPrmsBean productOptGiftPrmsBean = productOptGiftPrms.get(idx);
										//构建可选赠品抬头
										Item productOptGiftPrmsTitle = new Item();
										productOptGiftPrmsTitle.setType(Item.TYPE_OPT_GIFT_TITLE);
										OptGiftTitle giftPrmsTitle = new OptGiftTitle();
										giftPrmsTitle.setGiftType(productOptGiftPrmsBean.getGiftType());
										giftPrmsTitle.setHadSelected(productOptGiftPrmsBean.getHadSelected());
										giftPrmsTitle.setIcon(productOptGiftPrmsBean.getIcon());
										giftPrmsTitle.setPopupTitle(productOptGiftPrmsBean.getPopupTitle());
										giftPrmsTitle.setPrmCode(productOptGiftPrmsBean.getPrmCode());
										giftPrmsTitle.setTips(productOptGiftPrmsBean.getTips());
										productOptGiftPrmsTitle.setSerializable(giftPrmsTitle);
										list.add(productOptGiftPrmsTitle);
										//构建可选赠品列表
										List<OptGiftWaresBean> optGiftWares = productOptGiftPrmsBean.getOptGiftWares();
										if(optGiftWares!=null&&!optGiftWares.isEmpty()){
											int totalCount = optGiftWares.size();
											for(int l=0;l<totalCount;l++){
												OptGiftWaresBean optGiftWaresBean = optGiftWares.get(l);
												Item item2 = new Item();
												item2.setType(Item.TYPE_PRODUCT_OPT_GIFT);
												OptGift optGift = new OptGift();
												// Each gift row repeats the promotion's gift type,
												// so the row can be read without finding its title
												// row.
												optGift.setGiftType(productOptGiftPrmsBean.getGiftType());
												if(l==0){
													optGift.setFirst(true);
												}else{
													optGift.setFirst(false);
												}
												//是否最后一个
												if(totalCount>1){
													if(l!=totalCount-1){
														optGift.setLast(false);
													}else{
														optGift.setLast(true);
													}
												}else{
													optGift.setLast(true);
												}
												optGift.setOptGiftWaresBean(optGiftWaresBean);
												item2.setSerializable(optGift);
												list.add(item2);
												
											}
										}
									}
								}
								//构建产品级别的系统赠品
								SysGiftGroupBean sysGiftGroup = cartListBean.getSysGiftGroup();
								// The system gift title is added whenever the group exists, even
								// if its ware list is null or empty.
								if(sysGiftGroup!=null){
									//构建系统赠品抬头
									Item sysGightsGroup = new Item();
									sysGightsGroup.setType(Item.TYPE_SYS_GIFT_TITLE);
									SysGiftTitle sysGiftTitle = new SysGiftTitle();
									sysGiftTitle.setTips(sysGiftGroup.getTips());
									sysGiftTitle.setIcon(sysGiftGroup.getIcon());
									sysGightsGroup.setSerializable(sysGiftTitle);
									list.add(sysGightsGroup);
									//构建系统赠品列表
									List<SysGiftWaresBean> sysGiftWares = sysGiftGroup.getSysGiftWares();
									if(sysGiftWares!=null&&!sysGiftWares.isEmpty()){
										int totalCount = sysGiftWares.size();
										for(int m=0;m<totalCount;m++){
											SysGiftWaresBean sysGiftWaresBean = sysGiftWares.get(m);
											Item item3 = new Item();
											item3.setType(Item.TYPE_SYS_GIFT);
											// Unlike OptGift, a SysGift is given no gift type
											// here, only the position flags and its ware bean.
											SysGift sysGift = new SysGift();
											if(m==0){
												sysGift.setFirst(true);
											}else{
												sysGift.setFirst(false);
											}
											//是否最后一个
											if(totalCount>1){
												if(m!=totalCount-1){
													sysGift.setLast(false);
												}else{
													sysGift.setLast(true);
												}
											}else{
												sysGift.setLast(true);
											}
											sysGift.setSysGiftWaresBean(sysGiftWaresBean);
											item3.setSerializable(sysGift);
											list.add(item3);
										}
									}
								}
								
							}
						}
					}
				}
				//订单级别的可选赠品
				List<OptGiftPrmsBean> orderOptGiftPrms = dataBean.getOptGiftPrms();
				//订单级别的系统赠品
				SysGiftGroupBean orderSysGiftGroup = dataBean.getSysGiftGroup();
				//添加订单级别标题
				if((orderOptGiftPrms!=null&&!orderOptGiftPrms.isEmpty())
						||orderSysGiftGroup!=null){
					// One order title is added when there is at least one order-level promotion or
					// a system gift group; a non-null but empty promotion list with no group adds
					// none.
					Item itemTitle = new Item();
					itemTitle.setType(Item.TYPE_ORDER_TITLE);
					OrderTitle orderTitle = new OrderTitle();
					// The title text is a fixed literal and is not taken from the response data.
					orderTitle.setTitle("本订单可享受以下优惠");
					itemTitle.setSerializable(orderTitle);
					list.add(itemTitle);
					
				}
				// Order-level promotions mirror the product-level loop and differ only in their
				// row types, which is what separates order gifts from product gifts that share the
				// same payload classes.
				if(orderOptGiftPrms!=null){
					for(int p=0;p<orderOptGiftPrms.size();p++){
						OptGiftPrmsBean orderOptGiftPrmsBean = orderOptGiftPrms.get(p);
						//构建订单级别下的的可选赠品抬头
						Item orderOptGiftPrmsTitle = new Item();
						orderOptGiftPrmsTitle.setType(Item.TYPE_ORDER_OPT_GIFT_TITLE);
						OptGiftTitle orderOptGiftTitle = new OptGiftTitle();
						orderOptGiftTitle.setGiftType(orderOptGiftPrmsBean.getGiftType());
						orderOptGiftTitle.setHadSelected(orderOptGiftPrmsBean.getHadSelected());
						orderOptGiftTitle.setIcon(orderOptGiftPrmsBean.getIcon());
						orderOptGiftTitle.setPopupTitle(orderOptGiftPrmsBean.getPopupTitle());
						orderOptGiftTitle.setPrmCode(orderOptGiftPrmsBean.getPrmCode());
						orderOptGiftTitle.setTips(orderOptGiftPrmsBean.getTips());
						orderOptGiftPrmsTitle.setSerializable(orderOptGiftTitle);
						list.add(orderOptGiftPrmsTitle);
						//构建可选赠品列表
						List<OptGiftWaresBean> optGiftWares = orderOptGiftPrmsBean.getOptGiftWares();
						if(optGiftWares!=null&&!optGiftWares.isEmpty()){
							int totalCount = optGiftWares.size();
							for(int q=0;q<totalCount;q++){
								OptGiftWaresBean optGiftWaresBean = optGiftWares.get(q);
								Item item2 = new Item();
								// This row carries the same OptGift payload as a product-level
								// gift; only this type marks it as order-level.
								item2.setType(Item.TYPE_ORDER_OPT_GIFT);
								OptGift optGift = new OptGift();
								optGift.setGiftType(orderOptGiftPrmsBean.getGiftType());
								if(q==0){
									optGift.setFirst(true);
								}else{
									optGift.setFirst(false);
								}
								//是否最后一个
								if(totalCount>1){
									if(q!=totalCount-1){
										optGift.setLast(false);
									}else{
										optGift.setLast(true);
									}
								}else{
									optGift.setLast(true);
								}
								optGift.setOptGiftWaresBean(optGiftWaresBean);
								item2.setSerializable(optGift);
								list.add(item2);
							}
						}
					}
				}
				//构建订单级别的系统赠品
				if(orderSysGiftGroup!=null){
					//订单级别的系统赠品抬头
					Item orderSysGiftGroupTitle = new Item();
					// Added after all order-level optional promotions, so when present the system
					// gift block always ends the list.
					orderSysGiftGroupTitle.setType(Item.TYPE_ORDER_SYS_GIFT_TITLE);
					SysGiftTitle sysGiftTitle = new SysGiftTitle();
					sysGiftTitle.setTips(orderSysGiftGroup.getTips());
					sysGiftTitle.setIcon(orderSysGiftGroup.getIcon());
					orderSysGiftGroupTitle.setSerializable(sysGiftTitle);
					list.add(orderSysGiftGroupTitle);
					//构建系统赠品列表
					List<SysGiftWaresBean> orderSysGiftWares = orderSysGiftGroup.getSysGiftWares();
					if(orderSysGiftWares!=null&&!orderSysGiftWares.isEmpty()){
						int totalCount = orderSysGiftWares.size();
						for(int r=0;r<totalCount;r++){
							SysGiftWaresBean sysGiftWaresBean = orderSysGiftWares.get(r);
							Item item3 = new Item();
							item3.setType(Item.TYPE_ORDER_SYS_GIFT);
							SysGift sysGift = new SysGift();
							if(r==0){
								sysGift.setFirst(true);
							}else{
								sysGift.setFirst(false);
							}
							//是否最后一个
							if(totalCount>1){
								if(r!=totalCount-1){
									sysGift.setLast(false);
								}else{
									sysGift.setLast(true);
								}
							}else{
								sysGift.setLast(true);
							}
							sysGift.setSysGiftWaresBean(sysGiftWaresBean);
							item3.setSerializable(sysGift);
							list.add(item3);
						}
					}
					
					
				}
				// The list and its Item wrappers are new on each call, but sub-product rows hold
				// the original child beans themselves.
				return list;
			}
			
		}
		// Reached only when rootBean or its data is null.
		return null;
	}
}
