/*
 * Central billing singleton. On first creation it asks PaymentMethodFactory for a payment method,
 * wraps it in an invoker, loads the index-to-billing-code table and reads the app label as the
 * game name. init must run with an activity before paying: it initializes the method and may swap
 * it for one named by the server's init response. startPay maps an index to a billing code and
 * logs the user in first when the method demands it. It then hands off to the method with a
 * listener that reports on the UI thread. Lifecycle, exit and event calls are forwarded to the
 * current method when one exists.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.app.AppInfo;
import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.server.ServerCallback;
import mobi.zendanix.sdk.android.server.ServerResponse;
import mobi.zendanix.sdk.billing.code.index.IndexCode;
import mobi.zendanix.sdk.billing.code.index.IndexCodes;
import mobi.zendanix.sdk.billing.exit.DefaultExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.methods.DefaultPaymentMethod;
import mobi.zendanix.sdk.billing.methods.LoginablePaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.LoginablePaymentMethodInvoker;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.billing.methods.PaymentMethodFactory;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInvoker;
import mobi.zendanix.sdk.billing.server.ServerRequestUtil;
import mobi.zendanix.sdk.billing.server.response.InitResponse;
import mobi.zendanix.sdk.billing.user.UserInfo;
import mobi.zendanix.sdk.util.StringUtil;

public class BillingSDK {

    private Context context;

    /**
     * Runs once, under the lock in getInstance(Context). The singleton keeps the application
     * context, while the core SDK and the factory receive the context as it was passed.
     */
    private BillingSDK(Context context) {
        this.context = context.getApplicationContext();
        coreSDK = ZendaNixSDK.getInstance(context);

        paymentMethod = PaymentMethodFactory.getPaymentMethod(context);
        if (paymentMethod != null) {
            // The wrapper is picked by type because isUserLoginSupported, isPaymentLoginRequired
            // and doLogin all test or cast this stored field, not the unwrapped method.
            paymentMethod = paymentMethod instanceof LoginablePaymentMethodInterface ?
                    new LoginablePaymentMethodInvoker((LoginablePaymentMethodInterface) paymentMethod)
                    : new PaymentMethodInvoker(paymentMethod);

            Logger.d("使用计费方式：" + paymentMethod.getName() + "，版本：" + paymentMethod.getVersion());
        } else {
            Logger.d("无可使用的计费方式！");
        }

        // Keys are the string form of each integer index, so startPay can look up the index string
        // it receives. A repeated index keeps the last code. A null parse leaves the map empty, so
        // every index is used as its own billing code.
        IndexCodes codes = IndexCodes.parse(this);
        if (codes != null) {
            for (IndexCode code : codes.getCodes()) {
                indexCodeMap.put(String.valueOf(code.getIndex()), code.getCode());
            }
            Logger.d("加载" + indexCodeMap.size() + "个计费点索引");
        }

        try {
            // If reading the label throws, gameName stays null and getGameName reports an empty
            // string.
            gameName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * 获取BillingSDK 对象
     *
     * @return BillingSDK 对象
     */
    public static BillingSDK getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        synchronized (lock) {
            if (sharedInstance == null) {
                sharedInstance = new BillingSDK(context);
            }
            return sharedInstance;
        }
    }

    /**
     * 获取BillingSDK 对象
     *
     * @return BillingSDK 对象
     */
    public static BillingSDK getInstance() {
        // Reads the field without taking the lock, so this only works once getInstance(Context)
        // has completed, for example through BillingApplication.
        if (sharedInstance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize sdk.");
        }
        return sharedInstance;
    }

    public ZendaNixSDK getCoreSDK() {
        return coreSDK;
    }

    public String getGameName() {
        return gameName == null ? "" : gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 获取渠道Id
     *
     * @return 游戏的渠道Id
     */
    public String getChannelId() {
        // Computed once and cached: the server-side channel wins, then the ZENDANIX_CHANNEL_ID
        // metadata, then UMENG_CHANNEL; it never returns null.
        synchronized (lock) {
            if (channelId == null) {
                AppInfo appInfo = coreSDK.getAppInfo();

                if (appInfo != null && !StringUtil.isEmpty(appInfo.getChannelId())) { //优先从后台获取渠道
                    channelId = appInfo.getChannelId();
                } else {
                    channelId = MetaData.getString(context, "ZENDANIX_CHANNEL_ID", "");
                    if (StringUtil.isEmpty(channelId)) {
                        channelId = MetaData.getString(context, "UMENG_CHANNEL", "");
                    }
                }
                // Guard in case the metadata lookup yields null. An empty string still counts as
                // cached, so the lookup is not repeated on later calls.
                if (channelId == null) {
                    channelId = "";
                }
            }

            return channelId;
        }
    }

    /**
     * 初始化SDK
     *
     * @param activity 来自哪一个Activity？
     */
    public void init(final Activity activity) {
        // Initializes whichever method was chosen at construction, before the server has a chance
        // to replace it.
        if (paymentMethod != null) {
            paymentMethod.init(activity);
        }
        //update info
        if (coreSDK.isNetworkAvaliable()) {
            coreSDK.makeServerRequest(ServerRequestUtil.makeInitRequest(activity), new ServerCallback<InitResponse>() {

                @Override
                public void onResponse(InitResponse initResponse) {
                    if (ServerResponse.isOK(initResponse)) {
                        String switchPaymentMethod = initResponse.getSwitchPaymentMethod();
                        // With no method yet, any server-named method is tried. Otherwise a switch
                        // needs three things: the current class is not DefaultPaymentMethod, the
                        // name is non-empty, and it differs from the current class. For example,
                        // current class A with server value B switches, while value A or an empty
                        // value keeps A.
                        if (paymentMethod == null) {
                            switchPaymentMethod(activity, switchPaymentMethod);
                        } else if (!DefaultPaymentMethod.class.getName().equals(paymentMethod.getClassName()) &&
                                !StringUtil.isEmpty(switchPaymentMethod) &&
                                !switchPaymentMethod.equals(paymentMethod.getClassName())) {
                            switchPaymentMethod(activity, switchPaymentMethod);
                        }
                    }
                }
            });
        }
    }

    private void switchPaymentMethod(Activity activity, String switchPaymentMethod) {
        // Does nothing when the activity is null, the name is empty or the factory can't build
        // that class. Otherwise the new method is wrapped as in the constructor and initialized on
        // the given activity.
        if (activity != null && !StringUtil.isEmpty(switchPaymentMethod)) {
            final PaymentMethodInterface newPaymentMethod = PaymentMethodFactory.getPaymentMethod(switchPaymentMethod);
            if (newPaymentMethod != null) {
                paymentMethod = newPaymentMethod;
                paymentMethod = paymentMethod instanceof LoginablePaymentMethodInterface ?
                        new LoginablePaymentMethodInvoker((LoginablePaymentMethodInterface) paymentMethod)
                        : new PaymentMethodInvoker(paymentMethod);

                Logger.d("切换至计费方式：" + paymentMethod.getName() + "，版本：" + paymentMethod.getVersion());

                paymentMethod.init(activity);
            }
        }
    }

    //----------------------------------------------------------------------------------
    //                                Billing
    //----------------------------------------------------------------------------------

    /**
     * 启动计费
     *
     * @param activity     在哪一个Activity上启动计费？
     * @param index        需要计费的点索引
     * @param sdkListener  计费监听器
     * @see IndexCode
     * @see IndexCodes
     */
    public void startPay(final Activity activity, final String index, BillingSDKListener sdkListener) {

        // Every outcome, including the early error below, goes through this wrapper, so the
        // caller's listener runs on the UI thread.
        final BillingSDKListener listenerWrapper = new BillingSDKListenerWrapper(activity, sdkListener);

        if (paymentMethod == null) {
            BillingSDKErrors.noPaymentMethod(listenerWrapper);
            return;
        }

        // An index missing from the table is passed through as the billing code. For example,
        // index "7" with no entry pays with "7", while an entry mapping 7 to C pays with C. The
        // method always receives both the index and the code.
        String mappedCode = indexCodeMap.get(index);
        final String billingCode = mappedCode == null ? index : mappedCode;

        // Login comes first only when the method supports and requires it and no user is stored
        // yet. InnerUserLoginListener stores the user before this success callback runs, so later
        // purchases skip the login.
        if (isUserLoginSupported() && isPaymentLoginRequired() && userInfo == null) {
            doLogin(activity, new BillingSDKLoginListener() {
                @Override
                public void onLoginSuccess(UserInfo _userInfo) {
                    paymentMethod.startPay(activity, index, billingCode, listenerWrapper);
                }

                @Override
                public void onLoginFail(int code, String message) {
                    // A failed login ends the purchase, and the login error code, such as
                    // ERROR_CODE_LOGIN_NOT_SUPPORTED, reaches the caller as a transaction error.
                    listenerWrapper.onTransactionError(code, message);
                }
            });
        } else {
            paymentMethod.startPay(activity, index, billingCode, listenerWrapper);
        }
    }

    public void makeToast(String message) {
        coreSDK.makeToast(message);
    }

    public boolean isSoundEnabled() {
        // With no payment method, sound counts as enabled.
        return paymentMethod == null || paymentMethod.isSoundEnabled();
    }

    //----------------------------------------------------------------------------------
    //                                计费用户
    //----------------------------------------------------------------------------------

    public boolean isUserLoginSupported() {
        return paymentMethod != null && paymentMethod instanceof LoginablePaymentMethodInterface
                && ((LoginablePaymentMethodInterface) paymentMethod).isUserLoginSupported();
    }

    public boolean isPaymentLoginRequired() {
        return paymentMethod != null && paymentMethod instanceof LoginablePaymentMethodInterface
                && ((LoginablePaymentMethodInterface) paymentMethod).isPaymentLoginRequired();
    }

    public void doLogin(Activity activity, final BillingSDKLoginListener listener) {
        // Wrapped first so that success and failure, including the not-supported case below, reach
        // the caller on the UI thread.
        BillingSDKLoginListener wrappedListener = new BillingSDKLoginListenerWrapper(activity, listener);

        if (isUserLoginSupported()) {
            LoginablePaymentMethodInterface loginablePaymentMethod = (LoginablePaymentMethodInterface) paymentMethod;
            // InnerUserLoginListener sits between the method and the wrapper, so the user is
            // recorded before the caller hears of success.
            loginablePaymentMethod.doLogin(activity, new InnerUserLoginListener(wrappedListener));
        } else {
            wrappedListener.onLoginFail(BillingSDKConstants.ERROR_CODE_LOGIN_NOT_SUPPORTED,
                    BillingSDKConstants.ERROR_MESSAGE_LOGIN_NOT_SUPPORTED);
        }
    }

    private class InnerUserLoginListener implements BillingSDKLoginListener {
        private BillingSDKLoginListener listener;

        public InnerUserLoginListener(BillingSDKLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoginSuccess(UserInfo _userInfo) {
            // Stores the user on the singleton, which is the only instance because the constructor
            // is private; startPay then sees a logged-in user on later calls.
            sharedInstance.userInfo = _userInfo;
            if (listener != null) {
                listener.onLoginSuccess(_userInfo);
            }
        }

        @Override
        public void onLoginFail(int code, String message) {
            // A failed login leaves any previously stored userInfo in place.
            if (listener != null) {
                listener.onLoginFail(code, message);
            }
        }
    }

    //----------------------------------------------------------------------------------
    //                               手机信息
    //----------------------------------------------------------------------------------

    public Operator getOperator(Activity activity) {
        return Operator.get(activity);
    }

    //----------------------------------------------------------------------------------
    //                                Generic
    //----------------------------------------------------------------------------------

    public void onResume(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.onPause(activity);
        }
    }

    public void onEvent(Activity activity, String eventId) {
        if (paymentMethod != null) {
            paymentMethod.onEvent(activity, eventId);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (paymentMethod != null) {
            paymentMethod.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onExit(Activity activity, ExitDialog exitDialog, ExitListener exitListener) {
        // With no payment method nothing happens, so exitListener is never called.
        if (paymentMethod != null) {
            paymentMethod.onExit(activity, exitDialog, exitListener);
        }
    }

    public void onExit(Activity activity, ExitListener exitListener) {
        // The prompt embeds getGameName, which is empty when the label could not be read.
        ExitDialog exitDialog = new DefaultExitDialog("确定要退出" + getGameName() + "吗？", activity, exitListener);
        onExit(activity, exitDialog, exitListener);
    }

    public void exit(Activity activity) {
        if (paymentMethod != null) {
            // This is the payment method's own one-argument finalize taking the activity, not
            // Object.finalize.
            paymentMethod.finalize(activity);
        }
    }

    public void moreGames(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.viewMoreGames(activity);
        }
    }

    //----------------------------------------------------------------------------------
    //                                fields
    //----------------------------------------------------------------------------------

    private static final Object lock = new Object();

    /**
     * Created once by getInstance(Context) and never cleared.
     */
    private static BillingSDK sharedInstance;

    private ZendaNixSDK coreSDK;

    /**
     * Null when the factory found no method. init's server callback may replace it; both
     * assignments store an invoker wrapper.
     */
    private PaymentMethodInterface paymentMethod;

    /**
     * 渠道Id
     */
    private String channelId;

    /**
     * Filled only in the constructor and read only by startPay.
     */
    private Map<String, String> indexCodeMap = new HashMap<String, String>();

    private String gameName;

    private String servicePhone;

    /**
     * Null until a login succeeds through InnerUserLoginListener.
     */
    private UserInfo userInfo;

}
