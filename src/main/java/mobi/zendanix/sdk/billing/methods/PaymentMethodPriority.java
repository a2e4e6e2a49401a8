/*
 * Chooses the payment method named in the sdk_config.xml asset: the file is pull-parsed for the
 * text of the first class element, and that name goes to PaymentMethodFactory. A missing file, any
 * other failure or an empty name yields null.
 */
package mobi.zendanix.sdk.billing.methods;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.util.StringUtil;

import org.xmlpull.v1.XmlPullParser;

public class PaymentMethodPriority {
	public static final String PRIORITY_FILE = "sdk_config.xml";

	public static PaymentMethodInterface getPaymentMethod(Context context) {
		PaymentMethodInterface paymentMethod = null;
		try {
			InputStream is = context.getAssets().open(PRIORITY_FILE);
			String className = null;
			String tagName = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// tagName holds the most recent start tag and is not reset at end tags, so a
					// TEXT event counts as class text until another start tag appears.
					tagName = parser.getName();
					break;
				case XmlPullParser.TEXT:
					// 只取第一个class标签中的支付类名
					if ("class".equals(tagName) && className == null) {
						className = parser.getText();
					}
					break;
				}
				eventType = parser.next();
			}
			is.close();

			if (!StringUtil.isEmpty(className)) {
				paymentMethod = PaymentMethodFactory
						.getPaymentMethod(className);
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		return paymentMethod;
	}
}
