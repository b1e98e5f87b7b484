/*
 * Loads a product's detail page over HTTP, parses each JSON reply and pushes the sections into the
 * view. It also toggles the favorite state and builds small title badge images. start() sends the
 * detail and extend requests back to back. A usable detail reply then triggers the hot-recommend
 * banner request with the product's picture list. Every request follows one pattern: an anonymous
 * DataCallBack whose hashCode is the key, an HttpRequest registered under that key with the
 * fragment's task list and message handler, then start(). The same object serves as both IView and
 * ProductContentFragment, and assembleColorSpec writes the shared isVirtualMainWareSku flag.
 */
package com.dorsania.productdetail.presenter;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.productdetail.BaseContract;
import com.dorsania.productdetail.entity.ActivityList;
import com.dorsania.productdetail.entity.ButtonInfo;
import com.dorsania.productdetail.entity.ChannelAdv;
import com.dorsania.productdetail.entity.PriceInfo;
import com.dorsania.productdetail.entity.Product;
import com.dorsania.productdetail.entity.ProductBannerExtend;
import com.dorsania.productdetail.entity.ProductExtend;
import com.dorsania.productdetail.entity.Promises;
import com.dorsania.productdetail.entity.TitleInfo;
import com.dorsania.productdetail.entity.TreatmentAd;
import com.dorsania.productdetail.entity.Treatments;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.fragment.ProductContentFragment;
import com.dorsania.productdetail.util.DataCallBack;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPresenter implements BaseContract.BasePresenter{

    private IView view;

    /**
     * Reset to false at the start of every assembleColorSpec call, then read from the ColorSpec
     * JSON. It stays false if parsing fails before that key is read.
     */
    private boolean isVirtualMainWareSku;

    private ProductExtend.Shareinfo mShareInfo;

    /**
     * Contract the product fragment implements. The set methods receive parsed sections of the
     * replies, and the get methods expose views that this presenter changes directly.
     */
    public interface IView extends BaseContract.BaseView<ProductPresenter>{
        void setPriceInfo(PriceInfo info, TitleInfo titleInfo);
        void setTreament(List<Treatments> treatments, PriceInfo priceInfo, TreatmentAd treatmentAd, double useDay);
        void setPackage(List<com.dorsania.productdetail.entity.Package> packageList);
        void setActivityList(List<ActivityList> activityList);
        void setFaqInfo(ProductExtend.Faqinfo faqinfo);
        void setRecommend(List<ProductExtend.Recommend> recommendList);
        void setDrugNotify(boolean showAddRemind, String title);
        void setDrugWarn(ProductExtend.RxReminder RxReminder);
        void setRelatedTags(List<ProductExtend.Tag> tags);
        void setNomalTitle(TitleInfo titleInfo);
        void setColorSpec(String picUrl, String stockStatus, String property, PriceInfo.StyleInfo styleInfo, String ColorSpec, boolean isVirtualMainWareSku);
        void refreshTitle(boolean ifShowQusteion, boolean ifShowCommit);
        LinearLayout getLlDrugName();
        void setPromoIcon(String iconUrl);
        void setExtendTitle(ProductExtend.Titleinfo titleInfo);
        void setBtnInfo(ButtonInfo btnInfo, String title, double price, String picpath);
        void setShareInfo(ProductExtend.Shareinfo shareInfo);
        void setChannelAdv(ChannelAdv channelAdv);
        void setPromisesList(List<Promises> promisesList);
        void setProductBannerExtend(List<String> picList, ProductBannerExtend entity);
        void setEmptyProductBannerExtend(List<String> picUrlList);
        void setVideoInfo(String videoUrl);
        View getIvFavorite();
        TextView getTvProductName();
        void ConnectFail();
        void httpNotOkSimpleResult(String resultString);
    }

    private ProductContentFragment fragment;

    /**
     * The cast means the IView passed in must be a ProductContentFragment, or construction throws
     * ClassCastException. Both fields then refer to the same object.
     */
    public ProductPresenter(IView view){
        this.view = view;
        this.fragment = (ProductContentFragment) view;
    }

    /**
     * 商品详情
     */
    public void request(){
        // Every outcome of this callback dismisses the loading dialog, which request() shows after
        // starting the call.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
                fragment.dismissLoadingDialog();
            }

            @Override
            public void onConnectFail() {
                fragment.dismissLoadingDialog();
                view.ConnectFail();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                fragment.dismissLoadingDialog();
                view.httpNotOkSimpleResult(simpleResult.getResultString());
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                fragment.dismissLoadingDialog();
                // The server time is stored on the fragment before the body is parsed.
                fragment.setServerTime(simpleResult.getServerTime());
                handleProductDetailData(simpleResult.getResultString());
            }
        };
        // Builds the query from productId, kzone and the UTF-8 URL-encoded pageText, followed by
        // the statistics parameters. If encoding throws (including on a null page text),
        // "&pageText=" has already been appended and stays with an empty value.
        StringBuffer url = new StringBuffer();
        url.append(Const.URL_MODULE_PRODUCT);
        url.append("?productId=").append(fragment.getProductId());
        url.append("&kzone=").append(fragment.getKzone());
        try{
            url.append("&pageText=").append(URLEncoder.encode(fragment.getPageText(), "utf-8"));
        } catch (Exception e){
            e.printStackTrace();
        }
        url.append(StatisticsUtil.getStatisticsEntity(fragment.getActivity().getApplication()).toPostParamString());

        // The callback's hashCode keys the task list and the handler map, so the reply can be
        // routed back to this callback. Both are filled in before start().
        HttpRequest httpRequest = new HttpRequest(null, dataCallBack.hashCode(), url.toString(), fragment.getMessageHandler());
        fragment.addTask(dataCallBack.hashCode(), httpRequest);
        fragment.getMessageHandler().put(dataCallBack.hashCode(), dataCallBack);
        httpRequest.start();
        fragment.showLoadingDialog("加载中...", true);
    }

    /**
     * Parses the detail envelope. On Code 0 it either redirects or deserializes Data into a
     * Product. On any other Code it shows the server Message and finishes the activity. A
     * JSONException only prints, leaving product null, so nothing is rendered.
     */
    public void handleProductDetailData(String resultStr){
        JSONObject json;
        Product product = null;
        try {
            json = new JSONObject(resultStr);
            if (json.getInt("Code") == 0) {
                // A non-empty RedirectUrl opens it in a web view and closes this screen without
                // rendering anything. An empty one falls through to normal parsing.
                if(json.getJSONObject("Data").has("RedirectUrl")){
                    String url = json.getJSONObject("Data").getString("RedirectUrl");
                    if(!TextUtils.isEmpty(url)){
                        HostPort.getHostPort().goWebview(((Fragment)view).getActivity(), url);
                        ((Fragment) view).getActivity().finish();
                        return;
                    }
                }
                Gson gson = new Gson();
                product = gson.fromJson(json.getString("Data"), Product.class);
                // ColorSpec is read as a raw string and parsed again in assembleColorSpec. If this
                // read throws, product is already set, so the sections below still render but the
                // color spec is skipped.
                String colorSpec = json.getJSONObject("Data").getString("ColorSpec");
                // The first entry of PicList is used as the spec picture; an empty PicList gives none.
                assembleColorSpec(product.getPicList().isEmpty() ? null : product.getPicList().get(0), product.getTitleInfo().getStockStatus(),
                        product.getPriceInfo().getStyleInfo(), colorSpec);
            } else {
                Toast.makeText(((Fragment) view).getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rendering runs only when parsing reached a Product. The first gallery picture, or null
        // for an empty list, and the style price are handed to the button area.
        if(product != null){
            view.setPromisesList(product.getPromises());
            view.setBtnInfo(product.getButtonInfo(), product.getTitleInfo().getTitle(),
                    product.getPriceInfo().getStyleInfo().getPrice(), product.getPicList().isEmpty() ? null : product.getPicList().get(0));
            view.setPriceInfo(product.getPriceInfo(), product.getTitleInfo());
            view.setActivityList(product.getActivityList());
            view.setPackage(product.getPackages());
            view.setTreament(product.getTreatments(), product.getPriceInfo(), product.getTreatmentAd(), product.getUseDay());
            view.setNomalTitle(product.getTitleInfo());
            view.setChannelAdv(product.getChannelAdv());
            // The add-reminder flag is read directly from the public IsShowAddRemind field of
            // ButtonInfo.
            view.setDrugNotify(product.getButtonInfo().IsShowAddRemind, product.getTitleInfo().getTitle());
            if(product.getVideoInfo() != null){
                view.setVideoInfo(product.getVideoInfo().getProduceVideoUrl());
            }
            // The consult entry is set only when support is shown and a chat group id is present.
            // This requires the hosting activity to be a ProductDetailActivity.
            if(product.getButtonInfo().isShowSupport() && !TextUtils.isEmpty(product.getButtonInfo().getChatGroupId())){
                ((ProductDetailActivity) fragment.getActivity()).setConsult(product.getButtonInfo().getChatGroupId());
            }
            // The banner request is chained here, so it runs only after a detail reply that
            // produced a Product.
            requestBannerExtend(product.getPicList());
        }
    }

    /**
     * Builds a quoted property label and shows the spec only when IsShow is true. For example,
     * {"IsShow":true,"IsVirtualMainWareSku":false,"PropertyName":{"颜色":"Red","度数":"150"}} gives
     * "Red" and "150", each quoted and separated by a tab. A virtual main-ware SKU leaves the
     * label empty.
     */
    private void assembleColorSpec(String picUrl, String stockStatus, PriceInfo.StyleInfo styleInfo, String ColorSpec){
        StringBuilder property = new StringBuilder();
        JSONObject json;
        boolean IsShow = false;
        isVirtualMainWareSku = false;
        try {
            json = new JSONObject(ColorSpec);
            IsShow = json.getBoolean("IsShow");
            isVirtualMainWareSku = json.getBoolean("IsVirtualMainWareSku");
            // When only 度数 is present, the label starts with a tab, because the tab is appended
            // before the quote.
            if(!isVirtualMainWareSku){
                if(json.has("PropertyName")){
                    JSONObject PropertyName = json.getJSONObject("PropertyName");
                    if(PropertyName.has("颜色")){
                        property.append("\"").append(PropertyName.getString("颜色")).append("\"");
                    }
                    if(PropertyName.has("度数")){
                        property.append("\t").append("\"").append(PropertyName.getString("度数")).append("\"");
                    }
                }
            }
        } catch (JSONException e) {
        }
        // A JSONException is swallowed, so anything parsed before it still applies. For example,
        // IsShow true with IsVirtualMainWareSku missing still calls setColorSpec, with an empty
        // label and the flag false.
        if(IsShow){
            view.setColorSpec(picUrl, stockStatus, property.toString(), styleInfo, ColorSpec, isVirtualMainWareSku);
        }
    }

    /**
     * 商品扩展
     */
    public void requestExtend(){
        // Unlike request(), this call shows no loading dialog, and errors go straight to the view.
        // The statistics parameters are placed before kzone in this URL.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                view.ConnectFail();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                view.httpNotOkSimpleResult(simpleResult.getResultString());
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                handlerExtendsData(simpleResult.getResultString());
            }
        };
        HttpRequest httpRequest = new HttpRequest(null, dataCallBack.hashCode(),
                Const.URL_MODULE_EXTENDS +
                        "?productId=" + fragment.getProductId() + StatisticsUtil.getStatisticsEntity(fragment.getActivity().getApplication()).toPostParamString() +
                        "&kzone=" + fragment.getKzone(), fragment.getMessageHandler());
        fragment.addTask(dataCallBack.hashCode(), httpRequest);
        fragment.getMessageHandler().put(dataCallBack.hashCode(), dataCallBack);
        httpRequest.start();
    }

    /**
     * A non-zero Code is ignored silently. Only a parsed ProductExtend updates the view.
     */
    private void handlerExtendsData(String result){
        JSONObject json;
        ProductExtend productExtend = null;
        try {
            json = new JSONObject(result);
            if (json.getInt("Code") == 0) {
                Gson gson = new Gson();
                productExtend = gson.fromJson(json.getString("Data"), ProductExtend.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(productExtend != null){
            view.setFaqInfo(productExtend.getFaqInfo());
            view.setExtendTitle(productExtend.getTitleInfo());
            view.setRecommend(productExtend.getRecommendList());
            view.setRelatedTags(productExtend.getTagsList());
            view.setDrugWarn(productExtend.getRxReminder());
            // The promo icon and share info are passed on only when present. The other sections
            // are handed over as the model returns them.
            if(!TextUtils.isEmpty(productExtend.getPromoIcon())){
                view.setPromoIcon(productExtend.getPromoIcon());
            }
            if(productExtend.getShareInfo() != null){
                view.setShareInfo(productExtend.getShareInfo());
            }

            // The title bar is refreshed last, using the ask and comment visibility fields of the
            // reply.
            view.refreshTitle(productExtend.BtnAskShow, productExtend.BtnCommentShow);
        }
    }

    /**
     * The argument is the current state: false adds a favorite, and true cancels it.
     */
    public void switchFavorite(boolean isFavorite){
        if(!isFavorite){
            addFavorute();
        } else {
            cancelFavorite();
        }
    }

    public void addFavorute(){
        // The reply Code decides the result. 0 selects the icon, records analytics and broadcasts.
        // 1 shows the message and opens login. 2 selects the icon and shows the message. Any other
        // Code deselects the icon and shows the message.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                view.ConnectFail();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                view.httpNotOkSimpleResult(simpleResult.getResultString());
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                try {
                    JSONObject json = new JSONObject(simpleResult.getResultString());
                    int Code = json.getInt("Code");
                    if(Code == 0){
                        Toast.makeText(fragment.getActivity(), "收藏成功",
                                Toast.LENGTH_SHORT).show();
                        view.getIvFavorite().setSelected(true);
                        KadMobClickAgentUtil.recordProductDetail_Collect(fragment.getContext());
                        MobclickAgentUtil.recordProductDetail(fragment.getActivity(), "收藏成功");
                        // The broadcast lets other screens that listen for this action react to
                        // the new favorite.
                        Intent broadcastIntent = new Intent("com.dalnetra.app.addfavarite");
                        fragment.getActivity().sendBroadcast(broadcastIntent);
                    } else if(Code == 1){
                        Toast.makeText(fragment.getActivity(), json.getString("Message"),
                                Toast.LENGTH_SHORT).show();
                        HostPort.getHostPort().goLogin(fragment.getActivity());
                    } else if(Code == 2){
                        view.getIvFavorite().setSelected(true);
                        Toast.makeText(fragment.getActivity(), json.getString("Message"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        view.getIvFavorite().setSelected(false);
                        Toast.makeText(fragment.getActivity(), json.getString("Message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        HttpRequest httpRequest = new HttpRequest(null, dataCallBack.hashCode(),
                Const.URL_ADD_FAVORITE +
                        "?productId=" + fragment.getProductId() + StatisticsUtil.getStatisticsEntity(fragment.getActivity().getApplication()).toPostParamString(), fragment.getMessageHandler());
        fragment.addTask(dataCallBack.hashCode(), httpRequest);
        fragment.getMessageHandler().put(dataCallBack.hashCode(), dataCallBack);
        httpRequest.start();
    }

    public void cancelFavorite(){
        // The reply Code decides the result. 0 deselects the icon and broadcasts the cancel
        // action. 1 opens login. Any other Code only shows the message and leaves the icon state
        // unchanged.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                view.ConnectFail();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                view.httpNotOkSimpleResult(simpleResult.getResultString());
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                try {
                    JSONObject json = new JSONObject(simpleResult.getResultString());
                    int Code = json.getInt("Code");
                    if(Code == 0){
                        Toast.makeText(fragment.getActivity(), "取消收藏",
                                Toast.LENGTH_SHORT).show();
                        view.getIvFavorite().setSelected(false);
                        Intent broadcastIntent = new Intent("com.dalnetra.app.cancelfavarite");
                        fragment.getActivity().sendBroadcast(broadcastIntent);
                    } else if(Code == 1){
                        Toast.makeText(fragment.getActivity(), json.getString("Message"),
                                Toast.LENGTH_SHORT).show();
                        HostPort.getHostPort().goLogin(fragment.getActivity());
                    } else {
                        Toast.makeText(fragment.getActivity(), json.getString("Message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        HttpRequest httpRequest = new HttpRequest(null, dataCallBack.hashCode(),
                Const.URL_CANCEL_FAVORITE +
                        "?productId=" + fragment.getProductId() + StatisticsUtil.getStatisticsEntity(fragment.getActivity().getApplication()).toPostParamString(), fragment.getMessageHandler());
        fragment.addTask(dataCallBack.hashCode(), httpRequest);
        fragment.getMessageHandler().put(dataCallBack.hashCode(), dataCallBack);
        httpRequest.start();
    }

    /**
     * 热销推荐数据
     */
    private void requestBannerExtend(final List<String> picUrlList){
        // The reply is parsed as a ProductBannerExtend directly, without the Code/Data envelope
        // used elsewhere. The gallery list is passed to the view in both branches, so pictures
        // show even without recommendations.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                view.ConnectFail();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                view.httpNotOkSimpleResult(simpleResult.getResultString());
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                Gson gson = new Gson();
                ProductBannerExtend productBannerExtend = gson.fromJson(simpleResult.getResultString(), ProductBannerExtend.class);
                // Gson returns null for empty input, and that case takes the empty-banner path.
                if (productBannerExtend != null && productBannerExtend.isHasRecommendData()) {
                    view.setProductBannerExtend(picUrlList, productBannerExtend);
                } else {
                    view.setEmptyProductBannerExtend(picUrlList);// 将数据置空
                }
            }
        };
        StringBuffer url = new StringBuffer();
        url.append(Const.URL_API_HOST);
        url.append("Product/HotRecommends?productId=").append(fragment.getProductId());
        url.append(StatisticsUtil.getStatisticsEntity(fragment.getActivity().getApplication()).toPostParamString());
        HttpRequest httpRequest = new HttpRequest(null, dataCallBack.hashCode(), url.toString(), fragment.getMessageHandler());
        fragment.addTask(dataCallBack.hashCode(), httpRequest);
        fragment.getMessageHandler().put(dataCallBack.hashCode(), dataCallBack);
        httpRequest.start();
    }

    /**
     * The two requests are independent, so their replies may arrive in either order.
     */
    @Override
    public void start() {
        request();
        requestExtend();
    }

    /**
     * Does nothing for a null or empty argument array. Otherwise it clears the container first,
     * even if every entry then turns out to be null or empty and is skipped.
     */
    public void setTitleImage(String ... imageUrl){
        if(imageUrl == null || imageUrl.length == 0){
            return;
        }
        LinearLayout contain = view.getLlDrugName();
        if(contain != null){
            contain.removeAllViews();
        }
        for(String url : imageUrl){
            if(url != null && !url.equals("")){
                addImageView(url);
            }
        }
    }

    /**
     * Each image is inserted at index 0, so the last URL ends up as the first child. For example,
     * ("a","b") gives children b then a.
     */
    private void addImageView(String url){
        if(url != null){
            FragmentActivity context = fragment.getActivity();
            // This local variable hides the view field, which is why the container is fetched
            // later through this.view.
            SimpleDraweeView view = new SimpleDraweeView(context);
            // The height is 13sp converted to pixels, and the width keeps a 56:32 ratio. For
            // example, if sp2px returns 26, the width is (int)(26*56/32.0) = 45.
            int size = DensityUtil.sp2px(13, fragment.getActivity().getResources().getDisplayMetrics().density);
            view.setLayoutParams(new
                    LinearLayout.LayoutParams((int) ((double)size * 56 / 32), size));
            Resources res = fragment.getResources();
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(res);
            // Uses a 100 ms fade, and the image is fitted inside the fixed box without cropping.
            GenericDraweeHierarchy hierarchy = builder
                    .setFadeDuration(100)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            view.setHierarchy(hierarchy);
            view.setImageURI(UriUtil.parseUriOrNull(url));
            // The container is looked up again for each image. If it is null, the image is built
            // but never attached.
            LinearLayout contain = this.view.getLlDrugName();
            if(contain != null){
                contain.addView(view, 0);
            }
        }
    }
}
