/*
 * Maps a channel key to a product ID by parsing the raw resource named product_id_list, which is
 * looked up by name at runtime. Each ProductId element adds a key from its first attribute and a
 * value from its second. The first entry whose key equals the target wins. If nothing matches, or
 * parsing throws, the target itself comes back.
 */
package com.velvevo.sdk.standard.xml;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * ProductIDUtil
 * <p>
 * 通过xml解析拿ProductID
 */
public class ProductIDUtil {

    /**
     * 从xml获取指计渠道的productid
     *
     * @return 指汁的渠道productid
     */
    public static String getProductID(Context mContext, String target) {
        String result = target;
        InputStream open = mContext.getResources().openRawResource(getRawId(mContext, "product_id_list"));
        try {
            List<ProductIDBean> productID = readXml(open);
            for (ProductIDBean id : productID) {
                if (target.equals(id.getKey())) {
                    result = id.getValue();
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static List<ProductIDBean> readXml(InputStream inputSource) throws Exception {
        // get xmlpull parser
        XmlPullParser parser = Xml.newPullParser();
        // set the input stream
        parser.setInput(inputSource, "UTF-8");
        // parse event
        int event = parser.getEventType();
        List<ProductIDBean> list = new ArrayList<ProductIDBean>();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("ProductId".equals(parser.getName())) {
                        ProductIDBean p = new ProductIDBean();
                        // Attributes are read by position rather than by name, so their order in
                        // the XML matters; if an element has fewer than two, parsing throws and
                        // getProductID falls back to the target.
                        p.setKey(parser.getAttributeValue(0));
                        p.setValue(parser.getAttributeValue(1));
                        list.add(p);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        return list;
    }

    private static int getRawId(Context mContext, String name) {
        // getIdentifier returns 0 when no raw resource has that name.
        return mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
    }
}
