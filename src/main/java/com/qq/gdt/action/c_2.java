/*
 * Keeps one process-wide instance that validates the init arguments, derives a SecretKey from
 * appKey, registers activity lifecycle callbacks and decides when ACTIVATE_APP and START_APP
 * events are sent. The synchronized init method a(Context, String, String, callback) must succeed
 * first. It stores the application Context that the reporting method, g() and h() pass to i, and
 * only its last step sets the static flag that b() returns. Reporting either compares the current
 * time with stored timestamps or draws a 1-in-100 sample, then routes events through b or
 * com.qq.gdt.action.c.a_2 depending on the sample flag. The getters expose the stored context, id,
 * appKey and SecretKey.
 */
package com.qq.gdt.action;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.gdt.action.c.b;
import com.qq.gdt.action.d.f;
import com.qq.gdt.action.d.g;
import com.qq.gdt.action.d.i;
import com.qq.gdt.action.d.k;
import com.qq.gdt.action.d.l;

import java.util.Random;

import javax.crypto.SecretKey;

import org.json.JSONObject;

/**
 * 转化跟踪管理类，封装SDK对外提供的接口逻辑
 *
 */
public class c_2 {

    /**
     * Double-checked locking in a() relies on this being volatile, so no thread can see a partly
     * built instance.
     */
    private static volatile c_2 a = null;    // 单例模式实例持有对象
    /**
     * Static, so it stays true for the life of the process; once it is set, every later init call
     * logs and returns without calling the callback.
     */
    private static volatile boolean b_3 = false;        // 初始化标志
    private volatile Context c;
    private volatile String d;    // userActionSetId
    private volatile String e;    // appKey
    private volatile SecretKey f_2;    // 由appKey生成的通信密钥

    /**
     * 单例模式
     */
    public static c_2 a() {
        if (a == null) {
            synchronized (c_2.class) {
                if (a == null) {
                    a = new c_2();
                }
            }
        }
        return a;
    }

    /**
     * 上层接口的初始化回调方法的成功逻辑
     */
    private void a(final GDTAction.a_2 callback) {
        if (callback != null) {
            callback.a();
        }
    }

    /**
     * 上层接口的初始化回调方法的失败逻辑
     */
    private void a(final GDTAction.a_2 callback, String error) {

        if (callback != null) {
            callback.a(error);
        }
    }

    /**
     * 注册Activity生命周期回调
     */
    private void i() {
        if (Build.VERSION.SDK_INT >= 14) { // activity lifecycle callback was introduced since API14
            if (c.getApplicationContext() instanceof Application) {
                ((Application) c.getApplicationContext()).registerActivityLifecycleCallbacks(new e(this));
            } else { // 如果传给init函数的Context参数不是Application的实例，则无法监控主Activity的生命周期
                f.d("init方法传入的Context对象不是Application的实例，无法监测App的激活和启动状态");
            }
        }
    }

    /**
     * 概率采样函数
     */
    private static boolean j() {
        return (new Random().nextInt(100) == 1); // 1%的概率
    }

    /**
     * SDK的初始化接口，该方法必须在android.app.Application.onCreate()方法中调用
     *
     * @param userActionSetId 转化跟踪数据源ID
     * @param appKey          用于生成通信密钥的appKey
     */
    public synchronized void a(Context context, String userActionSetId, String appKey, final GDTAction.a_2 callback) {

        // 重复初始化判断
        if (b_3) {
            f.c("GDTAction已经初始化过，不需要再次初始化");
            return;
        }

        // context合法性检查
        if (context == null) {
            f.d("GDTAction初始化失败，init方法的context参数不能为null");
            this.a(callback, "GDTAction初始化失败，init方法的context参数不能为null");
            return;
        }
        // Stored before the remaining checks run, so if a later check fails, c (and d and e, if
        // reached) stay set while b_3 stays false.
        this.c = context.getApplicationContext(); // 保存Application的Context

        // userActionSetId合法性检查
        if (l.a(userActionSetId)) {
            f.d("GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            this.a(callback, "GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            return;
        }
        this.d = userActionSetId;

        // appKey合法性检查
        if (l.a(appKey)) {
            f.d("GDTAction初始化失败，init方法的appKey参数不能为空");
            this.a(callback, "GDTAction初始化失败，init方法的appKey参数不能为空");
            return;
        }
        this.e = appKey;

        // 权限合法性检查
        if (!g.a(this.c)) {
            f.d("GDTAction初始化失败，请确保AndroidManifest.xml文件中添加了SDK需要的所有权限");
            this.a(callback, "GDTAction初始化失败，请确保AndroidManifest.xml文件中添加了SDK需要的所有权限");
            return;
        }

        // 加密密钥的生成
        try {
            this.f_2 = com.qq.gdt.action.d.a_2.a(appKey);
        } catch (Exception e) {
            f.d("GDTAction初始化失败，通信密钥生成错误，请联系广点通运营：" + e.getMessage());
            this.a(callback, "GDTAction初始化失败，通信密钥生成错误，请联系广点通运营：" + e.getMessage());
            return;
        }

        // 调用位置合法性检查
        if (!k.a()) {
            f.d("GDTAction初始化失败，init方法必须在'android.app.Application'类的onCreate方法中调用！");
            this.a(callback, "GDTAction初始化失败，init方法必须在'android.app.Application'类的onCreate方法中调用！");
            return;
        }

        // 注册Activity生命周期回调
        this.i();

        // Set only after every check has passed and the lifecycle callbacks were registered; an
        // early return leaves it false, so init can be tried again.
        b_3 = true; // 初始化标志位设置为true
        f.b("GDTAction初始化成功");
        this.a(callback);
    }

    /**
     * 上报App激活/启动数据
     *
     * @param sample 是否需要采样
     */
    public void a(boolean sample, JSONObject actionParam) {
        long now = System.currentTimeMillis();
        long activateSpan = now - i.d(c);
        long startSpan = now - i.c(c);
        long startInterval = i.b(c);
        long activateInterval = i.a(c);
        // Example: with activateSpan 5000 ms, startSpan 4000 ms and startInterval 3000,
        // needActivate is true; with activateInterval 4500, needStart is false, because
        // activateSpan must exceed that interval and startSpan must reach it.
        boolean needActivate = (activateSpan >= startInterval) && (startSpan >= startInterval); // 激活动作时间戳判断算法
        boolean needStart = (activateSpan > activateInterval) && (startSpan >= activateInterval); // 启动动作时间戳判断算法
        if (sample) {
            // Sampling overrides both time checks, and one draw decides both events, so they are
            // either sent together or not at all.
            needActivate = j();
            needStart = needActivate;
        }
        // audience_type为1的事件不上报激活
        int audienceType = (actionParam == null ? 0 : actionParam.optInt("audience_type", 0));
        // Only activation is suppressed for audience_type 1; a null actionParam counts as type 0.
        if (needActivate && audienceType != 1) {
            a_2 activateEvent = new a_2("ACTIVATE_APP", actionParam);
            if (sample) {
                com.qq.gdt.action.c.a_2.a(activateEvent);
            } else {
                b.a(activateEvent);
            }
        }
        if (needStart) {
            a_2 startEvent = new a_2("START_APP", actionParam);
            if (sample) {
                com.qq.gdt.action.c.a_2.a(startEvent);
            } else {
                b.a(startEvent);
            }
            // Written only when START_APP was built, so a skipped start keeps the previous
            // timestamp and the next call measures from that.
            i.a(c, now); // 记录本次启动上报的时间
        }
    }

    public boolean b() {
        return b_3;
    }

    public Context c() {
        return c;
    }

    public String d() {
        return d;
    }

    public String e() {
        return e;
    }

    public SecretKey f() {
        return f_2;
    }

    public void g() {
        // 权限合法性检查
        if (!g.a(this.c, true)) {
            return;
        }
        // Always takes the sampled path with no params, so audience_type is 0 and a successful
        // 1-in-100 draw sends both events.
        a(true, null);
    }

    public void h() {
        i.b(this.c, System.currentTimeMillis()); // 记录当前时间戳
    }

}
