/*
 * Server response for the billing SDK init call: it adds one string, read from the JSON key
 * switch_payment_method through the field annotation, to what ServerResponse carries.
 */
package mobi.zendanix.sdk.billing.server.response;

import mobi.zendanix.sdk.android.server.ServerResponse;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 计费sdk初始化接口的response包装
 */
public class InitResponse extends ServerResponse {

  @JSONField("switch_payment_method")
  private String switchPaymentMethod;

  public String getSwitchPaymentMethod() {
    return switchPaymentMethod;
  }

  public void setSwitchPaymentMethod(String switchPaymentMethod) {
    this.switchPaymentMethod = switchPaymentMethod;
  }

}
