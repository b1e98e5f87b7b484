/*
 * A support-library Fragment base that passes dialog, toast, loading, navigation and session calls
 * to helpers it creates lazily, three of them by reflection with the host Activity as the
 * constructor argument. Network requests go through a task manager whose results come back on a
 * shared message handler. Network images follow a fixed path: check a URL-keyed cache, record
 * which picture id wants the URL, start a download only if the URL is not already registered, then
 * let a handler built on the same cache, URL set and view binder put the result into the view
 * tagged with that id. The Activity is held from onAttach to onDetach, and onDestroy tears down
 * every helper that was actually created.
 */
package com.dalnetra.app.basic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalnetra.app.control.ActivityManagerImpl;
import com.dalnetra.app.imageloader.BindViewImpl;
import com.dalnetra.app.imageloader.BitmapManager;
import com.dalnetra.app.imageloader.CacheManager;
import com.dalnetra.app.imageloader.IBindView;
import com.dalnetra.app.imageloader.IBitmapManager;
import com.dalnetra.app.imageloader.ICacheManager;
import com.dalnetra.app.imageloader.IImageLoader;
import com.dalnetra.app.imageloader.INetworkBitmapTask;
import com.dalnetra.app.imageloader.INetworkBitmapTaskManager;
import com.dalnetra.app.imageloader.IUrlManager;
import com.dalnetra.app.imageloader.ImageLoaderComponent;
import com.dalnetra.app.imageloader.KeyValuePair;
import com.dalnetra.app.imageloader.NetworkBitmap;
import com.dalnetra.app.imageloader.NetworkBitmapHandler;
import com.dalnetra.app.imageloader.NetworkBitmapTask;
import com.dalnetra.app.imageloader.NetworkBitmapTaskManager;
import com.dalnetra.app.imageloader.OnBitmapReceived;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.imageloader.UrlManager;
import com.dalnetra.app.imageloader.ViewInstance;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.ITaskManager;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.TaskManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements each helper interface itself so that subclasses and callers talk to the fragment,
 * while the real work sits in the lazily built fields below.
 */
public class BasicFragment extends Fragment implements IDialog, IActivityJump,
        ILoading, IComponent, IImageLoader, OnBitmapReceived, IBitmapManager,
        IMessageHandler {

    /**
     * Set in onAttach and nulled in onDetach; the reflective getters and getDialog pass this
     * field, so a helper first built outside that window receives a null Activity.
     */
    private Activity activity;

    private IDialog dialog;

    private IActivityJump activityJump;

    private ILoading loading;

    private IComponent component;

    /**
     * Shared by every TaskManager this fragment creates, so request results are delivered on this
     * handler; onDestroy empties it before cancelling tasks.
     */
    private MessageHandler messageHandler;

    private ITaskManager taskManager;

    private IImageLoader loader;

    private IBitmapManager bitmapManager;

    private IBindView bindView;

    /**
     * Maps each EditText to the watcher registered through put, so onDestroy can unregister them;
     * an EditText is a key only once.
     */
    private Map<EditText, TextWatcher> map;

    /**
     * URL-keyed bitmap cache read by every loadNetworkBitmap overload and written through the
     * NetworkBitmapHandler, which receives this same instance.
     */
    private ICacheManager cacheManager;

    private NetworkBitmapHandler networkBitmapHandler;

    private INetworkBitmapTaskManager networkBitmapTaskManager;

    /**
     * Records the picture id that requested each URL, so a finished download can be routed to the
     * view tagged with that id.
     */
    private KeyValuePair pair;

    /**
     * URLs that already have a download task; loadNetworkBitmap checks it to avoid starting a
     * second task for the same URL.
     */
    private IUrlManager urlManager;

    private ViewInstance viewInstance;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        activity = null;
    }

    /**
     * Every teardown step reads the fields directly rather than calling the lazy getters, so
     * destroying a fragment that never loaded images or sent requests creates no helpers just to
     * clear them.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // removeCallbacksAndMessages with a null token drops all pending messages and posted
        // runnables, so no queued request result reaches the fragment after this point.
        if (messageHandler != null) {
            messageHandler.clear();
            messageHandler.removeCallbacksAndMessages(null);
        }

        cancelTasks();

        removeEditTextListener();
        recycleBitmap();

        if (bitmapManager != null) {
            bitmapManager.recycle();
        }

        if (cacheManager != null) {
            cacheManager.clear();
        }

        // Running image downloads are cancelled first, and then the image handler's queue is
        // emptied, so a download that already finished is not bound to a view during teardown.
        if (networkBitmapTaskManager != null) {
            networkBitmapTaskManager.cancelAll();
        }

        if (networkBitmapHandler != null) {
            networkBitmapHandler.removeCallbacksAndMessages(null);
        }

        if (urlManager != null) {
            urlManager.clear();
        }

        if (pair != null) {
            pair.clear();
        }

        // Only a request to the VM; the runtime may ignore it.
        System.gc();
    }

    /**
     * Does nothing if no bitmap has ever been stored, because the manager is not created here.
     */
    @Override
    public void recycle() {

        if (bitmapManager != null) {
            bitmapManager.recycle();
        }
    }

    @Override
    public void recycle(long id) {

        if (bitmapManager != null) {
            bitmapManager.recycle(id);
        }
    }

    @Override
    public void call(String phone) {

        getActivityJump().call(phone);
    }

    @Override
    public String getCookies() {

        return getComponent().getCookies();
    }

    /**
     * Searches the whole window decor view, not just this fragment's views. bindView tags views
     * with Long.valueOf(id), and findViewWithTag compares with equals, so the long argument
     * autoboxes to an equal Long; for example id 42 finds the view tagged 42L.
     */
    @Override
    public View findView(long id) {
        return getActivity().getWindow().getDecorView().findViewWithTag(id);
    }

    @Override
    public PopupWindow getPopWindow() {

        return getComponent().getPopWindow();
    }

    @Override
    public Bitmap loadImage(Picture picture) {

        return getLoader().loadImage(picture);
    }

    @Override
    public Bitmap loadImage(Picture picture, int reqWidth, int reqHeight) {

        return getLoader().loadImage(picture, reqWidth, reqHeight);
    }

    @Override
    public void login() {

        getComponent().login();
    }

    @Override
    public void handleErrorCode(int what, String data) {
        getComponent().handleErrorCode(what, data);
    }

    /**
     * The task manager is created on the first request and bound to the shared message handler;
     * the event value travels with the request so its result can be told apart when it arrives.
     */
    public void addTask(int event, IRequest request) {
        if (this.taskManager == null) {
            this.taskManager = new TaskManager(getMessageHandler());
        }
        this.taskManager.addTask(event, request);
    }

    /**
     * Safe to call before any task was added, since a null manager is skipped.
     */
    public void cancelTasks() {
        if (this.taskManager != null) {
            this.taskManager.cancelTasks();
        }
    }

    /**
     * This and the dialog and toast overloads below pass straight to the reflectively built
     * component, unchanged.
     */
    public void showDialog(String message, boolean outside) {
        getComponent().showDialog(message, outside);
    }

    public void showDialog(String message, boolean outside,
            View.OnClickListener listener, String button) {
        getComponent().showDialog(message, outside, listener, button);
    }

    public void showDialog(String message, boolean outside,
            android.view.View.OnClickListener listener) {
        getComponent().showDialog(message, outside, listener);
    }

    public void dismissDialog() {
        getComponent().dismissDialog();
    }

    public void toast(String message) {
        getComponent().toast(message);
    }

    public void toast(String message, int duration) {
        getComponent().toast(message, duration);
    }

    public void toast(int message) {
        getComponent().toast(message);
    }

    public void toast(int message, int duration) {
        getComponent().toast(message, duration);
    }

    public void toastCenter(String message) {
        getComponent().toastCenter(message);
    }

    public void toastCenter(String message, int duration) {
        getComponent().toastCenter(message, duration);
    }

    public void toastCenter(int message) {
        getComponent().toastCenter(message);
    }

    public void toastCenter(int message, int duration) {
        getComponent().toastCenter(message, duration);
    }

    public boolean isLogin() {
        return getComponent().isLogin();
    }

    /**
     * When this is the only active activity (a count of 1), home is opened before finishing, so
     * closing the screen does not leave the app with nothing on screen; in every case the host
     * activity then finishes.
     */
    public void back() {
        if (ActivityManagerImpl.getInstance().getActiveCount() == 1) {
            getActivityJump().goHome();
        }
        getActivity().finish();
    }

    public void showDialog(String title, String message, boolean outside) {
        getComponent().showDialog(title, message, outside);
    }

    public void showDialog(String title, String message, boolean outside,
            View.OnClickListener positiveListener) {
        getComponent().showDialog(title, message, outside, positiveListener);
    }

    public void showDialog(String title, String message, boolean outside,
            View.OnClickListener positiveListener, String button) {
        getComponent().showDialog(title, message, outside, positiveListener,
                button);
    }

    /**
     * The "Negtive" overloads add a negative button, with optional listeners and button labels,
     * and are passed on to the component as they are.
     */
    public void showNegtiveDialog(String title, String message,
            boolean outside, View.OnClickListener positiveListener) {
        getComponent().showNegtiveDialog(title, message, outside,
                positiveListener);
    }

    public void showNegtiveDialog(String title, String message,
            boolean outside, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener) {
        getComponent().showNegtiveDialog(title, message, outside,
                positiveListener, negativeListener);
    }

    public void showNegtiveDialog(String title, String message,
            boolean outside, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener, String positive,
            String negative) {
        getComponent().showNegtiveDialog(title, message, outside,
                positiveListener, negativeListener, positive, negative);
    }

    public void showNegtiveDialog(String message, boolean outside,
            View.OnClickListener positiveListener) {
        getComponent().showNegtiveDialog(message, outside, positiveListener);
    }

    public void showNegtiveDialog(String message, boolean outside,
            View.OnClickListener positiveListener,
            View.OnClickListener negativeListener) {
        getComponent().showNegtiveDialog(message, outside, positiveListener,
                negativeListener);
    }

    public void showNegtiveDialog(String message, boolean outside,
            View.OnClickListener positiveListener,
            View.OnClickListener negativeListener, String positive,
            String negative) {
        getComponent().showNegtiveDialog(message, outside, positiveListener,
                negativeListener, positive, negative);
    }

    public boolean isDialogShowing() {
        return getComponent().isDialogShowing();
    }

    /**
     * Builds BasicComponent by name through its Activity constructor. If loading or construction
     * throws, the stack trace is printed and the field stays null, so the next call tries again.
     */
    public IComponent getComponent() {
        if (component == null) {
            try {
                component = (IComponent) Class
                        .forName("com.dalnetra.app.basic.BasicComponent")
                        .getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return component;
    }

    /**
     * Unlike the other helpers, the dialog is built directly, without reflection; it serves only
     * the custom loading dialog calls.
     */
    public IDialog getDialog() {
        if (this.dialog == null) {
            this.dialog = new DefaultDialog(activity);
        }
        return this.dialog;
    }

    /**
     * Same reflective lazy pattern as getComponent, here for DefaultActivityJump; every navigation
     * and device-info method below goes through it.
     */
    public IActivityJump getActivityJump() {
        if (activityJump == null) {
            try {
                activityJump = (IActivityJump) Class
                        .forName("com.dalnetra.app.basic.DefaultActivityJump")
                        .getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activityJump;
    }

    /**
     * Same reflective lazy pattern, for DefaultLoading, which backs the three loading-dialog
     * methods below.
     */
    public ILoading getLoading() {
        if (loading == null) {
            try {
                loading = (ILoading) Class
                        .forName("com.dalnetra.app.basic.DefaultLoading")
                        .getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loading;
    }

    @Override
    public void showLoadingDialog(int message, boolean cancelable) {
        getLoading().showLoadingDialog(message, cancelable);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        getLoading().showLoadingDialog(message, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        getLoading().dismissLoadingDialog();
    }

    /**
     * Lazily created so that addTask and onDestroy share one instance; onDestroy touches it only
     * if it exists.
     */
    public MessageHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new MessageHandler();
        }
        return messageHandler;
    }

    /**
     * From here the go and start navigation methods, and the id, channel and version getters,
     * forward their arguments unchanged to the activity jump helper.
     */
    @Override
    public String getUniqueId() {
        return getActivityJump().getUniqueId();
    }

    @Override
    public void goHome() {
        getActivityJump().goHome();
    }

    @Override
    public void goCategory() {
        getActivityJump().goCategory();
    }

    @Override
    public void goLogin() {
        getActivityJump().goLogin();
    }

    @Override
    public void goRegister() {
        getActivityJump().goRegister();
    }

    @Override
    public void goGoodsDetail(String goodsId) {
        getActivityJump().goGoodsDetail(goodsId);
    }

    @Override
    public void goOrderDetail(String orderId) {
        getActivityJump().goOrderDetail(orderId);
    }

    @Override
    public void goOrderOverView(String query, String s) {
        getActivityJump().goOrderOverView(query, s);
    }

    @Override
    public void goExchangeOrderDetail(String orderId) {
        getActivityJump().goExchangeOrderDetail(orderId);
    }

    @Override
    public void startHome() {
        getActivityJump().startHome();
    }

    @Override
    public void startHealth() {
        getActivityJump().startHealth();
    }

    @Override
    public void startShake() {
        getActivityJump().startShake();
    }

    @Override
    public void startCart() {
        getActivityJump().startCart();
    }

    @Override
    public void goPercenCenter() {
        getActivityJump().goPercenCenter();
    }

    @Override
    public void startRemoteActivity(String url) {
        getActivityJump().startRemoteActivity(url);
    }

    @Override
    public void startCapture() {
        getActivityJump().startCapture();
    }

    @Override
    public void startWebView(String url) {
        getActivityJump().startWebView(url);
    }

    @Override
    public void goMyIntegral() {
        getActivityJump().goMyIntegral();
    }

    @Override
    public void goMyTinyHealth() {
        getActivityJump().goMyTinyHealth();
    }

    @Override
    public void startLogin() {
        getActivityJump().startLogin();
    }

    @Override
    public void goHealthScience() {
        getActivityJump().goHealthScience();
    }

    @Override
    public void goSeckill() {
        getActivityJump().goSeckill();
    }

    @Override
    public void startShits() {
        getActivityJump().startShits();
    }

    @Override
    public void goInviteCode() {
        getActivityJump().goInviteCode();
    }

    @Override
    public void goDex(String id) {
        getActivityJump().goDex(id);
    }

    @Override
    public void goFootprint() {
        getActivityJump().goFootprint();
    }

    @Override
    public void goHistory() {
        getActivityJump().goHistory();
    }

    @Override
    public void goHomeShake() {
        getActivityJump().goHomeShake();
    }

    @Override
    public void goRefund() {
        getActivityJump().goRefund();
    }

    @Override
    public void goSeacher() {
        getActivityJump().goSeacher();
    }

    @Override
    public void goBarCode() {
        getActivityJump().goBarCode();
    }

    @Override
    public void goScannerHistory() {
        getActivityJump().goScannerHistory();
    }

    @Override
    public void goSign() {
        getActivityJump().goSign();
    }

    @Override
    public String getChannelName() {
        return getActivityJump().getChannelName();
    }

    @Override
    public String getUserId_2() {
        return getActivityJump().getUserId_2();
    }

    /**
     * The three version getters return whatever int the activity jump helper reports; no
     * conversion happens here.
     */
    @Override
    public int getSystemVersionNo() {
        return getActivityJump().getSystemVersionNo();
    }

    @Override
    public int getInterfaceVersionNo() {
        return getActivityJump().getInterfaceVersionNo();
    }

    @Override
    public int getAppVersionNo() {
        return getActivityJump().getAppVersionNo();
    }

    /**
     * Returns an int status from the activity jump helper, separate from the boolean isLogin
     * answered by the component.
     */
    @Override
    public int isLoginStatus() {
        return getActivityJump().isLoginStatus();
    }

    @Override
    public void startPromotion() {
        getActivityJump().startPromotion();
    }

    @Override
    public void startSign() {
        getActivityJump().startSign();
    }

    @Override
    public void startOrderList(int type) {
        getActivityJump().startOrderList(type);
    }

    @Override
    public void startOrderCancel(String orderId) {
        getActivityJump().startOrderCancel(orderId);
    }

    @Override
    public void startShoppingCar() {
        getActivityJump().startShoppingCar();
    }

    @Override
    public void startQuickSearch() {
        getActivityJump().startQuickSearch();
    }

    @Override
    public void startEKaTongPay(String query) {
        getActivityJump().startEKaTongPay(query);
    }

    @Override
    public void startYaoShiKa(String query) {
        getActivityJump().startYaoShiKa(query);
    }

    @Override
    public void startSecuritySetting(String sign) {
        getActivityJump().startSecuritySetting(sign);
    }

    @Override
    public void startChoosePay(String query) {
        getActivityJump().startChoosePay(query);
    }

    @Override
    public void startShareInviteCode() {
        getActivityJump().startShareInviteCode();
    }

    @Override
    public void startUpgrade() {
        getActivityJump().startUpgrade();
    }

    @Override
    public void startMessageCenter() {
        getActivityJump().startMessageCenter();
    }

    @Override
    public void startFavorite() {
        getActivityJump().startFavorite();
    }

    @Override
    public void startSplash() {
        getActivityJump().startSplash();
    }

    @Override
    public void goSearch(String keyword) {
        getActivityJump().goSearch(keyword);
    }

    @Override
    public void goGoodsDetail(String goodsId, String s) {
        getActivityJump().goGoodsDetail(goodsId, s);
    }

    @Override
    public void goGoodsList(String query, String str) {
        getActivityJump().goGoodsList(query, str);
    }

    @Override
    public void startTranSport(String query) {
        getActivityJump().startTranSport(query);
    }

    @Override
    public void goToBMI() {
        getActivityJump().goToBMI();
    }

    @Override
    public void goToPraiseShits() {
        getActivityJump().goToPraiseShits();
    }

    @Override
    public void goToBloodPressure() {
        getActivityJump().goToBloodPressure();
    }

    @Override
    public void startChatShouqian() {
        getActivityJump().startChatShouqian();
    }

    @Override
    public void startChatShouhou() {
        getActivityJump().startChatShouhou();
    }

    @Override
    public void startChatCenter() {
        getActivityJump().startChatCenter();
    }

    @Override
    public void goTakeMedicRemind() {
        getActivityJump().goTakeMedicRemind();
    }

    @Override
    public void goAddMedicRemind(String query) {
        getActivityJump().goAddMedicRemind(query);
    }

    @Override
    public void startRemind() {
        getActivityJump().startRemind();
    }

    @Override
    public void startAddRemind() {
        getActivityJump().startAddRemind();
    }

    @Override
    public void startAddRemind(String query) {
        getActivityJump().startAddRemind(query);
    }

    @Override
    public void startBMI() {
        getActivityJump().startBMI();
    }

    @Override
    public void startBloodPressure() {
        getActivityJump().startBloodPressure();
    }

    @Override
    public void goQuickSearchMedicine() {
        getActivityJump().goQuickSearchMedicine();
    }

    @Override
    public void goRefundCheckMoney(String query, String s) {
        getActivityJump().goRefundCheckMoney(query, s);
    }

    @Override
    public void goRefundFail(String query, String s) {
        getActivityJump().goRefundFail(query, s);
    }

    @Override
    public void goRefundMoneyDetail(String query, String s) {
        getActivityJump().goRefundMoneyDetail(query, s);
    }

    @Override
    public void goRefundSubmit(String query) {
        getActivityJump().goRefundSubmit(query);
    }

    @Override
    public void goRefundSuccesDetail(String query, String s) {
        getActivityJump().goRefundSuccesDetail(query, s);
    }

    @Override
    public void goRefundWait(String query, String s) {
        getActivityJump().goRefundWait(query, s);
    }

    @Override
    public void goNewDemand(String query, int s, int flag) {
        getActivityJump().goNewDemand(query, s, flag);
    }

    @Override
    public void goShakeTrees() {
        getActivityJump().goShakeTrees();
    }

    @Override
    public void startScan() {
        getActivityJump().startScan();
    }

    @Override
    public void startSetting() {
        getActivityJump().startSetting();
    }

    @Override
    public void startMyCoupon() {
        getActivityJump().startMyCoupon();
    }

    @Override
    public void startMyEvaluate() {
        getActivityJump().startMyEvaluate();
    }

    @Override
    public void startPersonalCustom() {
        getActivityJump().startPersonalCustom();
    }

    @Override
    public void startModifyPassword() {
        getActivityJump().startModifyPassword();
    }

    /**
     * The boolean result comes straight from the activity jump helper and tells the caller whether
     * the scheme was taken.
     */
    @Override
    public boolean goKadScheme(String query) {

        return getActivityJump().goKadScheme(query);
    }

    /**
     * Putting the same EditText again replaces its previous watcher in the map, so only the latest
     * watcher is removed on destroy, while the earlier one stays attached.
     */
    public void put(EditText editText, TextWatcher textWatcher) {
        if (this.map == null) {
            this.map = new HashMap<EditText, TextWatcher>();
        }
        this.map.put(editText, textWatcher);
    }

    /**
     * Unregisters each stored watcher from its EditText but leaves the map entries in place; a
     * null key, which HashMap allows, is skipped.
     */
    public void removeEditTextListener() {
        if (this.map == null) {
            return;
        }
        if (this.map.isEmpty()) {
            return;
        }
        Set<EditText> keys = this.map.keySet();
        if (keys == null) {
            return;
        }
        Iterator<EditText> iterator = keys.iterator();
        if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            EditText editText = iterator.next();
            TextWatcher textWatcher = this.map.get(editText);
            if (editText != null) {
                editText.removeTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * Stores the bitmap under an id so that recycle(id) or recycle() can release it later.
     */
    public void put(long id, Bitmap bitmap) {
        getBitmapManager().put(id, bitmap);
    }

    public IBitmapManager getBitmapManager() {
        if (this.bitmapManager == null) {
            this.bitmapManager = new BitmapManager();
        }
        return this.bitmapManager;
    }

    /**
     * Goes through getDialog rather than the component or the loading helper, so it is a separate
     * dialog from showLoadingDialog.
     */
    public void showCustomLoadingDialog(String message, boolean cancelable) {
        getDialog().showCustomLoadingDialog(message, cancelable);
    }

    @Override
    public void startLoadingCustomPlugin(String pluginName) {
        getActivityJump().startLoadingCustomPlugin(pluginName);

    }

    @Override
    public void startCustomPlugin(String pluginName) {
        getActivityJump().startCustomPlugin(pluginName);
    }

    @Override
    public void dismissCustomLoadingDialog() {
        getDialog().dismissCustomLoadingDialog();
    }

    /**
     * The anonymous ImageLoaderComponent overrides findView to use this fragment's tag lookup, so
     * views are resolved by id across the whole activity window.
     */
    public IImageLoader getLoader() {
        if (this.loader == null) {
            this.loader = new ImageLoaderComponent() {
                @Override
                public View findView(long id) {
                    return BasicFragment.this.findView(id);
                }
            };
        }
        return this.loader;
    }

    /**
     * The cast holds because getLoader is the only place that assigns the field; a loader never
     * created is skipped.
     */
    public void recycleBitmap() {
        if (this.loader != null) {
            ((ImageLoaderComponent) this.loader).recycleBitmap();
        }
    }

    /**
     * Built on the activity decor view and the shared URL-to-id pair, so a finished URL can be
     * turned into an id and then into the tagged view.
     */
    public IBindView getBindView() {
        if (this.bindView == null) {
            this.bindView = new BindViewImpl(getActivity().getWindow()
                    .getDecorView(), getPair());
        }
        return this.bindView;
    }

    /**
     * The view is tagged before the cache check, so a reused view is always retagged with the new
     * id, even on a cache hit. Example: the first call with URL U and id 1 misses the cache,
     * records U for 1, finds U unregistered and starts a task. A second call with U and id 2
     * before it finishes also records U, but then returns at the existence check without a second
     * task.
     */
    public void loadNetworkBitmap(Picture picture, int width, int height,
            View view) {
        bindView(picture.getId(), view);

        Bitmap bitmap = getCacheManager().get(picture.getUrl());
        if (bitmap != null) {
            getViewInstance().setImageBitmap(view, bitmap);
            return;
        }

        // Recorded before the existence check, so a request for a URL that is already downloading
        // still registers its id.
        getPair().put(picture.getUrl(), picture.getId());

        if (getUrlManager().exists(picture.getUrl())) {
            return;
        }

        // The task is added to the task manager and its URL marked before start, so the onDestroy
        // cancel and the existence check both cover it from the moment it runs; this overload
        // passes the requested width and height.
        INetworkBitmapTask task = new NetworkBitmapTask(
                getNetworkBitmapHandler(), picture, width, height);
        getNetworkBitmapTaskManager().add(task);
        getUrlManager().add(picture.getUrl());
        task.start();
    }

    /**
     * Same flow as the sized overload, but the task is created without width and height.
     */
    public void loadNetworkBitmap(Picture picture, View view) {
        bindView(picture.getId(), view);

        Bitmap bitmap = getCacheManager().get(picture.getUrl());
        if (bitmap != null) {
            getViewInstance().setImageBitmap(view, bitmap);
            return;
        }

        getPair().put(picture.getUrl(), picture.getId());

        if (getUrlManager().exists(picture.getUrl())) {
            return;
        }

        INetworkBitmapTask task = new NetworkBitmapTask(
                getNetworkBitmapHandler(), picture);
        getNetworkBitmapTaskManager().add(task);
        getUrlManager().add(picture.getUrl());
        task.start();
    }

    /**
     * No view is involved; a cache hit returns the bitmap wrapped with its picture at once. Null
     * is returned both when a download is started and when one is already running for the URL, so
     * the caller cannot tell those two cases apart from the return value.
     */
    public NetworkBitmap loadNetworkBitmap(Picture picture, int width,
            int height) {
        Bitmap bitmap = getCacheManager().get(picture.getUrl());
        if (bitmap != null) {
            NetworkBitmap networkBitmap = new NetworkBitmap();
            networkBitmap.setBitmap(bitmap);
            networkBitmap.setPicture(picture);
            return networkBitmap;
        }

        getPair().put(picture.getUrl(), picture.getId());

        if (getUrlManager().exists(picture.getUrl())) {
            return null;
        }

        INetworkBitmapTask task = new NetworkBitmapTask(
                getNetworkBitmapHandler(), picture, width, height);
        getNetworkBitmapTaskManager().add(task);
        getUrlManager().add(picture.getUrl());
        task.start();
        return null;
    }

    /**
     * Same as the sized NetworkBitmap overload, but the task is created without width and height.
     */
    public NetworkBitmap loadNetworkBitmap(Picture picture) {
        Bitmap bitmap = getCacheManager().get(picture.getUrl());
        if (bitmap != null) {
            NetworkBitmap networkBitmap = new NetworkBitmap();
            networkBitmap.setBitmap(bitmap);
            networkBitmap.setPicture(picture);
            return networkBitmap;
        }

        getPair().put(picture.getUrl(), picture.getId());

        if (getUrlManager().exists(picture.getUrl())) {
            return null;
        }

        INetworkBitmapTask task = new NetworkBitmapTask(
                getNetworkBitmapHandler(), picture);
        getNetworkBitmapTaskManager().add(task);
        getUrlManager().add(picture.getUrl());
        task.start();
        return null;
    }

    /**
     * A null view is ignored; the tag is a Long so that findView's lookup by a long id matches it.
     */
    public void bindView(long id, View view) {
        if (view != null) {
            view.setTag(Long.valueOf(id));
        }
    }

    public ICacheManager getCacheManager() {
        if (this.cacheManager == null) {
            this.cacheManager = new CacheManager();
        }
        return this.cacheManager;
    }

    /**
     * Receives the same bind view, URL manager and cache instances that loadNetworkBitmap uses,
     * plus this fragment as its OnBitmapReceived. Its first creation also builds the bind view,
     * which needs the host activity's window.
     */
    public NetworkBitmapHandler getNetworkBitmapHandler() {
        if (this.networkBitmapHandler == null) {
            this.networkBitmapHandler = new NetworkBitmapHandler(getBindView(),
                    getUrlManager(), getCacheManager(), this);
        }
        return this.networkBitmapHandler;
    }

    /**
     * Keeps every started image task so that onDestroy can cancel them all.
     */
    public INetworkBitmapTaskManager getNetworkBitmapTaskManager() {
        if (this.networkBitmapTaskManager == null) {
            this.networkBitmapTaskManager = new NetworkBitmapTaskManager();
        }
        return this.networkBitmapTaskManager;
    }

    public KeyValuePair getPair() {
        if (this.pair == null) {
            this.pair = new KeyValuePair();
        }
        return this.pair;
    }

    public IUrlManager getUrlManager() {
        if (this.urlManager == null) {
            this.urlManager = new UrlManager();
        }
        return this.urlManager;
    }

    /**
     * Empty here, so bitmaps delivered through this callback are dropped unless a subclass
     * overrides it.
     */
    @Override
    public void onReceived(NetworkBitmap networkBitmap) {
    }

    /**
     * Lazily created helper that sets a bitmap on a view when loadNetworkBitmap finds a cache hit.
     */
    public ViewInstance getViewInstance() {
        if (this.viewInstance == null) {
            this.viewInstance = new ViewInstance();
        }
        return this.viewInstance;
    }

    /**
     * Forwards to the activity jump helper like the other getters.
     */
    @Override
    public String getGtClientId() {
        return getActivityJump().getGtClientId();
    }
}
